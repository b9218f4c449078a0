/*
 * Runs a matching round in which four animal pictures sit in a row at mid-height and four track
 * pictures sit in a row along the bottom, and the player touches an animal and its tracks, in
 * either order, to remove that pair. show clears the selection flags and both position arrays,
 * draws a random order of the slots 0 to 3 for the animals and a separate one for the tracks, and
 * then builds the eight actors with one touch listener each. Eight boolean flags shared by all
 * listeners hold the pending selection: a listener either completes its pair, which removes both
 * actors and adds one to pairsFound, or records itself and drops the other species' flags. render
 * draws the stage and, while the host's minigameRunning flag is set, reports victory once four
 * pairs are found. hide resets the counter, removes all eight actors and stops the music, so it
 * relies on a show having built them first.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

/**
 * Implements the host's screen contract: reset points input at this stage, show lays out a round,
 * render draws each frame and hide clears the round away.
 */
public class WinterGame implements MyScreen {
    /**
     * Each animal and its tracks are kept in fields so that whichever listener of the pair makes
     * the match can remove both actors, and so that hide can remove all eight; every show replaces
     * them with new objects.
     */
    private GameObject brownhare;
    private GameObject brownHareTracks;
    private GameObject bear;
    private GameObject bearTracks;
    private GameObject fox;
    private GameObject foxTracks;
    private GameObject bird;
    private GameObject birdTracks;

    /**
     * Both sides of every animal and track image are 250 units, and the same width sets the slot
     * spacing: slot n is at x = 50 + n * (250 + 50), giving 50, 350, 650 and 950, so the right
     * edge of slot 3 is at 1200, inside the 1280 wide view.
     */
    private int textureWidth = 250;
    private int textureHeight = 250;

    /**
     * Counts completed pairs; each match adds one and checkVictory fires at 4. It returns to 0 in
     * hide, not in show.
     */
    private int pairsFound = 0;

    /**
     * Becomes true when a round is laid out and false once victory is reported.
     */
    private boolean running = false;

    private NaturalMiniGames host;
    private Stage gameStage;

    /**
     * Slot index 0 to 3 for each animal, in the order hare, bird, fox, bear; -1 marks an entry not
     * yet drawn.
     */
    private int[] animalPositionValues;
    /**
     * Slot index 0 to 3 for each set of tracks, in the same species order as the animal array,
     * drawn on its own so tracks rarely line up under their animal.
     */
    private int[] trackPositionValues;

    /**
     * Selection flags: setting one clears the six flags of the other three species, so after any
     * touch at most one species has a pending choice.
     */
    private boolean hareTouched;
    private boolean hareTracksTouched;
    private boolean birdTouched;
    private boolean birdTracksTouched;
    private boolean foxTouched;
    private boolean foxTracksTouched;
    private boolean bearTouched;
    private boolean bearTracksTouched;

    /**
     * Holds the result of the latest duplicate check and is shared by both position pickers; it
     * only drives their retry loops.
     */
    private boolean createNewNumber;

    /**
     * Fetched once in the constructor; played in show only when host.sound is set, and stopped in
     * hide if it is still playing.
     */
    Music music;

    public WinterGame (final NaturalMiniGames host) {
        this.host = host;

        // A fixed 1280 by 720 virtual area is fitted to the window, and every coordinate in this
        // class uses it; the stage draws with the host's batch.
        this.gameStage = new Stage(new FitViewport(1280f, 720f), host.getBatch());

        Texture background = host.manager.get("talvitausta.jpg", Texture.class);
        GameObject bgImage = new GameObject(background,0,0);

        // Four entries, one per species, filled afresh on every show.
        animalPositionValues = new int[4];
        trackPositionValues = new int[4];

        // The background goes in first so that the animal and track actors added later draw over
        // it; hide never removes it, so it lasts as long as the screen.
        gameStage.addActor(bgImage);
        music = host.manager.get("winteraudio.mp3", Music.class);
    }

    @Override
    public void reset () {
        // Sends touches to this stage so the per-actor listeners receive them.
        Gdx.input.setInputProcessor(gameStage);
    }

    @Override
    public String getInstructions () {
        // The text comes from the host's bundle under a fixed key.
        return host.getBundle().get("winterInstructions");
    }

