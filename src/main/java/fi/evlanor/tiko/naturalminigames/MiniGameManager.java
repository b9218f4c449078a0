package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Hands out mini-games in random order without repeats until every one has been played.
 */
class MiniGameManager {

	private Array<MiniGame> miniGameArray;
	private int lastIndex;
	
	MiniGameManager(Array<MiniGame> miniGameArray) {
		this.miniGameArray = miniGameArray;
		// -1 means no game has been picked yet, so resetAll() has nothing to keep marked.
		lastIndex = -1;
	}
	
	/* Get a random MiniGame from control class that has a random index and it's index IS NOT lastIndex. */
	MyScreen nextMiniGame() {
		int temp;
		
		// resetAll() keeps the last game marked, so it won't run twice in a row. This needs at
		// least two games.
		if(allPlayed()) {
			resetAll();
		}
		
		// Retries until an unplayed index comes up. The reset above guarantees one exists.
		do {
			temp = MathUtils.random(0, miniGameArray.size-1);
			
		} while(miniGameArray.get(temp).getPlayed());
		
		lastIndex = temp;
		
		miniGameArray.get(temp).setPlayed(true);
		return miniGameArray.get(temp).getGame();
	}
	

	/* Get the MiniGame with the given code, or a random one if no game has that code. */
	MyScreen getMiniGame(int code) {
		
		// Marks the game as played so nextMiniGame() skips it until the next reset.
		for(int i = 0; i<miniGameArray.size; i++) {
			if(code == miniGameArray.get(i).getCode()) {
				lastIndex = i;
				miniGameArray.get(i).setPlayed(true);
				return miniGameArray.get(i).getGame(); 
			}
		}
		
		Gdx.app.log("testing", "Game with code " + code + " not found");
		// An unknown code falls back to a random unplayed game.
		return nextMiniGame();
	}
	
	
	private boolean allPlayed() {
		for(int i =0; i<miniGameArray.size; i++) {
			if(!miniGameArray.get(i).getPlayed()) {
				return false;
			}
		}
		return true;
	}
	
	private void resetAll() {
		for(int i = 0; i<miniGameArray.size; i++) {
			miniGameArray.get(i).setPlayed(false);
		}
		
		if(lastIndex != -1) {
			miniGameArray.get(lastIndex).setPlayed(true);
		}	
	}
	
	/**
	 * Clears all played flags except the most recent game's.
	 */
	void newSession() {
		resetAll();
	}
	
	public void dispose() {
		// Dispose all stored MiniGames
		for (int i = 0; i < miniGameArray.size; i++) {
			miniGameArray.get(i).dispose();
		}
		// Cleared after disposing, so disposed screens can't be handed out again.
		miniGameArray.clear();
	}
}
