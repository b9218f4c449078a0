/*
 * Builds sprite-sheet animations and mirrors them. createAnimation splits a texture into a grid,
 * then toTextureArray copies the cells row by row into a frame array. flip mirrors the frames of
 * an existing animation.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Utilities {

    /**
     * width and height are column and row counts, not pixels: a 512x256 sheet with 4 columns and 2
     * rows gives 128x128 frames.
     */
    public static Animation<TextureRegion> createAnimation(Texture texture, int width, int height, int frames, float duration) {
        int frameWidth = texture.getWidth() / width;
        int frameHeight = texture.getHeight() / height;

        TextureRegion[][] tmp = TextureRegion.split(texture, frameWidth, frameHeight);

        TextureRegion[] allFrames = toTextureArray(tmp, width, height, frames);

        return new Animation<TextureRegion>(duration, allFrames);
    }

    /**
     * Copies cells left to right and top to bottom; the labelled break leaves both loops once
     * frames entries are filled. If frames exceeds width*height, the rest of the array stays null.
     */
    private static TextureRegion[] toTextureArray(TextureRegion[][] tr, int width, int height, int frames) {
        TextureRegion[] array = new TextureRegion[frames];
        int index = 0;

        height:
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (index < frames) {
                    array[index] = tr[i][j];
                    index++;
                } else {
                    break height;
                }
            }
        }

        return array;
    }

    /**
     * Flips each frame horizontally in place, so calling it twice restores the original
     * orientation, and anything drawing the same regions sees the change.
     */
    public static void flip(Animation<TextureRegion> animation) {
        TextureRegion[] regions = animation.getKeyFrames();
        for(TextureRegion region : regions) {
            region.flip(true, false);
        }
    }
}
