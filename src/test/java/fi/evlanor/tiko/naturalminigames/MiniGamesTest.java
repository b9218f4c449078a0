/*
 * Plays each mini-game screen to its end through `host`. `play` starts a practice level for a game
 * code and keeps the resulting screen in `game`. Tests then read or rig that screen's private
 * fields by name with `get` and `set`, for example by removing cars or fixing fly directions. They
 * drive the screen with input flags, keys, `fire` or raw stage events, step frames, and finish
 * with `assertFeedback` for a win or a loss.
 */
package fi.evlanor.tiko.naturalminigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

/**
 * Each mini-game played to its win, and to its loss where it has one, in practice with one heart.
 */
class MiniGamesTest extends GameTest {

    /**
     * The screen stored by the latest `play`; it is typed as Object because tests only reach its
     * fields by name.
     */
    Object game;

    void play(int code) {
        practice(code);
        // Read after `practice`, so later `get` calls see this level's screen; a second `play`
        // replaces it.
        game = host.getScreen();
        ok();
    }

    /** Runs frames until the level has ended, for at most the given time. */
    void until(float seconds) {
        // Stops at whichever comes first, `seconds` of frame time or `minigameRunning` turning
        // false, so a level that ends early runs no extra frames.
        for (float t = 0; t < seconds && host.minigameRunning; t += FRAME) {
            frame(FRAME);
        }
    }

    @Test
    void tapTheFishesOfTheNamedType() {
        play(MiniGame.PICKFISH);
        String chosen = get(game, "chosenFish");
        assertTrue(text(get(host.getOverlay(), "instructions")).contains(chosen));
        int[] types = get(game, "randomizedFishTypes");
        // Indexed by type - 1, so `randomizedFishTypes` holds codes 1 to 6, and each fish array is
        // the field named after the fish plus "Array".
        String[] names = {"pike", "bass", "salmon", "roach", "zander", "whitefish"};
        // Taps one fish of the first type that is not the chosen one, expects exactly one second
        // off the remaining time, and then stops after that single wrong tap.
        for (int type : types) {
            if (!names[type - 1].equals(chosen)) {
                float before = host.getOverlay().getRemainingTime();
                fire(((Actor[]) get(game, names[type - 1] + "Array"))[0]);
                assertEquals(before - 1, host.getOverlay().getRemainingTime(), 0.001f);
                break;
            }
        }
        // Tapping every fish of the chosen type is enough for the win.
        for (Actor fish : (Actor[]) get(game, chosen + "Array")) {
            fire(fish);
        }
        assertFeedback(true);
    }

    @Test
    void hedgehogRolledUpSurvivesTheOwl() {
        play(MiniGame.HEDGEHOG);
        // The touch is held for the whole level, and 14 seconds is enough for it to end.
        input.touched = true;
        until(14);
        assertFeedback(true);
    }

    @Test
    void hedgehogMovesWithArrowKeysAndIsCaughtOpen() {
        play(MiniGame.HEDGEHOG);
        Object player = get(game, "player");
        Sprite sprite = get(player, "sprite");
        float x = sprite.getX();
        // Holding RIGHT for 0.3 s is expected to move the sprite by 1.05, which is 3.5 units a
        // second, within 0.1.
        key(Keys.RIGHT, true);
        frames(0.3f);
        key(Keys.RIGHT, false);
        assertEquals(x + 1.05f, sprite.getX(), 0.1f);
        // With no touch the hedgehog stays open and the level ends as a loss.
        until(14);
        assertFeedback(false);
    }

    @Test
    void cityRabbitCrossesAnEmptyRoad() {
        play(MiniGame.RABBIT);
        Array<Object> drawables = get(game, "drawables");
        // Removal by identity (true) takes out exactly the drawables found as cars, leaving the
        // road empty.
        drawables.removeAll(cars(drawables), true);
        input.touched = true;
        until(5);
        assertFeedback(true);
    }

