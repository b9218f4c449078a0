package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;
import fi.evlanor.tiko.naturalminigames.Utilities;

/**
 * Minigame where user taps flowers to send bees collecting honey to the beehive.
 * The difficulty increases the amount of honey needed.
 */
public class BeeGame implements MyScreen {
    private int goal;

    /**
     * HONEY_GOAL is the base count. The goal actually reached for is set from it in show().
     */
    private int honey, HONEY_GOAL = 8;

    private NaturalMiniGames host;
    private SpriteBatch batch;
    private ShapeRenderer sr;

    private Stage gameStage;

    private GameObject bg;
    private Array<Flower> flowers;
    private Array<Bee> bees;
    private GameObject beeHive;
    private GameObject honeybar;

    Music music;

    public BeeGame(NaturalMiniGames host) {
        this.host = host;
        batch = host.getBatch();
        sr = new ShapeRenderer();

        FitViewport viewport = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        gameStage = new Stage(viewport, batch);

        Texture bgTexture = host.manager.get("beegamebg.jpg", Texture.class);
        bg = new GameObject(bgTexture);
        bg.setPosition(0, 0);
        bg.setSize(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        gameStage.addActor(bg);

        // Flowers are spawned in show()
        flowers = new Array<Flower>();

        bees = new Array<Bee>();

        // 5 bees are added to the world
        for (int i = 0; i < 5; i++) {
            // Each bee gets its own Animation, because setDirection flips a bee's animation on its
            // own.
            Animation<TextureRegion> beeAnimation = Utilities.createAnimation(
                    host.manager.get("bee.png", Texture.class),
                    6, 2, 6, 1/30f);
            Bee bee = new Bee(beeAnimation);
            bee.setOrigin(Align.center);
            bee.setPosition(0, 0);
            // Bee.setScale resizes, so the bee becomes 15% of its frame size before it is centred
            // below.
            bee.setScale(0.15f);
            // They start at center of the beehive
            bee.setPosition(host.WORLD_WIDTH / 2, host.WORLD_HEIGHT / 4, Align.center);
            gameStage.addActor(bee);
            bees.add(bee);
        }

        // Beehive object
        Texture beeHiveTexture = host.manager.get("beehive.png", Texture.class);
        beeHive = new GameObject(beeHiveTexture);
        beeHive.setOrigin(Align.center);
        beeHive.setSize(beeHive.getWidth() * 0.33f, beeHive.getHeight() * 0.33f);
        beeHive.setPosition(host.WORLD_WIDTH / 2, host.WORLD_HEIGHT / 4, Align.center);
        gameStage.addActor(beeHive);

        // Honey bar
        Texture beeBar = host.manager.get("beehoney.png", Texture.class);
        honeybar = new GameObject(beeBar);
        honeybar.setScale(1);
        honeybar.setHeight(100);
        honeybar.setPosition(host.WORLD_WIDTH * 0.1f, host.WORLD_HEIGHT * 0.75f);
        gameStage.addActor(honeybar);

        music = host.manager.get("beeaudio.mp3", Music.class);
    }

    /**
     * Iterates bees to check if some of them is free
     * @return is there available bees
     */
    private boolean isBeeAvailable() {
        for (int i = 0; i < bees.size; i++) {
            // A bee counts as free exactly when it has no actions. Its flight sequence ends when
            // the return move finishes.
            if (!bees.get(i).hasActions()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Give a bee that has no actions
     * @return index of bee in array of bees
     */
    private int getFreeBeeIndex() {
        for (int i = 0; i < bees.size; i++) {
            if (!bees.get(i).hasActions()) {
                return i;
            }
        }
        // Returns -1 when no bee is free. touchDown checks isBeeAvailable first, so it never gets
        // -1.
        return -1;
    }

    @Override
    public void reset() {
        // The stage must be the input processor, or the flower listeners receive no taps.
        Gdx.input.setInputProcessor(gameStage);
    }

    @Override
    public String getInstructions() {
        return host.getBundle().get("beeInstructions");
    }

    /**
     * @return Time limit when difficulty is easy.
     */
    @Override
    public float getEasyTimeLimit() {
        return 30.0f;
    }

    /**
     * @return Time limit when difficulty is hard.
     */
    @Override
    public float getHardTimeLimit() {
        return 17.5f;
    }

    @Override
    public void show() {
        honey = 0;

        // Flowers and their listeners are added to the stage
        for (int i = 0; i < HONEY_GOAL * 2 + 2; i++) {
            flowers.add(flowerSpawn());
            gameStage.addActor(flowers.peek());
            flowers.peek().addListener(new FlowerListener(flowers.peek()));
        }

        // Flowers were added after the bees, so bees are raised above them. The hive and bar are
        // raised last so they stay on top.
        for (int i = 0; i < bees.size; i++) {
            bees.get(i).toFront();
        }

        beeHive.toFront();
        honeybar.toFront();

        if (host.sound) {
            music.play();
            music.setLooping(true);
        }

        // render divides by goal, so goal is set here before the first frame that counts honey.
        goal = Math.round(HONEY_GOAL * (1 + host.getDifficulty()));
    }

    /**
     * Creates flower at a random place that does not overlap the beehive or other flowers.
     * @return flower object
     */
    private Flower flowerSpawn() {
        Flower flower = new Flower(host.manager.get("beeflower.png", Texture.class));
        flower.setScale(0.15f);
        flower.updateRect();
        boolean repeat; // Was there overlapping in some of these iterations

        // Retries with no limit, so this returns only once a spot is found that overlaps neither
        // the hive nor any earlier flower.
        do {
            repeat = false;

            // Top of Y
            float yCeiling = flower.getHeight();
            // Flowers stay in the lower half of the screen
            yCeiling = host.WORLD_HEIGHT * 0.5f - yCeiling;

            // random position with X and Y
            flower.setPosition(MathUtils.random(0, host.WORLD_WIDTH - flower.getWidth()),
                    MathUtils.random(0, yCeiling));
            flower.updateRect();

            Rectangle beehiveRect = new Rectangle(beeHive.getX(), beeHive.getY(), beeHive.getWidth(), beeHive.getHeight());
            // Inside a do-while, continue jumps to the condition, and repeat is true, so a new
            // position is tried.
            if (flower.getRect().overlaps(beehiveRect)) {
                repeat = true;
                continue;
            }

            // Check all other flowers for same location
            for (int i = 0; i < flowers.size; i++) {
                if (flower.getRect().overlaps(flowers.get(i).getRect())) {
                    repeat = true;
                    break;
                }
            }
        } while (repeat);

        return flower;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.18039216f, 0.8f, 0.44313726f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Updates honeybar
        honeybar.setWidth(25 + 0.7f * host.WORLD_WIDTH * honey / goal);

        // A full bar wins.
        if (host.minigameRunning && honey >= goal) {
            host.showFeedback(host.getBundle().get("beeVictory"), true);
        }

        gameStage.act();
        gameStage.draw();

        host.getOverlay().render();
    }

    @Override
    public void resize(int width, int height) {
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
        // Removes the flowers from both the stage and the array, so the next show() spawns a fresh
        // set and checks overlap only against it.
        while (flowers.size > 0) {
            flowers.peek().remove();
            flowers.pop();
        }

        for (int i = 0; i < bees.size; i++) {
            // Clearing actions makes every bee free again and stops any flight still in progress
            // before the bee is put back at the hive.
            bees.get(i).clearActions();
            bees.get(i).setPosition(beeHive.getX(Align.center), beeHive.getY(Align.center), Align.center);
        }
        if (music.isPlaying())
            music.stop();
    }

    @Override
    public void dispose() {
        gameStage.dispose();
        sr.dispose();
    }

    /**
     * Complex listener, that makes flower disappear after a bee moves to pickup pollen.
     */
    private class FlowerListener extends InputListener {
        private Flower target;
        FlowerListener(Flower target) {
            this.target = target;
        }

        // Sends a free bee to the tapped flower and removes the flower once collected
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A flower that already has actions has a bee on its way. The touch is still consumed,
            // so a second tap does nothing.
            if (!isBeeAvailable() || target.hasActions()) {
                return true;
            }

            // returns free bee
            final int index = getFreeBeeIndex();

            // Creates 4phase action with a frame where direction is flipped
            SequenceAction beeSequence = new SequenceAction();

            if (target.getX() < bees.get(index).getX()) {
                bees.get(index).setDirection(Bee.LEFT);
            } else {
                bees.get(index).setDirection(Bee.RIGHT);
            }

            MoveToAction move1 = new MoveToAction();
            move1.setDuration(1);
            move1.setPosition(target.getX(), target.getY() + 35);
            DelayAction pause = new DelayAction(0.5f);

            // Turns the bee around between the pause at the flower and the return trip.
            RunnableAction flip = new RunnableAction();
            flip.setRunnable(new Runnable() {
                @Override
                public void run() {
                    bees.get(index).flipDirection();
                }
            });

            MoveToAction move2 = new MoveToAction();
            move2.setDuration(1);
            move2.setPosition(beeHive.getX(Align.center), beeHive.getY(Align.center), Align.center);

            beeSequence.addAction(move1);
            beeSequence.addAction(pause);
            beeSequence.addAction(flip);
            beeSequence.addAction(move2);
            bees.get(index).addAction(beeSequence);

            // target has 3phase action to hide when collected
            SequenceAction flowerSequence = new SequenceAction();

            // 1.5 s equals move1 (1 s) plus the pause (0.5 s). Honey is counted and the flower
            // removed when the bee leaves it, not when the bee reaches the hive.
            DelayAction beeTransport = new DelayAction(1.5f);
            RemoveActorAction hide = new RemoveActorAction();
            RunnableAction updatepoints = new RunnableAction();
            updatepoints.setRunnable(new Runnable() {
                @Override
                public void run() {
                    honey++;
                }
            });

            flowerSequence.addAction(beeTransport);
            // Points are added before removal, so honey counts even though the flower disappears
            // in the same step.
            flowerSequence.addAction(updatepoints);
            flowerSequence.addAction(hide);
            target.addAction(flowerSequence);
            return true;
        }
    }
}