    @Override
    public float getEasyTimeLimit () {
        // The easy round gets the longer limit, 10 against 7 for hard.
        return 10;
    }

    @Override
    public float getHardTimeLimit () {
        return 7;
    }

    @Override
    public void show () {

        // Set all boolean vars to false
        hareTouched = false;
        // Clearing every flag first keeps a choice left over from an earlier round from completing
        // a pair in the new one.
        hareTracksTouched = false;
        birdTouched = false;
        birdTracksTouched = false;
        foxTouched = false;
        foxTracksTouched = false;
        bearTouched = false;
        bearTracksTouched = false;

        // Reset random number storage arrays back to -1 (meaning there's no number)
        resetArray(animalPositionValues);
        // The arrays must be back at -1 before drawing, because checkArray treats any stored value
        // as taken; if the old 0 to 3 values stayed, every draw would look like a duplicate and
        // the pickers would loop forever.
        resetArray(trackPositionValues);

        running = true;

        // Set animal & track positions
        animalPositionValues[0] = setAnimalPositions();
        // Each call runs before its result is stored, so the picker only sees earlier picks; the
        // four calls yield a permutation of 0 to 3, for example 2, 0, 3, 1 puts the hare in slot 2
        // and the bird in slot 0.
        animalPositionValues[1] = setAnimalPositions();
        animalPositionValues[2] = setAnimalPositions();
        animalPositionValues[3] = setAnimalPositions();
        trackPositionValues[0] = setTrackPositions();
        trackPositionValues[1] = setTrackPositions();
        trackPositionValues[2] = setTrackPositions();
        trackPositionValues[3] = setTrackPositions();

        // Actors are built only after both permutations are complete, since each setter reads its
        // slot from the arrays.
        positionAnimals();
        positionTracks();

        // Music is gated on the host's sound setting.
        if (host.sound) {
            music.play();
        }
    }

    @Override
    public void render (float delta) {
        // Clears to opaque black each frame before the stage draws over it.
        clearScreen();

        // act runs before draw so actor updates show up in the same frame.
        gameStage.act();
        gameStage.draw();

        // If the minigame is running, check victory conditions
        if (host.minigameRunning) {
            // The check depends on the host's minigameRunning flag, so no victory is reported
            // while the host has the minigame stopped.
            checkVictory();
        }

        // The overlay is rendered after the stage so it appears on top of the pictures.
        host.getOverlay().render();
    }

    private void checkVictory () {
        // Four is one pair per species: hare, bird, fox and bear.
        if (pairsFound == 4) {
            running = false;
            host.showFeedback(host.getBundle().get("memoryVictory"), true);
        }
    }

