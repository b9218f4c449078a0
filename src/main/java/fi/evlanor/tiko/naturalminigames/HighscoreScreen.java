/*
 * Shows a paged high-score table of nine rows per page and switches between a top list and a
 * newest list. The screen keeps only the mode and the page offset `start`. Each mode or paging
 * button asks the host for a page through `getTopScores` or `getNewestScores` with that offset.
 * `updateTable` then writes the given array into the row Texts that `generateEmptyTable` built
 * once. `show` resets to the top list at offset 0 each time the screen appears, and `render` draws
 * the stage and handles the back key.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

class HighscoreScreen implements Screen {
	private NaturalMiniGames host;
	private SpriteBatch batch;
	private Stage gameStage;
	private GameObject background;
	private Text title;
	private Button menuButton;
	private Button newestButton;
	private Button topButton;
	private GameObject prevButton;
	private GameObject nextButton;
	
	private Array<HighScore> scores;
	private Array<Text> numberTexts;
	private Array<Text> nameTexts;
	private Array<Text> scoreTexts;
	
	/**
	 * Mode values held in `mode`. The mode buttons and the paging handlers compare against them to
	 * choose which host query to repeat.
	 */
	private static int TOP_SCORES = 0;
	private static int NEW_SCORES = 1;
	
	private int mode;
	
	/**
	 * Offset of the first row of the current page. It changes only in steps of `STEP` from 0, so
	 * it stays a multiple of nine and the `start > 0` guard in `PrevListener` keeps it from going
	 * negative.
	 */
	private int start = 0;
	private final int STEP = 9;
	
	HighscoreScreen(NaturalMiniGames host) {
		mode = TOP_SCORES;
		this.host = host;
		batch = host.getBatch();
		
		FitViewport view = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage = new Stage(view, batch);
		
		Texture bgTexture = host.manager.get("bg2.jpg", Texture.class);
		background = new GameObject(bgTexture, 0, 0);
		background.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage.addActor(background);
		
		// Placeholder title text; `show` replaces it with the `topScores` string.
		title = new Text(host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), host.getBundle().get("highscores"), 60, 350f, 600f);
		gameStage.addActor(title);
		
		Texture buttonTexture = host.manager.get("newbutton.png", Texture.class);
		BitmapFont font = host.manager.get("OpenSans-Regular.ttf", BitmapFont.class);
		menuButton = new Button(buttonTexture, font, 60, host.getBundle().get("back"));
		menuButton.scaleBy(0.5f, 0.6f);
		menuButton.setPosition(0, host.WORLD_HEIGHT - menuButton.getHeight());
		gameStage.addActor(menuButton);
		menuButton.alignCenter();
		menuButton.addListener(new MenuListener());
		
		buttonTexture = host.manager.get("newbutton.png", Texture.class);
		font = host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class);
		newestButton = new Button(buttonTexture, font, 50, host.getBundle().get("new"));
		newestButton.scaleBy(0.8f, 0.6f);
		newestButton.setPosition(host.WORLD_WIDTH * 1 / 3, 0, Align.bottom);
		newestButton.alignCenter();
		newestButton.addListener(new NewestListener());
		gameStage.addActor(newestButton);
		
		buttonTexture = host.manager.get("newbutton.png", Texture.class);
		font = host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class);
		topButton = new Button(buttonTexture, font, 50, host.getBundle().get("top"));
		topButton.scaleBy(0.8f, 0.6f);
		topButton.setPosition(host.WORLD_WIDTH * 2 / 3, 0, Align.bottom);
		topButton.alignCenter();
		topButton.addListener(new TopListener());
		gameStage.addActor(topButton);
		
		buttonTexture = host.manager.get("leftarrbutton.png", Texture.class);
		prevButton = new GameObject(buttonTexture);
		prevButton.scaleBy(0.7f);
		// The prev arrow sits above the next arrow, at 2/3 versus 1/3 of the world height, both
		// left-aligned at x 1025.
		prevButton.setPosition(1025, host.WORLD_HEIGHT * 2/3, Align.left);
		prevButton.addListener(new PrevListener());
		gameStage.addActor(prevButton);
		
		buttonTexture = host.manager.get("rightarrbutton.png", Texture.class);
		nextButton = new GameObject(buttonTexture);
		nextButton.scaleBy(0.7f);
		nextButton.setPosition(1025, host.WORLD_HEIGHT * 1/3, Align.left);
		nextButton.addListener(new NextListener());
		gameStage.addActor(nextButton);
		
		numberTexts = new Array<Text>();
		nameTexts = new Array<Text>();
		scoreTexts = new Array<Text>();
	}
	
	/**
	 * Creates the row Texts once and must run before updateTable, which indexes these arrays up to
	 * STEP-1. A second call would append nine more rows and stack them on the stage.
	 */
	void generateEmptyTable() {
		// Rows start at y 600 and drop 50 each, so the nine rows sit at 600 down to 200. Rank,
		// name and score form columns at x 100, 200 and 725.
		float yPos = 600;
		int i;
		
		for(i=0; i<STEP; i++) {
			numberTexts.add(new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class), "..", 50, 100, yPos));
			numberTexts.get(i).setTargetWidth(90);
			numberTexts.get(i).alignRight();
			gameStage.addActor(numberTexts.get(i));
			
			nameTexts.add(new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class), "<empty>", 50, 200, yPos));
			nameTexts.get(i).setTargetWidth(600);
			nameTexts.get(i).alignLeft();
			gameStage.addActor(nameTexts.get(i));
			
			scoreTexts.add(new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class), "", 50, 725, yPos));
			scoreTexts.get(i).setTargetWidth(250);
			scoreTexts.get(i).alignRight();
			gameStage.addActor(scoreTexts.get(i));
			
			yPos -= 50;
		}
	}
	
	/**
	 * Expects `table` to hold only the current page, since it reads from index 0 while the shown
	 * rank is `start+i+1`; with `start` 9 the first row reads 10. Rows past `table.size` keep
	 * their rank but show "..." for name and score. The array is kept by reference in `scores`.
	 */
	void updateTable(Array<HighScore> table) {
		scores = table;
		int i;
		for(i=0; i<STEP; i++) {
			if(scores.size > i) {
				numberTexts.get(i).setText(Integer.toString(start+i+1));
				nameTexts.get(i).setText(scores.get(i).name);
				scoreTexts.get(i).setText(Integer.toString(scores.get(i).score));
			}
			else {
				numberTexts.get(i).setText(Integer.toString(start+i+1));
				nameTexts.get(i).setText("...");
				scoreTexts.get(i).setText("...");
			}
		}
	}
	@Override
	public void show() {
		// Runs each time the screen is shown. It routes input to this stage, re-reads every label
		// from the bundle so a language change takes effect, and restarts at the top list, page 0.
		Gdx.input.setInputProcessor(gameStage);
		menuButton.setText(host.getBundle().get("back"));
		newestButton.setText(host.getBundle().get("new"));
		topButton.setText(host.getBundle().get("top"));
		title.setText(host.getBundle().get("topScores"));
		mode = TOP_SCORES;
		start = 0;
		host.getTopScores(start);
	}

	@Override
	public void render(float delta) {
		clearScreen();
		gameStage.act(Gdx.graphics.getDeltaTime());
		gameStage.draw();
		
		// `backButtonTap` lives on the host. A back or backspace press sets it and leaves the
		// screen, and it clears only once neither key is down. So holding the key exits once
		// rather than once per frame, and a press still held from an earlier screen does not exit
		// this one.
		if(host.backButtonTap && !(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE))) {
			host.backButtonTap = false;
		}
		if(!host.backButtonTap && (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE))) {
			host.backButtonTap = true;
			host.setMenuScreen();
		}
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
		// Only the stage is disposed here. The batch came from `host.getBatch()`, and the textures
		// and fonts came from `host.manager`.
		gameStage.dispose();
	}
	
	private void clearScreen() {
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	private class MenuListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			menuButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
			// Returning true makes the stage deliver the matching `touchUp` to this listener. The
			// pressed texture shows on press, and the action runs on release.
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			menuButton.setTexture(host.manager.get("newbutton.png", Texture.class));
			host.setMenuScreen();
		}
	}
	
	private class NewestListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			newestButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			newestButton.setTexture(host.manager.get("newbutton.png", Texture.class));
			// Only a change of mode resets the page and queries the host. Tapping the active mode
			// again just swaps the texture back.
			if(mode != NEW_SCORES) {
				title.setText(host.getBundle().get("newScores"));
				mode = NEW_SCORES;
				start = 0;
				host.getNewestScores(start);
			}
		}
	}
	
	private class TopListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			topButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			topButton.setTexture(host.manager.get("newbutton.png", Texture.class));
			if(mode != TOP_SCORES) {
				title.setText(host.getBundle().get("topScores"));
				mode = TOP_SCORES;
				start = 0;
				host.getTopScores(start);
			}
		}
	}
	
	private class PrevListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Paging acts on `touchDown`, with no release step, and the guard makes the first page
			// a floor.
			if(start > 0) {
				start = start - STEP;
				if(mode == TOP_SCORES) host.getTopScores(start);
				else if(mode == NEW_SCORES) host.getNewestScores(start);
			}
			return true;
		}
	}
	
	private class NextListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Each tap moves nine rows further and queries the host again, with no upper limit in
			// this handler.
			start = start + STEP;
			if(mode == TOP_SCORES) host.getTopScores(start);
			else if(mode == NEW_SCORES) host.getNewestScores(start);
			return true;
		}
	}
}
