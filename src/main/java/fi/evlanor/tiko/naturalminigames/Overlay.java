package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Overlay that handles the instructions and the heart bar/timebar. Instructions and feedback shown
 * with this overlay are handled by buttons and texts.
 */
public class Overlay {
    private NaturalMiniGames host;
    private SpriteBatch batch;
    private Stage gameStage;
    private Array<GameObject> hearts;
    private GameObject timebar;
    private Button okButton;
    private GameObject box;
    private Text instructions;
    private float currentTime;
    private float timeLimit;
    private Text yourScore;
    private static final float TIMEBAR_WIDTH = 578;
    private static final int INSTRUCTIONS = 0;
    private static final int GAME = 1;
    private static final int FEEDBACK = 2;
    /**
     * Starts in INSTRUCTIONS. render advances the timebar only in GAME, and OkListener acts only
     * in INSTRUCTIONS or FEEDBACK.
     */
    private int mode = INSTRUCTIONS;

    Overlay(NaturalMiniGames host) {
        this.host = host;
        this.batch = host.getBatch();

        FitViewport gameport =
                new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        // The stage draws with the host's shared batch. Stage does not dispose a batch handed to
        // its constructor, so dispose leaves the batch to the host.
        gameStage = new Stage(gameport, batch);
        hearts = new Array<GameObject>();

        timebar = new GameObject(host.manager.get("timebar.png", Texture.class),
                0, host.WORLD_HEIGHT - 78);
        timebar.scaleBy(0.6f);
        gameStage.addActor(timebar);

        yourScore =
                new Text(
                        host.manager.get("OpenSans-Regular.ttf", BitmapFont.class),
                        "0",
                        60,
                        timebar.getWidth() + 100,
                        host.WORLD_HEIGHT - 30);
        yourScore.setTargetWidth(200);
        yourScore.alignRight();

        gameStage.addActor(yourScore);
    }

    /**
     * Creates heartcount times hearts, on top of the timebar.
     *
     * @param heartCount how many hearts to create
     */
    void createHearts(int heartCount) {
        // Hearts start at 90% of the world width and step left by 10% each. With a width of 1000
        // they sit at 900, 800, 700. From the tenth heart on, x is zero or below.
        float heartLocation = host.WORLD_WIDTH * 0.9f;
        float heightLocation = host.WORLD_HEIGHT - 100;
        hearts.clear();
        for (int i = 0; i < heartCount; i++) {
            // Create and add the new heart to the container.
            hearts.add(new GameObject(host.manager.get("heart.png",
                    Texture.class), heartLocation,
                    heightLocation));
            hearts.get(i).setSize(100, 100);
            gameStage.addActor(hearts.get(i));
            // Add location for the next heart.
            heartLocation -= (host.WORLD_WIDTH * 0.1f);
        }
        yourScore.setText("0");
    }

    /**
     * Instantly removes all the hearts.
     */
    void clearHearts() {
        // Relies on loseHeart lowering the count, since the loop ends only when the count reaches
        // zero.
        while (host.getHeartCount() > 0) {
            host.loseHeart();
        }
    }

    /**
     * Removes one heart.
     */
    void loseLife() {
        // pop takes the last heart created, which is the leftmost, so the row shrinks from the
        // left.
        if (host.getHeartCount() > 0) {
            hearts.peek().remove();
            hearts.pop();
        }
    }

    /**
     * Renders the overlay.
     */
    public void render() {
        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();

        // If back is pressed, go back to menu.
        // Removes all hearts and buttons and decreases total life count to 0.
        // The host is also told to reset and go to the previous screen.
        if (Gdx.input.isKeyPressed(Keys.BACK) && !host.backButtonTap 
                || Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
            // BACK is acted on only while backButtonTap is clear, BACKSPACE whenever it is held.
            // Setting the flag keeps a held BACK from firing again on later frames. PostGameScreen
            // clears it once both keys are up.
            host.backButtonTap = true;
            // These fields are assigned only by showInstructions or showFeedback, so one of them
            // must have run before back is handled here.
            instructions.remove();
            box.remove();
            okButton.remove();
            clearHearts();
            // Gamemode 0 returns to level selection, and any other value returns to the main menu.
            if (host.getGamemode() == 0) {
                host.setSelectLevelScreen();
            } else {
                host.setMenuScreen();
            }
        }

        if (mode == GAME) {
            setTimeBarSize();
        }
    }

