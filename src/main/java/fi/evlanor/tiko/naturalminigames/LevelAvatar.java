/*
 * Pairs a mini-game's thumbnail with its translated title and moves the two together between fixed
 * horizontal slots, `LEFT_SIDE` through `RIGHT_SIDE`. A rectangle is kept in step with them.
 * Callers put both actors on a stage with `add`, then place the avatar with `set` or slide it with
 * `translateX`. `getRect` returns the same rectangle object each time, so it follows those moves.
 */
package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

class LevelAvatar {
	static final float LEFT_SIDE = -426.66666f;
	static final float LEFT = 0;
	static final float CENTER = 426.66666f;
	static final float RIGHT = 853.3333f;
	static final float RIGHT_SIDE = 1493.3334f;
	
	private static final float HEIGHT = 324f;
	
	private NaturalMiniGames host;
	
	private GameObject thumbnail;
	private Text title;
	private String mybundleKey;
	
	private Rectangle rect;
	
	private int gamecode;
	
	LevelAvatar(MiniGame game, BitmapFont font, NaturalMiniGames host) {
		this.host = host;
		
		thumbnail = new GameObject(game.getThumbnail());
		thumbnail.setSize(426.66666f, 240f);
		thumbnail.setOrigin(Align.bottom);
		
		title = new Text(font, host.getBundle().get(game.getTitle()), 50, LEFT_SIDE, 288f);
		mybundleKey = game.getTitle();
		title.setTargetWidth(426.66666f);
		title.alignCenter();
		
		set(LEFT_SIDE);
		// Starts 2000 units left of `LEFT_SIDE`, at x -2426.67. `rect` is still null during `set`
		// and `translateX` here, which is why both methods check it.
		translateX(-2000f);
		
		// Spans from one font size below the title's y to the top of the thumbnail. Its y is 288
		// minus the font size, and its height adds the 36 units between title (288) and thumbnail
		// (324) plus the 240-unit thumbnail height.
		rect = new Rectangle(thumbnail.getX(), title.getY() - title.getFontSize(), thumbnail.getWidth(), title.getFontSize() + (thumbnail.getY()-title.getY()) + thumbnail.getHeight());
		
		gamecode = game.getCode();
	}
	
	int getGamecode() {
		return gamecode;
	}
	
	Rectangle getRect() {
		return rect;
	}
	
	/**
	 * Re-reads the title from the bundle with the stored key, so it follows a language change.
	 */
	void updateLanguage() {
		title.setText(host.getBundle().get(mybundleKey));
	}
	
	void add(Stage stage) {
		stage.addActor(thumbnail);
		stage.addActor(title);
	}
	
	float getX() { return thumbnail.getX(); }
	
	void translateX(float x) {
		thumbnail.moveBy(x, 0);
		title.moveBy(x, 0);
		if(rect != null) rect.setX(this.getX());
	}
	
	void set(float x) {
		thumbnail.setPosition(x, HEIGHT);
		title.setPosition(x, 288f);
		if(x == CENTER) thumbnail.setScale(0.9f);
		else thumbnail.setScale(0.9f);
		if(rect != null) rect.setX(x);
	}
}
