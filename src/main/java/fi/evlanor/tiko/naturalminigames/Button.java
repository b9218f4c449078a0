/*
 * Draws its texture like any GameObject, then draws its text on top, wrapped to the scaled width
 * less one font size. A single line of capitals comes out vertically centred.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

/**
 * A GameObject with a text over it. The text stays inside the scaled picture, half the font size
 * from its sides.
 */
public class Button extends GameObject {

    private BitmapFont font;
    private int fontSize;
    private String text;
    /**
     * Horizontal alignment of each wrapped line inside the text box; alignCenter is the only way
     * to change it.
     */
    private int align = Align.left;

    public Button(Texture texture, BitmapFont font, int fontSize, String text) {
        super(texture);
        this.font = font;
        this.fontSize = fontSize;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    void alignCenter() {
        align = Align.center;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float width = getWidth() * getScaleX();
        float height = getHeight() * getScaleY();
        // font.draw takes y as the top of the text, so the top sits capHeight/2 above the middle.
        // Example: texture 400 wide, scale 1.5, fontSize 60 gives a 600 box, so the text starts at
        // x+30 and wraps at 540.
        font.draw(batch, text, getX() + fontSize / 2f, getY() + (height + font.getCapHeight()) / 2,
                width - fontSize, align, true);
    }
}
