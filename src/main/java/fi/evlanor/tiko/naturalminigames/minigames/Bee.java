/*
 * A scene2d actor that plays a looping flying animation and can face left or right. Turning goes
 * through setDirection, which calls Utilities.flip on the animation only when the direction
 * actually changes, so repeated calls with the same value do nothing. Size comes from the first
 * key frame and is then multiplied by setScale.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import fi.evlanor.tiko.naturalminigames.Utilities;

/**
 * Bee is a separate worker in BeeGame class representing a bee
 * that collects honey from flowers.
 */

class Bee extends Actor {
    static final boolean LEFT = false, RIGHT = true;
    private Animation<TextureRegion> beeAnimation;
    private float stateTime;
    private TextureRegion current;
    private boolean direction;

    /**
     * Sets up bee animation
     * @param beeAnimation bee flying animation
     */
    public Bee(Animation<TextureRegion> beeAnimation) {
        this.beeAnimation = beeAnimation;
        stateTime = 0;
        current = this.beeAnimation.getKeyFrame(stateTime, true);

        setSize(current.getRegionWidth(), current.getRegionHeight());
        direction = RIGHT;
    }

    void setDirection(boolean direction) {
        if (this.direction != direction) {
            this.direction = direction;
            Utilities.flip(beeAnimation);
        }
    }

    void flipDirection() {
        if (!direction) {
            setDirection(RIGHT);
        } else {
            setDirection(LEFT);
        }
    }

    /**
     * Multiplies width and height directly instead of setting scaleX/scaleY, so draw still sees a
     * scale of 1. Calls compound: 0.15 applied twice gives 0.0225 of the frame size.
     */
    @Override
    public void setScale(float value) {
        setWidth(getWidth() * value);
        setHeight(getHeight() * value);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bee keeps its own clock, so each bee's looping animation advances by the frame delta
        // on every draw.
        stateTime += Gdx.graphics.getDeltaTime();
        current = beeAnimation.getKeyFrame(stateTime, true);
        batch.draw(current, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

    }
}
