/*
 * Credits screen: a full-size background, the wrapped credits text and a back button on one stage,
 * drawn with the host's shared batch. Both texts come from the host's bundle at build time and are
 * re-read by updateLanguage after a bundle switch. The back button and the Back or Backspace key
 * each return to the main menu through host.setMenuScreen. The key check uses host.backButtonTap
 * as a latch shared with other screens.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Shows the credits text from the bundle, with a back button to the main menu.
 */
class CreditsScreen implements Screen {
	private NaturalMiniGames host;
	private Stage gameStage;
	private Text credits;
	private Button menuButton;

	CreditsScreen(NaturalMiniGames host) {
		this.host = host;
		// FitViewport keeps the 1280x720 world layout and letterboxes other window shapes. Passing
		// the host batch means the stage neither creates nor disposes a batch of its own.
		gameStage = new Stage(new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT), host.getBatch());

		GameObject background = new GameObject(host.manager.get("bg2.jpg", Texture.class), 0, 0);
		background.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage.addActor(background);

		credits = new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class), host.getBundle().get("credits"), 50, host.WORLD_WIDTH * 0.1f, host.WORLD_HEIGHT * 0.8f);
		credits.setTargetWidth(host.WORLD_WIDTH * 0.8f);
		credits.alignCenter();
		gameStage.addActor(credits);

		menuButton = new Button(host.manager.get("newbutton.png", Texture.class), host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), 60, host.getBundle().get("back"));
		// scaleBy adds to the starting scale of 1, so the button draws at 1.5 by 1.6 of its
		// texture size.
		menuButton.scaleBy(0.5f, 0.6f);
		menuButton.setPosition(0, host.WORLD_HEIGHT - menuButton.getHeight());
		menuButton.alignCenter();
		gameStage.addActor(menuButton);
		// Added after the button is on the stage; taps only reach it once show has made this stage
		// the input processor.
		menuButton.addListener(new MenuListener());
	}

	/**
	 * MainMenuScreen calls this right after switching the bundle to English.
	 */
	void setEnglish() {
		updateLanguage();
	}

	/**
	 * MainMenuScreen calls this right after switching the bundle to Finnish.
	 */
	void setFinnish() {
		updateLanguage();
	}

	/**
	 * Reads from whatever bundle the host holds now, so the host must switch its locale first.
	 */
	private void updateLanguage() {
		credits.setText(host.getBundle().get("credits"));
		menuButton.setText(host.getBundle().get("back"));
	}

	@Override
	public void show() {
		// Without this, touches keep going to the previous screen's stage.
		Gdx.input.setInputProcessor(gameStage);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Uses the global frame delta rather than the render argument; here both come from the
		// same frame.
		gameStage.act(Gdx.graphics.getDeltaTime());
		gameStage.draw();

		// The same back key latch as the other screens: a press held from before is ignored.
		if (host.backButtonTap && !Gdx.input.isKeyPressed(Keys.BACK) && !Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
			host.backButtonTap = false;
		}
		if (!host.backButtonTap && (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE))) {
			// The flag stays true after the switch, so the menu will not also act on this same
			// press.
			host.backButtonTap = true;
			host.setMenuScreen();
		}
	}

	@Override
	public void resize(int width, int height) {
		// true re-centres the camera on the world, keeping (0,0) at the lower left of the fitted
		// area.
		gameStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// The textures and fonts belong to host.manager and are released with it, not here.
		gameStage.dispose();
	}

	/**
	 * Swaps in the pressed texture on touch down and restores it on release before going to the
	 * menu.
	 */
	private class MenuListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			menuButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
			// Returning true makes the stage route the matching touchUp to this listener, even if
			// the release happens off the button.
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			menuButton.setTexture(host.manager.get("newbutton.png", Texture.class));
			host.setMenuScreen();
		}
	}
}
