/*
 * Runs a minigame in which the player swipes flies off a moose. A scene2d Stage holds the
 * background and one actor per fly. The list of live flies stays in step, by index, with two
 * arrays: a ±1 x/y direction pair per fly and a walking flag. show() rebuilds the flies for the
 * current difficulty; render() moves them by hand, runs stage actions, draws, then checks for
 * victory. A stage listener turns a long enough swipe across a fly into a fly-away animation that
 * takes the fly out of the list, but input reaches it only after reset() makes the stage the input
 * processor.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

public class DeerFlyMiniGame implements MyScreen {
	private Polygon moosePolygon;
	private NaturalMiniGames host;
	private SpriteBatch batch;
	private Stage gameStage;
	private GameObject background;
	private Music music;

	/**
	 * Live, swipeable flies; index i here pairs with directions[2i], directions[2i+1] and
	 * flyTextureWalking[i].
	 */
	private Array<GameObject> deerFlyArray;
	/**
	 * Flies not yet swiped away; it rises and falls with the list size, and victory waits for it
	 * to reach zero.
	 */
	private int amountOfFliesLeft;
	/**
	 * Sizes the arrays built in the constructor; show() recomputes it from the difficulty and
	 * reallocates the arrays to match.
	 */
	private int fliesCreated;
	private int[] directions;
	private boolean[] flyTextureWalking;

	public DeerFlyMiniGame(NaturalMiniGames host) {
		this.host = host;
		this.batch = host.getBatch();

		FitViewport viewport = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		gameStage = new Stage(viewport, batch);

		Texture texture = host.manager.get("moose.jpg", Texture.class);
		background = new GameObject(texture, 0, 0);
		background.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
		// Added first, so every fly actor is drawn over the background.
		gameStage.addActor(background);

		music = host.manager.get("frogflies.mp3", Music.class);

		deerFlyArray = new Array<>();
		amountOfFliesLeft = 0;
		fliesCreated = 10;

		directions = new int[fliesCreated * 2];
		setFlyDirections();
		createMoosePolygon();
		flyTextureWalking = new boolean[fliesCreated];

		// The listener sits on the stage, so it hears enter and exit events from every actor,
		// background included; exit() filters those down to flies.
		gameStage.addListener(new FlyListener());
	}

	public void clearScreen() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void reset() {
		// Only once the stage is the input processor do touches reach the swipe listener.
		Gdx.input.setInputProcessor(gameStage);
	}

	@Override
	public String getInstructions() {
		return host.getBundle().get("deerflyInstructions");
	}

	@Override
	public float getEasyTimeLimit() {
		return 14f;
	}

	@Override
	public float getHardTimeLimit() {
		return 7f;
	}

	/**
	 * Sends a swiped fly away over 3 seconds, moving, spinning one full turn in a random direction
	 * and shrinking to 0.2 all at once, and then removes its actor.
	 */
	private void animateTouchedFly(final GameObject swipedFly, float x, float y) {

		swipedFly.setOrigin(Align.center);
		SequenceAction sequenceAction = new SequenceAction();
		ParallelAction flyAwayAction = new ParallelAction();
		MoveToAction move = new MoveToAction();
		// Absolute target: the unit swipe direction scaled by WORLD_WIDTH. For example, direction
		// (0.6, -0.8) gives (0.6*WORLD_WIDTH, -0.8*WORLD_WIDTH).
		move.setPosition(x * host.WORLD_WIDTH, y * host.WORLD_WIDTH);
		move.setDuration(3);
		flyAwayAction.addAction(move);

		// randomizer() gives -1 or 1, so the target rotation is -360 or 360 degrees.
		int direction = randomizer();
		RotateToAction rotate = new RotateToAction();
		rotate.setRotation(direction * 360);
		rotate.setDuration(3);
		flyAwayAction.addAction(rotate);

		ScaleToAction scale = new ScaleToAction();
		scale.setScale(0.2f);
		scale.setDuration(3);
		flyAwayAction.addAction(scale);

		RunnableAction runnableAction = new RunnableAction();

		runnableAction.setRunnable(new Runnable() {
			@Override
			public void run() {

				swipedFly.remove();
			}
		});

		// The runnable comes after the parallel action in a sequence, so the actor is removed only
		// when moving, turning and shrinking are done.
		sequenceAction.addAction(flyAwayAction);
		sequenceAction.addAction(runnableAction);
		swipedFly.addAction(sequenceAction);
		// The fly leaves the list at once, so it is no longer steered or swipeable. Its actor
		// stays on stage until the last action of the sequence removes it. Its directions and
		// texture flag leave with it, so the flies after it keep their own.
		int index = deerFlyArray.indexOf(swipedFly, true);
		System.arraycopy(directions, index * 2 + 2, directions, index * 2, directions.length - index * 2 - 2);
		System.arraycopy(flyTextureWalking, index + 1, flyTextureWalking, index, flyTextureWalking.length - index - 1);
		deerFlyArray.removeIndex(index);
		// Lowers the count that checkVictory() waits on.
		amountOfFliesLeft--;
	}

	private class FlyListener extends InputListener {
		float time, x, y;

		@Override
		public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
			// Events with pointer -1 come from mouse movement without a touch, so hovering never
			// starts or finishes a swipe.
			if (pointer != -1) {
				this.x = x;
				this.y = y;
			}
		}

		@Override
		public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
			if (pointer != -1) {
				// A swipe counts only if the pointer travelled more than 45 units between entering
				// and leaving the actor. For entry (100, 100) and exit (160, 180) the distance is
				// 100, and the unit direction passed on is (0.6, 0.8).
				double distance = Math.sqrt(Math.pow(this.x - x, 2.0) + Math.pow(this.y - y, 2.0));
				if (distance > 45) {
					GameObject target = (GameObject) event.getTarget();
					// Only flies still in the list react, so the background and flies already
					// flying away are skipped.
					if (deerFlyArray.contains(target, false)) {

						float dirX = (x - this.x) / (float) distance;
						float dirY = (y - this.y) / (float) distance;

						animateTouchedFly(target, dirX, dirY);
					}
				}
			}
		}
	}

	private void checkVictory() {
		// Called every frame; feedback appears only while the host reports the minigame as
		// running.
		if (amountOfFliesLeft == 0 && host.minigameRunning) {
			music.stop();
			host.showFeedback(host.getBundle().get("deerflyVictory"), true);
		}
	}

	private void createDeerFly() {
		Texture texture = host.manager.get("fly.png", Texture.class);

		// The spawn range leaves 0.8 of the fly texture's width and height free at the right and
		// top edges.
		float spawnX = MathUtils.random(0, host.WORLD_WIDTH - host.manager.get("fly.png", Texture.class).getWidth() * 0.8f);
		float spawnY = MathUtils.random(0, host.WORLD_HEIGHT - host.manager.get("fly.png", Texture.class).getHeight() * 0.8f);
		GameObject deerFly = new GameObject(texture, spawnX, spawnY);
		gameStage.addActor(deerFly);
		deerFly.scaleBy(0.8f);
		deerFly.setOrigin(Align.center);
		// List order is creation order, which the direction and walking arrays rely on.
		deerFlyArray.add(deerFly);
	}

	private void createFliesInstant() {
		for (int i = 0; i < fliesCreated; i++) {
			createDeerFly();
			// Every created fly counts as one left to catch.
			amountOfFliesLeft++;
		}
	}

	private void moveFly(GameObject deerfly, int index) {

		// Each axis moves 100 units per second in its ±1 direction, using the frame time from
		// Gdx.graphics.
		float x = deerfly.getX() + Gdx.graphics.getDeltaTime() * 100 * directions[index * 2];
		float y = deerfly.getY() + Gdx.graphics.getDeltaTime() * 100 * directions[index * 2 + 1];
		deerfly.setPosition(x, y);

		// Directions come from randomizer() and are only ever negated, so both components are
		// always ±1 and one of the four diagonal facings applies.
		if (directions[index * 2] == -1 && directions[index * 2 + 1] == -1) {
			deerfly.setRotation(-45);
		} else if (directions[index * 2] == 1 && directions[index * 2 + 1] == -1) {
			deerfly.setRotation(45);
		} else if (directions[index * 2] == 1 && directions[index * 2 + 1] == 1) {
			deerfly.setRotation(135);
		} else if (directions[index * 2] == -1 && directions[index * 2 + 1] == 1) {
			deerfly.setRotation(225);
		} else {
			deerfly.setRotation(0);
		}

		checkIfTextureIsChanged(deerfly, index);

		// Screen border flying check
		if (deerfly.getX() >= host.WORLD_WIDTH - deerfly.getWidth()) {
			// The else-if chain handles only one border per frame. The fly is clamped back inside
			// and the matching direction flipped, so a fly moving right past the right edge is set
			// to WORLD_WIDTH minus its width and heads left. The top limit uses 0.8 of the height,
			// as the spawn range does.
			deerfly.setPosition(host.WORLD_WIDTH - deerfly.getWidth(), deerfly.getY());
			directions[index * 2] = -directions[index * 2];
		} else if (deerfly.getX() <= 0) {
			deerfly.setPosition(0, deerfly.getY());
			directions[index * 2] = -directions[index * 2];
		} else if (deerfly.getY() >= host.WORLD_HEIGHT - deerfly.getHeight() * 0.8) {
			directions[index * 2 + 1] = -directions[index * 2 + 1];
			deerfly.setPosition(deerfly.getX(), host.WORLD_HEIGHT - deerfly.getHeight() * 0.8f);

		} else if (deerfly.getY() <= 0) {

			directions[index * 2 + 1] = -directions[index * 2 + 1];
			deerfly.setPosition(deerfly.getX(), 0);
		}

	}

	/**
	 * Tests the fly's bottom-left corner (getX, getY) against the moose outline. The flag limits
	 * the texture swap to one per crossing instead of one per frame.
	 */
	private void checkIfTextureIsChanged(GameObject deerfly, int index) {

		// If deerfly goes from flying to walking
		if (moosePolygon.contains(deerfly.getX(), deerfly.getY()) && !flyTextureWalking[index]) {
			changeTextureToWalking(deerfly, index);
			flyTextureWalking[index] = true;

			// If deerfly goes from walking to flying
		} else if (!moosePolygon.contains(deerfly.getX(), deerfly.getY()) && flyTextureWalking[index]) {
			changeTextureToFlying(deerfly, index);
			flyTextureWalking[index] = false;
		}
	}

	private void changeTextureToWalking(GameObject deerfly, int index) {

		// Swaps the fly actor for a new one with the walking texture at the same list index, which
		// keeps the direction and flag arrays aligned. The old actor leaves the stage, and the new
		// one is added on top and shrinks to scale 0.5 over one second.
		deerFlyArray.removeValue(deerfly, false);
		GameObject newFly = new GameObject(host.manager.get("fly2.png", Texture.class), deerfly.getX(), deerfly.getY());
		deerfly.remove();
		deerFlyArray.insert(index, newFly);
		gameStage.addActor(newFly);

		ScaleToAction scaleSmaller = new ScaleToAction();
		scaleSmaller.setScale(0.5f);
		scaleSmaller.setDuration(1);
		newFly.addAction(scaleSmaller);
	}

	private void changeTextureToFlying(GameObject deerfly, int index) {

		// Same swap as changeTextureToWalking(), back to the flying texture, growing to scale 0.9
		// over one second.
		deerFlyArray.removeValue(deerfly, false);
		GameObject newFly = new GameObject(host.manager.get("fly.png", Texture.class), deerfly.getX(), deerfly.getY());
		deerfly.remove();
		deerFlyArray.insert(index, newFly);
		gameStage.addActor(newFly);

		ScaleToAction scaleBigger = new ScaleToAction();
		scaleBigger.setScale(0.9f);
		scaleBigger.setDuration(1);
		newFly.addAction(scaleBigger);
	}

	private void moveAllFlies() {
		for (int i = 0; i < deerFlyArray.size; i++) {
			// The loop index is the fly's slot in the direction and walking arrays; texture swaps
			// keep the list size, so the loop bound stays valid.
			moveFly(deerFlyArray.get(i), i);
		}
	}

	private int randomizer() {
		// MathUtils.random(int, int) includes both ends, so n is -1 or 0, and turning 0 into 1
		// gives -1 or 1 with equal odds.
		int n = MathUtils.random(-1, 0); // Randomizing 1 or -1 for direction
		if (n == 0) {
			n = 1;
		}
		return n;
	}

	private void createMoosePolygon() {
		// Eight x/y vertex pairs outlining the area, in world coordinates, where a fly counts as
		// walking on the moose.
		float[] vertices = new float[16];
		vertices[0] = 414f; // x1
		vertices[1] = 14f; // y1
		vertices[2] = 0f; // x2
		vertices[3] = 266f; // y2
		vertices[4] = 0f; // x3
		vertices[5] = 520f; // y3
		vertices[6] = 183f; // x4
		vertices[7] = 519f; // y4
		vertices[8] = 324f; // x5
		vertices[9] = 457f; // y5
		vertices[10] = 1131f; // x6
		vertices[11] = 454f; // y6
		vertices[12] = 1280f; // x7
		vertices[13] = 371f; // y7
		vertices[14] = 1280f; // x8
		vertices[15] = 0f; // y8

		moosePolygon = new Polygon(vertices);
	}

	private void setFlyDirections() {
		// Two entries per fly: the x direction at 2i and the y direction at 2i+1.
		for (int i = 0; i < fliesCreated * 2; i++) {
			directions[i] = randomizer();
		}
	}

	private void setFlyLocations() {
		// Must run after createFliesInstant(), since it reads the first fliesCreated flies from
		// the list and sets every walking flag.
		for (int i = 0; i < fliesCreated; i++) {
			// A fly that starts on the moose gets the walking texture at once.
			if (moosePolygon.contains(deerFlyArray.get(i).getX(), deerFlyArray.get(i).getY())) {
				changeTextureToWalking(deerFlyArray.get(i), i);
				flyTextureWalking[i] = true;
			} else {
				flyTextureWalking[i] = false;
			}
		}
	}

	@Override
	public void show() {
		// Flies left from an earlier round are taken off the stage and out of the list, one count
		// each, so the count falls back to zero.
		while (deerFlyArray.size > 0) {
			deerFlyArray.peek().remove();
			deerFlyArray.pop();
			amountOfFliesLeft--;
		}

		// The fly count grows with difficulty: 7 at difficulty 0 and 14 at difficulty 1.
		fliesCreated = Math.round(7 * (1 + host.getDifficulty()));

		// The arrays are resized to the new count before any fly is made, because moveFly() and
		// the flag checks index them per fly.
		directions = new int[fliesCreated * 2];

		flyTextureWalking = new boolean[fliesCreated];

		createFliesInstant();
		setFlyDirections();
		setFlyLocations();

		if (host.sound) {
			music.play();
		}

	}

	@Override
	public void render(float delta) {
		// Flies in the list are moved by hand first. act() then runs the texture-swap and fly-away
		// actions, and the stage is drawn before the victory check and the overlay.
		clearScreen();
		moveAllFlies();
		gameStage.act();
		gameStage.draw();
		checkVictory();
		host.getOverlay().render();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera on the world after the viewport is fitted to the new
		// window size.
		gameStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// checkVictory() may already have stopped the music, hence the check.
		if (music.isPlaying()) {
			music.stop();
		}
	}

	@Override
	public void dispose() {
		// Only the stage is disposed here; textures and music come from host.manager.
		gameStage.dispose();
	}
}
