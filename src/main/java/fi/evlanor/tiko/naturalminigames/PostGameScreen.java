/*
 * Shows the end-of-run screen: a background, the total score from host.lastGame, the name the
 * score will be saved under, and two buttons. The change-name button opens the platform text-input
 * dialog. Its result passes through MyTextInputListener, and if it passes the check it replaces
 * host.lastGame.name and the title text. The continue button saves the score through the host and
 * switches to the high-score screen. show() rereads the score, name and bundle strings each time
 * the screen becomes active, and render() handles back or backspace through the shared
 * host.backButtonTap flag.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Begins once the whole game is complete. Shows player's score and lets them change their name.
 * Player can also go to highscore screen from here.
 */
class PostGameScreen implements Screen {

    private NaturalMiniGames host;
    private Stage gameStage;
    private Button changeButton;
    private Button continueButton;
    /**
     * A single listener instance is created once and reused for every name dialog opened from the
     * change-name button.
     */
    private MyTextInputListener textGetter;
    private Text instructions;
    private Text title;

    PostGameScreen(NaturalMiniGames game) {
        this.host = game;
        SpriteBatch batch = host.getBatch();
        FitViewport gameport =
                new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        gameStage = new Stage(gameport, batch);
        Texture background = host.manager.get("bg2.jpg", Texture.class);
        // Add the background
        GameObject box = new GameObject(background, 0, 0);
        box.setSize(host.WORLD_WIDTH,
                host.WORLD_HEIGHT);
        gameStage.addActor(box);
        textGetter = new MyTextInputListener();

        // The score and name are read from host.lastGame when the screen is built, which may be
        // before a run finishes; show() rewrites both texts so later values appear.
        instructions =
                new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class),
                        host.getBundle().format("totalScore", host.lastGame.score),
                        50,
                        host.WORLD_WIDTH * 0.1f,
                        host.WORLD_HEIGHT * 0.7f);
        instructions.setTargetWidth(host.WORLD_WIDTH * 0.8f);
        instructions.alignCenter();
        gameStage.addActor(instructions);

        title =
                new Text(host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class),
                        host.getBundle().format("youPlayAs", host.lastGame.name),
                        50,
                        host.WORLD_WIDTH * 0.1f,
                        host.WORLD_HEIGHT * 0.6f);
        title.setTargetWidth(host.WORLD_WIDTH * 0.8f);
        title.alignCenter();
        gameStage.addActor(title);

        // Change Name Button
        Texture button3 = host.manager.get("newbutton.png", Texture.class);
        changeButton =
                new Button(button3, host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class),
                        50,
                        host.getBundle().get("changeName"));
        changeButton.scaleBy(1.5f, 0.6f);
        changeButton.setCenter(host.WORLD_WIDTH * 0.5f,
                host.WORLD_HEIGHT * 0.4f);
        changeButton.alignCenter();
        gameStage.addActor(changeButton);
        changeButton.addListener(new NameListener());

        // Continue Button
        Texture button = host.manager.get("newbutton.png", Texture.class);
        continueButton =
                new Button(button, host.manager.get("HappyMonkey-Regular.ttf", BitmapFont.class),
                        50,
                        host.getBundle().get("toHighscores"));
        continueButton.scaleBy(1.5f, 0.6f);
        continueButton.setCenter(host.WORLD_WIDTH * 0.5f,
                host.WORLD_HEIGHT * 0.2f);
        continueButton.alignCenter();
        gameStage.addActor(continueButton);

        continueButton.addListener(new ContinueListener());
    }

    /**
     * Receives the text entered in the name dialog, then shortens and validates it before it
     * becomes the name that saveScore will use.
     */
    private class MyTextInputListener implements Input.TextInputListener {

        @Override
        public void input(String text) {
            // Trimming first means leading and trailing spaces do not count toward the
            // 20-character limit, and input made only of spaces becomes empty and is rejected.
            String name = text.trim();
            // Cut the name to be only 20 characters long.
            if (name.length() > 20) {
                // For example, a 25-character name keeps only its first 20 characters; a
                // 20-character name is kept as it is.
                name = name.substring(0, 20);
            }
            if (checkName(name)) {
                host.lastGame.name = name;
                title.setText(host.getBundle().format("youPlayAs", host.lastGame.name));
            } else {
                // A rejected name leaves host.lastGame.name and the title unchanged; only a log
                // line is written.
                Gdx.app.log("Testing", "Name did not pass!");
            }
        }

        /**
         * Cancelling the dialog keeps the current name.
         */
        @Override
        public void canceled() {
        }

        /**
         * Returns true only when the name has at least one non-whitespace character. trim()
         * removes only characters up to U+0020, so the loop still catches a name made only of
         * other whitespace characters that Character.isWhitespace recognises.
         */
        private boolean checkName(String name) {
            boolean check = false;
            if (name.length() == 0) {
                Gdx.app.log("testing", "Name length of 0 after trim.");
            } else {
                int nonWhiteSpaceCount = 0;
                for (int i = 0; i < name.length(); i++) {
                    if (!Character.isWhitespace(name.charAt(i))) {
                        nonWhiteSpaceCount++;
                    }
                }
                if (!(nonWhiteSpaceCount == 0)) {
                    check = true;
                }
            }
            return check;
        }
    }

    /**
     * Returning true from touchDown is what makes the stage send the matching touchUp to this
     * listener. That touchUp restores the texture and opens the dialog, whose answer arrives later
     * in textGetter.
     */
    private class NameListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            changeButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x,
                float y, int pointer, int button) {
            changeButton.setTexture(host.manager.get("newbutton.png", Texture.class));

            Gdx.input.getTextInput(textGetter, host.getBundle().get("yourname") , "", 
                    host.getBundle().get("namehint"));
        }
    }

    /**
     * Shows the pressed texture while the button is held; on release it saves the score before
     * switching to the high-score screen.
     */
    private class ContinueListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            continueButton.setTexture(host.manager.get("newbuttonPressed.png", Texture.class));
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x,
                float y, int pointer, int button) {
            continueButton.setTexture(host.manager.get("newbutton.png", Texture.class));
            // Save the score.
            host.saveScore();
            // Go to the high score screen.
            host.setHighScoreScreen();
        }
    }

    @Override
    public void show() {
        // The stage has to be made the input processor again on every show, because Overlay points
        // input at its own stage.
        Gdx.input.setInputProcessor(gameStage);
        changeButton.setText(host.getBundle().get("changeName"));
        instructions.setText(host.getBundle().format("totalScore", host.lastGame.score));
        title.setText(host.getBundle().format("youPlayAs", host.lastGame.name));
        continueButton.setText(host.getBundle().get("toHighscores"));
        // Music is started only when host.sound is set.
        if (host.sound) {
            host.music.play();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render stage
        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();

        // Once back is released, allow it to be handled again.
        if (host.backButtonTap && !Gdx.input.isKeyPressed(Keys.BACK)
                && !Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
            // The flag is cleared only once both keys are up, so a back press still held when this
            // screen appears does not fire again here.
            host.backButtonTap = false;
        }

        // If back is pressed, go back to menu.
        if (!host.backButtonTap && (Gdx.input.isKeyPressed(Keys.BACK)
                || Gdx.input.isKeyPressed(Keys.BACKSPACE))) {
            // Setting the flag first stops this same held press from being handled on later
            // frames. Leaving this way goes to the menu without calling saveScore.
            host.backButtonTap = true;
            host.setMenuScreen();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so the fixed world area stays fitted and centred
        // after the window size changes.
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
        // Only the stage is disposed here; the SpriteBatch it draws with comes from
        // host.getBatch().
        gameStage.dispose();
    }

}
