package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * Rabbit controlled by the player. Every object representing a rabbit uses this class.
 * It moves up the field while the screen is touched and shrinks the further it goes.
 *
 */
class Rabbit implements BatchDrawable{
    private Sprite sprite;
    private Rectangle hitbox;
    private Animation<TextureRegion> animation;
    private TextureRegion idle;
    private float time;
    private float originalWidth;
    private float originalHeight;

    Rabbit(TextureRegion animationTexture, Animation<TextureRegion> animation){ //Sets the sprite and the position and size on the field
        sprite = new Sprite(animationTexture);
        sprite.setX(600f);
        sprite.setY(25f);
        originalWidth = animationTexture.getRegionWidth();
        originalHeight = animationTexture.getRegionHeight();
        // Scale falls linearly with height. y=25 gives about 0.733 of the region size, y=360 gives
        // 0.5, and y=1080 gives zero.
        sprite.setSize(originalWidth * (0.75f - sprite.getY() / 1440f), originalHeight * (0.75f - sprite.getY() / 1440f));
        sprite.setOriginCenter();

        // The hitbox is a 10-unit-high strip, offset 25 from the sprite's corner and half the
        // sprite's width wide.
        hitbox = new Rectangle(sprite.getX() + 25, sprite.getY() + 25, (sprite.getWidth() / 2), 10);
        idle = animationTexture;
        this.animation = animation;
        // The frame at 0.5 s serves as the standing pose.
        sprite.setRegion(animation.getKeyFrame(0.5f, true));
    }

    void move(){ //Animates and moves the rabbit
        if(Gdx.input.isTouched()) {
            sprite.translateY(Gdx.graphics.getDeltaTime() * 120f);
            sprite.setSize(originalWidth * (0.75f - sprite.getY() / 1440f), originalHeight * (0.75f - sprite.getY() / 1440f));
            // time only advances while the screen is touched, so the walk cycle resumes where it
            // stopped.
            time += Gdx.graphics.getDeltaTime();
            sprite.setRegion(animation.getKeyFrame(time, true));

        }else{
            sprite.setRegion(animation.getKeyFrame(0.5f, true));
        }
        //computer debugs
        if(Gdx.input.isKeyPressed(Input.Keys.UP)){
            // Keys move the rabbit without advancing the animation. Touch and key together move it
            // twice in one frame.
            sprite.translateY(Gdx.graphics.getDeltaTime() * 120f);
            sprite.setSize(originalWidth * (0.75f - sprite.getY() / 1440f), originalHeight * (0.75f - sprite.getY() / 1440f));
        }

        // This must follow the size update so the hitbox width matches this frame's sprite.
        hitbox.setPosition(sprite.getX() + 25, sprite.getY() + 25);
        hitbox.setWidth(sprite.getWidth() / 2);
    }

    @Override
    public void draw(SpriteBatch batch){ //Draws the rabbit onto the screen
        sprite.draw(batch);
    }

    @Override
    public float getY(){
        return sprite.getY();
    }

    @Override
    public Rectangle getHitbox() {
        return hitbox;
    }

    /**
     * Only y and the size change here. The hitbox catches up on the next move().
     */
    public void reset(){ //Moves the rabbit back to the start of the field
        sprite.setY(15);
        sprite.setSize(originalWidth * (0.75f - sprite.getY() / 1440f), originalHeight * (0.75f - sprite.getY() / 1440f));
    }


}
