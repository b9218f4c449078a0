package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The hedgehog moves left and right by tilt or arrow keys and rolls into spikes while the screen
 * is touched.
 */
class Player {
    private boolean accelerometer;
    private static boolean LEFT = false;

    private final float LEVEL_WIDTH = 12.8f;
    private final float LEVEL_HEIGHT = 7.2f;

    private final float HEDGEHOG_RADIUS = 0.5f;

    private Texture spikesDown;
    private Texture spikesUp;
    private Sprite sprite;

    private boolean direction = LEFT;
    private boolean safe;
    private boolean caught = false;

    Player(Texture down, Texture up){
        // Checked once; without an accelerometer the arrow keys are used.
        accelerometer = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);

        spikesDown = down;
        spikesUp = up;
        sprite = new Sprite(down);
        // 200 source pixels per world unit on the 12.8 by 7.2 level.
        sprite.setSize(down.getWidth() / 200f, down.getHeight() / 200f);
        sprite.setPosition(5.9f, 0.3f);

        safe = false;
    }

    public void reset(){
        caught = false;
        sprite.setPosition(5.9f, 0.3f);
        safe = false;
    }

    void checkInput(){
        final float MAX_SPEED = 3.5f;
        // Roll into a ball when touched.
        if(Gdx.input.isTouched() && !safe){
            sprite.setRegion(spikesUp);
            // setRegion clears the flip, so the facing is set again.
            sprite.setFlip(direction, false);
            safe = true;
        }
        else if(!Gdx.input.isTouched() && safe){
            sprite.setRegion(spikesDown);
            sprite.setFlip(direction, false);
            safe = false;
        }

        // While rolled up the hedgehog does not move, and the edge clamp below is skipped.
        if(!safe){
            if(accelerometer){
                // Tilt within ±0.5 is a dead zone. Between 0.5 and 3.5 the speed equals the tilt,
                // so a tilt of 2 gives 2 units per second. From 3.5 up the speed is capped at 3.5.
                float acceleration = Gdx.input.getAccelerometerY();
                final boolean RIGHT = true;
                // Normal speed to right.
                if(acceleration < MAX_SPEED && acceleration > 0.5f){
                    checkDirection(RIGHT);
                    sprite.setFlip(true, false);
                    sprite.translateX(Gdx.input.getAccelerometerY() * Gdx.graphics.getDeltaTime());
                }
                // Normal speed to left.
                else if(acceleration > -MAX_SPEED && acceleration < -0.5f){
                    checkDirection(LEFT);
                    sprite.setFlip(false, false);
                    sprite.translateX(Gdx.input.getAccelerometerY() * Gdx.graphics.getDeltaTime());
                }
                // Maximum speed to right.
                else if(Gdx.input.getAccelerometerY() > 0.5f){
                    checkDirection(RIGHT);
                    sprite.setFlip(true, false);
                    sprite.translateX(MAX_SPEED * Gdx.graphics.getDeltaTime());
                }
                // Maximum speed to left.
                else if(Gdx.input.getAccelerometerY() < -0.5f){
                    checkDirection(LEFT);
                    sprite.setFlip(false, false);
                    sprite.translateX(-MAX_SPEED * Gdx.graphics.getDeltaTime());
                }
            }
            else {
                //Check if accelerating left.
                if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                    // Left takes precedence when both keys are held.
                    checkDirection(LEFT);
                    sprite.translateX(-MAX_SPEED * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(false, false);
                }
                //Check if accelerating right.
                else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                    checkDirection(true);
                    sprite.translateX(MAX_SPEED * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(true, false);
                }
            }
            // Player doesn't go outside level.
            if (sprite.getX() < 0) {
                // Puts the left edge back at 0. The other branch keeps the right edge at 12.8.
                sprite.setCenterX(sprite.getWidth() / 2);
            } else if (sprite.getX() > LEVEL_WIDTH - sprite.getWidth()) {
                sprite.setCenterX(LEVEL_WIDTH - sprite.getWidth() / 2);
            }
        }
    }

    /**
     * Moves Player's sprite to the given position with a fixed offset.
     * @param x X coordinate before the offset.
     * @param y Y coordinate before the offset.
     */
    void dragged(float x, float y){
        // Not clamped to the level, unlike checkInput.
        sprite.setPosition(x + 1, y + 0.8f);
    }

    /**
     * Checks, if Player is in safe spikes.
     * @return True if Player in safe spikes.
     */
    boolean isSafe(){
        return safe;
    }

    /**
     * Checks, if Player turns around. Sprite is mirrored with direction.
     * @param direction New direction of Player.
     */
    private void checkDirection(boolean direction) {
        if (this.direction != direction) {
            sprite.flip(true, false);
            this.direction = direction;
        }
    }

    /**
     * Draws the Player's sprite with the 2D sprite batch.
     * @param batch Sprite batch.
     */
    public void draw(SpriteBatch batch) {
        sprite.draw(batch);
    }

    /**
     * Returns Player's X coordinate.
     * @return Player's X coordinate.
     */
    public float getX(){
        return sprite.getX();
    }

    /**
     * Marks Player as caught.
     */
    void getCaught(){
        // Cleared only by reset.
        caught = true;
    }

    /**
     * Checks, if Player is caught.
     * @return True if Player caught.
     */
    boolean isCaught(){
        return caught;
    }
}
