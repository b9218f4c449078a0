/*
 * Walks the screens around the mini-games the way a player reaches them: loading, main menu,
 * language flags, sound toggle, credits, pre-game, post-game, high scores and the level carousel.
 * Most tests start from the main menu, found through `menu`, and tap buttons read from private
 * fields by name. Others rebuild `host` to check loading or saved high scores, or resize the
 * window to check that touches map to world positions. Music is checked with Mockito's `verify`.
 */
package fi.evlanor.tiko.naturalminigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

/**
 * The menu and the screens around the mini-games, as a player reaches them.
 */
class ScreensTest extends GameTest {

    /**
     * Casts without checking, so it is only called while the main menu is showing.
     */
    MainMenuScreen menu() {
        return (MainMenuScreen) host.getScreen();
    }

    @Test
    void startShowsLoadingProgressThenTheMenu() {
        // A fresh `NaturalMiniGames` is created and rendered by hand, so the loading screen is
        // seen before the menu.
        host.dispose();
        host = new NaturalMiniGames();
        host.create();
        host.render();
        assertInstanceOf(LoadingScreen.class, host.getScreen());
        Text progress = get(host.getScreen(), "progress");
        // The progress text is digits, a space and a percent sign.
        assertTrue(text(progress).matches("\\d+ %"));
        LoadingScreen loading = (LoadingScreen) host.getScreen();
        // Rendering continues until the loading screen replaces itself.
        while (host.getScreen() == loading) {
            host.render();
        }
        assertEquals("100 %", text(progress));
        assertInstanceOf(MainMenuScreen.class, host.getScreen());

        // In a window of half the size, Play is tapped where it is drawn.
        graphics.width = 640;
        // The window is set to half of 1280 by 720.
        graphics.height = 360;
        host.resize(640, 360);
        Vector2 play = center(menu().playButton);
        // World coordinates are halved and y is flipped from 720; for example, a button centred at
        // (640, 200) is touched at (320, 260).
        input.processor.touchDown((int) play.x / 2, (int) (720 - play.y) / 2, 0, 0);
        input.processor.touchUp((int) play.x / 2, (int) (720 - play.y) / 2, 0, 0);
        assertInstanceOf(PreGameScreen.class, host.getScreen());
    }

    @Test
    void flagSwitchesTheLanguageOfMenuCreditsAndLaterScreens() {
        // The Finnish flag also changes the credits screen and screens opened later, such as
        // pre-game.
        tap(menu().finnishButton);
        assertEquals(NaturalMiniGames.FINNISH, host.getLocale());
        assertEquals("Pelaa", text(menu().playButton));
        assertEquals("Valitse taso", text(menu().selectLevelButton));
        assertTrue(text(get(host.creditsScreen, "credits")).startsWith("Tekijät"));
        tap(menu().playButton);
        assertEquals("Takaisin", text(get(host.getScreen(), "menuButton")));

        host.setMenuScreen();
        tap(menu().englishButton);
        assertEquals("Play", text(menu().playButton));
        assertTrue(text(get(host.creditsScreen, "credits")).startsWith("Credits"));
    }

    @Test
    void speakerTogglesTheMusicAndItsIcon() {
        // `verify` needs this and the bee music to be Mockito mocks.
        Music menuMusic = host.music;
        tap(menu().soundButton);
        assertFalse(host.sound);
        verify(menuMusic).pause();
        assertSame(host.manager.get("volumeOFF.png", Texture.class), get(menu().soundButton, "texture"));

        // A mini-game started now stays silent.
        Music beeMusic = host.manager.get("beeaudio.mp3", Music.class);
        // A mini-game started with sound off must never call `play` on its music.
        practice(MiniGame.BEE);
        verify(beeMusic, never()).play();

        host.setMenuScreen();
        tap(menu().soundButton);
        assertTrue(host.sound);
        assertSame(host.manager.get("volumeON.png", Texture.class), get(menu().soundButton, "texture"));
        // With sound back on, the same mini-game does play its music.
        practice(MiniGame.BEE);
        verify(beeMusic).play();
    }

    @Test
    void creditsOpenAndCloseWithBackButtonAndBackspace() {
        tap(menu().creditsButton);
        assertSame(host.creditsScreen, host.getScreen());
        tap(get(host.creditsScreen, "menuButton"));
        assertInstanceOf(MainMenuScreen.class, host.getScreen());

        tap(menu().creditsButton);
        // Backspace on the credits screen returns to the menu.
        key(Keys.BACKSPACE, true);
        frame(FRAME);
        assertInstanceOf(MainMenuScreen.class, host.getScreen());
        // The key still held on the menu does not quit until it is pressed again.
        frame(FRAME);
        // One more frame with the key still held must not quit.
        assertFalse(exited);
    }

