/*
 * Shows a localized loading caption and a percentage while `host.manager` loads assets, then hands
 * over to the host. Each render advances the asset manager by one `update` call, and when that
 * reports completion it calls `host.initialize()`. The constructor fetches the background image
 * and font from the same manager, so those assets must already be loaded before this screen is
 * built.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

class LoadingScreen implements Screen {
	private NaturalMiniGames host;
	private Stage gameStage;
	private Text title;
	private Text progress;
	
	LoadingScreen(NaturalMiniGames host) {
		this.host = host;
		SpriteBatch batch = host.getBatch();
		
		FitViewport view = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage = new Stage(view, batch);
		
		Texture bgTexture = host.manager.get("bg2.jpg", Texture.class);
		GameObject background = new GameObject(bgTexture, 0, 0);
		background.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage.addActor(background);
		
		title = new Text(host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), host.getBundle().get("loading"), 60, host.WORLD_WIDTH * 0.25f, host.WORLD_HEIGHT * 0.55f);
		// Caption and percentage share a box half the world width, starting a quarter of the way
		// in, so both are centred horizontally; they sit at 55% and 45% of the height.
		title.alignCenter();
		title.setTargetWidth(host.WORLD_WIDTH * 0.5f);
		gameStage.addActor(title);
		
		progress = new Text(host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), "0 %", 60, host.WORLD_WIDTH * 0.25f, host.WORLD_HEIGHT * 0.45f);
		progress.alignCenter();
		progress.setTargetWidth(host.WORLD_WIDTH * 0.5f);
		gameStage.addActor(progress);
		
	}
	
	@Override
	public void show() {
		// Re-reads the caption from the bundle each time the screen is shown, so a language change
		// takes effect.
		title.setText(host.getBundle().get("loading"));
	}

	@Override
	public void render(float delta) {
		clearScreen();
		
		// `update()` loads part of the queue and returns true once everything queued has finished.
		// `initialize` then runs before this frame still updates and draws the stage.
		if(host.manager.update()) {
			host.initialize();
		}
		
		// `getProgress` is a 0 to 1 fraction, so 0.456 becomes 46 and shows as "46 %".
		progress.setText(Math.round(host.manager.getProgress()*100) + " %");
		gameStage.act(Gdx.graphics.getDeltaTime());
		gameStage.draw();
	}

	@Override
	public void resize(int width, int height) {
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
		gameStage.dispose();
	}
	
	private void clearScreen() {
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
