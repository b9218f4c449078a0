/*
 * Pairs one minigame screen with its title, thumbnail, numeric code and a played flag.
 * MiniGameManager picks games by code or at random, using the flag to avoid repeats.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.Texture;

class MiniGame {

	/**
	 * These values lie outside the 0–9 range of the game codes below.
	 */
	public static final int ALL_MAPS = -1;
	public static final int TEST = 99;
	public static final int STAGE_TEST = 98;
		
	final static int PICKFISH = 0;
	final static int HEDGEHOG = 1;
	final static int RABBIT = 2;
	final static int DEERFLY = 3;
	final static int TIKKA = 4;
	final static int MEMORY = 5;
	final static int FROG = 6;
	final static int WINTER = 7;
	final static int BEE = 8;
	final static int FISU = 9;
	
    private String title;
    private String description;
    private Texture thumbnail;
    private MyScreen game;
    private int code;
    /**
     * MiniGameManager sets this when the game is picked, and nextMiniGame skips it until every
     * game has been played.
     */
    private boolean played;
    
    MiniGame(MyScreen game, String title, Texture thumbnail, int code) {
        
    	this.game = game;
        this.title = title;
        this.thumbnail = thumbnail;
        this.code = code;
        this.played = false;
    }
    
    public MyScreen getGame() {
        return game;
    }
    
    public String getTitle() {
        return title;
    }
    
    Texture getThumbnail() {
        return thumbnail;
    }
    
    void setPlayed(boolean bool) {
    	this.played = bool;
    }
    
    boolean getPlayed() {
    	return played;
    }
    
    int getCode() {
    	return code;
    }
    
    public void dispose() {
    	game.dispose();
    }
}
