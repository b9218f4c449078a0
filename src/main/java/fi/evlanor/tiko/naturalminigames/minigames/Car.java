/*
 * A car sprite with two tyre sprites that drives across one of four randomly chosen lanes. Lanes 1
 * and 2 start left of the screen and move right; lanes 3 and 4 start at x 1280 and move left.
 * Farther lanes are drawn smaller and move slower. Each draw call moves the car, turns the tyres
 * and updates the hitbox and safety rectangles. outside reports when the car has left the screen,
 * and overlaps compares safety areas so cars can be kept apart. randomSpawn can be called again to
 * reuse the car.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * A car driving along one of four lanes.
 */

class Car implements BatchDrawable {
    private static boolean RIGHT = true;
    private static boolean LEFT = false;
    private float difficulty;
    private Rectangle hitbox;
    private int lane;
    private Rectangle safety;
    private float velocity;
    private boolean direction = LEFT;
    private Sprite sprite;
    private float originalWidth;
    private float originalHeight;
    private Sprite tyre1;
    private Sprite tyre2;

    Car(Texture carTexture, Texture tyreTexture) {
        sprite = new Sprite(carTexture);
        sprite.setSize(carTexture.getWidth(), carTexture.getHeight());
        originalWidth = carTexture.getWidth();
        originalHeight = carTexture.getHeight();

        tyre1 = new Sprite(tyreTexture);
        tyre2 = new Sprite(tyreTexture);

        randomSpawn();
    }

    /**
     * Only used in draw to scale speed: 0 keeps base speed, 1 gives 1.5 times.
     */
    void setDifficulty(float number) {
        difficulty = number;
    }

    /**
     * MathUtils.random(1, 4) is inclusive at both ends, so each of the four lane branches can be
     * chosen.
     */
    void randomSpawn() {
        lane = MathUtils.random(1, 4);
        // Speed is scaled by the lane scale, so lane 1 moves at 420 units per second and lane 4 at
        // -240.
        final float VELOCITY = 600.0f;
        final float LANE1SCALE = 0.7f, LANE1 = 200;
        final float LANE2SCALE = 0.6f, LANE2 = 260;
        final float LANE3SCALE = 0.5f, LANE3 = 335;
        final float LANE4SCALE = 0.4f, LANE4 = 375;
        // Cars are scaled and set in lane according to perspective
        if (lane == 1) {
            sprite.setSize(originalWidth * LANE1SCALE, originalHeight * LANE1SCALE);
            sprite.setY(LANE1);
            sprite.setX(0 - sprite.getWidth());
            velocity = VELOCITY * LANE1SCALE;
            // safety area so cars won't overlap
            safety = new Rectangle(0 - sprite.getWidth(), LANE1, sprite.getWidth() * 2, sprite.getHeight() * 0.25f);

            direction = RIGHT;
            sprite.setFlip(true, false);

            // Tyre offsets from the car's x are multiplied by the lane scale so they follow the
            // resized sprite; in lane 1 they become 40.6 and 316.4.
            tyre1.setX(sprite.getX() + 58 * LANE1SCALE);
            tyre2.setX(sprite.getX() + 452 * LANE1SCALE);
            tyre1.setY(LANE1);
            tyre2.setY(LANE1);
            tyre1.setSize(102 * LANE1SCALE, 102 * LANE1SCALE);
            tyre2.setSize(102 * LANE1SCALE, 102 * LANE1SCALE);
        } else if (lane == 2) {
            sprite.setSize(originalWidth * LANE2SCALE, originalHeight * LANE2SCALE);
            sprite.setY(LANE2);
            velocity = VELOCITY * LANE2SCALE;
            sprite.setX(0 - sprite.getWidth());
            safety = new Rectangle(0 - sprite.getWidth(), LANE2, sprite.getWidth() * 2, sprite.getHeight() * 0.25f);

            direction = RIGHT;
            sprite.setFlip(true, false);

            tyre1.setX(sprite.getX() + 58 * LANE2SCALE);
            tyre2.setX(sprite.getX() + 452 * LANE2SCALE);
            tyre1.setY(LANE2);
            tyre2.setY(LANE2);
            tyre1.setSize(102 * LANE2SCALE, 102 * LANE2SCALE);
            tyre2.setSize(102 * LANE2SCALE, 102 * LANE2SCALE);
        } else if (lane == 3) {
            sprite.setSize(originalWidth * LANE3SCALE, originalHeight * LANE3SCALE);
            sprite.setY(LANE3);
            // 1280 is also the right limit outside() uses for lanes 1 and 2.
            sprite.setX(1280);
            velocity = -VELOCITY * LANE3SCALE;
            safety = new Rectangle(1280 - sprite.getWidth() * 2, LANE3, sprite.getWidth() * 2, sprite.getHeight() * 0.25f);
            direction = LEFT;
            sprite.setFlip(false, false);

            tyre1.setX(sprite.getX() + 80 * LANE3SCALE);
            tyre2.setX(sprite.getX() + 475 * LANE3SCALE);
            tyre1.setY(LANE3);
            tyre2.setY(LANE3);
            tyre1.setSize(102 * LANE3SCALE, 102 * LANE3SCALE);
            tyre2.setSize(102 * LANE3SCALE, 102 * LANE3SCALE);
        } else if (lane == 4) {
            sprite.setSize(originalWidth * LANE4SCALE, originalHeight * LANE4SCALE);
            sprite.setY(LANE4);
            sprite.setX(1280);
            velocity = -VELOCITY * LANE4SCALE;
            safety = new Rectangle(1280 - sprite.getWidth() * 2, LANE4, sprite.getWidth() * 2, sprite.getHeight() * 0.25f);
            direction = LEFT;
            sprite.setFlip(false, false);

            tyre1.setX(sprite.getX() + 80 * LANE4SCALE);
            tyre2.setX(sprite.getX() + 475 * LANE4SCALE);
            tyre1.setY(LANE4);
            tyre2.setY(LANE4);
            tyre1.setSize(102 * LANE4SCALE, 102 * LANE4SCALE);
            tyre2.setSize(102 * LANE4SCALE, 102 * LANE4SCALE);
        }

        // The hitbox covers only the bottom quarter of the sprite height.
        hitbox = new Rectangle(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight() * 0.25f);
        // Set after sizing so the tyres spin around their own centres.
        tyre1.setOriginCenter();
        tyre2.setOriginCenter();
    }

