/*
 * Runs a minigame in which a rabbit must cross a street of cars. The rabbit and four cars share
 * one list of drawables. Each frame that list has its off-screen cars replaced, is sorted by y, is
 * drawn, and is checked for hits. While the host's minigame is running, touching a car costs a
 * heart and shows the loss message, and climbing above y 425 shows the victory message. show()
 * passes the current difficulty to every car and calls rabbit.reset(), so it has to run before
 * frames are rendered.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

public class CityRabbitGame implements MyScreen{
    NaturalMiniGames host;
    SpriteBatch batch;
    private Texture bg;
    private Rabbit rabbit;
    private Music trafficSounds;
    private Array<BatchDrawable> drawables;
    private OrthographicCamera camera;
    private ShapeRenderer shapeRenderer;
    private boolean running;

    public CityRabbitGame(NaturalMiniGames host){
        this.host = host;
        this.batch = host.getBatch();

        bg = host.manager.get("citybg.jpg", Texture.class);

        Array<TextureRegion> rabbitFrames = new Array<>();
        rabbitFrames.add(new TextureRegion(host.manager.get("rabbit1.png", Texture.class)));
        rabbitFrames.add(new TextureRegion(host.manager.get("rabbit2.png", Texture.class)));
        // Two frames, each shown for a third of a second, so one full cycle takes two thirds of a
        // second.
        Animation<TextureRegion> rabbitAnimation = new Animation<>(1f/3f, rabbitFrames);

        rabbit = new Rabbit(new TextureRegion(host.manager.get("rabbit.png", Texture.class)), rabbitAnimation);

        trafficSounds = host.manager.get("traffic.mp3", Music.class);

        // The list has to exist before the cars are spawned, because spawnNewcar() checks each new
        // car against the cars already in it.
        drawables = new Array<>();

        for(int i = 0; i < 4; i++)
            drawables.add(spawnNewcar());

        // The rabbit is added after the cars, but sortDrawable() decides its drawing place, not
        // this order.
        drawables.add(rabbit);

        camera = new OrthographicCamera();
        // Passing false keeps y pointing up from a bottom-left origin, so a larger rabbit y means
        // higher on screen and the finish test is rabbit y > 425.
        camera.setToOrtho(false, host.WORLD_WIDTH, host.WORLD_HEIGHT);

        shapeRenderer = new ShapeRenderer();

        running = false;
    }

    //Tries to spawn new Car that doesn't hit with existing Cars
    private Car spawnNewcar(){
        Car newCar = new Car(host.manager.get("golf5.png", Texture.class), host.manager.get("rengas.png", Texture.class));
        // Any overlap with an existing Car moves the new car with randomSpawn() and restarts the
        // scan from index 0. The car returned therefore overlaps none of the Cars in the list, and
        // non-Car entries such as the rabbit are ignored.
        int i = 0;
        while(i < drawables.size) {
            if (drawables.get(i) instanceof Car) {
                if (newCar.overlaps((Car) drawables.get(i))) {
                    newCar.randomSpawn();
                    i=0;
                }
                else
                    i++;
            }
            else
                i++;
        }
        return newCar;
    }

    //Sort Array so that drawables are drawn in correct order
    private void sortDrawable(){
        // Selection sort into a new array, highest y first, so objects lower on screen are drawn
        // later and appear in front. Equal y keeps list order because only a strictly greater y
        // takes over: for ys [100, 300, 300] the result is the 300 at index 1, then the other 300,
        // then 100.
        Array<BatchDrawable> temp = new Array<>();
        while(drawables.size > 0){
            int biggest = 0;
            for(int i = 1; i < drawables.size; i++){
                if(drawables.get(i).getY() == drawables.get(biggest).getY())
                    continue;
                if(drawables.get(i).getY() > drawables.get(biggest).getY())
                    biggest = i;
            }
            temp.add(drawables.get(biggest));
            drawables.removeIndex(biggest);
        }
        drawables = temp;
    }

    //Part of MyScreen interface
    @Override
    public void reset(){
        // Only sets the running flag; cars and rabbit are prepared in show().
        running = true;
    }

    //Part of MyScreen interface
    @Override
    public String getInstructions() {
        return host.getBundle().get("cityRabbitInstructions");
    }

    //Part of MyScreen interface
    @Override
    public float getEasyTimeLimit() {
        return 20;
    }

    //Part of MyScreen interface
    @Override
    public float getHardTimeLimit() {
        return 10;
    }

    @Override
    public void show() {
        // Music starts only when sound is on, and hide() stops it under the same check.
        if(host.sound)
            trafficSounds.play();
        for(int i = 0; i < drawables.size; i++) {
            // Cars made in the constructor carry no difficulty, so it is pushed to each of them
            // every time the screen is shown.
            if (drawables.get(i) instanceof Car)
                ((Car) drawables.get(i)).setDifficulty(host.getDifficulty());
        }
        rabbit.reset();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);

        batch.begin();
        shapeRenderer.setProjectionMatrix(camera.combined);

        batch.draw(bg, 0,0,host.WORLD_WIDTH, host.WORLD_HEIGHT);

        for(int i = 0; i < drawables.size; i++){
            // A car that has left the screen is dropped and a new one is spawned clear of the
            // rest. The new car gets its difficulty here because spawnNewcar() does not set it.
            if(drawables.get(i) instanceof Car && ((Car) drawables.get(i)).outside()) {
                drawables.removeIndex(i);
                Car car = spawnNewcar();
                car.setDifficulty(host.getDifficulty());
                drawables.add(car);
            }
        }

        // Sorting after the replacements puts the new cars, appended at the end, into y order
        // before they are drawn.
        sortDrawable();

        // The rabbit moves only while the host's minigame runs, but every drawable is still drawn.
        if(host.minigameRunning)
            rabbit.move();

        for(int i = 0; i < drawables.size; i++) {
            drawables.get(i).draw(batch);
        }

        if(host.minigameRunning) {
            for (int i = 0; i < drawables.size; i++) {
                if (drawables.get(i) instanceof Car) {
                    // Only the first overlapping car counts; the break keeps one frame from
                    // costing more than one heart.
                    if (rabbit.getHitbox().overlaps(drawables.get(i).getHitbox())) {
                        host.loseHeart();
                        host.showFeedback(host.getBundle().get("cityRabbitLoss"), false);
                        running = false;
                        break;
                    }
                }
            }

            if (rabbit.getY() > 425) {
                host.showFeedback(host.getBundle().get("cityRabbitVictory"), true);
                running = false;
            }
        }
        // The batch ends before the overlay renders, so the overlay is drawn over the game.
        batch.end();
        host.getOverlay().render();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        if(host.sound)
            trafficSounds.stop();
    }

    @Override
    public void dispose() {
        // Only the ShapeRenderer created here is disposed; textures and music come from
        // host.manager.
        shapeRenderer.dispose();
    }
}
