package fi.evlanor.tiko.naturalminigames.minigames;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

public class HedgehogMiniGame implements MyScreen{
    private final float LEVEL_WIDTH = 12.8f;
    private final float LEVEL_HEIGHT = 7.2f;
    private double accumulator = 0;
    private float currentTime;
    private float attackTime;
    private OrthographicCamera camera;
    private Texture background;
    Sprite glowWorm;
    private Texture hedgehogTexture;
    Animation<TextureRegion> flyAnimation;
    private NaturalMiniGames host;
    private SpriteBatch batch;
    private Box2DDebugRenderer debugRenderer;// Just for debugging
    private World world;// This is where all the physics objects etc. live
    private Stage gameStage;
    private GameObject hawk;
    TextureRegion currentFrame;
    private Player player;
    private Owl owl;
    private boolean hedgehogBall = false;
    private RayHandler rayHandler;// This is for the light effects
    private boolean running = false;
    boolean right = false;
    Music music;
    public HedgehogMiniGame(NaturalMiniGames host){
        this.host = host;
        this.batch = host.getBatch();

        camera = new OrthographicCamera();
        // The camera works in world units, a 12.8 x 7.2 (16:9) level rather than pixels.
        camera.setToOrtho(false, LEVEL_WIDTH, LEVEL_HEIGHT);
        background = host.manager.get("bg.jpg", Texture.class);


        // It's now time to focus on box2d!
        debugRenderer = new Box2DDebugRenderer();
        world = new World(new Vector2(0,-9.8f), true);// Downward gravity on the y axis, sleeping allowed
        createNewPlayer();

        // Initialize RayHandler for lights
        rayHandler = new RayHandler(world);
        rayHandler.setAmbientLight(0f,0f,1f,0.5f);// Set ambient light, change if necessary
        rayHandler.setBlurNum(3);
        rayHandler.setShadows(false);

        Color lightColor= new Color(1f, 1f, 1f, 1f);
        // 32 rays from (12, 7), near the top-right corner, reaching 10 units.
        PointLight pointLight = new PointLight(rayHandler, 32, Color.WHITE, 10f, 12f, 7f);

        createGround();

        Viewport viewport = new FitViewport(host.WORLD_WIDTH, host.WORLD_HEIGHT);
        gameStage = new Stage(viewport,  batch);

        Texture hawkTexture = host.manager.get("hawk.png",Texture.class);
        hawk = new GameObject(hawkTexture,host.WORLD_WIDTH,host.WORLD_HEIGHT);

        // scaleBy adds to the current scale, so 1 becomes 1.333, not one third.
        hawk.scaleBy(1f/3f);
        gameStage.addActor(hawk);

        // Loading animation for owl
        Array<TextureRegion> frames = new Array<TextureRegion>();
        Texture owltex1 = host.manager.get("owl1.png", Texture.class);
        frames.add(new TextureRegion(owltex1));
        Texture owltex2 = host.manager.get("owl2.png", Texture.class);
        frames.add(new TextureRegion(owltex2));
        // Two frames at 0.25 s each give a 0.5 s wing cycle.
        final Animation<TextureRegion> owlAnimation = new Animation<TextureRegion>(0.25f, frames);

        // Reading player animations
        Texture playertex1 = host.manager.get("hedgehog.png", Texture.class);
        Texture playertex2 = host.manager.get("hedgehog2.png", Texture.class);
        player = new Player(playertex1,playertex2);

        // Reading owl attack sprite
        Texture owlatk = host.manager.get("owlatk.png", Texture.class);
        TextureRegion owlAtkRegion = new TextureRegion(owlatk);
        owl = new Owl(owlAtkRegion, owlAnimation);

        music = host.manager.get("hedgehogaudio.mp3", Music.class);

    }

    @Override
    public void reset() {
        // Input goes to the stage each time the round is reset.
        Gdx.input.setInputProcessor(gameStage);
        running = true;
    }
    private void owlAttack(){
        MoveToAction hawkAttack = new MoveToAction();
        RunnableAction worm = new RunnableAction();
        SequenceAction sequenceAction = new SequenceAction();
        hawkAttack.setDuration(4f);
        // Moves the hawk over 4 seconds to 50 left of the stage centre, 50 from the bottom.
        hawkAttack.setPosition(host.WORLD_WIDTH/2-50,50);
        sequenceAction.addAction(hawkAttack);
        sequenceAction.addAction(worm);
        hawk.addAction(sequenceAction);
    }
    @Override
    public String getInstructions() {
        return host.getBundle().get("hedgehogInstructions");
    }

