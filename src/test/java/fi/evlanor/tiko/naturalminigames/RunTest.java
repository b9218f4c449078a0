/*
 * Checks runs of levels from the main menu through the pre-game screen and the overlay. `run` taps
 * through the menus, and `mode` reads the overlay's private mode number. Tests follow that number,
 * the time bar, hearts and score as levels are won or timed out. Other tests check the order in
 * which `MiniGameManager` hands out games, when a run ends, how time penalties shorten the bar,
 * and where backspace leads from practice and from a run.
 */
package fi.evlanor.tiko.naturalminigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A run of levels through the overlay, and the rules it rests on.
 */
class RunTest extends GameTest {

    /** Main menu Play, then the level count's button (5, 10, 15, endless) and Play. */
    void run(int lengthButton) {
        // Expects the main menu to be the current screen.
        tap(((MainMenuScreen) host.getScreen()).playButton);
        Array<Button> lengths = get(host.getScreen(), "gameLengthButtons");
        tap(lengths.get(lengthButton));
        tap(get(host.getScreen(), "playButton"));
    }

    int mode() {
        return get(host.getOverlay(), "mode");
    }

    @Test
    void aRunShowsInstructionsThenPlaysLevelsWithFeedback() {
        // Button 3 is the endless length; mode 0 is the instruction box.
        run(3);
        assertEquals(0, mode());
        // OK does nothing while the box is still sliding in.
        tap(640, 150);
        // The tap at (640, 150) must not start the level, because the box is still sliding in.
        assertFalse(host.minigameRunning);
        ok();
        assertTrue(host.minigameRunning);
        GameObject timebar = get(host.getOverlay(), "timebar");
        // After one second of frames the time bar must be narrower than 578.
        frames(1);
        assertTrue(timebar.getWidth() < 578);

        // Ends the level as a win directly, without playing it.
        host.showFeedback("won", true);
        assertFeedback(true);
        // Kept so the timed-out level below can be shown to leave the score unchanged.
        int score = host.lastGame.score;
        ok();
        assertEquals(0, mode());

        ok();
        // A single 61-second frame runs past the level's time. That gives mode 2, one of three
        // hearts lost, and a box drawn with the red button texture.
        frame(61);
        assertEquals(2, mode());
        assertEquals(2, host.getHeartCount());
        assertEquals(score, host.lastGame.score);
        GameObject box = get(host.getOverlay(), "box");
        assertSame(host.manager.get("redButton.png", Texture.class), get(box, "texture"));
    }

    @Test
    void gamesComeInRandomOrderWithoutRepeatsUntilAllArePlayed() {
        MiniGameManager manager = get(host, "miniGameManager");
        Set<MyScreen> played = new HashSet<MyScreen>();
        MyScreen last = null;
        // The first getMiniGames().size draws must all differ, so each game comes exactly once.
        for (int i = 0; i < host.getMiniGames().size; i++) {
            last = manager.nextMiniGame();
            assertTrue(played.add(last));
        }
        // Each reset keeps the last game marked, so no game comes twice in a row.
        for (int i = 0; i < 600; i++) {
            MyScreen next = manager.nextMiniGame();
            assertNotSame(last, next);
            last = next;
        }
        // An unknown code falls back to a game not played yet.
        host.setNewGame(3);
        // After `setNewGame(3)`, size - 1 draws with the unknown code 12345 must all differ.
        // Adding `last` afterwards must succeed, which proves it was kept out of those draws.
        played.clear();
        for (int i = 0; i < host.getMiniGames().size - 1; i++) {
            assertTrue(played.add(manager.getMiniGame(12345)));
        }
        assertTrue(played.add(last));
    }

    @Test
    void aRunEndsWhenTheHeartsAreGoneOrTheLevelsArePlayed() {
        // Button 0 is five levels, but three timed-out levels use up the three hearts and lead to
        // the post-game screen first.
        run(0);
        for (int level = 0; level < 3; level++) {
            ok();
            frame(61);
            ok();
        }
        assertInstanceOf(PostGameScreen.class, host.getScreen());

        host.setMenuScreen();
        // In the endless length, 15 won levels still leave a mini-game on screen.
        run(3);
        for (int level = 0; level < 15; level++) {
            ok();
            host.showFeedback("won", true);
            ok();
        }
        assertInstanceOf(MyScreen.class, host.getScreen());
    }

    @Test
    void timeBarRunsOutOnceAndPenaltiesShortenIt() {
        // In practice the run has a single heart.
        practice(MiniGame.TIKKA);
        ok();
        host.timePenalty(3);
        // A penalty of 3 leaves 11 seconds, so this level starts with 14.
        assertEquals(11, host.getOverlay().getRemainingTime(), 0.01f);
        // 11.2 s is just past the 11 left, so the time runs out.
        frames(11.2f);
        assertFeedback(false);
        // Two more seconds must not time the level out again: still 0 hearts and only one Button
        // on the overlay stage.
        frames(2);
        assertEquals(0, host.getHeartCount());
        int oks = 0;
        for (Actor actor : ((Stage) get(host.getOverlay(), "gameStage")).getActors()) {
            if (actor instanceof Button) {
                oks++;
            }
        }
        assertEquals(1, oks);
    }

    @Test
    void backspaceLeavesALevelToSelectLevelInPracticeAndToTheMenuInARun() {
        // Opening select-level first makes it the place practice returns to.
        host.setSelectLevelScreen();
        practice(MiniGame.TIKKA);
        ok();
        key(Keys.BACKSPACE, true);
        frame(FRAME);
        assertInstanceOf(SelectLevelScreen.class, host.getScreen());
        assertFalse(host.minigameRunning);
        assertEquals(0, host.getHeartCount());
        // The held key does not go on to the menu until it is pressed again.
        frames(0.5f);
        // Half a second with the key still held must not go on to the menu.
        assertInstanceOf(SelectLevelScreen.class, host.getScreen());
        // Releasing and pressing again is what moves on to the main menu.
        key(Keys.BACKSPACE, false);
        frame(FRAME);
        key(Keys.BACKSPACE, true);
        frame(FRAME);
        assertInstanceOf(MainMenuScreen.class, host.getScreen());
        key(Keys.BACKSPACE, false);
        frame(FRAME);

        // In a run, backspace returns to the main menu rather than quitting.
        run(3);
        ok();
        key(Keys.BACKSPACE, true);
        frame(FRAME);
        assertInstanceOf(MainMenuScreen.class, host.getScreen());
        assertFalse(exited);
    }
}