    /**
     * Matches on the simple class name, so a drawable of any class named "Car" counts.
     */
    Array<Object> cars(Array<Object> drawables) {
        Array<Object> cars = new Array<Object>();
        for (Object drawable : drawables) {
            if (drawable.getClass().getSimpleName().equals("Car")) {
                cars.add(drawable);
            }
        }
        return cars;
    }

    @Test
    void cityRabbitIsHitByACar() {
        play(MiniGame.RABBIT);
        Array<Object> drawables = get(game, "drawables");
        Array<Object> cars = cars(drawables);
        drawables.removeAll(cars, true);
        // Only the first car is put back, at index 0 of the drawables.
        Object car = cars.first();
        drawables.insert(0, car);
        // A stopped car across the rabbit's way.
        set(car, "velocity", 0f);
        ((Sprite) get(car, "sprite")).setX(450);
        input.touched = true;
        until(5);
        assertFeedback(false);
    }

    @Test
    void deerFliesSwipedOffTheMoose() {
        play(MiniGame.DEERFLY);
        Array<GameObject> flies = get(game, "deerFlyArray");
        // Every other fly flies the other way, and each keeps its own way when one is swiped off.
        int[] directions = get(game, "directions");
        // i / 2 % 2 gives 1, 1, -1, -1, 1, 1 and so on: entries 2j and 2j + 1 belong to fly j, so
        // even-indexed flies get 1 and odd ones get -1.
        for (int i = 0; i < directions.length; i++) {
            directions[i] = i / 2 % 2 == 0 ? 1 : -1;
        }
        Array<GameObject> before = new Array<GameObject>(flies);
        Stage stage = get(game, "gameStage");
        // Each round swipes the first fly still listed; the bound of 100 ends the loop if flies
        // are never removed.
        for (int i = 0; i < 100 && flies.size > 0; i++) {
            GameObject fly = flies.first();
            Vector2 center = center(fly);
            // On the left half the swipe starts 100 to the right of the fly and ends 100 to its
            // left, so it heads for the nearer edge. Y is flipped from 720 for the stage's y-down
            // touch coordinates. For a centre at (300, 200), the touch goes 400 → 300 → 200 at y
            // 520.
            float side = center.x < 640 ? 1 : -1;
            stage.touchDown((int) (center.x + side * 100), (int) (720 - center.y), 0, 0);
            // `act(0)` between events runs the stage without advancing time.
            stage.act(0);
            stage.touchDragged((int) center.x, (int) (720 - center.y), 0);
            stage.act(0);
            stage.touchDragged((int) (center.x - side * 100), (int) (720 - center.y), 0);
            stage.act(0);
            stage.touchUp((int) (center.x - side * 100), (int) (720 - center.y), 0, 0);
            // After the first swipe only, each remaining fly j must still hold, at directions[j *
            // 2], the sign of its original index, so the entries shifted along with the flies.
            for (int j = 0; i == 0 && j < flies.size; j++) {
                assertEquals(before.indexOf(flies.get(j), true) % 2 == 0 ? 1 : -1, directions[j * 2]);
            }
            // The swiped fly flies off before the next swipe.
            frames(0.3f);
        }
        assertFeedback(true);
    }

    @Test
    void woodpeckerWinsAfterThirtyOneTaps() {
        play(MiniGame.TIKKA);
        // Each frame with `justTouched` set counts as one tap; 30 taps keep the level running and
        // the 31st wins.
        for (int i = 0; i < 30; i++) {
            input.justTouched = true;
            frame(FRAME);
        }
        assertTrue(host.minigameRunning);
        input.justTouched = true;
        frame(FRAME);
        assertFeedback(true);
    }