    @Override
    public float getEasyTimeLimit() {
        return 16f;
    }

    @Override
    public float getHardTimeLimit() {
        // 5 less than the easy limit.
        return 11f;
    }
    private void loseLife(){
        host.loseHeart();
    }
    private void createNewPlayer(){
        hedgehogTexture = host.manager.get("hedgehog.png", Texture.class);

        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.DynamicBody; // This body will move
        // The player spawns at the level centre (6.4, 3.6) and falls under gravity. It comes to
        // rest with its centre near y 1.0: 0.5 ground plus 0.5 radius.
        myBodyDef.position.set(LEVEL_WIDTH /2f, LEVEL_HEIGHT /2f);// Set body initial position

        Body myBody = world.createBody(myBodyDef);// Create a body in the world using our definition
        myBody.setUserData("player");
        // Create a circle shape and set its radius
        CircleShape circle = new CircleShape();
        float HEDGEHOG_RADIUS = 0.5f;
        circle.setRadius(HEDGEHOG_RADIUS);

        // Create a fixturedef to add the shape to the body
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 1f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.friction = 0.75f;
        myBody.createFixture(fixtureDef);// Add the shape to the body
        circle.dispose();
    }
    private Body createBody(float inX, float inY, float radius) {
        Body pBody = world.createBody(getDefinitionOfBody(inX, inY));
        pBody.createFixture(getFixtureDefinition(radius));
        return pBody;
    }

    private BodyDef getDefinitionOfBody(float inX, float inY) {
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.DynamicBody;
        myBodyDef.position.set(inX, inY);
        return myBodyDef;
    }

    /**
     * Bouncier than the player fixture: restitution 0.5 against 0.1.
     */
    private FixtureDef getFixtureDefinition(float radius) {
        FixtureDef pFixtureDef = new FixtureDef();
        pFixtureDef.density = 1.0f;
        pFixtureDef.restitution = 0.5f;
        pFixtureDef.friction = 0.5f;

        CircleShape circleshape = new CircleShape();
        circleshape.setRadius(radius);

        pFixtureDef.shape = circleshape;
        return pFixtureDef;
    }

    private BodyDef getGroundBodyDef() {
        BodyDef myBodyDef = new BodyDef();
        myBodyDef.type = BodyDef.BodyType.StaticBody;
        // setAsBox takes half extents, so centring at y 0.25 with half-height 0.25 makes the
        // ground span y 0 to 0.5 across the full width.
        myBodyDef.position.set(LEVEL_WIDTH /2f, 0.25f);
        return myBodyDef;
    }
    private PolygonShape getGroundShape() {
        PolygonShape groundBox = new PolygonShape();// Create a polygon shape
        groundBox.setAsBox(LEVEL_WIDTH /2f, 0.25f);// Box as wide as the level and 0.5 high
        return groundBox;
    }
    private void createGround(){
        Body groundBody = world.createBody(getGroundBodyDef());// Create a body from the defintion and add it to the world
        // Create a fixture from our polygon shape and add it to our ground body
        PolygonShape groundShape = getGroundShape();
        groundBody.createFixture(groundShape, 0.0f);
        groundShape.dispose();
    }

    @Override
    public void show() {
        // The owl is reset to the current difficulty on every entry to the screen.
        owl.reset(host.getDifficulty());
        player.reset();
        // Play the music if sound is on
        if (host.sound) music.play();
    }