    void resize(int width, int height) {
        gameStage.getViewport().update(width, height, true);
    }

    void dispose() {
        gameStage.dispose();
    }

    /**
     * Sets the time limit for the game. This should be called at the start of the game.
     * 
     * @param timeLimit set the time limit to this many seconds.
     */
    void setTimeLimit(float timeLimit) {
        // Must be positive, because setTimeBarSize divides by it.
        this.timeLimit = timeLimit;
    }

    /**
     * Subtracts time from timebar. Can be used as a fail/time penalty in the game.
     * 
     * @param timeSubtraction how many seconds will be lost
     */
    void timePenalty(float timeSubtraction) {
        // Adding to the elapsed time shortens what is left. With a 10 s limit, a 2 s penalty takes
        // 20% (115.6 px) off the bar.
        currentTime += timeSubtraction;
    }

    /**
     * Shrinks the timebar according to how much time has passed. This method is called
     * by render() while the overlay is in GAME mode. TIMEBAR_WIDTH is 578 pixels, which is
     * the full width of the timebar. When the bar runs out, the minigame is stopped.
     */
    private void setTimeBarSize() {
        currentTime += Gdx.graphics.getDeltaTime();
        // Fraction of time left. For example, 2.5 s into a 10 s limit gives 0.75 and a width of
        // 433.5. It turns negative once time is over, so the check below uses <= 0.
        float size = 1f - currentTime / timeLimit;
        timebar.setWidth(TIMEBAR_WIDTH * size);

        if (timebar.getWidth() <= 0) {
            // showFeedback switches mode to FEEDBACK, so render stops calling this method and the
            // timeout is handled only once.
            host.stopMiniGame();
            host.loseHeart();
            showFeedback(host.getBundle().get("timeRanOut"), false);
        }
    }

    /**
     * Resets timers and the timebar.
     */
    private void resetTimeBar() {
        // Called from showInstructions, so each minigame starts with a full bar and zero elapsed
        // time.
        timebar.setWidth(TIMEBAR_WIDTH);
        // Reset the time
        currentTime = 0f;
    }

    /**
     * Show instructions before the minigame starts.
     * @param instruction instructions for the minigame
     */
    void showInstructions(String instruction) {
        resetTimeBar();
        mode = INSTRUCTIONS;
        Gdx.input.setInputProcessor(gameStage);
        Texture button = host.manager.get("blueButton.png", Texture.class);

        // Create Screen by stacking objects on top of each other. Start from the bottom(box) and
        // add the order you want the items to be added.
        box = new GameObject(button);
        box.setSize(host.WORLD_WIDTH * 0.8f,
                host.WORLD_HEIGHT * 0.8f);
        // Box, text and button start 1000 units left of their places, and the moveBy actions at
        // the end slide them in by +1000 over 1.2 s.
        box.setCenter(host.WORLD_WIDTH * 0.5f - 1000,
                host.WORLD_HEIGHT * 0.5f);

        // Add the item to be added to the screen.
        gameStage.addActor(box);

        // Add the instructions
        instructions =
                new Text(host.manager.get("OpenSans-Regular.ttf", BitmapFont.class),
                        instruction,
                        60,
                        host.WORLD_WIDTH * 0.15f - 1000,
                        host.WORLD_HEIGHT * 0.8f);
        instructions.setTargetWidth(host.WORLD_WIDTH * 0.7f);
        instructions.alignLeft();
        gameStage.addActor(instructions);

        // Add the ok-button
        Texture button2 = host.manager.get("button.png", Texture.class);
        okButton =
                new Button(button2, host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), 60,
                        host.getBundle().get("ok"));
        okButton.scaleBy(1, 0.6f);
        okButton.setCenter(host.WORLD_WIDTH / 2 - 1000,
                host.WORLD_HEIGHT / 5);
        gameStage.addActor(okButton);
        okButton.addListener(new OkListener());