    @Test
    void memoryPairsAreRemovedAndSixPairsWin() throws InterruptedException {
        play(MiniGame.MEMORY);
        // A card turned alone when the round ends is not half of a pair in the next deal.
        fire(((GameObject[]) get(game, "cards"))[0]);
        // Starting the level again gives a fresh deal, and the loop below must still be able to
        // finish it.
        play(MiniGame.MEMORY);
        GameObject[] cards = get(game, "cards");
        // Cards are named "type1" to "type6", and each name appears on a pair.
        for (int type = 1; type <= 6; type++) {
            Array<GameObject> pair = new Array<GameObject>();
            for (GameObject card : cards) {
                if (card.getName().equals("type" + type)) {
                    pair.add(card);
                }
            }
            fire(pair.get(0));
            fire(pair.get(1));
            // Waits up to 40 rounds of 50 ms of wall time plus a frame, about two seconds, for the
            // matched second card to leave the stage.
            for (int wait = 0; wait < 40 && pair.get(1).hasParent(); wait++) {
                Thread.sleep(50);
                frame(FRAME);
            }
            // `pairsFound` must rise by one for each matched type.
            assertEquals(type, (int) get(game, "pairsFound"));
            Thread.sleep(100);
        }
        frame(FRAME);
        assertFeedback(true);
    }

    @Test
    void frogEatsEveryClickedFly() {
        play(MiniGame.FROG);
        // Iterates over a copy, so the loop does not depend on whether the game changes `allFlies`
        // as flies are eaten.
        Array<GameObject> flies = new Array<GameObject>((Array<GameObject>) get(game, "allFlies"));
        for (GameObject fly : flies) {
            fire(fly);
            frames(0.5f);
            // A clicked fly must be off the stage within half a second.
            assertFalse(fly.hasParent());
        }
        frame(FRAME);
        assertFeedback(true);
    }

    @Test
    void winterAnimalsMatchTheirTracks() {
        play(MiniGame.WINTER);
        String[][] pairs = {{"brownhare", "brownHareTracks"}, {"bird", "birdTracks"},
                {"fox", "foxTracks"}, {"bear", "bearTracks"}};
        // A wrong pair first: tracks of another animal only move the selection.
        tap((Actor) get(game, "fox"));
        // The fox followed by the bear's tracks must not count as a pair.
        tap((Actor) get(game, "bearTracks"));
        assertEquals(0, (int) get(game, "pairsFound"));
        // Each animal followed by its own tracks counts one pair; four pairs win.
        for (String[] pair : pairs) {
            tap((Actor) get(game, pair[0]));
            tap((Actor) get(game, pair[1]));
        }
        frame(FRAME);
        assertFeedback(true);
    }

    @Test
    void beesFillTheHoneyBar() {
        play(MiniGame.BEE);
        Array<Actor> flowers = get(game, "flowers");
        // The goal is 8 honey.
        for (int i = 0; i < 8; i++) {
            fire(flowers.get(i));
            // After the fifth flower the test waits 2.6 s before tapping the last three.
            if (i == 4) {
                frames(2.6f);
            }
        }
        // The remaining frames let the honey bar reach its goal.
        until(3);
        assertFeedback(true);
    }

    @Test
    void fishSwimsThroughToTheEnd() {
        play(MiniGame.FISU);
        Actor fish = get(game, "fish");
        for (float t = 0; t < 27 && host.minigameRunning; t += FRAME) {
            // The touch is held only while the fish is below y 480, which keeps it swimming in a
            // band for up to 27 s.
            input.touched = fish.getY() < 480;
            frame(FRAME);
        }
        assertFeedback(true);
    }

    @Test
    void fishThatSinksHitsAnObstacle() {
        play(MiniGame.FISU);
        // With no input the fish sinks into an obstacle within ten seconds.
        until(10);
        assertFeedback(false);
    }

    @Test
    void sandboxesShowTheLastGesture() {
        play(MiniGame.TEST);
        // The processor that the TEST screen installed receives the raw touches directly.
        InputProcessor gestures = input.processor;
        gestures.touchDown(400, 500, 0, 0);
        gestures.touchUp(400, 500, 0, 0);
        // A tap at screen (400, 500) reports y 220, that is 720 - 500, so the debug text uses y-up
        // world coordinates.
        assertTrue(text(get(game, "debug")).startsWith("tap\nx: 400.0\ny: 220"));

        play(MiniGame.STAGE_TEST);
        input.processor.touchDown(960, 360, 0, 0);
        // The stage sandbox is only checked for the event name and the start of its x line.
        assertTrue(text(get(game, "debug")).startsWith("touchDown\nx: "));
    }
}
