/*
 * Shows a level-select screen where every mini game gets a LevelAvatar on a horizontal carousel,
 * alongside a back button and easy and hard difficulty buttons, all actors of one Stage. Touches
 * go through an InputMultiplexer to the Stage first and then to a GestureDetector. The detector's
 * listener drags the carousel on pan, stores fling speed in the shared velocity field, and starts
 * a game on tap. render decays that velocity each frame and feeds it to translateLevels, which
 * moves every avatar, picks the new center index and re-spaces its neighbours with wraparound.
 * show installs the input and refreshes the localized texts and the difficulty highlight.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

class SelectLevelScreen implements Screen {
    private NaturalMiniGames host;

    private SpriteBatch batch;
    private Stage gameStage;
    private GameObject background;
    private Text title;
    private Button menuButton;
    private Array<MiniGame> miniGames;
    private Array<LevelAvatar> levels;
    private GestureDetector myGestureDetector;
    private InputMultiplexer inputMultiplexer;
    private Text difficultyLabel;
    private Button easyButton;
    private Button hardButton;
    /**
     * Carousel speed; render multiplies it by the frame time to get each frame's shift. fling sets
     * it, touchDown, pan and panStop zero it, and render decays it.
     */
    private float velocity;
    /**
     * Index into levels of the avatar in the middle slot, whose x lies in [W/3, 2W/3). It starts
     * at 6 and is always passed through check, so with five games the first layout centers index
     * 1.
     */
    private int center = 6;

    SelectLevelScreen(NaturalMiniGames host) {
        this.host = host;
        batch = host.getBatch();

        // FitViewport keeps the world's aspect ratio and letterboxes whatever screen space is
        // left.
        FitViewport viewport = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);

        gameStage = new Stage(viewport, batch);

        //Background
        Texture texture = host.manager.get("bg2.jpg",Texture.class);
        background = new GameObject(texture, 0, 0);
        background.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        gameStage.addActor(background);

        //Title
        BitmapFont font = host.manager.get("OpenSans-Regular.ttf",BitmapFont.class);
        title = new Text(font, host.getBundle().get("selectlevel"), 60, 350, 600);
        gameStage.addActor(title);

        //Button setToMenu
        Texture button = host.manager.get("newbutton.png",Texture.class);
        font = host.manager.get("OpenSans-Regular.ttf",BitmapFont.class);
        menuButton = new Button(button, font, 60, host.getBundle().get("back"));
        menuButton.scaleBy(0.5f, 0.6f);
        menuButton.setPosition(0, host.WORLD_HEIGHT - menuButton.getHeight());
        menuButton.alignCenter();
        gameStage.addActor(menuButton);
        menuButton.addListener(new MenuListener());

        //Levels
        miniGames = host.getMiniGames();
        levels = new Array<LevelAvatar>();
        for (int i = 0; i < miniGames.size; i++) {
            MiniGame game = miniGames.get(i);
            BitmapFont levelfont = host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class);
            levels.add(new LevelAvatar(game, levelfont, host));
            levels.get(i).add(gameStage);
        }
        // The initial layout spaces avatars W/3 apart, with the center one at x = W/3. check wraps
        // the indices: with 8 games, center-2 is 4 and center+2 is 8, which wraps to 0. Only these
        // five avatars are positioned here.
        levels.get(check(center - 2)).set(-1 * (float) host.WORLD_WIDTH / 3);
        levels.get(check(center - 1)).set(0);
        levels.get(check(center)).set((float) host.WORLD_WIDTH / 3);
        levels.get(check(center + 1)).set(2 * (float) host.WORLD_WIDTH / 3);
        levels.get(check(center + 2)).set(3.5f * host.WORLD_WIDTH / 3);

        MyGestureListener gestureListener = new MyGestureListener();
        myGestureDetector = new GestureDetector(gestureListener);
        velocity = 0;

        // The Stage comes first, so a touch it consumes is not passed on to the gesture detector.
        // A touch on a button counts as consumed because those listeners return true from
        // touchDown.
        InputProcessor[] ip = {gameStage, myGestureDetector};
        inputMultiplexer = new InputMultiplexer(ip);

        BitmapFont diffFont = host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class);
        difficultyLabel = new Text(diffFont, host.getBundle().get("selectDifficulty"), 50, host.WORLD_WIDTH * 0.1f, host.WORLD_HEIGHT * 0.3f);
        difficultyLabel.setTargetWidth(0.8f * host.WORLD_WIDTH);
        difficultyLabel.alignCenter();
        gameStage.addActor(difficultyLabel);

        Texture buttonT = host.manager.get("blueButton.png",Texture.class);
        BitmapFont buttonFont = host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class);
        easyButton = new Button(buttonT, buttonFont, 50, host.getBundle().get("easy"));
        easyButton.scaleBy(0.6f, 0.45f);
        easyButton.setPosition(0.35f * host.WORLD_WIDTH, 0.15f * host.WORLD_HEIGHT, Align.center);
        easyButton.alignCenter();
        gameStage.addActor(easyButton);
        easyButton.addListener(new EasyListener());
        // Easy is the default here; show later applies the host's current setting.
        host.setStartDifficulty(0);

        Texture buttonTwo = host.manager.get("button.png",Texture.class);
        BitmapFont buttonTwoFont = host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class);
        hardButton = new Button(buttonTwo, buttonTwoFont, 50, host.getBundle().get("hard"));
        hardButton.scaleBy(0.6f, 0.45f);
        hardButton.setPosition(0.65f * host.WORLD_WIDTH, 0.15f * host.WORLD_HEIGHT, Align.center);
        hardButton.alignCenter();
        gameStage.addActor(hardButton);
        hardButton.addListener(new HardListener());
    }

    @Override
    public void show() {
        // Input is routed to this screen only from show; the constructor does not install it.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Texts are re-read from the bundle each time the screen is shown, so a changed bundle is
        // reflected here.
        title.setText(host.getBundle().get("selectlevel"));
        menuButton.setText(host.getBundle().get("back"));
        for (int i = 0; i < levels.size; i++) {
            levels.get(i).updateLanguage();
        }

        difficultyLabel.setText(host.getBundle().get("selectDifficulty"));
        easyButton.setText(host.getBundle().get("easy"));
        hardButton.setText(host.getBundle().get("hard"));

        // The selected difficulty gets the blue texture and the other button gets button.png.
        // Start difficulty becomes 1 for hard or 0 for easy, the same as the Easy and Hard
        // listeners set.
        if (host.isHard()) {
            Texture blueButton = host.manager.get("blueButton.png", Texture.class);
            hardButton.setTexture(blueButton);
            Texture button = host.manager.get("button.png", Texture.class);
            easyButton.setTexture(button);
            host.setStartDifficulty(1);
        } else {
            Texture blueButton = host.manager.get("blueButton.png", Texture.class);
            easyButton.setTexture(blueButton);
            Texture button = host.manager.get("button.png", Texture.class);
            hardButton.setTexture(button);
            host.setStartDifficulty(0);
        }
    }

    @Override
    public void render(float delta) {
        clearScreen();

        // Above 1000 in magnitude, speed shrinks by 1% per frame, e.g. 1200 becomes 1188. From 10
        // up to 1000 it moves 10 toward zero each frame, and under 10 in magnitude it is set to 0.
        // Each moving step shifts the carousel by velocity times frame time.
        if (Math.abs(velocity) > 0.1f) {
            if (velocity < -1000) {
                velocity *= 0.99f;
                translateLevels(velocity * Gdx.graphics.getDeltaTime());
            } else if (velocity > 1000) {
                velocity *= 0.99f;
                translateLevels(velocity * Gdx.graphics.getDeltaTime());
            } else if (velocity < -10) {
                velocity += 10;
                translateLevels(velocity * Gdx.graphics.getDeltaTime());
            } else if (velocity > 10) {
                velocity -= 10;
                translateLevels(velocity * Gdx.graphics.getDeltaTime());
            } else if (velocity < 10 && velocity > -10) {
                velocity = 0;
            }
        }
        gameStage.act(Gdx.graphics.getDeltaTime());
        gameStage.draw();

        // Edge detection on host.backButtonTap: the flag clears only once BACK and BACKSPACE are
        // both released. A key already held when this screen appears therefore cannot send it
        // straight back to the menu.
        if(host.backButtonTap && (!Gdx.input.isKeyPressed(Input.Keys.BACK)&&!Gdx.input.isKeyPressed(Input.Keys.BACKSPACE)))
        {
            host.backButtonTap = false;
        }

        if(!host.backButtonTap && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.BACKSPACE)))
        {
            host.backButtonTap = true;
            host.setMenuScreen();
        }
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the world after the viewport is recomputed.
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
        // Only the stage is disposed here; the textures and fonts were obtained from host.manager.
        gameStage.dispose();
    }

    /**
     * Wraps an index into [0, miniGames.size) by repeatedly adding or subtracting size. With size
     * 5, 6 becomes 1 and -2 becomes 3.
     */
    private int check(int number) {
        while (number < 0) {
            number += miniGames.size;
        }
        while (number >= miniGames.size) {
            number -= miniGames.size;
        }
        return number;
    }

    /**
     * Shifts every avatar by x, then takes as center the avatar whose x lands in [W/3, 2W/3); if
     * several do, the last one found wins, and if none does, center is unchanged. The three
     * neighbours on each side are then re-placed W/3 apart from it, so the ring wraps around. With
     * fewer than seven games some wrapped indices coincide and the later set call wins. For
     * example, with six games center-3 and center+3 are the same avatar, and it ends up on the
     * right.
     */
    private void translateLevels(float x) {
        float width = (float) host.WORLD_WIDTH / 3;
        for (int i = 0; i < levels.size; i++) {
            levels.get(i).translateX(x);
            if (levels.get(i).getX() >= (float) host.WORLD_WIDTH / 3 && levels.get(i).getX() < 2 * (float) host.WORLD_WIDTH / 3) {
                center = i;
            }
        }
        float centerX = levels.get(center).getX();
        levels.get(check(center - 3)).set(centerX - 3 * width);
        levels.get(check(center - 2)).set(centerX - 2 * width);
        levels.get(check(center - 1)).set(centerX - width);
        levels.get(check(center + 1)).set(centerX + width);
        levels.get(check(center + 2)).set(centerX + 2 * width);
        levels.get(check(center + 3)).set(centerX + 3 * width);
    }

    /**
     * touchDown must return true for the Stage to deliver the matching touchUp. The pressed
     * texture shows while the button is held, and touchUp restores it and returns to the menu,
     * even if the touch is released off the button.
     */
    private class MenuListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int p, int b) {
            Texture texture = host.manager.get("newbuttonPressed.png", Texture.class);
            menuButton.setTexture(texture);

            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int p, int b) {
            Texture texture = host.manager.get("newbutton.png", Texture.class);
            menuButton.setTexture(texture);
            host.setMenuScreen();
        }
    }

    /**
     * Returning true from touchDown is what makes the Stage send touchUp here. The release
     * highlights easy, resets hard to button.png and sets difficulty 0.
     */
    private class EasyListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int p, int b) {
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int p, int b) {
            Texture texture = host.manager.get("blueButton.png", Texture.class);
            easyButton.setTexture(texture);
            Texture button = host.manager.get("button.png", Texture.class);
            hardButton.setTexture(button);
            host.setStartDifficulty(0);
        }
    }

    /**
     * Mirror of EasyListener: the release highlights hard, resets easy to button.png and sets
     * difficulty 1.
     */
    private class HardListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int p, int b) {
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int p, int b) {
            Texture texture = host.manager.get("blueButton.png", Texture.class);
            hardButton.setTexture(texture);
            Texture button = host.manager.get("button.png", Texture.class);
            easyButton.setTexture(button);
            host.setStartDifficulty(1);
        }
    }

    private class MyGestureListener extends GestureDetector.GestureAdapter {

        /**
         * Set when the touch that starts a gesture stopped a running fling, so the tap from that
         * same touch does not also open a level.
         */
        boolean ignoreTap = false;
        /**
         * World x of the previous pan event; pan subtracts it from the current x to get per-event
         * deltas.
         */
        float lastX;
        /**
         * Reset by touchDown; tells pan whether lastX already holds a position from this touch.
         */
        boolean panned;

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {

            panned = false;
            if (Math.abs(velocity) > 0.1f) {
                velocity = 0;

                ignoreTap = true;
            } else {
                ignoreTap = false;
            }

            return true;
        }

        /**
         * Screen coordinates are unprojected through the stage viewport into world units before
         * each avatar's rect is hit-tested. A hit stops the music and sets levels left 0, mode 0
         * and new game 1 on the host before switching to that avatar's game. The loop does not
         * stop at the first hit.
         */
        @Override
        public boolean tap(float x, float y, int count, int button) {
            if (!ignoreTap) {
                Vector3 touchPos = new Vector3(x, y, 0);
                gameStage.getViewport().unproject(touchPos);
                lastX = touchPos.x;
                for (int i = 0; i < levels.size; i++) {
                    if (levels.get(i).getRect().contains(touchPos.x, touchPos.y)) {
                        host.music.stop();
                        host.setLevelsLeft(0);
                        host.setGameMode(0);
                        host.setNewGame(1);
                        host.setGame(levels.get(i).getGamecode());

                    }
                }
            }
            return true;
        }

        /**
         * Only the horizontal speed is kept; render then carries the carousel forward and decays
         * it.
         */
        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            velocity = velocityX;
            return true;
        }

        /**
         * Clears any fling speed. The first pan event of a touch only records lastX, so the
         * carousel moves only by the difference between later events.
         */
        @Override
        public boolean pan(float x, float y, float velocityX, float velocityY) {
            velocity = 0;
            Vector3 touchPos = new Vector3(x, y, 0);
            gameStage.getViewport().unproject(touchPos);


            if (panned) {
                translateLevels(touchPos.x - lastX);
                lastX = touchPos.x;
            } else {

                lastX = touchPos.x;
                panned = true;
            }


            return true;
        }

        /**
         * Applies the movement since the last pan event, so the end of the drag is not lost.
         */
        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            velocity = 0;
            Vector3 touchPos = new Vector3(x, y, 0);
            gameStage.getViewport().unproject(touchPos);
            translateLevels(touchPos.x - lastX);
            return true;
        }
    }
}
