package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

import fi.evlanor.tiko.naturalminigames.GameObject;

/**
 * A flower in BeeGame. Its rectangle keeps the bounds it had at the last updateRect.
 */
class Flower extends GameObject {
    private Rectangle rect = new Rectangle();

    Flower(Texture texture) {
        super(texture);
    }

    /**
     * Resizes like Bee.setScale, so the scale itself stays 1.
     */
    @Override
    public void setScale(float value) {
        setSize(getWidth() * value, getHeight() * value);
    }

    void updateRect() {
        rect.set(getX(), getY(), getWidth(), getHeight());
    }

    Rectangle getRect() {
        return rect;
    }
}