        Gdx.input.setInputProcessor(gameStage);

        // Slide actor in
        instructions.addAction(Actions.moveBy(1000, 0, 1.2f));
        okButton.addAction(Actions.moveBy(1000, 0, 1.2f));
        box.addAction(Actions.moveBy(1000, 0, 1.2f));
    }

    /**
     * Get how much time is left of the game.
     *
     * @return remaining time in seconds
     */
    float getRemainingTime() {
        // Negative once currentTime passes the limit, which can happen on the frame the bar runs
        // out or after a penalty.
        return timeLimit - currentTime;
    }

    /**
     * Shows feedback from the minigame.
     * @param feedback palaute pelistä
     * @param success onnistuiko pelaaja
     */
    public void showFeedback(String feedback, boolean success) {
        if (success) {
            // The score text changes only on success. After a failure it keeps its previous value.
            yourScore.setText(Integer.toString(host.lastGame.score));
        }
        mode = FEEDBACK;
        Gdx.input.setInputProcessor(gameStage);
        Texture button = host.manager.get("button.png", Texture.class);

        // Create Screen by stacking objects on top of each other. Start from the bottom(box) and
        // add the order you want the items to be added.
        box = new GameObject(button);
        box.setSize(host.WORLD_WIDTH * 0.8f,
                host.WORLD_HEIGHT * 0.8f);
        // Feedback enters from the right: placed 1000 units right of its place and moved by -1000
        // over 1.2 s.
        box.setCenter(host.WORLD_WIDTH * 0.5f + 1000,
                host.WORLD_HEIGHT * 0.5f);
        if (success) {
            box.setTexture(host.manager.get("button.png", Texture.class));
        } else {
            box.setTexture(host.manager.get("redButton.png", Texture.class));
        }
        // Add the item to be added to the screen.
        gameStage.addActor(box);

        // Add the instructions
        instructions =
                new Text(host.manager.get("OpenSans-Regular.ttf", BitmapFont.class),
                        feedback,
                        60,
                        1000 + host.WORLD_WIDTH * 0.15f,
                        host.WORLD_HEIGHT * 0.8f);
        instructions.setTargetWidth(host.WORLD_WIDTH * 0.7f);
        instructions.alignLeft();
        gameStage.addActor(instructions);

        // Add the ok-button
        Texture button2 = host.manager.get("blueButton.png", Texture.class);
        okButton =
                new Button(button2, host.manager.get("OpenSans-Regular.ttf", BitmapFont.class), 60,
                        host.getBundle().get("ok"));
        okButton.scaleBy(1, 0.6f);
        okButton.setCenter(host.WORLD_WIDTH / 2 + 1000,
                host.WORLD_HEIGHT / 5);
        gameStage.addActor(okButton);
        okButton.addListener(new OkListener());

        // Slide actor in
        instructions.addAction(Actions.moveBy(-1000, 0, 1.2f));
        okButton.addAction(Actions.moveBy(-1000, 0, 1.2f));
        box.addAction(Actions.moveBy(-1000, 0, 1.2f));
    }

    /**
     * When OK is pressed on the instructions, removes them and starts the minigame.
     * When OK is pressed on the feedback, removes it and moves on to the next minigame.
     * Presses are ignored while the button is still sliding in.
     */
    private class OkListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // hasActions stays true until the 1.2 s slide ends, so early taps are ignored, but
            // they are still consumed by returning true.
            if (mode == INSTRUCTIONS && !okButton.hasActions()) {
                // Clean up the box from the stage.
                box.remove();
                instructions.remove();
                okButton.remove();
                // Switch to game mode.
                mode = GAME;
                // The timebar starts shrinking on the next render, from the zero elapsed time set
                // by showInstructions.
                host.beginMiniGame();
            } else if (mode == FEEDBACK && !okButton.hasActions()) {
                // Clean up the box from the stage.
                box.remove();
                instructions.remove();
                okButton.remove();
                host.nextMiniGame();
            }
            // Returning true claims the touch for this listener.
            return true;
        }

    }

}
