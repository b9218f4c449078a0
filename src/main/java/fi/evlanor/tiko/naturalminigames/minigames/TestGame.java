/*
 * Gesture test screen in which one label on a stage shows the last gesture a GestureDetector
 * reported, with touch positions converted to world coordinates. reset() makes the detector the
 * only input processor, so the stage itself gets no input and only displays the label. render
 * clears to white, acts and draws the stage, then draws the host overlay.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;
import fi.evlanor.tiko.naturalminigames.Text;

public class TestGame implements MyScreen {
    private NaturalMiniGames host;
    private SpriteBatch batch;
    private Stage gameStage;
    private OrthographicCamera camera;

    /**
     * Package-private; reset() installs it as the sole input processor.
     */
    GestureDetector input;
    private Text debug;

    public TestGame (NaturalMiniGames host){
        this.host = host;
        batch = host.getBatch();
        gameStage = new Stage(new FitViewport(host.WORLD_WIDTH,host.WORLD_HEIGHT),batch);
        camera = new OrthographicCamera();
        // Used only to unproject gesture positions and not tied to the stage's FitViewport, so its
        // coordinates do not account for letterbox bars.
        camera.setToOrtho(false,host.WORLD_WIDTH,host.WORLD_HEIGHT);
        MyGestureListener listener = new MyGestureListener();
        input = new GestureDetector(listener);

        debug = new Text(host.manager.get("OpenSans-Regular.ttf",BitmapFont.class),"Testing...",60,host.WORLD_WIDTH*0.1f,host.WORLD_HEIGHT*.7f);
        debug.setTargetWidth(host.WORLD_WIDTH*0.7f);
        debug.alignLeft();
        gameStage.addActor(debug);
    }


    @Override
    public void reset(){
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public String getInstructions() {
        return "Testing new gameplay features";
    }

    @Override
    public float getEasyTimeLimit() {
        return 60;
    }

    @Override
    public float getHardTimeLimit() {
        return 60;
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        //Setup
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gameStage.act();
        gameStage.draw();
        host.getOverlay().render();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the stage camera so world (0,0) stays at the viewport's bottom-left after
        // a resize.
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
        // Only the stage is disposed; it was given the host's batch and so leaves it open, and the
        // font belongs to the asset manager.
        gameStage.dispose();
    }

    /**
     * Every callback overwrites the label, so a tap, which the detector reports on release,
     * replaces the touchDown text shown when the finger went down.
     */
    private class MyGestureListener implements GestureDetector.GestureListener{
        @Override
        public boolean touchDown (float x, float y, int pointer, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            // unproject spans the whole window and flips y. A touch at the window's top left maps
            // to about (0, WORLD_HEIGHT).
            camera.unproject(touchPos);
            debug.setText("touchDown\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean tap (float x, float y, int count, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            debug.setText("tap\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean longPress (float x, float y) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            debug.setText("longPress\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean fling (float velocityX, float velocityY, int button) {
            // Velocities are not positions, so they are shown as they come.
            debug.setText("fling\nx: "+velocityX+"\ny: "+velocityY);
            return true;
        }

        @Override
        public boolean pan (float x, float y, float deltaX, float deltaY) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            // Only the current position is shown; deltaX and deltaY are ignored.
            debug.setText("pan\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean panStop (float x, float y, int pointer, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            debug.setText("panStop\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean zoom (float originalDistance, float currentDistance) {
            // Finger distances are in window pixels and are shown unconverted.
            debug.setText("zoom\noriginalDistance: "+originalDistance+"\ncurrentDistance: "+currentDistance);
            return true;
        }

        @Override
        public boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
            // The four pointer vectors are not displayed.
            debug.setText("pinch");
            return true;
        }

        @Override
        public void pinchStop () {
            debug.setText("pinchStop");
        }
    }
}
