/*
 * Builds and runs the pre-game setup screen on a fixed 1280×720 stage, with a back button, four
 * game-length buttons, easy and hard buttons and a play button. Each choice is written into the
 * host game (levels left, start difficulty) as soon as it is made. A choice is shown by swapping
 * textures: blueButton.png marks the chosen button and button.png the others. show() reloads every
 * text from the host bundle and resyncs the difficulty highlight on each entry, render() drives
 * the stage and watches the back keys, and Play hands the chosen level count to the host and
 * starts the first mini game.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

class PreGameScreen implements Screen {

    private Stage gameStage;
    private NaturalMiniGames host;
    private Button menuButton;
    private Button playButton;
    private Button easyButton;
    private Button hardButton;
    private Text levelAmountLabel;
    private Array<Button> gameLengthButtons;
    private Text difficultyLabel;
    /**
     * Level count handed to the host when Play is released; 0 is the endless choice and is also
     * the default, matching the endless button highlighted in the constructor.
     */
    private int selectedLevelAmount;

    /**
     * Creates new stage
     * @param host Game class
     */
    PreGameScreen(final NaturalMiniGames host) {
        // The host supplies the asset manager, the text bundle, the shared batch and all screen
        // switching used below.
        this.host = host;
        //Changes viewport to our new scene and sets size for objects
        gameStage = new Stage(
                new FitViewport(1280f, 720f), host.getBatch());

        //Creates background
        GameObject bg = new GameObject(host.manager.get("bg2.jpg", Texture.class),0, 0);
        bg.setSize(1280f, 720f);
        gameStage.addActor(bg);

        // Menu button
        BitmapFont customFont =  this.host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class);
        final Texture butImg = this.host.manager.get("newbutton.png", Texture.class);
        final String backText = host.getBundle().get("back");
        menuButton = new Button(butImg, customFont, 50, backText);
        menuButton.scaleBy(0.5f,0.6f);
        // y = 720 minus the button height puts its top edge at the top of the world, so the button
        // sits in the top-left corner.
        menuButton.setPosition(0, 720f-menuButton.getHeight());
        menuButton.alignCenter();
        gameStage.addActor(menuButton);
        menuButton.addListener(new MenuListener());

        //How many levels label
        final String levelsText = host.getBundle().get("howManyLevels");
        // The label starts at 10% of the width and 90% of the height (x = 128, y = 648); a target
        // width of 80% (1024) leaves 128 on each side, so centred text is centred on screen.
        levelAmountLabel = new Text(customFont, levelsText, 50, 1280f*0.1f,
                720f*0.9f);
        levelAmountLabel.setTargetWidth(1280f*0.8f);
        levelAmountLabel.alignCenter();
        gameStage.addActor(levelAmountLabel);

        //How many levels buttons
        gameLengthButtons = new Array<Button>();
        int i;
        float x = 40;
        // gameLengths and buttonTexts are parallel: index i pairs an amount with its caption, and
        // each listener gets both the amount and the index so it can highlight its own button.
        final int[] gameLengths = new int[] {5,10,15,0};
        final String[] buttonTexts = new String[] {
                "5","10","15", host.getBundle().get("endless")};
        for (i=0; i<gameLengths.length; i++) {
            final Texture blueButImg = this.host.manager.get("blueButton.png", Texture.class);
            final String buttonText = buttonTexts[i];
            gameLengthButtons.add(new Button(blueButImg, customFont, 50, buttonText));
            gameLengthButtons.get(i).scaleBy(0.5f,0.4f);
            gameLengthButtons.get(i).setPosition(x, 720f*0.7f);
            gameLengthButtons.get(i).alignCenter();
            gameStage.addActor(gameLengthButtons.get(i));
            gameLengthButtons.get(i).addListener(
                    new LevelsListener(gameLengths[i], i));
            // Steps of 300 place the four buttons at x = 40, 340, 640 and 940, all at y = 504.
            x += 300;
        }
        // Levels left starts at 0 to agree with the default selectedLevelAmount, so the endless
        // choice is preselected.
        this.host.setLevelsLeft(0);
        for (i = 0; i<gameLengthButtons.size; i++) {
            gameLengthButtons.get(i).setTexture(this.host.manager.get("button.png", Texture.class));
        }
        // Index 3 is the endless button, highlighted as the default after every length button was
        // set to the unselected texture.
        gameLengthButtons.get(3).setTexture(this.host.manager.get("blueButton.png", Texture.class));

        // Difficulty
        final String difficultyText = host.getBundle().get("selectDifficulty");
        difficultyLabel = new Text(customFont, difficultyText, 50,
                1280f * 0.1f, 720f * 0.5f);
        difficultyLabel.setTargetWidth(1280f * 0.8f);
        difficultyLabel.alignCenter();
        gameStage.addActor(difficultyLabel);

        // Easy button
        final Texture easyButImg = this.host.manager.get("blueButton.png", Texture.class);
        final String easyText = host.getBundle().get("easy");
        easyButton = new Button(easyButImg, customFont, 50, easyText);
        easyButton.scaleBy(0.6f,0.45f);
        // With Align.center the point is the button's centre, (448, 252); the hard button mirrors
        // it at (832, 252).
        easyButton.setPosition(1280f*0.35f,
                720f*0.35f, Align.center);
        easyButton.alignCenter();
        gameStage.addActor(easyButton);
        easyButton.addListener(new EasyListener());

        // Easy is the default here, but show() overwrites the start difficulty from host.isHard()
        // on every entry.
        this.host.setStartDifficulty(0);

        // Hard button
        final Texture hardButImg = this.host.manager.get("button.png", Texture.class);
        final String hardText = host.getBundle().get("hard");
        hardButton = new Button(hardButImg, customFont, 50, hardText);
        hardButton.scaleBy(0.6f,0.45f);
        hardButton.setPosition(1280f*0.65f,
                720f*0.35f, Align.center);
        hardButton.alignCenter();
        gameStage.addActor(hardButton);
        hardButton.addListener(new HardListener());

        // Play button
        final Texture playButImg = this.host.manager.get("newbutton.png", Texture.class);
        final String playText = host.getBundle().get("play");
        playButton = new Button(playButImg, customFont, 50, playText);
        playButton.scaleBy(0.7f,0.7f);
        // Centred horizontally near the bottom, at (640, 72).
        playButton.setPosition(1280f*0.5f,
                720f*0.1f, Align.center);
        playButton.alignCenter();
        gameStage.addActor(playButton);
        playButton.addListener(new PlayListener());


    }

    @Override
    public void show() {
        // Input goes to this stage on every show, so the listeners work whenever the screen is
        // entered again.
        Gdx.input.setInputProcessor(gameStage);
        // Texts are fetched from the host bundle again on each show, so a bundle the host changed
        // after construction appears here; the 5, 10 and 15 captions are plain digits and are left
        // alone.
        menuButton.setText(host.getBundle().get("back"));
        levelAmountLabel.setText(host.getBundle().get("howManyLevels"));
        gameLengthButtons.get(3).setText(host.getBundle().get("endless"));
        difficultyLabel.setText(host.getBundle().get("selectDifficulty"));
        easyButton.setText(host.getBundle().get("easy"));
        hardButton.setText(host.getBundle().get("hard"));
        // The highlight and the start difficulty follow host.isHard(), so the screen shows the
        // host's current setting rather than the last click.
        if (host.isHard()) {
            hardButton.setTexture(
                    host.manager.get("blueButton.png", Texture.class));
            easyButton.setTexture(
                    host.manager.get("button.png", Texture.class));
            host.setStartDifficulty(1);
        } else {
            easyButton.setTexture(
                    host.manager.get("blueButton.png", Texture.class));
            hardButton.setTexture(
                    host.manager.get("button.png", Texture.class));
            host.setStartDifficulty(0);
        }
        playButton.setText(host.getBundle().get("play"));
        // Music is started only when the host's sound flag is on.
        if (host.sound) {
            host.music.play();
        }

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();

        //If the back button is not pressed anymore
        if (host.backButtonTap && !Gdx.input.isKeyPressed(Input.Keys.BACK) && !Gdx.input.isKeyPressed(Input.Keys.BACKSPACE))
            host.backButtonTap = false;
        //If the back button is pressed
        if (!host.backButtonTap && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.BACKSPACE))) {
            // backButtonTap latches a press. It is cleared only once BACK and BACKSPACE are both
            // released, and the switch fires only on a change from released to pressed. Holding
            // the key therefore calls setMenuScreen once, and a key still held when arriving from
            // another screen does not bounce straight back.
            host.backButtonTap = true;
            host.setMenuScreen();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera; FitViewport keeps the 1280×720 world at its aspect
        // ratio with bars where needed.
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
        // Only the stage is disposed; the textures and font come from host.manager and are not
        // released here.
        gameStage.dispose();
    }

    /**
     * Class for menu button input
     */
    private class MenuListener extends InputListener {
        /**
         * Returning true claims the touch, so scene2d delivers the matching touchUp; the pressed
         * texture shows while the finger is down.
         */
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ) {
            menuButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
            return true;
        }
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            menuButton.setTexture(host.manager.get("newbutton.png", Texture.class));
            // touchUp reaches this listener even if the finger moves off the button, so releasing
            // anywhere after pressing it returns to the menu.
            host.setMenuScreen();
        }
    }

    /**
     * Class for starting the game with the selected settings
     */
    private class PlayListener extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ) {
            playButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
            return true;
        }
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            playButton.setTexture(host.manager.get("newbutton.png", Texture.class));
            host.music.pause();
            // The level count is stored before setNewGame(3) and nextMiniGame(), so the host has
            // it when the first mini game is chosen.
            host.setLevelsLeft(selectedLevelAmount);
            host.setNewGame(3);
            host.nextMiniGame();
        }
    }

    /**
     * Class for setting 5, 10, 15 or endless levels
     */
    private class LevelsListener extends InputListener {
        int amount;
        int index;

        LevelsListener(int amount, int index){
            this.amount = amount;
            this.index = index;
        }
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ) {
            // Selection happens on press rather than release; every length button is reset and
            // then only this listener's index is highlighted, so one button stays blue.
            selectedLevelAmount = amount;
            host.setLevelsLeft(amount);
            for (int i = 0; i<gameLengthButtons.size; i++) {
                gameLengthButtons.get(i).setTexture(
                        host.manager.get("button.png", Texture.class));
            }
            gameLengthButtons.get(index).setTexture(
                    host.manager.get("blueButton.png", Texture.class));
            return true;
        }
    }

    /**
     * Class for setting hard difficulty
     */
    private class HardListener extends InputListener {
        /**
         * Returns true only so touchUp is delivered; the difficulty changes on release.
         */
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ) {
            return true;
        }
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            hardButton.setTexture(
                    host.manager.get("blueButton.png", Texture.class));
            easyButton.setTexture(
                    host.manager.get("button.png", Texture.class));
            // 1 is the hard value, the same one show() uses when host.isHard() is true.
            host.setStartDifficulty(1);
        }
    }

    /**
     * Class for setting easy difficulty
     */
    private class EasyListener extends InputListener {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button ) {
            return true;
        }
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            easyButton.setTexture(
                    host.manager.get("blueButton.png", Texture.class));
            hardButton.setTexture(
                    host.manager.get("button.png", Texture.class));
            // 0 is the easy value, matching the constructor default and the else branch in show().
            host.setStartDifficulty(0);
        }
    }

    /**
     * Class for setting a new name to the lastGame object
     */
    public class MyTextInputListener implements Input.TextInputListener {

        @Override
        public void input (String text) {
            // The text is trimmed and then capped at 20 characters, so 25 characters keep the
            // first 20; if checkName rejects the result, the old name stays and only a log line is
            // written.
            text = text.trim();
            if (text.length() > 20) {
                text = text.substring(0, 20);
            }
            if (checkName(text)) {
                host.lastGame.name = text;
            } else {
                Gdx.app.log("Testing", "Name did not pass!");
            }
        }

        @Override
        public void canceled () {
        }

        /**
         * An empty name is rejected; otherwise the non-whitespace characters are counted and the
         * name passes if there is at least one, so input of only spaces, trimmed to "", fails.
         */
        private boolean checkName(String name) {
            boolean ok = false;
            if (name.length() == 0) {
                Gdx.app.log("testing", "Name length of 0 after trim.");
            } else {
                int nonWhiteSpaces = 0;
                for (int i = 0; i < name.length(); i++) {
                    if (!Character.isWhitespace(name.charAt(i))) {
                        nonWhiteSpaces++;
                    }
                }
                if (nonWhiteSpaces != 0) {
                    ok = true;
                }
            }
            return ok;
        }
    }
}
