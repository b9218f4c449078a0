package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Class for owl. Moves around the screen. Checks, where player is. Comes to attack
 * player if near. Leaves screen.
 */
class Owl {
    /**
     * Mode values. FLY_AWAY is package-visible so the caller can send the owl off through setMode.
     */
    private static final int WAIT = 0;
    private static final int ATTACK = 1;
    static final int FLY_AWAY = 2;

    private static boolean RIGHT = true;
    private static boolean LEFT = false;
    private final float LEVEL_WIDTH = 12.8f;
    private final float LEVEL_HEIGHT = 7.2f;

    private float speed;
    int mode;
    private float currentTime;
    private float attackTime;

    private boolean direction = LEFT;

    private TextureRegion owlAttack;
    private Animation<TextureRegion> owlAnimation;
    private Sprite sprite;

    Owl(TextureRegion owl, Animation<TextureRegion> owlAnimation){
        this.owlAttack = owl;
        this.owlAnimation = owlAnimation;
        sprite = new Sprite(owl);
        sprite.setSize(owl.getRegionWidth() / 150f, owl.getRegionHeight() / 150f);
        // Starts beyond the right edge of the 12.8 wide level, off screen while waiting.
        sprite.setPosition(sprite.getWidth() / 150f + LEVEL_WIDTH, 3.6f);
        mode = WAIT;
        // Replaced by reset with a random 2 to 4 seconds.
        attackTime = 20f;
    }

    /**
     * Resets the Owl's variables to the initial state. The speed of the Owl is
     * multiplied by the difficulty. Randomizes the time when the owl will attack again.
     * @param difficulty Multiplier for the Owl's speed.
     */
    public void reset(float difficulty){
        // In units per second. Difficulty 0 gives 2.5, 1 gives 3.75 and 2 gives 5.
        speed = 2.5f * (1 + 0.5f * difficulty);
        currentTime = 0f;
        mode = WAIT;
        // Compared against currentTime, which only grows while move is called.
        attackTime = MathUtils.random(2f, 4f);
        sprite.setPosition(LEVEL_WIDTH + sprite.getWidth() / 150f, 3.6f);
    }

    /**
     * Checks, if Owl's current time is greater than its attacktime.
     * @return True if currentTime is greater than attackTime.
     */
    boolean timeCheck(){
        return currentTime > attackTime;
    }

    /**
     * Chooses from which side the Owl will come to attack, based on the Player's
     * position. Turns sprite to the correct direction.
     * @param playerX Player's X coordinate.
     */
    void randomAttack(float playerX){
        // The owl enters from the side farther from the player. A player in the left half gets an
        // owl from the right edge flying left; otherwise it starts one sprite width left of 0 and
        // flies right.
        if(playerX < LEVEL_WIDTH / 2){
            direction = LEFT;
            sprite.setFlip(true, false);
            sprite.setPosition(LEVEL_WIDTH, 3.6f);
        } else {
            direction = RIGHT;
            sprite.setFlip(false, false);
            sprite.setPosition(0 - sprite.getRegionWidth() / 150f, 3.6f);
        }
        mode = ATTACK;
    }

    /**
     * Sets the Owl's mode.
     * @param mode What "mode" the Owl is supposed to be.
     */
    void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Moves the Owl according to its mode.
     * @param playerX Player's X coordinate.
     */
    void move(float playerX){
        // Also picks the looped animation frame.
        currentTime += Gdx.graphics.getDeltaTime();

        // Farther than this horizontally, the owl flies level with the wing animation. Closer, it
        // shows the attack frame and dives to y 0.3, the player's height. At exactly this gap or a
        // gap of 0 it does not move that frame.
        final float distance = 3.35f;
        if(mode == ATTACK){
            if(Math.abs(playerX - sprite.getX()) > distance){
                sprite.setRegion(owlAnimation.getKeyFrame(currentTime, true));
                if(direction == RIGHT){
                    sprite.translateX(speed * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(true, false);
                } else {
                    sprite.translateX(-speed * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(false, false);
                }
            }
            else if(Math.abs(playerX - sprite.getX()) < distance && Math.abs(playerX - sprite.getX()) > 0){
                sprite.setRegion(owlAttack);
                if(direction == RIGHT){
                    sprite.translateX(speed * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(true, false);
                } else {
                    sprite.translateX(-speed * Gdx.graphics.getDeltaTime());
                    sprite.setFlip(false, false);
                }
                if(sprite.getY() > 0.3f){
                    sprite.translateY(-speed * Gdx.graphics.getDeltaTime());
                }
            }
        } else if(mode == FLY_AWAY){
            // Climbs while continuing in its attack direction.
            sprite.translateY(speed * Gdx.graphics.getDeltaTime());
            sprite.setRegion(owlAnimation.getKeyFrame(currentTime, true));
            if(direction == RIGHT){
                sprite.translateX(speed * Gdx.graphics.getDeltaTime());
                sprite.setFlip(true, false);
            } else {
                sprite.translateX(-speed * Gdx.graphics.getDeltaTime());
                sprite.setFlip(false, false);
            }
        }
    }

    /**
     * Checks, if Owl needs to be turned. Turns Owl's sprite to face towards its direction.
     * @param direction Current direction.
     */
    private void checkDirection(boolean direction) {
        if (this.direction != direction) {
            sprite.flip(true, false);
            this.direction = direction;
        }
    }

    /**
     * Returns Owl's X coordinate.
     * @return Owl's X coordinate.
     */
    public float getX(){
        return sprite.getX();
    }

    /**
     * Returns Owl's Y coordinate.
     * @return Owl's Y coordinate.
     */
    public float getY(){
        return sprite.getY();
    }

    /**
     * Checks, if Owl is waiting to attack.
     * @return True if Owl is waiting to attack.
     */
    boolean waiting(){
        return mode == WAIT;
    }

    /**
     * Draws the Owl's sprite with the 2D sprite batch.
     * @param batch Sprite batch.
     */
    public void draw(SpriteBatch batch) {
        sprite.draw(batch);
    }
}
