/*
 * Input test screen that shows, on three text labels, what scene2d listeners and a gesture
 * detector report for the same touches. Two textured test actors sit on the right, and each has a
 * listener that writes its touch, drag, enter and exit events in actor-local coordinates to the
 * top or middle label and fades the actor while it is held. A gesture listener writes taps, pans,
 * flings, zooms and pinches to the bottom label. reset() installs the input multiplexer, and
 * nothing here gets input before that; render then runs the stage's actions and draws it under the
 * host overlay.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;
import fi.evlanor.tiko.naturalminigames.Text;

public class StageTest implements MyScreen {
    private NaturalMiniGames host;
    private Stage gameStage;
    /**
     * This camera is separate from the stage's viewport camera and is used only to unproject
     * gesture coordinates. Its unproject spans the whole window, so when the FitViewport
     * letterboxes, the bottom label's numbers differ from the stage's world coordinates.
     */
    private OrthographicCamera camera;

    private Text debug;

    private InputMultiplexer inputMultiplexer;

    public StageTest (NaturalMiniGames host){
        this.host = host;
        gameStage = new Stage(new FitViewport(host.WORLD_WIDTH,host.WORLD_HEIGHT),host.getBatch());
        camera = new OrthographicCamera();
        camera.setToOrtho(false,host.WORLD_WIDTH,host.WORLD_HEIGHT);

        debug = new Text(host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class),"Testing...",50,host.WORLD_WIDTH*0.1f,host.WORLD_HEIGHT*.8f);
        debug.setTargetWidth(host.WORLD_WIDTH*0.7f);
        debug.alignLeft();
        gameStage.addActor(debug);

        final Text debug2 = new Text(host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class),"Testing...",50,host.WORLD_WIDTH*0.1f,host.WORLD_HEIGHT*.5f);
        debug2.setTargetWidth(host.WORLD_WIDTH*0.7f);
        debug2.alignLeft();
        gameStage.addActor(debug2);

        final Text debug3 = new Text(host.manager.get("HappyMonkey-Regular.ttf",BitmapFont.class),"Testing...",50,host.WORLD_WIDTH*0.1f,host.WORLD_HEIGHT*.2f);
        debug3.setTargetWidth(host.WORLD_WIDTH*0.7f);
        debug3.alignLeft();
        gameStage.addActor(debug3);


        // Each listener holds the label it writes to: touches on the upper actor go to the top
        // label and touches on the lower actor go to the middle one.
        MyInputListener debugListener = new MyInputListener(debug);
        MyInputListener debugListener2 = new MyInputListener(debug2);

        MyGestureListener gestureListener = new MyGestureListener(debug3);


        Texture texture = host.manager.get("testing.png",Texture.class);
        TestActor testing = new TestActor(texture);
        testing.setSize(426.66666f,240f);
        // The origin is recentred after setSize, because the constructor computed it for the
        // texture's size; draw rotates and scales around it.
        testing.setOrigin(Align.center);
        // With Align.center the given point is the actor's centre, so this actor is centred at
        // three quarters of the width and half the height.
        testing.setPosition(host.WORLD_WIDTH*3/4,host.WORLD_HEIGHT/2,Align.center);
        gameStage.addActor(testing);

        testing.addListener(debugListener);

        texture = host.manager.get("testing.png",Texture.class);
        testing = new TestActor(texture);
        testing.setSize(426.66666f,240f);
        testing.setOrigin(Align.center);
        testing.setPosition(host.WORLD_WIDTH*3/4,host.WORLD_HEIGHT/4,Align.center);
        gameStage.addActor(testing);

        testing.addListener(debugListener2);

        // The stage sees each event first. A touch on a test actor is marked handled because its
        // listener's touchDown returns true, so the multiplexer stops there and the gesture
        // detector does not get that touchDown; touches elsewhere fall through to it.
        inputMultiplexer = new InputMultiplexer(gameStage, new GestureDetector(gestureListener));
    }


    @Override
    public void reset(){
        Gdx.input.setInputProcessor(inputMultiplexer);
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

        // act() with no argument advances by the frame time capped at 1/30 s, which applies the
        // alpha actions queued by the touch listeners before draw() shows them.
        gameStage.act();
        gameStage.draw();
        host.getOverlay().render();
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
        // The stage was built with the host's batch, so disposing it leaves that shared batch
        // open; the textures and font come from the asset manager and are not disposed here.
        gameStage.dispose();
    }

    /**
     * Actor that draws one texture stretched to its own size, using its position, origin, scale,
     * rotation and colour alpha, so actions on it show on screen.
     */
    private class TestActor extends Actor{
        private Texture texture;

        TestActor(Texture texture){
            this.texture = texture;
            setWidth(texture.getWidth());
            setHeight(texture.getHeight());
            setBounds(0,0,getWidth(),getHeight());
            setPosition(0,0);
            setOrigin(Align.center);
        }

        @Override
        public void draw(Batch batch,float parentAlpha){
            Color c = batch.getColor();
            // The actor's own alpha times the parent's. The batch colour is restored afterwards so
            // later draws are not tinted.
            batch.setColor(c.r,c.g,c.b,getColor().a*parentAlpha);

            // Draws the whole texture, source rectangle from 0,0 to its full size, scaled into the
            // actor's width and height, rotated and scaled about the origin, unflipped.
            batch.draw(texture,getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation(),0,0,texture.getWidth(),texture.getHeight(),false,false);

            batch.setColor(c);
        }
        @Override
        public void act (float delta) {
            super.act(delta);
        }
    }

    private class MyInputListener extends InputListener{
        private Text text;

        MyInputListener(Text text){
            this.text = text;
        }

        @Override
        public boolean touchDown(InputEvent event,float x,float y,int pointer,int button) {
            text.setText("touchDown\nx: "+x+"\ny: "+y);
            // Actions.alpha with no duration sets the target's colour alpha on the next act;
            // TestActor.draw multiplies it in, so a pressed actor is drawn at a quarter opacity.
            event.getTarget().addAction(Actions.alpha(0.25f));
            // Returning true marks the event handled and gives this listener touch focus, which is
            // what delivers touchUp and touchDragged for this pointer even after it leaves the
            // actor.
            return true;
        }

        @Override
        public void touchUp(InputEvent event,float x,float y,int pointer,int button) {
            text.setText("touchUp\nx: "+x+"\ny: "+y);
            event.getTarget().addAction(Actions.alpha(1));
        }

        @Override
        public void touchDragged(InputEvent event,float x,float y,int pointer) {
            text.setText("touchDragged\nx: "+x+"\ny: "+y);
        }

        @Override
        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor){
            // Pointer -1 marks mouse movement with no button held, so desktop hovering does not
            // overwrite the label; only real touches entering or leaving are shown.
            if(pointer != -1)
                text.setText("enter\nx: "+x+"\ny: "+y);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor){
            if(pointer != -1)
                text.setText("exit \nx: "+x+"\ny: "+y);
        }

    }

    /**
     * Each callback replaces the bottom label's text, so only the latest gesture is visible.
     * Positions arrive in window pixels with y pointing down and are converted through the
     * separate camera.
     */
    private class MyGestureListener implements GestureDetector.GestureListener{
        private Text text;

        MyGestureListener(Text text){
            this.text = text;
        }

        @Override
        public boolean touchDown (float x, float y, int pointer, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            text.setText("touchDown\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean tap (float x, float y, int count, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            text.setText("tap\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean longPress (float x, float y) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            text.setText("longPress\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean fling (float velocityX, float velocityY, int button) {
            // Velocities are not positions, so they are shown as they come.
            text.setText("fling\nx: "+velocityX+"\ny: "+velocityY);
            return true;
        }

        @Override
        public boolean pan (float x, float y, float deltaX, float deltaY) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            text.setText("pan\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean panStop (float x, float y, int pointer, int button) {
            Vector3 touchPos = new Vector3(x,y,0);
            camera.unproject(touchPos);
            text.setText("panStop\nx: "+touchPos.x+"\ny: "+touchPos.y);
            return true;
        }

        @Override
        public boolean zoom (float originalDistance, float currentDistance) {
            // Finger distances are in window pixels and are shown unconverted.
            text.setText("zoom\noriginalDistance: "+originalDistance+"\ncurrentDistance: "+currentDistance);
            return true;
        }

        @Override
        public boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
            text.setText("pinch");
            return true;
        }

        @Override
        public void pinchStop () {
            text.setText("pinchStop");
        }
    }
}
