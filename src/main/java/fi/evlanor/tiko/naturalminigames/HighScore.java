package fi.evlanor.tiko.naturalminigames;

/**
 * A player's name with the score of one session.
 */
public class HighScore {
    public String name;
    public int score;
}