    @Test
    void backspaceOnTheMenuQuits() {
        // Backspace held on the menu on the first frame sets `exited`.
        key(Keys.BACKSPACE, true);
        frame(FRAME);
        assertTrue(exited);
    }

    @Test
    void preGameChoosesLevelsAndDifficultyAndStartsWithThreeHearts() {
        tap(menu().playButton);
        PreGameScreen preGame = (PreGameScreen) host.getScreen();
        // The pre-game screen's back button returns to the menu.
        tap(get(preGame, "menuButton"));
        assertInstanceOf(MainMenuScreen.class, host.getScreen());

        tap(menu().playButton);
        // `preGame` is reused, so tapping Play again is expected to show the same pre-game
        // instance.
        Array<Button> lengths = get(preGame, "gameLengthButtons");
        tap(lengths.get(0));
        tap(get(preGame, "hardButton"));
        assertTrue(host.isHard());
        tap(get(preGame, "playButton"));
        // A run starts with three hearts, and hard mode starts the level at the game's hard time
        // limit.
        assertEquals(3, host.getHeartCount());
        assertInstanceOf(MyScreen.class, host.getScreen());
        assertEquals(((MyScreen) host.getScreen()).getHardTimeLimit(),
                host.getOverlay().getRemainingTime());
        // Five levels, then the post-game screen.
        for (int level = 0; level < 5; level++) {
            ok();
            host.showFeedback("won", true);
            ok();
        }
        assertInstanceOf(PostGameScreen.class, host.getScreen());
    }

    @Test
    void postGameShowsTheScoreAndChangesTheName() {
        // In practice, 10.5 s of frames run the winter level out with no pairs, giving a score of
        // 0.
        practice(MiniGame.WINTER);
        ok();
        frames(10.5f);
        ok();
        PostGameScreen post = (PostGameScreen) host.getScreen();
        assertEquals("Your total score: 0", text(get(post, "instructions")));
        assertEquals("You play as Player", text(get(post, "title")));
        tap(get(post, "changeButton"));
        // The name is trimmed, so "  Ada  " becomes "Ada", and she heads the high scores.
        input.textListener.input("  Ada  ");
        assertEquals("You play as Ada", text(get(post, "title")));
        tap(get(post, "continueButton"));
        assertInstanceOf(HighscoreScreen.class, host.getScreen());
        Array<Text> names = get(host.getScreen(), "nameTexts");
        assertEquals("Ada", text(names.get(0)));
    }

    @Test
    void aNewNameIsCutToTwentyCharactersAndABlankOneIsRefused() {
        host.nextMiniGame();
        PostGameScreen post = (PostGameScreen) host.getScreen();
        tap(get(post, "changeButton"));
        // The 27 characters are cut to the first 20, "Ada Lovelace and the".
        input.textListener.input("Ada Lovelace and the Engine");
        assertEquals("Ada Lovelace and the", host.lastGame.name);
        // Blank input (tabs, spaces, an ideographic space, an empty string) and a cancel each
        // leave the name as it was.
        input.textListener.input(" \t ");
        input.textListener.input("\u3000");
        input.textListener.input("");
        input.textListener.canceled();
        assertEquals("You play as Ada Lovelace and the", text(get(post, "title")));
    }

    @Test
    void highScoresListTopAndNewestInPagesOfNineThatSurviveARestart() {
        // Scores are i * 37 % 100: 37, 74, 11, 48, 85, 22, 59, 96, 33, 70. Ranked, this is P8 96,
        // P5, P2, P10, P7, P4, P1, P9 and P6 at row 9, then P3 alone on page two.
        for (int i = 1; i <= 10; i++) {
            host.lastGame.name = "P" + i;
            host.lastGame.score = i * 37 % 100;
            host.saveScore();
        }
        tap(menu().scoreButton);
        HighscoreScreen scores = (HighscoreScreen) host.getScreen();
        Array<Text> ranks = get(scores, "numberTexts");
        Array<Text> names = get(scores, "nameTexts");
        Array<Text> points = get(scores, "scoreTexts");
        assertEquals("P8", text(names.get(0)));
        assertEquals("96", text(points.get(0)));
        assertEquals("P6", text(names.get(8)));
        // Prev on the first page stays on ranks 1 to 9.
        tap(get(scores, "prevButton"));
        assertEquals("1", text(ranks.get(0)));
        assertEquals("P8", text(names.get(0)));
        tap(get(scores, "nextButton"));
        assertEquals("10", text(ranks.get(0)));
        assertEquals("P3", text(names.get(0)));
        // The second page shows rank 10 with "..." in the row after it.
        assertEquals("...", text(names.get(1)));

        // Newest order runs P10 down to P2 on the first page and P1 on the next.
        tap(get(scores, "newestButton"));
        assertEquals("P10", text(names.get(0)));
        assertEquals("P2", text(names.get(8)));
        tap(get(scores, "nextButton"));
        assertEquals("P1", text(names.get(0)));
        tap(get(scores, "menuButton"));
        assertInstanceOf(MainMenuScreen.class, host.getScreen());

        host.dispose();
        // After a restart, the saved scores come back in the same top order.
        host = boot();
        tap(menu().scoreButton);
        names = get(host.getScreen(), "nameTexts");
        assertEquals("P8", text(names.get(0)));
    }

