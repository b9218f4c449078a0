package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * BatchDrawable is a graphics abstraction to be used for better drawing order control
 * within SpriteBatch.
 */

interface BatchDrawable {
    void draw(SpriteBatch batch);
    /**
     * Y position that callers can sort by to choose drawing order within one batch.
     */
    float getY();
    Rectangle getHitbox();
}
