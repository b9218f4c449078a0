/*
 * Runs a memory card minigame on a 1280 by 720 stage. Twelve face-down cards are dealt in a 4 by 3
 * grid, and each is named with one of six types so that every type appears exactly twice. One
 * CardListener on every card handles taps. The first tap overlays that card's face picture; the
 * second overlays another and schedules a half-second timer that removes both pictures, removes
 * both cards if they match, and counts the pair. show must run before play to deal a fresh grid,
 * and render checks each frame whether all six pairs are found so it can report victory through
 * the host.
 */
package fi.evlanor.tiko.naturalminigames.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

import fi.evlanor.tiko.naturalminigames.GameObject;
import fi.evlanor.tiko.naturalminigames.MyScreen;
import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

public class MemoryGame implements MyScreen {

    private NaturalMiniGames host;

    private Stage gameStage;
    private GameObject background;
    private CardListener listener;
    /**
     * Type number (1 to 6) of each card in dealing order. A 0 marks a slot not yet dealt and never
     * equals a type, so checkArray counts only cards of the current round.
     */
    private int[] cardTypes;
    /**
     * The twelve card actors, filled row by row by createCards. checkTargetIsCard compares tap
     * targets against this array so that only cards get a face picture.
     */
    private GameObject[] cards;
    /**
     * Face pictures overlaid on the first and second turned cards. The pair-check timer removes
     * both.
     */
    private GameObject firstPicture, secondPicture;
    /**
     * Time in milliseconds of the last second tap. It starts at 0, so the first tap of a game
     * always passes the 500 ms gate.
     */
    private long lastTap;
    private GameObject firstTouchedCard, secondTouchedCard;
    /**
     * Next free slot in cardTypes for setCardTypes. It must be reset to 0 before dealing, or the
     * thirteenth write would run past index 11.
     */
    private int indexOfCardTypeArray;
    /**
     * True between the first and second tap of a turn. showImage reads it to choose which picture
     * field to fill.
     */
    private boolean screenTouchedOnce = false;
    private int pairsFound;
    private boolean running = false;
    private Sound flipSound;

    public MemoryGame(NaturalMiniGames host_) {
        host = host_;
        FitViewport viewport = new FitViewport(1280f, 720f);
        gameStage = new Stage(viewport, host.getBatch());
        background = new GameObject(host.manager.get("lake.jpg", Texture.class), 0, 0);
        background.setSize(1280f, 720f);
        gameStage.addActor(background);
        listener = new CardListener();
        cardTypes = new int[12];
        cards = new GameObject[12];
        pairsFound = 0;
        flipSound = host.manager.get("memoryflip.mp3", Sound.class);
    }

