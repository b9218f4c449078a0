/*
 * Tapping minigame in which each new touch, while the host reports the minigame running, adds a
 * tap, grows the hole above the woodpecker and makes the bird peck for one frame. More than 30
 * taps wins. reset() clears the tap count and shrinks the hole back before each round. show() and
 * hide() start and stop the level music when sound is on.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

public class WoodpeckerGame implements MyScreen {
    private int taps = 0;
    private boolean running = false;

    private NaturalMiniGames host;

    private SpriteBatch batch;
    private Texture bg;
    private Music levelSounds;
    private Sprite woodpecker;
    private Sprite hole;
    private OrthographicCamera camera;

    public WoodpeckerGame(NaturalMiniGames host){
        this.host = host;
        batch = host.getBatch();

        bg = host.manager.get("koivumetsa.jpg", Texture.class);
        levelSounds = host.manager.get("woodpecker.mp3", Music.class);
        woodpecker = new Sprite(host.manager.get("woodpecker.png", Texture.class));
        woodpecker.setPosition(275f,100f);
        woodpecker.setRotation(10f);
        hole = new Sprite(host.manager.get("kolo.png", Texture.class));
        hole.setPosition(250f,525f);
        // The hole is shrunk to a fifth of its texture size before its origin is centred, so the
        // later scale grows it outward from its middle.
        hole.setSize(hole.getWidth()/5f, hole.getHeight()/5f);
        hole.setOriginCenter();
        hole.setScale(0.05f);

        camera = new OrthographicCamera();
        camera.setToOrtho(false,host.WORLD_WIDTH,host.WORLD_HEIGHT);
    }

    @Override
    public void reset() {
        taps = 0;
        // Restoring the start scale keeps a new round from beginning with the previous round's
        // large hole.
        hole.setScale(0.05f);
        running = true;
    }

    @Override
    public String getInstructions() {
        return host.getBundle().get("woodpeckerInstructions");
    }

    @Override
    public float getEasyTimeLimit() {
        return 14;
    }

    @Override
    public float getHardTimeLimit() {
        return 7;
    }

    @Override
    public void show() {
        if(host.sound) levelSounds.play();
    }

    @Override
    public void render(float delta) {
        //Setup
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The camera spans the world size and resize() is empty, so this projection maps the world
        // over the whole window.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        //Game
        if(host.minigameRunning){

            //Woodpecker Actions
            if(Gdx.input.justTouched()) {
                // justTouched is true only on the frame a touch begins, so a held finger counts
                // once. The bird is upright on that frame and tilts back to 10 degrees on the
                // next, which makes the pecking motion.
                taps++;
                woodpecker.setRotation(0);
                // Scale is taps/30: 15 taps gives 0.5 and 30 taps gives the full size 1.0.
                hole.setScale(taps/30f);
            }
            else {
                woodpecker.setRotation(10f);
            }

            //Winning the game
            if (taps > 30) {
                // The 31st tap is the first to pass this check, with the hole at scale 31/30.
                running = false;
                host.showFeedback(host.getBundle().get("woodpeckerVictory"), true);
            }
        }

        //Rendering
        batch.draw(bg,0,0,host.WORLD_WIDTH,host.WORLD_HEIGHT);
        // The bird is drawn after the background and before the hole, so the hole covers the bird
        // where they overlap.
        woodpecker.draw(batch);
        hole.draw(batch);
        batch.end();
        host.getOverlay().render();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        if(host.sound) levelSounds.stop();
    }

    @Override
    public void dispose() {

    }
}