    public float getY() {
        return sprite.getY();
    }

    public void draw(SpriteBatch batch) {
        // Displacement for this frame. Example: lane 1 at difficulty 1 and 60 frames per second
        // gives 1/60 × 420 × 1.5 = 10.5.
        float dt = Gdx.graphics.getDeltaTime() * velocity * (1.0f + 0.5f * difficulty);

        sprite.translateX(dt);
        tyre1.translateX(dt);
        tyre2.translateX(dt);
        // One full turn per 320.442466742 units travelled. The minus sign makes rightward motion a
        // negative, clockwise rotation in libGDX.
        tyre1.rotate(-dt / 320.442466742f * 360.0f);
        tyre2.rotate(-dt / 320.442466742f * 360.0f);

        // Cars moving right keep the safety area from their left edge forward. Cars moving left
        // keep it in the two car widths just left of the sprite.
        if (direction == RIGHT) {
            safety.setPosition(sprite.getX(), sprite.getY());
        } else {
            safety.setPosition(sprite.getX() - sprite.getWidth() * 2, sprite.getY());
        }

        hitbox.setPosition(sprite.getX(), sprite.getY());
        hitbox.setWidth(sprite.getWidth());
        sprite.draw(batch);
        tyre1.draw(batch);
        tyre2.draw(batch);
    }

    /**
     * Lanes 1 and 2 leave once x passes 1280. Lanes 3 and 4 leave only when the whole sprite is
     * past the left edge.
     */
    boolean outside() {
        boolean out = false;
        if (lane == 1 || lane == 2) {
            if (sprite.getX() > 1280) {
                out = true;
            }
        } else if (lane == 3 || lane == 4) {
            if (sprite.getX() < 0 - sprite.getWidth()) {
                out = true;
            }
        }
        return out;
    }

    public Rectangle getHitbox() {
        return hitbox;
    }

    private Rectangle getSafety() { return safety; }
    /**
     * True when the two safety areas are equal or intersect. libGDX Rectangle.overlaps uses strict
     * comparisons, so areas that only touch at an edge do not count.
     */
    boolean overlaps(Car car) {
        Rectangle first = this.safety;
        Rectangle second = car.getSafety();
        boolean answer = first.equals(second) || first.overlaps(second);
        return answer;
    }
}
