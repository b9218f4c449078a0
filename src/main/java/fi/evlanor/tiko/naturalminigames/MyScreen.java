/*
 * Screen for a minigame, adding instructions text, easy and hard time limits, and reset.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Screen;

public interface MyScreen extends Screen{
    
    public String getInstructions();
    
    public float getEasyTimeLimit();
    public float getHardTimeLimit();
    
    public void reset();
    
}
