package fi.evlanor.tiko.naturalminigames;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import fi.evlanor.tiko.naturalminigames.minigames.BeeGame;
import fi.evlanor.tiko.naturalminigames.minigames.CityRabbitGame;
import fi.evlanor.tiko.naturalminigames.minigames.DeerFlyMiniGame;
import fi.evlanor.tiko.naturalminigames.minigames.FisuGame;
import fi.evlanor.tiko.naturalminigames.minigames.FrogGame;
import fi.evlanor.tiko.naturalminigames.minigames.HedgehogMiniGame;
import fi.evlanor.tiko.naturalminigames.minigames.MemoryGame;
import fi.evlanor.tiko.naturalminigames.minigames.StageTest;
import fi.evlanor.tiko.naturalminigames.minigames.TapFishesGameScreen;
import fi.evlanor.tiko.naturalminigames.minigames.TestGame;
import fi.evlanor.tiko.naturalminigames.minigames.WinterGame;
import fi.evlanor.tiko.naturalminigames.minigames.WoodpeckerGame;

/**
 * Host of the game: loads the assets, owns the screens and the mini-games, and runs a session of
 * levels with its hearts, score and high scores.
 */
public class NaturalMiniGames extends Game {

    /** The virtual size that every screen lays itself out in. */
    public static final int WORLD_WIDTH = 1280, WORLD_HEIGHT = 720;

    public static final Locale ENGLISH = new Locale("en", "GB");
    public static final Locale FINNISH = new Locale("fi", "FI");
    public static final Locale RUSSIAN = new Locale("ru", "RU");

    private static final String[] TEXTURES = {"bg.jpg", "fin.jpg", "eng.jpg", "russian.png",
            "volumeON.png", "volumeOFF.png", "credits.png", "creditsPressed.png", "logo-en.png",
            "newbutton.png", "newbuttonPressed.png", "button.png", "blueButton.png", "redButton.png",
            "timebar.png", "heart.png", "leftarrbutton.png", "rightarrbutton.png", "testing.png",
            "seabed.jpg", "pike.png", "bass.png", "salmon.png", "roach.png", "zander.png",
            "whitefish.png", "hawk.png", "owl1.png", "owl2.png", "owlatk.png", "hedgehog.png",
            "hedgehog2.png", "citybg.jpg", "rabbit.png", "rabbit1.png", "rabbit2.png", "golf5.png",
            "rengas.png", "moose.jpg", "fly.png", "fly2.png", "koivumetsa.jpg", "woodpecker.png",
            "kolo.png", "lake.jpg", "card.png", "pakka1.jpg", "pakka2.jpg", "pakka3.jpg",
            "pakka4.jpg", "pakka5.jpg", "pakka6.jpg", "frogBG.jpg", "frog1.png", "frog2.png",
            "frogtongue.png", "frogfly.png", "talvitausta.jpg", "winterjanis.jpg",
            "wintertintti.jpg", "winterkettu.jpg", "winterkarhu.jpg", "winterjanisjalki.png",
            "wintertinttijalki.png", "winterkettujalki.png", "winterkarhujalki.png",
            "beegamebg.jpg", "bee.png", "beeflower.png", "beehive.png", "beehoney.png",
            "fisuBackground.jpg", "fisu.png"};
    private static final String[] MUSIC = {"menu.mp3", "fishaudio.mp3", "hedgehogaudio.mp3",
            "traffic.mp3", "frogflies.mp3", "woodpecker.mp3", "winteraudio.mp3", "beeaudio.mp3"};

    /** A page of the high-score table. */
    private static final int PAGE = 9;

    public AssetManager manager;
    public boolean sound = true;
    public Music music;
    public boolean backButtonTap = false;
    public HighScore lastGame;
    public boolean minigameRunning = false;
    CreditsScreen creditsScreen;

    private SpriteBatch batch;
    private Locale locale;
    private I18NBundle bundle;
    private Overlay overlay;

    private MainMenuScreen mainMenuScreen;
    private PreGameScreen preGameScreen;
    private SelectLevelScreen selectLevelScreen;
    private HighscoreScreen highscoreScreen;
    private PostGameScreen postGameScreen;

    private Array<MiniGame> miniGames;
    private MiniGameManager miniGameManager;
    private MyScreen currentGame;

    private int gameMode;
    private int levelCount;
    private int levelsPlayed;
    private int difficulty;
    private int heartCount;
    private int gameCode = MiniGame.ALL_MAPS;

