package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

/**
 * Tap the flies to eat them; the round is won when none are left.
 */
public class FrogGame implements MyScreen {

    private NaturalMiniGames host;
    private SpriteBatch batch;
    private Stage gameStage;
    private OrthographicCamera camera;
    private GameObject bg;
    private GameObject frog;
    private GameObject frogtongue;

    private Array<GameObject> allFlies;

    private int goal; //How many flies must be eaten to win
    private boolean tongueOut; //Is the tongue out right now?

    Music music;

    public FrogGame(NaturalMiniGames host) {
        this.host = host;
        this.batch = host.getBatch();
        //Stage ja kamera
        gameStage = new Stage(new FitViewport(1280f, 720f), batch);
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280f, 720f);

        //Tausta
        bg = new GameObject(host.manager.get("frogBG.jpg", Texture.class));
        bg.setPosition(0, 0);
        bg.setSize(1280f, 720f);
        gameStage.addActor(bg);

        frog = new GameObject(host.manager.get("frog1.png", Texture.class));
        frog.setPosition(1280f * .75f + 75f, 720f * .25f + 75f, Align.center);
        gameStage.addActor(frog);

        frogtongue = new GameObject(host.manager.get("frogtongue.png", Texture.class));
        frogtongue.setOrigin(Align.topRight); //origin at the top right corner of the tongue
        // The mouth anchor 967,234 is repeated in rotateTongue and in the fly's move-to target;
        // all three must stay the same.
        frogtongue.setPosition(967, 234, Align.topRight); //near the frog's face
        gameStage.addActor(frogtongue);
        frogtongue.setVisible(false);

        allFlies = new Array<GameObject>();