    @Test
    void selectLevelDragsFlingsAndReplaysATappedLevelUntilItsHeartIsLost() {
        tap(menu().selectLevelButton);
        SelectLevelScreen select = (SelectLevelScreen) host.getScreen();
        Array<LevelAvatar> levels = get(select, "levels");
        LevelAvatar middle = levels.get(get(select, "center"));
        float x = middle.getX();
        // Event time starts at 0 for the drags that follow.
        input.eventTime = 0;
        drag(900, 600, 500, 10);
        // The first drag is expected to move the middle level by 270, within 1.
        assertEquals(x - 270, middle.getX(), 1);

        x = middle.getX();
        // The same drag followed by half a second of frames must carry the level more than 1000
        // further, as a fling.
        drag(900, 600, 500, 10);
        frames(0.5f);
        assertTrue(middle.getX() < x - 1000);

        // Five seconds lets the carousel come to rest before the level under world (416, 400) is
        // looked up.
        frames(5);
        // In a window of twice the width the carousel is letterboxed 640 pixels from the left. A
        // tap near the right edge of the level left of the middle starts that level.
        LevelAvatar avatar = null;
        for (LevelAvatar level : levels) {
            if (level.getRect().contains(416, 400)) {
                avatar = level;
            }
        }
        graphics.width = 2560;
        host.resize(2560, 720);
        // Screen x 640 + 416 = 1056 maps to world x 416, and screen y 320 maps to world y 400 (720
        // - 320).
        input.processor.touchDown(640 + 416, 320, 0, 0);
        input.processor.touchUp(640 + 416, 320, 0, 0);
        graphics.width = 1280;
        host.resize(1280, 720);
        // A tapped level starts with a single heart, and the screen must be the game with the
        // avatar's code.
        assertEquals(1, host.getHeartCount());
        MyScreen game = (MyScreen) host.getScreen();
        for (MiniGame miniGame : host.getMiniGames()) {
            if (miniGame.getCode() == avatar.getGamecode()) {
                assertSame(miniGame.getGame(), game);
            }
        }
        ok();
        host.showFeedback("won", true);
        ok();
        // A won level replays the same game.
        assertSame(game, host.getScreen());
        ok();
        // A timed-out level uses up the one heart and leads to the post-game screen.
        frame(61);
        ok();
        assertInstanceOf(PostGameScreen.class, host.getScreen());

        host.setSelectLevelScreen();
        tap(get(select, "menuButton"));
        assertInstanceOf(MainMenuScreen.class, host.getScreen());
    }

    @Test
    void carouselWrapsAroundAllLevels() {
        tap(menu().selectLevelButton);
        SelectLevelScreen select = (SelectLevelScreen) host.getScreen();
        Array<LevelAvatar> levels = get(select, "levels");
        // A first drag sets the starting position; `center` is read afterwards.
        drag(800, 680, 500, 6);
        int first = get(select, "center");
        // Twelve levels, 426.67 apart: 32 drags of 160 pass all of them once.
        for (int i = 0; i < 32; i++) {
            drag(800, 620, 500, 9);
            boolean[] slots = new boolean[4];
            for (LevelAvatar level : levels) {
                // Each level's x is placed in slots of 426.67: x in [-426.67, 0) is slot 0, up to
                // slot 3 ending at 1280. Every slot must hold a level after each drag, so no gap
                // appears.
                int slot = (int) Math.floor((level.getX() + 426.67f) / 426.67f);
                if (slot >= 0 && slot < 4) {
                    slots[slot] = true;
                }
            }
            assertTrue(slots[0] && slots[1] && slots[2] && slots[3], "a gap in the carousel after drag " + i);
        }
        // Twelve levels times 426.67 makes 5120, which equals 32 drags of 160, so the same level
        // is back in the centre.
        assertEquals(first, (int) get(select, "center"));
    }
}
