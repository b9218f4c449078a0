package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class Text extends Actor {

    private String text;
    private BitmapFont font;
    private int fontSize;
    private int align;
    private float targetWidth;
    private boolean targetSet=false;

    public Text(BitmapFont font, String text, int fontSize) {
        this.text = text;
        this.font = font;
        setPosition(0,500);
        this.fontSize =fontSize;
        align = Align.left;
    }

    public Text(BitmapFont font, String text, int fontSize, float x, float y) {
        this.text = text;
        this.font = font;
        this.fontSize = fontSize;
        setPosition(x,y);
        align = Align.left;
    }

    public void setTargetWidth(float target)
    {
        targetWidth=target;
        targetSet=true;
    }

    /**
     * Treats fontSize as the text height: fontSize 60 with centerY 300 gives y 270.
     */
    public void setCenterY(float centerY) {
        setY(centerY - 0.5f * fontSize);
    }

    int getFontSize() {
        return fontSize;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if(targetSet) {
            font.draw(batch, text, getX(), getY(), targetWidth, align, true);
        } else
        {
            font.draw(batch, text, getX(), getY() +80);
        }
    }

    public void alignLeft() {
        align = Align.left;
    }

    void alignCenter() {
        align = Align.center;
    }

    void alignRight() {
        align = Align.right;
    }

    public void setText(String text)
    {
        this.text = text;
    }


}