        music = host.manager.get("frogflies.mp3", Music.class);
    }

    @Override
    public void reset() {
        // The stage must own input, or the FlyListener touches never arrive.
        Gdx.input.setInputProcessor(gameStage);
        tongueOut = false;
    }

    @Override
    public String getInstructions() {
        return host.getBundle().get("frogInstructions");
    }

    @Override
    public float getEasyTimeLimit() {
        return 17.5f;
    }

    @Override
    public float getHardTimeLimit() {
        return 17.5f;
    }

    @Override
    public void show() {
        // Difficulty 0 gives 7 flies, 0.5 gives 10.5, rounded to 11, and 1 gives 14.
        goal = Math.round(7 * (1 + host.getDifficulty()));

        //Create as many flies as needed
        while(allFlies.size < goal) {
            allFlies.add(new GameObject(host.manager.get("frogfly.png", Texture.class)));
            allFlies.peek().scaleBy(0.6f);

            //Randomize the spawnpoint
            //Make sure the flies are within bounds
            float xRand = MathUtils.random(allFlies.peek().getWidth()/2, frog.getX() - allFlies.peek().getWidth());
            float yRand = MathUtils.random(allFlies.peek().getHeight()/2, 720f - allFlies.peek().getHeight());
            allFlies.peek().setOrigin(Align.center);
            allFlies.peek().setPosition(xRand, yRand, Align.center);

            gameStage.addActor(allFlies.peek());
            allFlies.peek().addListener(new FlyListener());
        }

        if (host.sound) {
                music.play();
        }
    }

    @Override
    public void render(float delta) {
        //Loop through all the flies and move them or remove them
        int i = 0;
        // removeIndex shifts later flies down, so i advances only when the fly is kept.
        while(i < allFlies.size) {
            //If the fly was eaten
            if(allFlies.get(i).hasParent() == false) {
                //Remove from the Array
                allFlies.removeIndex(i);
            //If the fly is still alive
            } else {
                moveFly(allFlies.get(i));
                i++;
            }
        }

        //Check victory condition
        if (host.minigameRunning && allFlies.size == 0) {
            music.stop();
            host.showFeedback(host.getBundle().get("frogVictory"), true);
        }

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        gameStage.act();
        gameStage.draw();

        host.getOverlay().render();
    }

    private void moveFly(GameObject fly) {

        //If the fly has reached its previous destination
        if(fly.hasActions() == false) {

            //Select a random point somewhere on the left side of the frog
            float xRand = MathUtils.random(fly.getWidth() / 2, frog.getX() - fly.getWidth());
            float yRand = MathUtils.random(fly.getHeight() / 2, 720f - fly.getHeight());

            //Calculate distance
            float xDistance = xRand - (fly.getX()+fly.getWidth()/2);
            float yDistance = yRand - (fly.getY()+fly.getHeight()/2);
            float distance = (float) Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));

            //Move the fly to the random point
            MoveToAction moveFly = new MoveToAction();
            // Fixed speed of 200 px/s, so 400 px takes 2 s. A zero distance finishes at once.
            moveFly.setDuration(distance / 200); //Make speed independent of distance
            moveFly.setPosition(xRand, yRand, Align.center);
            fly.addAction(moveFly);

            //Point the fly to the direction he/she's going
            fly.setRotation((float) Math.toDegrees(Math.atan2(yDistance, xDistance)) - 90f);
        }

    }

    //Points the frog's tongue at the given position and plays the tongue animation
    private void rotateTongue(float flyX, float flyY) {

        float tongueX = 967, tongueY = 234;

        float xDistance = flyX - tongueX;
        float yDistance = flyY - tongueY;
        //Calculate distance between fly and tongue
        double distance = Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));
        // At scale 1 the tongue exactly reaches the fly; the 1.1 scale below overshoots by 10%.
        frogtongue.setWidth((float) distance);

        //If distance between x values is negative and y values are positive
        if(xDistance < 0 && yDistance > 0) {
            //Angle up and to the left of the frog mouth
            float angle = (float) Math.toDegrees(Math.atan(yDistance / xDistance));
            //Rotate
            frogtongue.setRotation(angle);
        //If distance between x and y values is negative
        } else if (xDistance < 0 && yDistance < 0) {
            //Angle down and to the left
            float angle = 360 + (float) Math.toDegrees(Math.atan(yDistance / xDistance));
            //Rotate
            frogtongue.setRotation(angle);
        }

        // Anchoring at the right edge makes the scale grow leftward out of the mouth.
        frogtongue.setPosition(tongueX, tongueY, Align.right);
        frogtongue.setOrigin(Align.right);
        frogtongue.setScaleX(0.05f); //Set width to 5%

        frogtongue.setVisible(true); //Show the tongue

        //Scale X to 110% (+10%)
        ScaleToAction extendTongue = new ScaleToAction();
        // Out in 0.2 s and back in 0.2 s, 0.4 s in all, matching the frog's 0.4 s texture delay.
        extendTongue.setDuration(0.2f);
        extendTongue.setScale(1.1f, 1);

        //Shrink again
        ScaleToAction shortenTongue = new ScaleToAction();
        shortenTongue.setDuration(0.2f);
        shortenTongue.setScale(0.05f, 1);

        //Hide tongue after all actions
        RunnableAction runnableAction = new RunnableAction();

        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
               frogtongue.setVisible(false);
            }
        });

        SequenceAction frogAction = new SequenceAction();
        frogAction.addAction(extendTongue);
        frogAction.addAction(shortenTongue);
        frogAction.addAction(runnableAction);
        frogtongue.addAction(frogAction);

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
        //Immediately remove all flies
        while(allFlies.size > 0) {
            allFlies.peek().remove();
            allFlies.pop();
        }

        if (music.isPlaying()) {
            music.stop();
        }
    }

    @Override
    public void dispose() {
        gameStage.dispose();
    }


    private class FlyListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            //X and Y positions of where on the actor has been touched
            float flyX = event.getTarget().getX()+x;
            float flyY = event.getTarget().getY()+y;

            //If the tongue isn't out right now
            if(tongueOut == false) {
                tongueOut = true; //Tongue is out now

                rotateTongue(flyX, flyY);

                //Change frog's picture to the tongue out version
                frog.setTexture(host.manager.get("frog2.png", Texture.class));

                //Create action that waits for 0.4 seconds until turning the frog image back to normal
                DelayAction waitBefore = new DelayAction();
                waitBefore.setDuration(0.4f);

                //Change frog's texture back to original
                RunnableAction changeFrogTexture = new RunnableAction();
                changeFrogTexture.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        frog.setTexture(host.manager.get("frog1.png", Texture.class));
                        tongueOut = false; //Tongue is in again
                    }
                });

                SequenceAction frogAction = new SequenceAction();
                frogAction.addAction(waitBefore);
                frogAction.addAction(changeFrogTexture);
                frog.addAction(frogAction);

                //Eat this fly
                SequenceAction actions = new SequenceAction();

                //Wait 0.2 seconds
                DelayAction waitBeforeEatingFly = new DelayAction();
                waitBeforeEatingFly.setDuration(0.2f);

                //Move and shrink the fly simultaneously
                ParallelAction parallelAction = new ParallelAction();
                //Shrink the fly
                ScaleToAction shrink = new ScaleToAction();
                shrink.setScale(0.5f);
                shrink.setDuration(0.2f);
                parallelAction.addAction(shrink);
                //Move the fly to the frog's tongue
                MoveToAction moveTo = new MoveToAction();
                // The fly is pulled to the mouth anchor while shrinking.
                moveTo.setPosition(967, 234, Align.center);
                moveTo.setDuration(0.2f);
                parallelAction.addAction(moveTo);

                //Remove actor
                RemoveActorAction remove = new RemoveActorAction();

                //Add in order
                actions.addAction(waitBeforeEatingFly);
                actions.addAction(waitBeforeEatingFly);
                actions.addAction(parallelAction);
                // Removal makes hasParent false, and render then drops the fly from allFlies.
                actions.addAction(remove);
                event.getTarget().addAction(actions);
            }
            // Returning true marks the touch as handled by this fly.
            return true;
        }

    }

}
