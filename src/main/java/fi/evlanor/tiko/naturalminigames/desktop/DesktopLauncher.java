/*
 * Desktop entry point: opens a 1280x720 LWJGL3 window running NaturalMiniGames. It replaces the
 * backend's text-input request with a Swing input dialog. The dialog runs on the Swing event
 * thread. Its result is posted back to the game thread, where the listener gets input or canceled.
 */
package fi.evlanor.tiko.naturalminigames.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import fi.evlanor.tiko.naturalminigames.NaturalMiniGames;

/**
 * Starts the game in a 1280x720 desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Natural Mini Games");
        config.setWindowedMode(1280, 720);
        // Anonymous subclass, so that only the input object differs from a stock
        // Lwjgl3Application.
        new Lwjgl3Application(new NaturalMiniGames(), config) {
            // The backend's own text input only cancels, so the name dialog is a Swing one.
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(final TextInputListener listener, final String title,
                            final String text, String hint, OnscreenKeyboardType type) {
                        // JOptionPane must run on the Swing event thread, and showing it there
                        // keeps the game loop rendering while the dialog waits.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks the Swing thread until the dialog closes. The title
                                // becomes the prompt and text the prefilled value, while hint and
                                // type are not used.
                                final String answer = JOptionPane.showInputDialog(null, title, text);
                                // Hands the answer back so the listener runs on the game thread
                                // between frames, like other input.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // showInputDialog returns null when the dialog is
                                        // cancelled or closed. An empty OK still counts as input.
                                        if (answer == null) {
                                            listener.canceled();
                                        } else {
                                            listener.input(answer);
                                        }
                                    }
                                });
                            }
                        });
                    }
                };
            }
        };
    }
}