    @Override
    public void render(float delta) {
        clearScreen(0f,0f,0f);
        // The batch draws in world units (12.8 x 7.2), while the stage below uses
        // host.WORLD_WIDTH x host.WORLD_HEIGHT units, so hawk positions are in stage units.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // The tint is only for the background. It is reset to white below so the owl and player
        // keep their own colours.
        batch.setColor(0.3f, 0.3f, 0.6f, 1f);

        batch.draw(background, 0, 0, LEVEL_WIDTH, LEVEL_HEIGHT);
        // The owl and the catch check only run while the host reports the minigame as running.
        batch.setColor(Color.WHITE);
        if(host.minigameRunning){
            if(owl.timeCheck()&& owl.waiting()){
                owl.randomAttack(player.getX());
            }
            owl.move(player.getX());
            owl.draw(batch);
            if(player.isCaught()==false){
                player.checkInput();
                player.draw(batch);
                // The round ends only once the turning owl has left the level: past -1 on the
                // left, past LEVEL_WIDTH on the right, or above the top.
                if(owl.mode==Owl.FLY_AWAY && (owl.getX()<-1f || owl.getX()>LEVEL_WIDTH||owl.getY()>LEVEL_HEIGHT)){
                    owl.reset(host.getDifficulty());
                    running = false;
                    host.showFeedback(host.getBundle().get("hedgehogsurvived"), true);
                }
            } else{
                player.dragged(owl.getX(), owl.getY());// Player is carried by the owl
                player.draw(batch);
                // Same exit test as above, but a carried player costs a heart.
                if(owl.mode==Owl.FLY_AWAY && (owl.getX()<-1f || owl.getX()>LEVEL_WIDTH||owl.getY()>LEVEL_HEIGHT)){
                    owl.reset(host.getDifficulty());
                    running = false;
                    host.loseHeart();
                    host.showFeedback(host.getBundle().get("hedgehogdied"), false);
                }
            }
            // Contact means being within 0.1 units horizontally. The owl turns away (FLY_AWAY)
            // either way, and only a player who is not safe is caught. The !isCaught guard keeps
            // this from firing again while the player is being carried.
            if(Math.abs(player.getX()-owl.getX())<0.1f && !player.isCaught()){
                    if(player.isSafe()){
                        owl.setMode(Owl.FLY_AWAY);
                    } else{
                        owl.setMode(Owl.FLY_AWAY);
                        player.getCaught();
                    }
            }
        }
        else{
            player.draw(batch);// No owl to be seen
        }
        batch.end();

        // Lights are drawn after batch.end() so they shade the background and sprites. The stage
        // and overlay come after them and stay unlit.
        doPhysicsStep(Gdx.graphics.getDeltaTime());
        rayHandler.setCombinedMatrix(camera);// Lighting effects!
        rayHandler.updateAndRender();
        gameStage.act();
        gameStage.draw();
        host.getOverlay().render();// This writes the overlay, i.e. remaining health, difficulty etc

    }
    private void clearScreen(float red, float green, float blue){
        Gdx.gl.glClearColor(red,green,blue,1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private void checkUserInput(){
        if (Gdx.input.isTouched() && !hedgehogBall) {// When user touches the screen, and previously hedgehog was closed
            // Press into a ball
            hedgehogBall = true;
            hedgehogTexture = host.manager.get("hedgehog2.png",Texture.class);
        }
        else if(hedgehogBall){// When user lifts their finger from screen
            // Return to walking state
            hedgehogBall = false;
            hedgehogTexture = host.manager.get("hedgehog.png",Texture.class);
        }
    }
    private void doPhysicsStep(float deltaTime) {
        // fixed time step
        // max frame time to avoid spiral of death (on slow devices)
        float frameTime = deltaTime;
        // Delta is capped at 0.25 so a long stall runs at most 15 steps of 1/60 instead of piling
        // up more work each frame. The leftover under one step stays in the accumulator, e.g. 0.04
        // runs 2 steps and carries about 0.0067.
        if(deltaTime > 0.25f)
            frameTime = 0.25f;
        accumulator += frameTime;
        final float TIME_STEP = 1 / 60f;
        while (accumulator >= TIME_STEP) {
            // 6 velocity and 2 position iterations per step; raising them costs time on every one
            // of the up to 15 steps.
            world.step(TIME_STEP, 6, 2);
            accumulator -= TIME_STEP;
        }
    }

    @Override
    public void resize(final int width, final int height) {
        // Called when the screen's size has changed like hiding the task bar
        gameStage.getViewport().update(width, height, true);
    }
    @Override
    public void pause() {
        // Called when the application is paused
    }

    @Override
    public void resume() {
        // Called when the application is resumed
    }

    @Override
    public void hide() {
        // Stop the music when leaving this screen
        if (music.isPlaying()) music.stop();
    }

    @Override
    public void dispose() {
        // Let's clean up our objects here
        rayHandler.dispose();// Dispose the ray handler
        // The ray handler is disposed first because it was built on this world. Textures and music
        // belong to host.manager and are not disposed here.
        world.dispose();// Dispose the world and all associated objects
        debugRenderer.dispose();
        gameStage.dispose();
    }
}
