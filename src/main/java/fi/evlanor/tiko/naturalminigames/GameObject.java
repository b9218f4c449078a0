/*
 * Scene2d actor that draws one Texture stretched to the actor's width and height, then scaled and
 * rotated about its origin. Colour and parent alpha tint the draw. The batch colour is reset to
 * white afterwards so later draws are not tinted. The size starts at the texture's pixel size and
 * does not follow later texture swaps.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Actor that draws a texture at its position and size, scaled and rotated about its origin.
 */
public class GameObject extends Actor {

    private Texture texture;

    public GameObject(Texture texture) {
        this(texture, 0, 0);
    }

    public GameObject(Texture texture, float x, float y) {
        this.texture = texture;
        // Width and height start at the texture's pixel size. Example: a 200x80 png gives a 200x80
        // actor until resized or scaled.
        setBounds(x, y, texture.getWidth(), texture.getHeight());
    }

    /**
     * Swaps the picture; the size stays.
     */
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setCenter(float x, float y) {
        // Align.center makes (x, y) the middle of the unscaled bounds rather than the lower-left
        // corner.
        setPosition(x, y, Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying in parentAlpha lets fading a parent Group fade this actor too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The source rectangle is the whole texture, so a changed size or swapped texture
        // stretches to fit.
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(),
                texture.getHeight(), false, false);
        // Resets the tint for later draws that do not set their own colour.
        batch.setColor(Color.WHITE);
    }
}