    private class CardListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent e, float x, float y, int pointer, int button) {
            // All taps are ignored for 500 ms after a second tap. The pair-check timer fires after
            // 0.5 s, so a third card cannot be turned while two faces are still showing.
            if (System.currentTimeMillis() - lastTap >= 500) {
                if (screenTouchedOnce == false) {
                    GameObject target = (GameObject) e.getTarget();
                    // showImage runs before screenTouchedOnce becomes true, so this face lands in
                    // firstPicture.
                    showImage(target, e.getTarget().getName());
                    firstTouchedCard = target;
                    screenTouchedOnce = true;
                    if(host.sound) flipSound.play();

                } else {
                    if (System.currentTimeMillis() - lastTap >= 500) {
                        GameObject target = (GameObject) e.getTarget();
                        secondTouchedCard = target;
                        // screenTouchedOnce is still true here, so showImage fills secondPicture.
                        showImage(target, e.getTarget().getName());
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                boolean isItPair;
                                // A match needs equal type names and different positions, so
                                // tapping the same card twice turns it back instead of counting a
                                // pair.
                                isItPair = checkIfCardPair(firstTouchedCard, secondTouchedCard);
                                if (isItPair) {
                                    firstTouchedCard.remove();
                                    secondTouchedCard.remove();
                                    pairsFound++;
                                }
                                firstPicture.remove();
                                secondPicture.remove();
                                // Cleared only inside the timer, so the next tap that passes the
                                // gate starts a new turn.
                                screenTouchedOnce = false;
                            }
                        }, 0.5f);
                        lastTap = System.currentTimeMillis();
                        if(host.sound) flipSound.play();
                    }
                }
            }
            // Returning true tells the stage the touch was handled.
            return true;
        }
    }

    /**
     * Draws types 1 to 6 until checkArray reports fewer than two cards of that type. With twelve
     * cards, six types and at most two per type, every type ends up exactly twice. When eleven
     * cards are dealt, only one type still has room, so about six draws are expected on average.
     */
    private int randomizer() {
        int cardType;
        boolean createNewNumber;
        do {
            cardType = MathUtils.random(1, 6);
            createNewNumber = checkArray(cardType);
        } while (createNewNumber);

        return cardType;
    }

    private boolean checkArray(int cardType) {
        int amount = 0;
        for (int i = 0; i < 12; i++) {
            if (cardTypes[i] == cardType) amount++;
        }

        // A count of 0 or 1 leaves room for another card of this type, while 2 means its pair is
        // complete.
        if (amount <= 1) return false;
        else return true;
    }

    private boolean checkIfCardPair(GameObject firstCard, GameObject secondCard) {
        // Example: two type3 cards at (80,20) and (680,220) match, but the card at (80,20) tapped
        // twice fails the position test.
        if (firstCard.getName() != null && secondCard.getName() != null && firstCard.getName().equals(secondCard.getName()) && (firstCard.getX() != secondCard.getX() || firstCard.getY() != secondCard.getY())) {
            return true;
        } else return false;
    }

    private void showImage(GameObject targetImage, String cardName) {

        boolean isCard = checkTargetIsCard(targetImage);

        // The face is placed 70 right and 20 up from the card's corner, and its width is reduced
        // by 100. A 250 by 180 card therefore gets a 150 by 180 picture before scaling.
        int xPosition = 70;
        int yPosition = 20;
        int width = 100;

        // When the target is not one of the cards, neither branch runs and no picture is added.
        if (screenTouchedOnce == false && isCard == true) {
            // Names type1 to type6 map to pakka1 to pakka6. A name outside these adds nothing.
            if (cardName.equals("type1")) {
                firstPicture = new GameObject(host.manager.get("pakka1.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);
            } else if (cardName.equals("type2")) {
                firstPicture = new GameObject(host.manager.get("pakka2.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);
            } else if (cardName.equals("type3")) {
                firstPicture = new GameObject(host.manager.get("pakka3.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);
            } else if (cardName.equals("type4")) {
                firstPicture = new GameObject(host.manager.get("pakka4.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);
            } else if (cardName.equals("type5")) {
                firstPicture = new GameObject(host.manager.get("pakka5.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);
            } else if (cardName.equals("type6")) {
                firstPicture = new GameObject(host.manager.get("pakka6.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                firstPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                firstPicture.scaleBy(0.7f);
                gameStage.addActor(firstPicture);

            }
        } else if (screenTouchedOnce == true && isCard == true) {
            // Same name-to-image mapping as above, but the picture is stored in secondPicture.
            if (cardName.equals("type1")) {
                secondPicture = new GameObject(host.manager.get("pakka1.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            } else if (cardName.equals("type2")) {
                secondPicture = new GameObject(host.manager.get("pakka2.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            } else if (cardName.equals("type3")) {
                secondPicture = new GameObject(host.manager.get("pakka3.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            } else if (cardName.equals("type4")) {
                secondPicture = new GameObject(host.manager.get("pakka4.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            } else if (cardName.equals("type5")) {
                secondPicture = new GameObject(host.manager.get("pakka5.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            } else if (cardName.equals("type6")) {
                secondPicture = new GameObject(host.manager.get("pakka6.jpg", Texture.class), targetImage.getX() + xPosition, targetImage.getY() + yPosition);
                secondPicture.setSize(targetImage.getWidth() - width, targetImage.getHeight());
                secondPicture.scaleBy(0.7f);
                gameStage.addActor(secondPicture);
            }
        }
    }

    private void createArrayForCards() {
        for (int i = 0; i < 12; i++) {
            // No card has type 0, so zeroing every slot empties all counts used by checkArray.
            cardTypes[i] = 0;
        }
    }

    private boolean checkTargetIsCard(GameObject targetImage) {
        for (int i = 0; i < 12; ++i) {
            // Each of the twelve slots is tested in turn. A null slot simply does not match,
            // because equals against null is false.
            if (targetImage.equals(cards[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes sure stage receives input events.
     */
    @Override
    public void reset() {
        Gdx.input.setInputProcessor(gameStage);
        running = true;
    }

    private void createCards() {
        int cardCount = 0;
        int cardHeight = 180;
        int cardWidth = 250;
        int xVal = 80;
        // Row i sits at y 20, 220 or 420 and column j at x 80 + 300j. For j = 3, x is 980 and the
        // card ends at 1230, inside the 1280-wide stage, with 50-pixel gaps between cards.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {

                if (i == 0) {
                    GameObject card = new GameObject(host.manager.get("card.png", Texture.class), xVal +j*300 , 20);
                    card.setSize(cardWidth, cardHeight);
                    cards[cardCount] = card;
                    gameStage.addActor(card);
                    // Every card shares one listener, so turn state lives in the fields of
                    // MemoryGame.
                    card.addListener(listener);
                    // Called once per card in dealing order, so each cardTypes index lines up with
                    // the same index in cards.
                    setCardTypes(card);
                    cardCount++;
                } else if (i == 1) {
                    GameObject card = new GameObject(host.manager.get("card.png", Texture.class), xVal + j*300, 220);
                    card.setSize(cardWidth, cardHeight);
                    cards[cardCount] = card;
                    card.addListener(listener);
                    gameStage.addActor(card);
                    setCardTypes(card);
                    cardCount++;
                } else {
                    GameObject card = new GameObject(host.manager.get("card.png", Texture.class), xVal+ j*300, 420);
                    card.setSize(cardWidth, cardHeight);
                    cards[cardCount] = card;
                    card.addListener(listener);
                    gameStage.addActor(card);
                    setCardTypes(card);
                    cardCount++;
                }
            }
        }
    }

    private void setCardTypes(GameObject findThisCard) {
        // The branches differ only in the name string. Each records the type in the next cardTypes
        // slot and advances the index.
        int cardType = randomizer();

        if (cardType == 1) {
            findThisCard.setName("type1");
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
        } else if (cardType == 2) {
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
            findThisCard.setName("type2");
        } else if (cardType == 3) {
            findThisCard.setName("type3");
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
        } else if (cardType == 4) {
            findThisCard.setName("type4");
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
        } else if (cardType == 5) {
            findThisCard.setName("type5");
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
        } else {
            findThisCard.setName("type6");
            cardTypes[indexOfCardTypeArray] = cardType;
            indexOfCardTypeArray++;
        }
    }

    @Override
    public String getInstructions() {
        return host.getBundle().get("memoryInstructions");
    }

    @Override
    public float getEasyTimeLimit() {
        // The easy limit is larger than the hard one.
        return 40;
    }

    @Override
    public float getHardTimeLimit() {
        return 20;
    }

    @Override
    public void show() {
        // clear removes every actor, including cards and pictures left from the last round. The
        // background is re-added first so it is drawn beneath the new cards.
        gameStage.clear();
        gameStage.addActor(background);
        indexOfCardTypeArray = 0;
        // Clear previous types first, otherwise the randomizer finds no free type.
        createArrayForCards();
        createCards();
        pairsFound = 0;
        // A card turned alone in the last round is not the first of a pair in this one.
        screenTouchedOnce = false;
    }

    @Override
    public void render(float delta) {
        clearScreen();
        gameStage.act();
        gameStage.draw();
        // Victory is checked only while the host reports a minigame running.
        if (host.minigameRunning) checkVictory();
        // Render overlay above game.
        host.getOverlay().render();
    }

    public void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private void checkVictory(){
        // Six pairs means all twelve cards have been removed.
        if(pairsFound == 6){
            running = false;
            host.showFeedback(host.getBundle().get("memoryVictory"), true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera, and FitViewport keeps the 1280 by 720 aspect
        // within the window.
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

    }

    @Override
    public void dispose() {

    }
}
