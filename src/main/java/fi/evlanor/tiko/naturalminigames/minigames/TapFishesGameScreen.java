/*
 * Runs a tap-the-fish minigame on a 1280 by 720 scene2d stage. getInstructions picks four distinct
 * fish types out of six and spawns three named fish (Joe, Molly, Peter) of each, then picks one of
 * those types as the target and returns the localized instruction naming it. Each frame, render
 * moves every spawned fish sideways and wraps it around the screen edge, then draws the stage and
 * the host overlay. Each fish carries a listener for its type: taps on the target type remove that
 * fish and count up to three, and the third calls checkVictory, while other taps cost time through
 * the host. Fish and chosenFish exist only after getInstructions, and reset clears the tap flags
 * and routes input to the stage.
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
 * Implements MyScreen, so besides the screen lifecycle it supplies the instruction text, the two
 * time limits and reset. Fish are actors on gameStage, and each one detects taps through an
 * InputListener for its type.
 */
public class TapFishesGameScreen implements MyScreen {
    /**
     * Supplies the shared sprite batch, asset manager, message bundle, overlay, sound setting,
     * timePenalty and showFeedback.
     */
    private NaturalMiniGames host;

    // Fish arrays for all the different fishes
    private GameObject[] pikeArray;
    /**
     * Each array holds three actors of one type at indices 0 to 2, named Joe, Molly and Peter in
     * that order by the create methods.
     */
    private GameObject[] bassArray;
    private GameObject[] salmonArray;
    private GameObject[] roachArray;
    private GameObject[] zanderArray;
    private GameObject[] whitefishArray;

    /**
     * Holds the four type ids picked for the round: 1 pike, 2 bass, 3 salmon, 4 roach, 5 zander, 6
     * whitefish. 0 marks an empty slot, which is why the array is zeroed before new ids are drawn.
     */
    private int[] randomizedFishTypes; // Array for randomized fishes

    // fish names
    private String fishName1 = "Joe";
    /**
     * The create methods name index 0 with fishName1, index 1 with fishName2 and index 2 with
     * fishName3. fishWasTouched and checkIfNotTouchedBefore compare against the same three
     * literals.
     */
    private String fishName2 = "Molly";
    private String fishName3 = "Peter";

    /**
     * One flag per name, set by fishWasTouched so that checkIfNotTouchedBefore can refuse to count
     * the same fish twice; reset clears them.
     */
    private boolean joeTouched = false;
    private boolean mollyTouched = false;
    private boolean peterTouched = false;

    /**
     * Lowercase type name of the target, such as pike. It also serves as the bundle key for the
     * instruction text and selects which array removeFishes searches.
     */
    private String chosenFish;

    /**
     * Count the target fish tapped so far as three flags that the listeners set in order (first,
     * then second, then third); checkVictory needs all three.
     */
    private boolean firstTimeTouched = false;
    private boolean secondTimeTouched = false;
    private boolean thirdTimeTouched = false;
    /**
     * Type id of the last target, kept across rounds so that fishRandomizer never picks it twice
     * in a row. The start value 0 matches no id.
     */
    private int previousFish; // used for not choosing same fish twice

    /**
     * Holds the background first and the fish after it, so the background is drawn beneath them.
     */
    Stage gameStage;

    /**
     * show plays this only when host.sound is on; pause and hide stop it.
     */
    Music music;

    public TapFishesGameScreen(NaturalMiniGames host){
        previousFish = 0; // no fish chosen yet
        this.host = host;
        // All positions below are in this 1280 by 720 world. FitViewport scales it to the window
        // while keeping its aspect ratio, and the stage draws with the host's shared batch.
        gameStage = new Stage(new FitViewport(1280f, 720f), host.getBatch());
        // add background
        Texture background = host.manager.get("seabed.jpg", Texture.class);
        // AssetManager.get needs the texture to be loaded already. The background sits at the
        // origin and is stretched to the full world size.
        GameObject actor = new GameObject(background, 0, 0);
        actor.setSize(1280f, 720f);
        gameStage.addActor(actor);

        music = host.manager.get("fishaudio.mp3", Music.class);
        // store the values on the arrays of fishes as many as needed in the game
        pikeArray = new GameObject[3];
        bassArray = new GameObject[3];
        salmonArray = new GameObject[3];
        roachArray = new GameObject[3];
        zanderArray = new GameObject[3];
        whitefishArray = new GameObject[3];

        // array for fishes
        randomizedFishTypes = new int[4];

    }

