/*
 * Builds the main menu on a 1280x720 stage: a background, the logo, sound and credits buttons, two
 * stacked language flags and three text buttons. Most buttons show a pressed texture on touchDown
 * and call a host method on touchUp to switch screens. A flag tap sets the host locale, re-reads
 * the button labels and brings the other flag to the front. render draws the stage and also
 * watches BACK and DEL, exiting the app together with the host's backButtonTap flag.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Locale;

public class MainMenuScreen implements Screen {

	Text title;
	boolean flagsMoved = false;

	private NaturalMiniGames host;
	private SpriteBatch batch;
	private Stage gameStage;

	/**
	 * Each of these is a GameObject built from a texture fetched from host.manager, so those
	 * assets must already be available there before this constructor runs.
	 */
	GameObject finnishButton, englishButton, russianButton, soundButton,
			creditsButton, background;

	/**
	 * Holds the Finnish and English flags so toFront and toBack reorder them only against each
	 * other, not against the background or other buttons.
	 */
	Group flagsGroup;

	BitmapFont menuFont;
	GameObject titleBG;

	// Buttons
	Button playButton, selectLevelButton, scoreButton;

	public MainMenuScreen(final NaturalMiniGames host) {

		this.host = host;
		batch = host.getBatch();
		// Every position below is written as a fraction of this 1280x720 world; FitViewport scales
		// it to the window and keeps the aspect ratio.
		FitViewport viewport = new FitViewport(1280f, 720f);
		// The stage draws with the host's shared batch rather than its own.
		gameStage = new Stage(viewport, batch);

		// ******************
		// Flag Buttons
		// ******************
		Texture finTexture = host.manager.get("fin.jpg", Texture.class);
		finnishButton = new GameObject(finTexture);
		Texture engTexture = host.manager.get("eng.jpg", Texture.class);
		englishButton = new GameObject(engTexture);

		Texture russTexture = host.manager.get("russian.png", Texture.class);
		russianButton = new GameObject(russTexture);

		finnishButton.scaleBy(0.2f);
		englishButton.scaleBy(0.2f);

		// English and Finnish buttons start on the same position
		englishButton.setCenter(1280f * 11 / 12, 720f * 3 / 5);
		// Both flags share the centre (1173.3, 432), from 1280*11/12 and 720*3/5, so only the
		// topmost one is seen and takes touches.
		finnishButton.setCenter(1280f * 11 / 12, 720f * 3 / 5);

		russianButton.setCenter(1280f * 11 / 12, 720f * 3 / 5);

		// ***********************
		// Sound and Credit Buttons
		// ***********************
		Texture volume = host.manager.get("volumeON.png", Texture.class);
		soundButton = new GameObject(volume);
		soundButton.scaleBy(0.8f);
		soundButton.setX(1280f - soundButton.getWidth());
		soundButton.setY(720f - soundButton.getHeight());

		Texture credTexture = host.manager.get("credits.png", Texture.class);
		creditsButton = new GameObject(credTexture);
		creditsButton.scaleBy(0.8f);
		// Centred at 720*2/5 = 288, below the flags in the same column.
		creditsButton.setCenter(1280f * 11 / 12, 720f * 2 / 5);

		// ************************
		// Background
		// ***********************
		Texture bgTexture = host.manager.get("bg.jpg", Texture.class);
		background = new GameObject(bgTexture, 0, 0);
		background.setSize(1280f, 720f);

		// Add all actors to stage
		gameStage.addActor(background);

		// Stage children draw in insertion order, so actors added after the background appear over
		// it.
		gameStage.addActor(soundButton);
		gameStage.addActor(creditsButton);

		flagsGroup = new Group();
		flagsGroup.addActor(finnishButton);
		flagsGroup.addActor(englishButton);

		gameStage.addActor(flagsGroup);

		// ellei olla ko. kielellä niin "englanti esille".
		if (host.getLocale().equals(host.ENGLISH)) {
			// The flag on top is the language not in use, so tapping it switches to that language:
			// in English the Finnish flag shows, in Finnish the English one.
			finnishButton.toFront();
			englishButton.toBack();
		} else if (host.getLocale().equals(host.FINNISH)) {
			englishButton.toFront();
			finnishButton.toBack();
		} else if (host.getLocale().equals(host.RUSSIAN)) {
			englishButton.toBack();
			finnishButton.toBack();
		}

		finnishButton.addListener(new FinnishListener());
		englishButton.addListener(new EnglishListener());
		soundButton.addListener(new SoundListener());

		menuFont = host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class);

		Texture headerTex;
		headerTex = host.manager.get("logo-en.png", Texture.class);

		titleBG = new GameObject(headerTex);
		titleBG.scaleBy(0.9f);
		titleBG.setPosition(0, 720f-titleBG.getHeight()+25);
		
		gameStage.addActor(titleBG);

		// ++++++++++++++++++++++++++++++++
		// BUTTONS
		// ++++++++++++++++++++++++++++++++

		// Play Button
		Texture play = host.manager.get("newbutton.png", Texture.class);
		// All three buttons share the same texture and font; labels come from the bundle keys
		// play, selectlevel and highscores, which updateLanguage reads again after a locale
		// change.
		playButton = new Button(play, menuFont, 50, host.getBundle().get("play"));

		// Select Level Button
		Texture selectLevel = host.manager.get("newbutton.png", Texture.class);
		selectLevelButton = new Button(selectLevel, menuFont, 50, host.getBundle().get("selectlevel"));

		// Score Button
		Texture score = host.manager.get("newbutton.png", Texture.class);
		scoreButton = new Button(score, menuFont, 50, host.getBundle().get("highscores"));

		// Scale for side buttons
		playButton.scaleBy(1, 0.8f);
		selectLevelButton.scaleBy(1, 0.8f);
		scoreButton.scaleBy(1, 0.8f);

		playButton.setCenter(1280f * 1 / 4, 720f * 3 / 6);
		selectLevelButton.setCenter(1280f * 1 / 4, 720f * 2 / 6);
		// Centres at y = 360, 240 and 120 (3/6, 2/6 and 1/6 of 720) stack the buttons from top to
		// bottom; their x is then replaced by the setX(0) calls below.
		scoreButton.setCenter(1280f * 1 / 4, 720f * 1 / 6);

		// Align side buttons to the left edge
		playButton.setX(0);
		selectLevelButton.setX(0);
		scoreButton.setX(0);

		gameStage.addActor(playButton);
		gameStage.addActor(selectLevelButton);
		gameStage.addActor(scoreButton);

		playButton.addListener(new PlayListener());
		selectLevelButton.addListener(new SelectLevelListener());
		scoreButton.addListener(new HighScoreListener());
		creditsButton.addListener(new CreditsListener());
	}

	/**
	 * Reads the labels from host.getBundle() again, so the host's bundle must already follow the
	 * new locale when a flag listener calls this.
	 */
	private void updateLanguage() {
		playButton.setText(host.getBundle().get("play"));
		selectLevelButton.setText(host.getBundle().get("selectlevel"));
		scoreButton.setText(host.getBundle().get("highscores"));
	}

	@Override
	public void show() {

		// Gdx.input holds a single input processor, so the stage is set again on every show for
		// these listeners to receive touches.
		Gdx.input.setInputProcessor(gameStage);

		// Music resumes only while the shared host.sound flag is on, which SoundListener toggles.
		if (host.sound) {
			host.music.play();
		}
	}

	@Override
	public void render(float delta) {

		// Erase
		clearScreen();

		// Update
		gameStage.act(Gdx.graphics.getDeltaTime());

		// Draw
		gameStage.draw();
		
        // Handle the back button on Android
        if (host.backButtonTap && !Gdx.input.isKeyPressed(Keys.BACK) &&!Gdx.input.isKeyPressed(Keys.DEL)) {
        	// While backButtonTap is set, a BACK or DEL press does not exit; the flag clears only
        	// once both keys are released.
        	host.backButtonTap = false;
        }
        if (!host.backButtonTap && (Gdx.input.isKeyPressed(Keys.BACK)||Gdx.input.isKeyPressed(Keys.DEL))) {
        	// Runs only with the flag clear, so a key still held when backButtonTap was set needs
        	// a release and a fresh press to quit.
        	Gdx.app.exit();
        }
	}

	private void clearScreen() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the 1280x720 world after each resize.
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
		// Only the stage is disposed here; the batch comes from the host.
		gameStage.dispose();
	}
	
	private void moveFlagsLeft () {
		
		MoveByAction englishMove = new MoveByAction();
		MoveByAction finnishMove = new MoveByAction();
		MoveByAction russianMove = new MoveByAction();
		
		// Shifts are fractions of the 1280 width: English moves 384 units and Finnish 192, Russian
		// none, each over 0.5 s; moveFlagsRight uses the same amounts with the opposite sign.
		englishMove.setAmountX(-1280f*3/10);
		finnishMove.setAmountX(-1280f*1.5f/10);
		russianMove.setAmountX(-1280f*0/16);
		
		englishMove.setDuration(0.5f);
		finnishMove.setDuration(0.5f);
		russianMove.setDuration(0.5f);
		
		englishButton.addAction(englishMove);
		finnishButton.addAction(finnishMove); 
		russianButton.addAction(russianMove);
	
	}

	private void moveFlagsRight() {
		MoveByAction englishMove = new MoveByAction();
		MoveByAction finnishMove = new MoveByAction();
		MoveByAction russianMove = new MoveByAction();
		
		englishMove.setAmountX(1280f*3/10);
		finnishMove.setAmountX(1280f*1.5f/10);
		russianMove.setAmountX(1280f*0/10);
		
		englishMove.setDuration(0.5f);
		finnishMove.setDuration(0.5f);
		russianMove.setDuration(0.5f);
		
		englishButton.addAction(englishMove);
		finnishButton.addAction(finnishMove); 
		russianButton.addAction(russianMove);
	}

	/**
	 * Returning true from touchDown makes scene2d send this listener the matching touchUp, which
	 * arrives even if the finger is lifted outside the button; touchUp restores the normal texture
	 * and opens level selection.
	 */
	class SelectLevelListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
	
			selectLevelButton.setTexture(host.manager.get(
					"newbuttonPressed.png", Texture.class));
			return true;
		}
	
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
	
			selectLevelButton.setTexture(host.manager.get("newbutton.png",
					Texture.class));
			host.setSelectLevelScreen();
													
		}
	
	}

	class PlayListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
	
			playButton.setTexture(host.manager.get("newbuttonPressed.png",
					Texture.class));
			return true;
		}
	
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
	
			playButton.setTexture(host.manager.get("newbutton.png",
					Texture.class));
			// The game mode is set on the host before the pre-game screen is shown.
			host.setGameMode(2);
			host.setPreGameScreen();
		}
	}

	class HighScoreListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
	
			scoreButton.setTexture(host.manager.get("newbuttonPressed.png",Texture.class));
			
			return true;
		}
	
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
	
			scoreButton.setTexture(host.manager.get("newbutton.png",Texture.class));
			host.setHighScoreScreen();
			
		}
	}

	class CreditsListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	
			creditsButton.setTexture(host.manager.get("creditsPressed.png", Texture.class));
			
			return true;
		}
	
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	
			creditsButton.setTexture(host.manager.get("credits.png", Texture.class));
			
			host.setCreditsScreen();
		}
	}

	class SoundListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// Acts on touchDown alone, flipping host.sound, the music and the icon together so
			// they stay in step.
			if (host.sound) {
				
				host.sound = false;
				host.music.pause();
				soundButton.setTexture(host.manager.get("volumeOFF.png",
						Texture.class));
			} else {
				
				host.sound = true;
				host.music.play();
				soundButton.setTexture(host.manager.get("volumeON.png",
						Texture.class));
			}
			return true;
		}
	}

	class EnglishListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// The locale is set before updateLanguage so the labels are read in English;
			// host.creditsScreen must already exist for setEnglish below.
			host.setLocale(new Locale("en", "GB"));
			updateLanguage();

			finnishButton.toFront();
			
			flagsMoved = false;
			
			host.creditsScreen.setEnglish();
			
			return true;
		}
	}

	class FinnishListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			// Same steps as EnglishListener with fi_FI, leaving the English flag on top.
			host.setLocale(new Locale("fi", "FI"));
			updateLanguage();

			englishButton.toFront();
			
			flagsMoved = false;
			
			host.creditsScreen.setFinnish();
			
			return true;
		}
	}
}
