/*
 * Scene2d actor that draws a looping frame Animation. Its size is fixed from the first frame, and
 * it scales and rotates about its origin. Animation time advances inside draw from the global
 * frame delta, so the fish only animates while it is being drawn.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The fish of FisuGame: draws its looping animation at the size of one frame.
 */
class Fisu extends Actor {
    private Animation<TextureRegion> animation;
    private float stateTime;

    Fisu(Animation<TextureRegion> animation) {
        this.animation = animation;
        TextureRegion frame = animation.getKeyFrame(0);
        // Every frame is drawn at this size, so frames of other sizes are stretched to it.
        setSize(frame.getRegionWidth(), frame.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Advanced in draw rather than act, so pausing act does not freeze the animation.
        stateTime += Gdx.graphics.getDeltaTime();
        // looping true wraps stateTime past the last frame back to the first.
        batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), getOriginX(),
                getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