    /**
     * Sets up a round before returning text. chooseAndCreateFishes must run first, because
     * fishRandomizer accepts only a type already in randomizedFishTypes and setChosenFish reorders
     * the newly created actors. The chosen name is then looked up in the bundle and formatted into
     * fishInstructions.
     */
    @Override
    public String getInstructions(){
        chooseAndCreateFishes();
        fishRandomizer();
        return host.getBundle().format("fishInstructions", host.getBundle().get(chosenFish));
    }

    /**
     * Time limit for easy mode, twice the hard one; each wrong tap passes 1 to the host's
     * timePenalty.
     */
    @Override
    public float getEasyTimeLimit() {
        return 16f;
    }

    @Override
    public float getHardTimeLimit() {
        return 8f;
    }

    /**
     * The music is not restarted by resume, which is empty.
     */
    @Override
    public void show() {
        if (host.sound) music.play();
    }

    /**
     * Per frame: clear the screen, move the fish by elapsed time, draw, then let the actors act.
     * The host overlay is rendered last so it appears above the stage.
     */
    @Override
    public void render(float delta) {
        clearScreen();
        useArrayToMoveFishes();
        gameStage.draw();
        gameStage.act();
        host.getOverlay().render();
    }

    /**
     * Function to clear screen of render
     */
    public void clearScreen(){
        // Clears to opaque black; the stretched background then covers the whole world area.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * method that call to host method timePenalty
     */
    private void penalty(){
        // Listeners call this when the tapped fish is not the target type, or after all three
        // targets have been counted.
        host.timePenalty(1f);
    }

    /**
     * Create the pike for game
     */
    private void createPike(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("pike.png", Texture.class);
        // X spans -800 to 1280, so pike, which swim right, may start off the left edge and enter
        // later. Y is capped 200 below the 720 top.
        float randomNumberX = MathUtils.random(-800f, 1280f);
        float randomNumberY = MathUtils.random(0f, 720f - 200f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        // Each actor gets its own listener, which reads the tapped actor's name from the event, so
        // one listener class serves all three fish.
        PikeListener pikeListener = new PikeListener();
        createdActor.addListener(pikeListener);
        // Each scaleBy adds to the scale rather than multiplying it, so the base step 1.4 and the
        // ratio stack: index 0 gets 1.8 more and indices 1 and 2 get 1.2 more, a gap of 0.6.
        createdActor.scaleBy(1.4f);
        createdActor.scaleBy(ratio);
        gameStage.addActor(createdActor);
        // Stored at index i, so moveAllFishes gives it that index's speed and the name below
        // matches its slot.
        array[i] = createdActor;
        // The listeners tell the three fish apart by these names: index 0 is Joe, 1 is Molly, and
        // any other index is Peter.
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }
    }

    /**
     * Creates whitefish for game
     */
    private void createWhitefish(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("whitefish.png", Texture.class);
        // Whitefish swim right, so they use the same spawn ranges as pike.
        float randomNumberX = MathUtils.random(-800f, 1280f);
        float randomNumberY = MathUtils.random(0f, 720f - 200f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        WhitefishListener whitefishListener = new WhitefishListener();
        createdActor.addListener(whitefishListener);
        // Base step 0.5, so with the ratios the added scale is 2.3 for index 0 and 1.7 for the
        // others.
        createdActor.scaleBy(0.5f);
        createdActor.scaleBy(ratio);
        gameStage.addActor(createdActor);
        array[i] = createdActor;
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }
    }

    /**
     * Creates the bass for game
     */
    private void createBass(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("bass.png", Texture.class);
        // Bass swim right and share pike's spawn ranges.
        float randomNumberX = MathUtils.random(-800f, 1280f);
        float randomNumberY = MathUtils.random(0f, 720f - 200f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        BassListener bassListener = new BassListener();
        createdActor.addListener(bassListener);
        // Base step 0.7, so the added scale is 2.5 for index 0 and 1.9 for the others.
        createdActor.scaleBy(0.7f);
        createdActor.scaleBy(ratio);
        array[i] = createdActor;
        gameStage.addActor(createdActor);
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }
    }

    /**
     * Creates the zander for game
     */
    private void createZander(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("zander.png", Texture.class);
        // Zander swim right too, so this range can start them off the left edge.
        float randomNumberX = MathUtils.random(-800f, 1280f);
        float randomNumberY = MathUtils.random(0f, 720f - 200f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        ZanderListener zanderListener = new ZanderListener();
        createdActor.addListener(zanderListener);
        // Same base step as bass, 0.7.
        createdActor.scaleBy(0.7f);
        createdActor.scaleBy(ratio);
        gameStage.addActor(createdActor);
        array[i] = createdActor;
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }
    }

    /**
     * Method to create all needed fishes
     */
    private void createAllFishes(GameObject[] intendedArray, String wantedFish){
        // Index 0 of each type gets the larger ratio, so Joe is the largest of the three.
        float largeRatio = 1.8f;
        float smallerRatio = 1.2f;
        // These type strings must match the ones moveFish compares; chooseAndCreateFishes passes
        // exactly these six. Any other string creates nothing.
        if(wantedFish.equals("pike")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createPike(intendedArray, i, largeRatio);
                }else {
                    createPike(intendedArray, i, smallerRatio);
                }
            }
        }else if(wantedFish.equals("bass")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createBass(intendedArray, i, largeRatio);
                }else {
                    createBass(intendedArray, i, smallerRatio);
                }
            }
        }else if(wantedFish.equals("salmon")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createSalmon(intendedArray, i, largeRatio);
                }else {
                    createSalmon(intendedArray, i, smallerRatio);
                }
            }
        }else if(wantedFish.equals("roach")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createRoach(intendedArray, i, largeRatio);
                }else {
                    createRoach(intendedArray, i, smallerRatio);
                }
            }
        }else if(wantedFish.equals("zander")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createZander(intendedArray, i, largeRatio);
                }else {
                    createZander(intendedArray, i, smallerRatio);
                }
            }
        }else if(wantedFish.equals("whitefish")){
            for(int i = 0; i < intendedArray.length; i++){
                if(i == 0){
                    createWhitefish(intendedArray, i, largeRatio);
                }else {
                    createWhitefish(intendedArray, i, smallerRatio);
                }
            }
        }
    }

    /**
     * Creates salmon for game
     */
    private void createSalmon(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("salmon.png", Texture.class);
        // Salmon swim left, so X spans 0 to 2080, up to 800 past the right edge, letting them
        // enter from the right. Y is capped 100 below the top instead of 200.
        float randomNumberX = MathUtils.random(0f, 1280f + 800f);
        float randomNumberY = MathUtils.random(0f, 720f - 100f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        SalmonListener salmonListener = new SalmonListener();
        createdActor.addListener(salmonListener);
        // Base step 0.5, as for whitefish.
        createdActor.scaleBy(0.5f);
        createdActor.scaleBy(ratio);
        array[i] = createdActor;
        gameStage.addActor(createdActor);
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }

    }
    
    /**
     * Creates roach for the game
     */
    private void createRoach(GameObject[] array, int i, float ratio){
        Texture fish = host.manager.get("roach.png", Texture.class);
        // Roach also swim left and use the same 0 to 2080 range as salmon, with the 200 cap on Y.
        float randomNumberX = MathUtils.random(0f, 1280f + 800f);
        float randomNumberY = MathUtils.random(0f, 720f - 200f);
        GameObject createdActor = new GameObject(fish, randomNumberX, randomNumberY);
        RoachListener roachListener = new RoachListener();
        createdActor.addListener(roachListener);
        // Base step 1.4, as for pike, so roach of index 0 get 3.2 added scale.
        createdActor.scaleBy(1.4f);
        createdActor.scaleBy(ratio);
        gameStage.addActor(createdActor);
        array[i] = createdActor;
        if(i == 0){
            createdActor.setName(fishName1);
        }else if (i == 1){
            createdActor.setName(fishName2);
        }else {
            createdActor.setName(fishName3);
        }
    }

    /**
     * Function to check the victory of game
     */
    private void checkVictory(){
        // Only a listener's third-tap branch calls this, after setting thirdTimeTouched, and the
        // first and second flags are set before that branch can run.
        if(firstTimeTouched && secondTimeTouched && thirdTimeTouched){
            host.showFeedback(host.getBundle().get("fishCorrect"), true);
        }
    }

    /**
     * Moves every fish in the array, each index at its own speed
     */
    private void moveAllFishes(GameObject[] array, String type){
        // The arrays have three slots, so each fish moves at 220, 270 or 170 world units per
        // second by index. At 60 frames per second, 220 gives about 3.7 units a frame.
        for(int i = 0; i < array.length; i++){
            if(i == 0){
                int velocity = 220;
                moveFish(array[i], velocity, type);
            }else if(i == 1){
                int velocity = 270;
                moveFish(array[i], velocity, type);
            }else if(i == 2){
                int velocity = 170;
                moveFish(array[i], velocity, type);
            }else if (i == 3){
                int velocity = 100;
                moveFish(array[i], velocity, type);
            }else {
                int velocity = 150;
                moveFish(array[i], velocity, type);
            }
        }
    }

    /**
     * method that moves fishes
     */
    private void moveFish(GameObject actor, int speed, String type){
        // Movement is speed times frame time, so distance per second is the same at any frame
        // rate. Salmon and roach move left, the other four types move right, and an unknown type
        // leaves the actor where it is.
        if(type.equals("salmon")){
            actor.setPosition(actor.getX() - speed * Gdx.graphics.getDeltaTime(), actor.getY());
            // A leftward fish jumps to x = 1280, just past the right edge, once x falls to minus
            // twice its width. For a fish 100 wide that happens at -200.
            if(actor.getX() <= -actor.getWidth()*2){
                actor.setPosition(1280f, actor.getY());
            }
        }else if(type.equals("bass")){
            actor.setPosition(actor.getX() + speed * Gdx.graphics.getDeltaTime(), actor.getY());
            // A rightward fish jumps to x = -width once x reaches 1280 plus its width. A fish 100
            // wide goes from 1380 to -100.
            if(actor.getX() >= (1280f + actor.getWidth()*1)){
                actor.setPosition(-(actor.getWidth()), actor.getY());
            }
        }else if(type.equals("pike")){
            actor.setPosition(actor.getX() + speed * Gdx.graphics.getDeltaTime(), actor.getY());
            if(actor.getX() >= (1280f + actor.getWidth()*1)){
                actor.setPosition(-(actor.getWidth()), actor.getY());
            }
        }else if(type.equals("roach")){
            actor.setPosition(actor.getX() - speed * Gdx.graphics.getDeltaTime(), actor.getY());
            if(actor.getX() <= -actor.getWidth()*2){
                actor.setPosition(1280f, actor.getY());
            }
        }else if(type.equals("zander")){
            actor.setPosition(actor.getX() + speed * Gdx.graphics.getDeltaTime(), actor.getY());
            if(actor.getX() >= (1280f + actor.getWidth()*1)){
                actor.setPosition(-(actor.getWidth()), actor.getY());
            }
        }else if(type.equals("whitefish")){
            actor.setPosition(actor.getX() + speed * Gdx.graphics.getDeltaTime(), actor.getY());
            if(actor.getX() >= (1280f + actor.getWidth()*1)){
                actor.setPosition(-(actor.getWidth()), actor.getY());
            }
        }
    }

    /**
     * Method to randomize the fishes
     */
    private void fishRandomizer(){
        // Draws ids 1 to 6 until one is both in randomizedFishTypes and different from
        // previousFish. With four distinct ids and at most one excluded, at least three of six
        // draws succeed, so the loop ends.
        boolean fishNotChosen = true;

        while (fishNotChosen){
            int number = MathUtils.random(1,6);
            // A repeat of the last target is only logged here; the condition in the loop below is
            // what rejects it.
            if(number == previousFish){
                Gdx.app.log("testing", "Same fish twice!");
            }
            for (int randomizedFishType : randomizedFishTypes) {
                if (randomizedFishType == number && number != previousFish) {
                    // This value carries into the next round, since reset does not touch
                    // previousFish.
                    previousFish = number;
                    setChosenFish(number);
                    Gdx.app.log("testing", "" + chosenFish);
                    fishNotChosen = false;
                    break;
                }
            }
        }
    }

    /**
     * Method to set chosen fish
     */
    private void setChosenFish(int number){
        // toFront moves the target's actors to the end of the stage's child list. They are then
        // drawn over the other types, and because Stage.hit tests children from last to first, a
        // tap where fish overlap reaches the target.
        if(number == 1){
            chosenFish = "pike";
            for (GameObject gameObject : pikeArray) {
                gameObject.toFront();
            }
        }else if(number == 2){
            chosenFish = "bass";
            // All six arrays have three slots, so pikeArray.length bounds this loop and the ones
            // below.
            for(int i = 0; i < pikeArray.length; i++){
                bassArray[i].toFront();
            }
        }else if(number == 3){
            chosenFish = "salmon";
            for(int i = 0; i < pikeArray.length; i++){
                salmonArray[i].toFront();
            }
        }else if(number == 4){
            chosenFish = "roach";
            for(int i = 0; i < pikeArray.length; i++){
                roachArray[i].toFront();
            }
        }else if(number == 5){
            chosenFish = "zander";
            for(int i = 0; i < pikeArray.length; i++){
                zanderArray[i].toFront();
            }
        }else{
            chosenFish = "whitefish";
            for(int i = 0; i < pikeArray.length; i++){
                whitefishArray[i].toFront();
            }
        }
    }

    /**
     * method that sets that one name is already touched and prevent that its doesn't get touched again
     */
    private void fishWasTouched(String name){
        // Any name other than Joe or Molly counts as Peter, matching the create methods, which
        // name every index past 1 Peter.
        if(name.equals("Joe")){
            joeTouched = true;
        }else if(name.equals("Molly")){
            mollyTouched = true;
        }else {
            peterTouched = true;
        }
    }

    /**
     * Method which prevents that if same name get touched again
     */
    private boolean checkIfNotTouchedBefore(String name){
        // Returns true unless the matching flag is already set; a name outside the three also
        // returns true.
        boolean notTouchedBefore = true;
        if(name.equals("Joe") && joeTouched){
            notTouchedBefore = false;
        }else if(name.equals("Molly") && mollyTouched){
            notTouchedBefore = false;
        }else if(name.equals("Peter") && peterTouched){
            notTouchedBefore = false;
        }
        return notTouchedBefore;
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera, so the 1280 by 720 world stays centred in the
        // resized window.
        gameStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Music.stop rewinds the track, so the next play starts from the beginning.
        music.stop();
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Stops the music only if it is playing. removeAll then takes the fish of this round's
        // four types off the stage, leaving the background for the next round.
        if(music.isPlaying()){
            music.stop();
        }
        removeAll();
    }

    @Override
    public void dispose() {
        // Disposes only the stage; the textures and music belong to the host's asset manager and
        // are not disposed here.
        gameStage.dispose();
    }

    @Override
    public void reset() {
        Gdx.input.setInputProcessor(gameStage); // make sure to set input to use gamestage
        // initialize the values to the variables
        firstTimeTouched = false;
        secondTimeTouched = false;
        thirdTimeTouched = false;
        joeTouched = false;
        mollyTouched = false;
        peterTouched = false;
    }

    /**
     * method that removes fishes from game with name as parameter
     */
    private void removeFishes(String nameToBeRemoved){
        // Checking which fish is chosen. Then find array where the fishes are, and remove them
        if(chosenFish.equals("pike")){
            // Names are unique within one type's array, so at most one actor leaves the stage per
            // call. The array keeps its reference, but the removed actor no longer receives hits.
            for(GameObject gameObject: pikeArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }else if(chosenFish.equals("bass")){
            for(GameObject gameObject: bassArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }else if(chosenFish.equals("salmon")){
            for(GameObject gameObject: salmonArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }else if(chosenFish.equals("roach")){
            for(GameObject gameObject: roachArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }else if(chosenFish.equals("zander")){
            for(GameObject gameObject: zanderArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }else if(chosenFish.equals("whitefish")){
            for(GameObject gameObject: whitefishArray){
                if(gameObject.getName().equals(nameToBeRemoved)){
                    gameObject.remove();
                }
            }
        }
    }

    /**
     * method that removes all fishes of the used types from game
     */
    private void removeAll(){
        // Loops over the round's four type ids. Removing an actor that removeFishes already took
        // off is harmless, because Actor.remove does nothing without a parent.
        for (int randomizedFishType : randomizedFishTypes) {
            if (randomizedFishType == 1) {
                for (GameObject gameObject : pikeArray) {
                    gameObject.remove();
                }
            } else if (randomizedFishType == 2) {
                for (GameObject gameObject : bassArray) {
                    gameObject.remove();
                }
            } else if (randomizedFishType == 3) {
                for (GameObject gameObject : salmonArray) {
                    gameObject.remove();
                }
            } else if (randomizedFishType == 4) {
                for (GameObject gameObject : roachArray) {
                    gameObject.remove();
                }
            } else if (randomizedFishType == 5) {
                for (GameObject gameObject : zanderArray) {
                    gameObject.remove();
                }
            } else if (randomizedFishType == 6) {
                for (GameObject gameObject : whitefishArray) {
                    gameObject.remove();
                }
            }
        }
    }


    /**
     * method that picks the fish types in use and creates their fishes
     */
    private void chooseAndCreateFishes(){
        // Zeroing must come first: randomizerForFishtypes rejects any id already in the array, so
        // ids left from the last round would block fresh picks.
        createArrayForTypes();

        for(int i = 0; i < randomizedFishTypes.length; i++){
            // Each slot gets an id not found in the earlier slots, so the four ids are distinct,
            // for example 3, 6, 1, 4.
            randomizedFishTypes[i] = randomizerForFishtypes();
        }

        // Each chosen type's array is filled with three new actors, added to the stage in this
        // order, so later types are drawn over earlier ones until setChosenFish raises the target.
        for (int randomizedFishType : randomizedFishTypes) {
            if (randomizedFishType == 1) {
                createAllFishes(pikeArray, "pike");
            } else if (randomizedFishType == 2) {
                createAllFishes(bassArray, "bass");
            } else if (randomizedFishType == 3) {
                createAllFishes(salmonArray, "salmon");
            } else if (randomizedFishType == 4) {
                createAllFishes(roachArray, "roach");
            } else if (randomizedFishType == 5) {
                createAllFishes(zanderArray, "zander");
            } else if (randomizedFishType == 6) {
                createAllFishes(whitefishArray, "whitefish");
            }
        }
    }

    /**
     * Picks a random fish type that is not yet in the type array
     * @return fish type from 1 to 6
     */
    private int randomizerForFishtypes(){
        boolean createNewNumber;
        int number;
        do {
            // When the fourth slot is filled at most three ids are taken, so each draw succeeds
            // with a chance of at least one half and the loop ends.
            number = MathUtils.random(1, 6);
            // Method to check the randomization of the numbers.
            createNewNumber = checkArray(number);
            // loop while function return true. If function return false stop loop.
        }while (createNewNumber);
        return number;
    }

    /**
     * method that checks the array if number is in array
     * @param number int
     * @return boolean createNumber
     */
    private boolean checkArray(int number){
        boolean createNumber = false;
        // True means the number is already present and another must be drawn. The empty marker 0
        // never matches, since draws run from 1 to 6.
        for(int j : randomizedFishTypes){
            if(j == number){
                createNumber = true;
                break;
            }
        }
        return createNumber;
    }

    /**
     * Resets the array of fish type ID's to zero
     */
    private void createArrayForTypes(){
        // 0 serves as the empty marker because type ids start at 1.
        for(int i = 0; i < randomizedFishTypes.length; i++){
            randomizedFishTypes[i]= 0;
        }
    }

    /**
     * method that moves the fishes on the scene using moveAllFishes()
     * moveFish() implemented in moveAllFishes()
     */
    private void useArrayToMoveFishes(){
        //Check which fishes are in use and move them all
        for (int randomizedFishType : randomizedFishTypes) {
            // Only this round's four types move. Their arrays are filled by then, because
            // getInstructions creates fish for exactly these ids.
            if (randomizedFishType == 1) {
                moveAllFishes(pikeArray, "pike");
            } else if (randomizedFishType == 2) {
                moveAllFishes(bassArray, "bass");
            } else if (randomizedFishType == 3) {
                moveAllFishes(salmonArray, "salmon");
            } else if (randomizedFishType == 4) {
                moveAllFishes(roachArray, "roach");
            } else if (randomizedFishType == 5) {
                moveAllFishes(zanderArray, "zander");
            } else if (randomizedFishType == 6) {
                moveAllFishes(whitefishArray, "whitefish");
            }
        }
    }

    /**
     * Listener class for pike fish in game
     */
    private class PikeListener extends InputListener{
        /**
         * Returning true claims the touch, so the stage also sends touchUp and touchDragged for it
         * to this listener.
         */
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The event target is the pike actor that was hit, and its name tells which of the
            // three it is.
            String name = event.getTarget().getName();
            // The first target tap needs no duplicate check, since no name is marked yet.
            if(!firstTimeTouched && chosenFish.equals("pike")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("pike")){
                // A name that was already counted is ignored, with no penalty.
                if(checkIfNotTouchedBefore(name)){
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("pike")){
                // The third branch removes the fish and calls checkVictory without marking the
                // name.
                if(checkIfNotTouchedBefore(name)){
                    thirdTimeTouched = true;
                    removeFishes(name);
                    checkVictory();
                }else {
                    System.out.println(event.getTarget().getName());
                }
            }else{
                // Reached when the target is another type or all three pikes have been counted;
                // each such tap costs time.
                penalty();
            }
            return true;
        }
    }

    /**
     * Listener for whitefish in game
     */
    private class WhitefishListener extends InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String name = event.getTarget().getName();
            // Same three-step count as PikeListener, keyed to whitefish.
            if(!firstTimeTouched && chosenFish.equals("whitefish")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("whitefish")){
                if(checkIfNotTouchedBefore(name)) {
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("whitefish")){
                if(checkIfNotTouchedBefore(name)) {
                    thirdTimeTouched = true;
                    removeFishes(name);
                    checkVictory();
                }else {
                    System.out.println(event.getTarget().getName());
                }
            }else{
                // A tap on a whitefish while another type is the target costs time here.
                penalty();
            }
            return true;
        }
    }

    /**
     * Listener for bass in game
     */
    private class BassListener extends InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String name = event.getTarget().getName();
            // Same three-step count, keyed to bass.
            if(!firstTimeTouched && chosenFish.equals("bass")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("bass")){
                if(checkIfNotTouchedBefore(name)) {
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("bass")){
                if(checkIfNotTouchedBefore(name)) {
                    thirdTimeTouched = true;
                    // Bass also marks the third name; nothing reads the name flags after the third
                    // tap until reset clears them.
                    fishWasTouched(name);
                    removeFishes(name);
                    checkVictory();
                }
            }else{
                // Any bass tap outside a bass round, or after the third, lands here.
                penalty();
            }
            return true;
        }
    }

    /**
     * Listener for salmon fish in game
     */
    private class SalmonListener extends  InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String name = event.getTarget().getName();
            // Same three-step count, keyed to salmon. The chosenFish test in each branch is what
            // sends taps made during another type's round to the penalty.
            if(!firstTimeTouched && chosenFish.equals("salmon")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("salmon")){
                if(checkIfNotTouchedBefore(name)) {
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("salmon")){
                if(checkIfNotTouchedBefore(name)) {
                    thirdTimeTouched = true;
                    removeFishes(name);
                    checkVictory();
                }
            }else{
                // Wrong-type or extra salmon taps cost time.
                penalty();
            }
            return true;
        }
    }

    /**
     * Listener for roach in game
     */
    private class RoachListener extends  InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String name = event.getTarget().getName();
            // Same three-step count, keyed to roach.
            if(!firstTimeTouched && chosenFish.equals("roach")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("roach")){
                if(checkIfNotTouchedBefore(name)) {
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("roach")){
                if(checkIfNotTouchedBefore(name)) {
                    thirdTimeTouched = true;
                    removeFishes(name);
                    checkVictory();
                }
            }else{
                // Wrong-type or extra roach taps cost time.
                penalty();
            }
            return true;
        }
    }

    /**
     * Listener for zander in game
     */
    private class ZanderListener extends InputListener{
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            String name = event.getTarget().getName();
            // Same three-step count, keyed to zander.
            if(!firstTimeTouched && chosenFish.equals("zander")){
                firstTimeTouched = true;
                fishWasTouched(name);
                removeFishes(name);
            }else if(!secondTimeTouched && chosenFish.equals("zander")){
                if(checkIfNotTouchedBefore(name)) {
                    secondTimeTouched = true;
                    fishWasTouched(name);
                    removeFishes(name);
                }
            }else if(!thirdTimeTouched && chosenFish.equals("zander")){
                if (checkIfNotTouchedBefore(name)) {
                    thirdTimeTouched = true;
                    removeFishes(name);
                    checkVictory();
                }
            }else{
                // Wrong-type or extra zander taps cost time.
                penalty();
            }
            return true;
        }
    }
}
