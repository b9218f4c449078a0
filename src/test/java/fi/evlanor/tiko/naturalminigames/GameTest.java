/*
 * Base for headless game tests: each test boots a fresh NaturalMiniGames to its main menu on one
 * shared HeadlessApplication. GL, audio, graphics and input are replaced by stubs the test
 * controls. Tests advance time with frame and frames, which set the delta, run posted runnables
 * and render the host once per step. Taps and drags go to the input processor the current screen
 * registered, or straight to a stage or actor. Private state is read and written by reflection
 * through get and set, which search up the class chain.
 */
package fi.evlanor.tiko.naturalminigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game headless with a mocked GL and a window, input and audio that the test drives.
 */
abstract class GameTest {
    /**
     * One step at 60 frames per second, the default delta for frames and TestGraphics.
     */
    static final float FRAME = 1 / 60f;

    /**
     * Built once and kept across tests, since it installs the global Gdx.app that preferences and
     * postRunnable use.
     */
    private static HeadlessApplication app;
    static boolean exited;

    NaturalMiniGames host;
    TestInput input;
    TestGraphics graphics;

    @BeforeEach
    void startGame() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // With a negative rate the headless loop never renders on its own, so only frame
            // drives the host.
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".naturalminigames-test/";
            // exit only raises the flag, so a test can check that the game asked to quit without
            // stopping the JVM.
            app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
                @Override
                public void exit() {
                    exited = true;
                }
            };
        }
        exited = false;
        // A stub-only mock answers every GL call with a default and records nothing, which keeps
        // long runs light.
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        // Non-zero handles and a 1 written into the status buffers make shader compile and link
        // report success, so SpriteBatch and fonts can be built.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
                .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Audio audio = mock(Audio.class);
        // thenAnswer gives each track and sound its own mock instead of one shared object.
        when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
        when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        Gdx.audio = audio;
        // Replaced after the application exists, so the game sees these stubs and not the
        // backend's.
        Gdx.graphics = graphics = new TestGraphics();
        Gdx.input = input = new TestInput();
        // Cleared and flushed before boot so scores saved by one test never show in the next.
        Preferences scores = Gdx.app.getPreferences("NaturalMiniGames");
        scores.clear();
        scores.flush();
        // UK has language "en", which makes create pick the English bundle regardless of the
        // machine's locale.
        Locale.setDefault(Locale.UK);
        host = boot();
    }

    @AfterEach
    void stopGame() {
        host.dispose();
    }

    /** Starts a new game and renders it through loading, as a restart does. */
    NaturalMiniGames boot() {
        NaturalMiniGames game = new NaturalMiniGames();
        game.create();
        // Rendering runs LoadingScreen until initialize has built the screens and switched to the
        // main menu.
        while (!(game.getScreen() instanceof MainMenuScreen)) {
            game.render();
        }
        return game;
    }

    void frame(float delta) {
        graphics.delta = delta;
        // Runs queued postRunnable work, such as text-input answers, before the frame as the real
        // loop would.
        app.executeRunnables();
        host.render();
        // justTouched is true for at most the one frame after a test sets it.
        input.justTouched = false;
    }

    void frames(float seconds) {
        // Float steps make the count approximate. Example: frames(1) runs about 60 frames.
        for (float t = 0; t < seconds; t += FRAME) {
            frame(FRAME);
        }
    }

    /** A tap at stage coordinates (y up) on the current input processor. */
    void tap(float x, float y) {
        InputProcessor processor = input.processor;
        // Screen y runs down from the top, so 720 - y turns stage y into window y. Example:
        // tap(640, 150) sends window y 570. This only matches while the window is 1280x720.
        processor.touchDown((int) x, (int) (720 - y), 0, 0);
        processor.touchUp((int) x, (int) (720 - y), 0, 0);
    }

    /** The middle of an actor in stage coordinates. */
    static Vector2 center(Actor actor) {
        // Includes parent transforms, so actors inside groups give their true stage position.
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** A tap in the middle of an actor, through its stage. */
    void tap(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 point = center(actor);
        // Goes through the stage's hit test, so the tap lands on whichever touchable actor is on
        // top at that point.
        stage.touchDown((int) point.x, (int) (720 - point.y), 0, 0);
        stage.touchUp((int) point.x, (int) (720 - point.y), 0, 0);
    }

    /** Touch events fired straight at an actor, wherever it is. */
    void fire(Actor actor) {
        // Skips hit testing, so hidden, covered or off-screen actors still receive the touch
        // through their own and their parents' listeners.
        Vector2 point = center(actor);
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(point.x);
            event.setStageY(point.y);
            actor.fire(event);
        }
    }

    /** A drag across the screen at height y (stage coordinates), 10 ms a step. */
    void drag(float fromX, float toX, float y, int steps) {
        InputProcessor processor = input.processor;
        processor.touchDown((int) fromX, (int) (720 - y), 0, 0);
        for (int i = 1; i <= steps; i++) {
            // Each step moves getCurrentEventTime 10 ms in nanoseconds. Example: 10 steps from 100
            // to 600 move 50 pixels a step over 100 ms.
            input.eventTime += 10_000_000L;
            processor.touchDragged((int) (fromX + (toX - fromX) * i / steps), (int) (720 - y), 0);
        }
        processor.touchUp((int) toX, (int) (720 - y), 0, 0);
    }

    /** Practice of one game, as a tap on Select Level starts it. */
    void practice(int code) {
        // setNewGame resets the game code to all maps, so it has to come before setGame.
        host.setLevelsLeft(0);
        host.setGameMode(0);
        host.setNewGame(1);
        host.setGame(code);
    }

    /** The overlay shows feedback, green on a win and red on a loss. */
    void assertFeedback(boolean success) {
        assertEquals(2, (int) get(host.getOverlay(), "mode"));
        assertFalse(host.minigameRunning);
        String texture = success ? "button.png" : "redButton.png";
        assertSame(host.manager.get(texture, Texture.class), get(get(host.getOverlay(), "box"), "texture"));
        if (success) {
            assertTrue(host.lastGame.score > 0);
        } else {
            assertEquals(0, host.getHeartCount());
        }
    }

    /** Waits for the overlay's box to slide in and presses its OK. */
    void ok() {
        // Gives the box time to finish sliding in before the tap at its OK position.
        frames(1.3f);
        tap(640, 150);
    }

    /** Holds the mouse button (or a key) for the given time while frames run. */
    void hold(float seconds) {
        // Code that polls isTouched sees a continuous press for every frame in between.
        input.touched = true;
        frames(seconds);
        input.touched = false;
    }

    void key(int keycode, boolean down) {
        if (down) {
            // Stays pressed across frames until key is called again with down false.
            input.keys.add(keycode);
        } else {
            input.keys.remove(keycode);
        }
    }

    /**
     * Reads the private field named text, so it works on any object that has one, such as Button.
     */
    static String text(Object textOrButton) {
        return get(textOrButton, "text");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            // The cast is unchecked; a wrong T fails with ClassCastException where the result is
            // used.
            return (T) field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object owner, String name) {
        // Walks up the superclasses so inherited private fields, such as GameObject's texture seen
        // from a Button, are found. A field in a subclass hides one of the same name higher up.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    static class TestGraphics extends MockGraphics {
        float delta = FRAME;
        /**
         * Back-buffer size matches this, so viewports compute the same 1:1 mapping that tap
         * assumes.
         */
        int width = 1280, height = 720;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public float getDeltaTime() {
            // frame sets this before each render; both screen delta arguments and direct
            // getDeltaTime calls see it.
            return delta;
        }
    }

    static class TestInput extends MockInput {
        boolean touched;
        boolean justTouched;
        final Set<Integer> keys = new HashSet<Integer>();
        /**
         * Records whichever stage a screen's show registered, which is where tap and drag send
         * events.
         */
        InputProcessor processor;
        /**
         * Captured so a test can answer a name request itself by calling input or canceled.
         */
        TextInputListener textListener;
        long eventTime;

        @Override
        public boolean isTouched() {
            return touched;
        }

        @Override
        public boolean justTouched() {
            return justTouched;
        }

        @Override
        public boolean isKeyPressed(int key) {
            return keys.contains(key);
        }

        @Override
        public long getCurrentEventTime() {
            // Only drag moves this; elsewhere it stays at its last value.
            return eventTime;
        }

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public void getTextInput(TextInputListener listener, String title, String text, String hint) {
            textListener = listener;
        }
    }
}
