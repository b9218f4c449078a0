/*
 * A side-scrolling minigame in which a fish swims right through fixed obstacles, rising while the
 * screen is touched and sinking otherwise. The constructor loads the background, seven obstacle
 * outlines from shape files and the fish's own outline. Each render rebuilds the fish outline at
 * the fish's current position, checks first for a win at the right edge and then for a collision,
 * draws the stage and the obstacle texture, and moves the fish and camera while the host reports
 * the minigame running. The running flag gates the win and loss checks, so each round gives one
 * result.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonRegionLoader;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;
import fi.evlanor.tiko.naturalminigames.Utilities;

public class FisuGame implements MyScreen {

    /**
     * Read from the host in show and used only by movePlayer to scale speed.
     */
    private float difficulty;
    private Polygon fisuPolygon;
    /**
     * Cleared by show, set by reset, and cleared again by the first win or collision, so feedback
     * and loseHeart fire at most once per round.
     */
    private boolean running;
    private NaturalMiniGames host;
    private SpriteBatch batch;
    private Stage gameStage;
    private GameObject bg;
    /**
     * Outlines are used unchanged in world coordinates, matching the obstacle texture drawn at the
     * origin.
     */
    private Array<float[]> obstacleVertices;
    private Texture obstacles;
    private PolygonSpriteBatch polygonBatch;
    private ShapeRenderer sr;
    private Fisu fish;
    private PolygonSprite fisu;
    private float[] fisuVertices; //Synkroniseerataan playerin sijaintiin kun collision checkki
    /**
     * The fish outline relative to its own corner; it is never moved, only offset into
     * fisuVertices each frame.
     */
    private Polygon initialPolygon;
    Music music;

    public FisuGame(NaturalMiniGames host) {
        this.host = host;
        this.batch = host.getBatch();

        //Stage ja kamera
        gameStage = new Stage(new FitViewport(1280f, 720f), batch);
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280f, 720f);

        //Tausta
        bg = new GameObject(host.manager.get("fisuBackground.jpg", Texture.class));
        bg.setPosition(0, 0);
        // Sizing to the texture's pixel size makes bg's width and height the world bounds used by
        // the win check, the rise cap and the camera clamps.
        bg.setSize(host.manager.get("fisuBackground.jpg", Texture.class).getWidth(),
                host.manager.get("fisuBackground.jpg", Texture.class).getHeight());
        gameStage.addActor(bg);

        //Obstaclet
        obstacleVertices = new Array<float[]>();
        PolygonRegionLoader polyLoader = new PolygonRegionLoader();
        obstacles = new Texture(Gdx.files.internal("obstacles.png"));
        // Each shape file is loaded against the whole obstacle texture, and only its vertex array
        // is kept.
        PolygonRegion tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste1.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste2.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste3.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste4.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste5.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste6.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        tempPolygon = polyLoader.load(new TextureRegion(obstacles), Gdx.files.internal("fisuEste7.psh"));
        obstacleVertices.add(tempPolygon.getVertices());

        //Polygon tools.
        polygonBatch = new PolygonSpriteBatch();
        sr = new ShapeRenderer();

        Animation<TextureRegion> tempAnimation = Utilities.createAnimation(host.manager.get("fisu.png", Texture.class), 6, 1, 6, 0.05f);
        fish = new Fisu(tempAnimation);
        // The start point is centred at (87.8, 540); hide restores the same point.
        fish.setPosition(1280f * .01f + 75f, 720f * .75f, Align.center);
        gameStage.addActor(fish);

        //Polygon sprite
        Animation<TextureRegion> fishAnimation  = Utilities.createAnimation(host.manager.get("fisu.png", Texture.class), 6, 1, 6, 0.05f);
        PolygonRegion fisuRegion = polyLoader.load(fishAnimation.getKeyFrame(0, true), Gdx.files.internal("fisu.psh"));
        fisu = new PolygonSprite(fisuRegion);
        fisu.setPosition(fish.getX(), fish.getY());
        // Has the same length as the outline, so render can fill every x,y pair.
        fisuVertices = new float[fisu.getRegion().getVertices().length];
        float[] vertices = fisu.getRegion().getVertices();
        initialPolygon = new Polygon(vertices);
        // Places the camera before the first frame is drawn.
        moveCamera();

        music = host.manager.get("fishaudio.mp3", Music.class);
    }

    @Override
    public void reset() {
        running = true;
    }

    @Override
    public String getInstructions() {
        return host.getBundle().get("fisuInstructions");
    }

    @Override
    public float getEasyTimeLimit() {
        return 28f;
    }

    @Override
    public float getHardTimeLimit() {
        return 28f;
    }

    @Override
    public void show() {
        running = false;
        if (host.sound) {
            music.play();
        }
        difficulty = host.getDifficulty();       //Get difficulty value from game host.
    }

    @Override
    public void render(float delta) {

        // Steps over x,y pairs; with the fish at (100, 400), an outline vertex (10, 5) becomes
        // (110, 405).
        for (int i = 0; i < initialPolygon.getVertices().length; i = i+2) {
            fisuVertices[i] = fish.getX() + initialPolygon.getVertices()[i];
            fisuVertices[i+1] = fish.getY() + initialPolygon.getVertices()[i+1];
        }

        // A win comes when the fish's left edge passes the background width less 1.5 fish widths;
        // with a width of 5000 and a fish width of 150 that is 4775. This runs before the
        // collision check, so a winning frame cannot also lose.
        if (running && fish.getX() > (bg.getWidth() - (fish.getWidth() * 1.5f))) {
            running = false;
            host.showFeedback(host.getBundle().get("fisuVictory"), true);
        }

        if (running) {
            checkCollision();
        }

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gameStage.act();
        gameStage.draw();

        // After gameStage.draw the shared batch uses the stage camera's projection, so the
        // obstacles scroll with the background.
        batch.begin();
        batch.draw(obstacles, 0, 0);
        batch.end();

        host.getOverlay().render();
        // Movement depends on host.minigameRunning rather than running, so the fish keeps moving
        // after a result until the host stops the round.
        if (host.minigameRunning) {
            movePlayer(delta);
            moveCamera();
        }
    }

    private void checkCollision() {

        Intersector.MinimumTranslationVector mtv = new Intersector.MinimumTranslationVector();
        for (int i = 0; i < obstacleVertices.size; i++) {
            // Each outline is tested as a single convex polygon. The break means at most one heart
            // is lost, and clearing running stops later checks.
            if (Intersector.overlapConvexPolygons(obstacleVertices.get(i), fisuVertices, mtv)) {
                running = false;
                host.loseHeart();
                host.showFeedback(host.getBundle().get("fisuLose"), false);
                break;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Not centred: moveCamera keeps the camera on the fish.
        gameStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        running = false;
        // Returning the fish to its start and recentring the camera lets the next show begin from
        // the same view.
        fish.setPosition(1280f * .01f + 75f,
                720f * .75f, Align.center);
        moveCamera();
        if (music.isPlaying()) {
            music.stop();
        }
    }

    @Override
    public void dispose() {
        // Only resources created here are disposed; the batch comes from the host and is left
        // alone.
        gameStage.dispose();
        sr.dispose();
        polygonBatch.dispose();
        obstacles.dispose();
    }

    private void movePlayer(float delta) {

        //Increase move speed depending on difficulty
        float moveSpeed = 150 * (1 + 0.5f * difficulty);

        // At difficulty 0 the speed is 150 px/s and at 1 it is 225; at 60 fps with 150 px/s, moveX
        // is about 2.5 px per frame.
        float moveX = moveSpeed * delta;
        float moveY = (moveSpeed / 2) * delta;

        fish.setX(fish.getX() + moveX);
        // The sprite is moved alongside, but collision uses only the fish actor's position.
        fisu.translateX(moveX);

        //Rise as fast as moving forward, fall at half speed
        if(Gdx.input.isTouched() && fish.getY() < bg.getHeight() - 220) {
            // Rising is allowed only while the fish is more than 220 px below the background top;
            // above that it sinks even while the screen is touched.
            fish.setY(fish.getY() + moveX);
            fisu.translateY(moveX);
        } else {
            fish.setY(fish.getY() - moveY);
            fisu.translateY(-moveY);
        }
    }


    /**
     * Keskittää kameran pelaajaan. Rajoittaa camera.position siten, ettei
     * kamera näe mustaa aluetta pelissä.
     *
     */
    private void moveCamera() {
        //Set camera focus on the fish
        gameStage.getCamera().position.set((fish.getX() + 150), (fish.getY() + 20), 0);

        //Asettaa kameran x-minimin, ettei vasemmalla näy mustaa.
        if (gameStage.getCamera().position.x < (1280f / 2)) {
            // The camera aims 150 px ahead of and 20 px above the fish, and is then clamped to
            // half the 1280x720 view from each background edge so nothing outside the background
            // shows.
            gameStage.getCamera().position.x = 1280f / 2;
        }

        //Tarkistaa ettei kamera näytä taustan ylä- tai alapuolelta.
        if (gameStage.getCamera().position.y > bg.getHeight() - (720f /2)) {
            gameStage.getCamera().position.y = bg.getHeight() - (720f /2);
        }
        if (gameStage.getCamera().position.y < 720f / 2) {
            gameStage.getCamera().position.y = 720f / 2;
        }

        //Alla sama ku keskelle, mutta loppuun. Siten ettei laitteen näytöll näy mustaa.
        if (gameStage.getCamera().position.x > bg.getWidth() - (1280f / 2)) {
            gameStage.getCamera().position.x = bg.getWidth() - (1280f / 2);
        }

        // Needed to rebuild the camera matrices after the position change before the next draw.
        gameStage.getCamera().update();
    }

}