    @Override
    public void create() {
        batch = new SpriteBatch();

        manager = new AssetManager();
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        String language = Locale.getDefault().getLanguage();
        if (language.equals("fi")) {
            setLocale(FINNISH);
        } else if (language.equals("ru")) {
            setLocale(RUSSIAN);
        } else {
            setLocale(ENGLISH);
        }

        // The loading screen draws with these two, so they are loaded before it is built.
        manager.load("bg2.jpg", Texture.class);
        loadFont("OpenSans-Regular.ttf", 60);
        manager.finishLoadingAsset("bg2.jpg");
        manager.finishLoadingAsset("OpenSans-Regular.ttf");

        loadFont("HappyMonkey-Regular.ttf", 50);
        for (String texture : TEXTURES) {
            manager.load(texture, Texture.class);
        }
        for (String track : MUSIC) {
            manager.load(track, Music.class);
        }
        manager.load("memoryflip.mp3", Sound.class);

        setScreen(new LoadingScreen(this));
    }

    private void loadFont(String fileName, int size) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter font =
                new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        font.fontFileName = fileName;
        font.fontParameters.size = size;
        // Dark text, so that it shows on the white sandboxes too.
        font.fontParameters.color = Color.BLACK;
        manager.load(fileName, BitmapFont.class, font);
    }

    /**
     * Builds the screens and mini-games once every asset has loaded. LoadingScreen calls this on
     * every frame after that, so it does its work only once.
     */
    void initialize() {
        if (mainMenuScreen != null) {
            return;
        }
        music = manager.get("menu.mp3", Music.class);
        music.setLooping(true);

        overlay = new Overlay(this);
        lastGame = new HighScore();
        lastGame.name = "Player";

        miniGames = new Array<MiniGame>();
        addMiniGame(new TapFishesGameScreen(this), "pickfishTitle", "seabed.jpg", MiniGame.PICKFISH);
        addMiniGame(new HedgehogMiniGame(this), "hedgehogTitle", "bg.jpg", MiniGame.HEDGEHOG);
        addMiniGame(new CityRabbitGame(this), "rabbitTitle", "citybg.jpg", MiniGame.RABBIT);
        addMiniGame(new DeerFlyMiniGame(this), "deerflyTitle", "moose.jpg", MiniGame.DEERFLY);
        addMiniGame(new WoodpeckerGame(this), "woodpeckerTitle", "koivumetsa.jpg", MiniGame.TIKKA);
        addMiniGame(new MemoryGame(this), "memoryTitle", "lake.jpg", MiniGame.MEMORY);
        addMiniGame(new FrogGame(this), "frogTitle", "frogBG.jpg", MiniGame.FROG);
        addMiniGame(new WinterGame(this), "winterTitle", "talvitausta.jpg", MiniGame.WINTER);
        addMiniGame(new BeeGame(this), "beeTitle", "beegamebg.jpg", MiniGame.BEE);
        addMiniGame(new FisuGame(this), "fisuTitle", "fisuBackground.jpg", MiniGame.FISU);
        addMiniGame(new TestGame(this), "testTitle", "testing.png", MiniGame.TEST);
        addMiniGame(new StageTest(this), "stageTestTitle", "testing.png", MiniGame.STAGE_TEST);
        miniGameManager = new MiniGameManager(miniGames);

        mainMenuScreen = new MainMenuScreen(this);
        preGameScreen = new PreGameScreen(this);
        selectLevelScreen = new SelectLevelScreen(this);
        highscoreScreen = new HighscoreScreen(this);
        highscoreScreen.generateEmptyTable();
        postGameScreen = new PostGameScreen(this);
        creditsScreen = new CreditsScreen(this);

        setMenuScreen();
    }

    private void addMiniGame(MyScreen game, String title, String thumbnail, int code) {
        miniGames.add(new MiniGame(game, title, manager.get(thumbnail, Texture.class), code));
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/bundle"), locale);
    }

    Array<MiniGame> getMiniGames() {
        return miniGames;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    void setMenuScreen() {
        stopMiniGame();
        setScreen(mainMenuScreen);
    }

    void setPreGameScreen() {
        setScreen(preGameScreen);
    }

    void setSelectLevelScreen() {
        stopMiniGame();
        setScreen(selectLevelScreen);
    }

    void setHighScoreScreen() {
        setScreen(highscoreScreen);
    }

    void setCreditsScreen() {
        setScreen(creditsScreen);
    }

    /**
     * 0 is practice from Select Level, where Backspace returns there; any other value is a run.
     */
    void setGameMode(int mode) {
        gameMode = mode;
    }

    int getGamemode() {
        return gameMode;
    }

    /**
     * @param levels 5, 10 or 15 levels, or 0 for endless
     */
    void setLevelsLeft(int levels) {
        levelCount = levels;
    }

    /**
     * @param difficulty 0 easy, 1 hard
     */
    void setStartDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    boolean isHard() {
        return difficulty == 1;
    }

    public float getDifficulty() {
        return difficulty;
    }

    /**
     * Starts a new session with the given hearts and no score. setGame picks one game after this;
     * otherwise the games come in random order.
     */
    void setNewGame(int hearts) {
        heartCount = hearts;
        overlay.createHearts(hearts);
        lastGame.score = 0;
        levelsPlayed = 0;
        gameCode = MiniGame.ALL_MAPS;
        miniGameManager.newSession();
    }

    /**
     * Practice: plays the game with this code, again after every win.
     */
    void setGame(int code) {
        gameCode = code;
        nextMiniGame();
    }

    /**
     * Starts the next level with its instructions, or ends the session on the post-game screen
     * when the hearts are gone or the chosen number of levels has been played.
     */
    void nextMiniGame() {
        if (heartCount <= 0 || (levelCount > 0 && levelsPlayed >= levelCount)) {
            setScreen(postGameScreen);
            return;
        }
        levelsPlayed++;
        if (gameCode == MiniGame.ALL_MAPS) {
            currentGame = miniGameManager.nextMiniGame();
        } else {
            currentGame = miniGameManager.getMiniGame(gameCode);
        }
        overlay.setTimeLimit(isHard() ? currentGame.getHardTimeLimit() : currentGame.getEasyTimeLimit());
        setScreen(currentGame);
        overlay.showInstructions(currentGame.getInstructions());
    }

    /**
     * OK on the instructions: the level starts.
     */
    void beginMiniGame() {
        currentGame.reset();
        minigameRunning = true;
    }

    void stopMiniGame() {
        minigameRunning = false;
    }

    /**
     * Ends the level with its feedback. A win scores more the more time is left.
     */
    public void showFeedback(String text, boolean success) {
        stopMiniGame();
        if (success) {
            lastGame.score += 100 + Math.max(0, Math.round(overlay.getRemainingTime() * 10));
        }
        overlay.showFeedback(text, success);
    }

    public void loseHeart() {
        // Overlay.loseLife checks the count before it drops.
        overlay.loseLife();
        heartCount--;
    }

    int getHeartCount() {
        return heartCount;
    }

    public void timePenalty(float seconds) {
        overlay.timePenalty(seconds);
    }

    /**
     * Appends a copy of lastGame to the scores kept in this machine's preferences.
     */
    void saveScore() {
        Preferences scores = Gdx.app.getPreferences("NaturalMiniGames");
        int count = scores.getInteger("count", 0);
        scores.putString("name" + count, lastGame.name);
        scores.putInteger("score" + count, lastGame.score);
        scores.putInteger("count", count + 1);
        scores.flush();
    }

    /**
     * Saved scores, oldest first.
     */
    private Array<HighScore> loadScores() {
        Preferences scores = Gdx.app.getPreferences("NaturalMiniGames");
        Array<HighScore> all = new Array<HighScore>();
        for (int i = 0; i < scores.getInteger("count", 0); i++) {
            HighScore score = new HighScore();
            score.name = scores.getString("name" + i);
            score.score = scores.getInteger("score" + i);
            all.add(score);
        }
        return all;
    }

    /**
     * Hands the high-score screen the page of the best scores that begins at start.
     */
    void getTopScores(int start) {
        Array<HighScore> all = loadScores();
        all.sort((a, b) -> Integer.compare(b.score, a.score));
        highscoreScreen.updateTable(page(all, start));
    }

    /**
     * Hands the high-score screen the page of the latest scores that begins at start.
     */
    void getNewestScores(int start) {
        Array<HighScore> all = loadScores();
        all.reverse();
        highscoreScreen.updateTable(page(all, start));
    }

    private Array<HighScore> page(Array<HighScore> all, int start) {
        Array<HighScore> page = new Array<HighScore>();
        for (int i = start; i < Math.min(start + PAGE, all.size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The overlay is drawn over every mini-game, so it follows the window too. It exists once
        // the assets have loaded.
        if (overlay != null) {
            overlay.resize(width, height);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        manager.dispose();
    }
}