    private void clearScreen () {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private void resetArray (int[] array) {
        // Clears the random number storage arrays
        for (int i = 0; i < array.length; i++) {
            // -1 never equals a slot from 0 to 3, so an empty entry never counts as taken.
            array[i] = -1;
        }
    }

    private void positionAnimals () {
        // Sets all animals to their chosen positions
        setBrownHare(animalPositionValues[0]);
        setBird(animalPositionValues[1]);
        setFox(animalPositionValues[2]);
        setBear(animalPositionValues[3]);
    }

    private void positionTracks () {
        // Same species order as positionAnimals, read from the track array instead.
        setBrownHareTracks(trackPositionValues[0]);
        setBirdTracks(trackPositionValues[1]);
        setFoxTracks(trackPositionValues[2]);
        setBearTracks(trackPositionValues[3]);
    }

    /*
    --- These set methods place one animal/track at the given position ---

     Sets animal to their positions
     */
    private void setBrownHare (int position) {
        // Every branch fetches the same texture and builds a new actor; only the x coordinate
        // differs, and the y of 720 / 2 = 360 places the animal row above the tracks, which use y
        // 0.
        if (position == 0) {
            Texture hare = host.manager.get("winterjanis.jpg", Texture.class);
            brownhare = new GameObject(hare,50,720f/2);
            brownhare.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownhare);
            brownhare.addListener(new BrownHareListener());

        } else if (position == 1) {
            Texture hare = host.manager.get("winterjanis.jpg", Texture.class);
            // Slot 1: 250 + 100 = 350.
            brownhare = new GameObject(hare,textureWidth + 100,720f/2);
            brownhare.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownhare);
            brownhare.addListener(new BrownHareListener());
        } else if (position == 2) {
            Texture hare = host.manager.get("winterjanis.jpg", Texture.class);
            // Slot 2: 2 * 250 + 150 = 650.
            brownhare = new GameObject(hare,(textureWidth * 2) + 150,720f/2);
            brownhare.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownhare);
            brownhare.addListener(new BrownHareListener());
        } else {
            Texture hare = host.manager.get("winterjanis.jpg", Texture.class);
            brownhare = new GameObject(hare,(textureWidth * 3) + 200,720f/2);
            brownhare.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownhare);
            brownhare.addListener(new BrownHareListener());
        }
    }

    private void setBird (int position) {
        // Same four slots as setBrownHare at y 360; the BirdListener lets this actor pair with the
        // bird tracks.
        if (position == 0) {
            Texture wbird = host.manager.get("wintertintti.jpg", Texture.class);
            bird = new GameObject(wbird,50,720f/2);
            bird.setSize(textureWidth,textureHeight);
            bird.addListener(new BirdListener());
            gameStage.addActor(bird);
        } else if (position == 1) {
            Texture wbird = host.manager.get("wintertintti.jpg", Texture.class);
            bird = new GameObject(wbird,textureWidth + 100,720f/2);
            bird.setSize(textureWidth,textureHeight);
            bird.addListener(new BirdListener());
            gameStage.addActor(bird);
        } else if (position == 2) {
            Texture wbird = host.manager.get("wintertintti.jpg", Texture.class);
            bird = new GameObject(wbird,(textureWidth * 2) + 150,720f/2);
            bird.setSize(textureWidth,textureHeight);
            bird.addListener(new BirdListener());
            gameStage.addActor(bird);
        } else {
            Texture wbird = host.manager.get("wintertintti.jpg", Texture.class);
            bird = new GameObject(wbird,(textureWidth * 3) + 200,720f/2);
            bird.setSize(textureWidth,textureHeight);
            bird.addListener(new BirdListener());
            gameStage.addActor(bird);
        }
    }

    private void setFox (int position) {
        // Same four slots at y 360; the FoxListener lets this actor pair with the fox tracks.
        if (position == 0) {
            Texture wfox = host.manager.get("winterkettu.jpg", Texture.class);
            fox = new GameObject(wfox,50,720f/2);
            fox.setSize(textureWidth,textureHeight);
            fox.addListener(new FoxListener());
            gameStage.addActor(fox);
        } else if (position == 1) {
            Texture wfox = host.manager.get("winterkettu.jpg", Texture.class);
            fox = new GameObject(wfox,textureWidth + 100,720f/2);
            fox.setSize(textureWidth,textureHeight);
            fox.addListener(new FoxListener());
            gameStage.addActor(fox);
        } else if (position == 2) {
            Texture wfox = host.manager.get("winterkettu.jpg", Texture.class);
            fox = new GameObject(wfox,(textureWidth * 2) + 150,720f/2);
            fox.setSize(textureWidth,textureHeight);
            fox.addListener(new FoxListener());
            gameStage.addActor(fox);
        } else {
            Texture wfox = host.manager.get("winterkettu.jpg", Texture.class);
            fox = new GameObject(wfox,(textureWidth * 3) + 200,720f/2);
            fox.setSize(textureWidth,textureHeight);
            fox.addListener(new FoxListener());
            gameStage.addActor(fox);
        }
    }

    private void setBear (int position) {
        // Same four slots at y 360; the BearListener lets this actor pair with the bear tracks.
        if (position == 0) {
            Texture wbear = host.manager.get("winterkarhu.jpg", Texture.class);
            bear = new GameObject(wbear,50,720f/2);
            bear.setSize(textureWidth,textureHeight);
            bear.addListener(new BearListener());
            gameStage.addActor(bear);
        } else if (position == 1) {
            Texture wbear = host.manager.get("winterkarhu.jpg", Texture.class);
            bear = new GameObject(wbear,textureWidth + 100,720f/2);
            bear.setSize(textureWidth,textureHeight);
            bear.addListener(new BearListener());
            gameStage.addActor(bear);
        } else if (position == 2) {
            Texture wbear = host.manager.get("winterkarhu.jpg", Texture.class);
            bear = new GameObject(wbear,(textureWidth * 2) + 150,720f/2);
            bear.setSize(textureWidth,textureHeight);
            bear.addListener(new BearListener());
            gameStage.addActor(bear);
        } else {
            Texture wbear = host.manager.get("winterkarhu.jpg", Texture.class);
            bear = new GameObject(wbear,(textureWidth * 3) + 200,720f/2);
            bear.setSize(textureWidth,textureHeight);
            bear.addListener(new BearListener());
            gameStage.addActor(bear);
        }
    }

    // Brown Hare Tracks listener
    private class BrownHareTracksListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A pending hare choice completes the pair: both hare actors leave the stage and
            // pairsFound grows by one.
            if (hareTouched == true) {
                // If found brown hare tracks, remove animal too
                brownhare.remove();
                brownHareTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                birdTouched = false;
                birdTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                // A second touch on already chosen tracks changes nothing; otherwise these tracks
                // become the pending choice, and any half-made bird, fox or bear choice is
                // dropped. Example: bird, then hare tracks, then hare; the second touch cancels
                // the bird and the third completes the hare pair.
                if (hareTracksTouched == false) {
                    hareTracksTouched = true;
                    birdTouched = false;
                    birdTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            // Returning true claims the touch, so the stage sends the rest of this pointer's
            // events to this listener.
            return true;
        }
    }

    private class BrownHareListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Mirror of BrownHareTracksListener with the roles swapped: the hare completes a pair
            // only if its tracks were chosen first.
            if (hareTracksTouched == true) {
                // If found brown hare, remove tracks too
                brownhare.remove();
                brownHareTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                birdTouched = false;
                birdTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                // Touching the hare again while it is already chosen leaves every flag as it was.
                if (hareTouched == false) {
                    hareTouched = true;
                    birdTouched = false;
                    birdTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class BirdTracksListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A pending bird choice completes the bird pair and counts it.
            if (birdTouched == true) {
                // If found bird tracks, remove animal too
                bird.remove();
                birdTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                // Otherwise these tracks become the only pending choice, and hare, fox and bear
                // flags are cleared.
                if (birdTracksTouched == false) {
                    birdTracksTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class BirdListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The bird completes its pair only if the bird tracks were chosen first.
            if (birdTracksTouched == true) {
                // If found bird, remove tracks too
                bird.remove();
                birdTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                if (birdTouched == false) {
                    birdTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class FoxTracksListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A pending fox choice completes the fox pair and counts it.
            if (foxTouched == true) {
                // If found fox tracks, remove animal too
                fox.remove();
                foxTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                birdTouched = false;
                birdTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                // Otherwise these tracks become the only pending choice, and hare, bird and bear
                // flags are cleared.
                if (foxTracksTouched == false) {
                    foxTracksTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    birdTouched = false;
                    birdTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class FoxListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The fox completes its pair only if the fox tracks were chosen first.
            if (foxTracksTouched == true) {
                // If found fox, remove tracks too
                fox.remove();
                foxTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                birdTouched = false;
                birdTracksTouched = false;
                bearTouched = false;
                bearTracksTouched = false;
            } else {
                if (foxTouched == false) {
                    foxTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    birdTouched = false;
                    birdTracksTouched = false;
                    bearTouched = false;
                    bearTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class BearTracksListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A pending bear choice completes the bear pair and counts it.
            if (bearTouched == true) {
                // If found bear tracks, remove animal too
                bear.remove();
                bearTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                birdTouched = false;
                birdTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
            } else {
                // Otherwise these tracks become the only pending choice, and hare, bird and fox
                // flags are cleared.
                if (bearTracksTouched == false) {
                    bearTracksTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    birdTouched = false;
                    birdTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                }
            }
            return true;
        }
    }

    private class BearListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The bear completes its pair only if the bear tracks were chosen first.
            if (bearTracksTouched == true) {
                // If found bear, remove tracks too
                bear.remove();
                bearTracks.remove();
                pairsFound++;
                // Set other boolean vars to false;
                hareTouched = false;
                hareTracksTouched = false;
                birdTouched = false;
                birdTracksTouched = false;
                foxTouched = false;
                foxTracksTouched = false;
            } else {
                if (bearTouched == false) {
                    bearTouched = true;
                    hareTouched = false;
                    hareTracksTouched = false;
                    birdTouched = false;
                    birdTracksTouched = false;
                    foxTouched = false;
                    foxTracksTouched = false;
                }
            }
            return true;
        }
    }

    private void setBrownHareTracks (int position) {
        // Tracks use the same x slots as the animals, but y 0 puts them in the bottom row, below
        // the animals at 360.
        if (position == 0) {
            Texture tracks = host.manager.get("winterjanisjalki.png", Texture.class);
            brownHareTracks = new GameObject(tracks,50,0);
            brownHareTracks.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownHareTracks);
            brownHareTracks.addListener(new BrownHareTracksListener());
        } else if (position == 1) {
            Texture tracks = host.manager.get("winterjanisjalki.png", Texture.class);
            brownHareTracks = new GameObject(tracks,textureWidth + 100,0);
            brownHareTracks.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownHareTracks);
            brownHareTracks.addListener(new BrownHareTracksListener());
        } else if (position == 2) {
            Texture tracks = host.manager.get("winterjanisjalki.png", Texture.class);
            brownHareTracks = new GameObject(tracks,(textureWidth * 2) + 150,0);
            brownHareTracks.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownHareTracks);
            brownHareTracks.addListener(new BrownHareTracksListener());
        } else {
            Texture tracks = host.manager.get("winterjanisjalki.png", Texture.class);
            brownHareTracks = new GameObject(tracks,(textureWidth * 3) + 200,0);
            brownHareTracks.setSize(textureWidth,textureHeight);
            gameStage.addActor(brownHareTracks);
            brownHareTracks.addListener(new BrownHareTracksListener());
        }
    }

    private void setBirdTracks (int position) {
        // Same bottom row layout, with a BirdTracksListener to pair with the bird.
        if (position == 0) {
            Texture tracks = host.manager.get("wintertinttijalki.png", Texture.class);
            birdTracks = new GameObject(tracks,50,0);
            birdTracks.setSize(textureWidth,textureHeight);
            birdTracks.addListener(new BirdTracksListener());
            gameStage.addActor(birdTracks);
        } else if (position == 1) {
            Texture tracks = host.manager.get("wintertinttijalki.png", Texture.class);
            birdTracks = new GameObject(tracks,textureWidth + 100,0);
            birdTracks.setSize(textureWidth,textureHeight);
            birdTracks.addListener(new BirdTracksListener());
            gameStage.addActor(birdTracks);
        } else if (position == 2) {
            Texture tracks = host.manager.get("wintertinttijalki.png", Texture.class);
            birdTracks = new GameObject(tracks,(textureWidth * 2) + 150,0);
            birdTracks.setSize(textureWidth,textureHeight);
            birdTracks.addListener(new BirdTracksListener());
            gameStage.addActor(birdTracks);
        } else {
            Texture tracks = host.manager.get("wintertinttijalki.png", Texture.class);
            birdTracks = new GameObject(tracks,(textureWidth * 3) + 200,0);
            birdTracks.setSize(textureWidth,textureHeight);
            birdTracks.addListener(new BirdTracksListener());
            gameStage.addActor(birdTracks);
        }
    }

    private void setFoxTracks (int position) {
        // Same bottom row layout, with a FoxTracksListener to pair with the fox.
        if (position == 0) {
            Texture tracks = host.manager.get("winterkettujalki.png", Texture.class);
            foxTracks = new GameObject(tracks,50,0);
            foxTracks.setSize(textureWidth,textureHeight);
            foxTracks.addListener(new FoxTracksListener());
            gameStage.addActor(foxTracks);
        } else if (position == 1) {
            Texture tracks = host.manager.get("winterkettujalki.png", Texture.class);
            foxTracks = new GameObject(tracks,textureWidth + 100,0);
            foxTracks.setSize(textureWidth,textureHeight);
            foxTracks.addListener(new FoxTracksListener());
            gameStage.addActor(foxTracks);
        } else if (position == 2) {
            Texture tracks = host.manager.get("winterkettujalki.png", Texture.class);
            foxTracks = new GameObject(tracks,(textureWidth * 2) + 150,0);
            foxTracks.setSize(textureWidth,textureHeight);
            foxTracks.addListener(new FoxTracksListener());
            gameStage.addActor(foxTracks);
        } else {
            Texture tracks = host.manager.get("winterkettujalki.png", Texture.class);
            foxTracks = new GameObject(tracks,(textureWidth * 3) + 200,0);
            foxTracks.setSize(textureWidth,textureHeight);
            foxTracks.addListener(new FoxTracksListener());
            gameStage.addActor(foxTracks);
        }
    }

    private void setBearTracks (int position) {
        // Same bottom row layout, with a BearTracksListener to pair with the bear.
        if (position == 0) {
            Texture tracks = host.manager.get("winterkarhujalki.png", Texture.class);
            bearTracks = new GameObject(tracks,50,0);
            bearTracks.setSize(textureWidth,textureHeight);
            bearTracks.addListener(new BearTracksListener());
            gameStage.addActor(bearTracks);
        } else if (position == 1) {
            Texture tracks = host.manager.get("winterkarhujalki.png", Texture.class);
            bearTracks = new GameObject(tracks,textureWidth + 100,0);
            bearTracks.setSize(textureWidth,textureHeight);
            bearTracks.addListener(new BearTracksListener());
            gameStage.addActor(bearTracks);
        } else if (position == 2) {
            Texture tracks = host.manager.get("winterkarhujalki.png", Texture.class);
            bearTracks = new GameObject(tracks,(textureWidth * 2) + 150,0);
            bearTracks.setSize(textureWidth,textureHeight);
            bearTracks.addListener(new BearTracksListener());
            gameStage.addActor(bearTracks);
        } else {
            Texture tracks = host.manager.get("winterkarhujalki.png", Texture.class);
            bearTracks = new GameObject(tracks,(textureWidth * 3) + 200,0);
            bearTracks.setSize(textureWidth,textureHeight);
            bearTracks.addListener(new BearTracksListener());
            gameStage.addActor(bearTracks);
        }
    }

    // Picks a random position that no animal uses yet
    private int setAnimalPositions () {
        int temp;
        do {
            // MathUtils.random(0, 3) includes both ends, so each draw is one of the four slots; a
            // taken slot is redrawn. With three slots filled, each draw has a 1 in 4 chance of
            // hitting the free one, so about four draws on average.
            temp = MathUtils.random(0,3);
            createNewNumber = checkArray(temp, animalPositionValues);
        } while (createNewNumber);
        return temp;
    }

    // Picks a random position that no track uses yet
    private int setTrackPositions () {
        int temp;
        do {
            // Same retry loop against the track array, so tracks and animals are drawn on their
            // own.
            temp = MathUtils.random(0,3);
            createNewNumber = checkArray(temp, trackPositionValues);
        } while (createNewNumber);
        return temp;
    }

    private boolean checkArray (int position, int[] array) {
        boolean numberDuplicate = false;
        // Scans the array and stops at the first match; an array of only -1 entries reports no
        // duplicate for any slot.
        for (int i : array) {
            if (i == position) {
                numberDuplicate = true;
                break;
            }
        }
        return numberDuplicate;
    }

    @Override
    public void resize (int width, int height) {
        // Passing true recentres the camera on the 1280 by 720 area after the window size changes.
        gameStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause () {

    }

    @Override
    public void resume () {

    }

    @Override
    public void hide () {
        // The counter returns to 0 here, so the next round starts counting from nothing.
        pairsFound = 0;
        // All eight actor fields are used, so hide expects a prior show to have built them;
        // removing them keeps the next show, which adds new actors, from stacking them on old
        // ones, and matched pairs are already off the stage.
        brownhare.remove();
        brownHareTracks.remove();
        fox.remove();
        foxTracks.remove();
        bird.remove();
        birdTracks.remove();
        bear.remove();
        bearTracks.remove();
        // Music is stopped only if it is still playing, for example not when sound was off.
        if (music.isPlaying()) {
            music.stop();
        }
    }

    @Override
    public void dispose () {

    }

}
