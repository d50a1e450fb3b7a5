package fendaren;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.KeyListener;
import org.newdawn.slick.SlickException;

/**
 * Runs a Game's states without the game loop, in one GL display for all tests (LWJGL allows one), with
 * keys that the tests press and hold. The tests run in target/test-run with a copy of data/.
 */
public class TestContainer extends AppGameContainer {

    /**
     * One container for all tests, since only one GL display can exist.
     */
    private static TestContainer container;
    private final TestInput testInput = new TestInput();
    private Game startedGame;
    private Settings settings;
    private final StringBuilder drawn = new StringBuilder();
    private Graphics recordingGraphics;

    private TestContainer(Game game) throws SlickException {
        super(game, 600, 300, false);
    }

    /**
     * @return the container with the GL context, for tests that need only that
     */
    public static TestContainer get() throws SlickException {
        return container != null ? container : startGame();
    }

    /**
     * starts a new Game as Game.main does, with the settings and scores that the tests left in the working directory
     */
    public static TestContainer startGame() throws SlickException {
        Settings settings = new Settings();
        Game game = new Game(settings);
        // The first start makes the display; later starts put the new Game into the same container
        // and init it there.
        if (container == null) {
            container = new TestContainer(game);
            container.setup();
            // Records each drawn string on its own line and still draws it, so tests read what was
            // shown.
            container.recordingGraphics = new Graphics(600, 300) {
                @Override
                public void drawString(String text, float x, float y) {
                    container.drawn.append(text).append('\n');
                    super.drawString(text, x, y);
                }
            };
        } else {
            container.game = game;
            game.init(container);
        }
        container.startedGame = game;
        container.settings = settings;
        // Keys held by an earlier test are released.
        container.testInput.down.clear();
        // One update, so the first state is entered and drawn before any check.
        container.update(1);
        return container;
    }

    /**
     * deletes what the game writes, so that the next start is a first start
     */
    public static void forgetSettingsAndScores() {
        // These are relative paths, so they are deleted from the working directory the game writes
        // into.
        new File("settings").delete();
        new File("highscore").delete();
        File[] logs = new File("logs").listFiles();
        // listFiles returns null when the logs folder does not exist.
        for (int i = 0; logs != null && i < logs.length; i++) {
            logs[i].delete();
        }
    }

    /**
     * @return the player of a state, which keeps it to itself
     */
    public static Player player(Object state) throws Exception {
        // getDeclaredField looks only at the state's own class, not its superclasses.
        Field field = state.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (Player) field.get(state);
    }

    @Override
    public Graphics getGraphics() {
        return recordingGraphics;
    }

    @Override
    public Input getInput() {
        return testInput;
    }

    public Game getGame() {
        return startedGame;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * @return the text that the last update drew
     */
    public String drawn() {
        return drawn.toString();
    }

    /**
     * runs the game for the given number of updates of 8 ms, rendering after each
     */
    public void update(int updates) throws SlickException {
        for (int i = 0; i < updates; i++) {
            // Every update is 8 ms; the drawn text is cleared and the transform reset first, so
            // both reflect only this render.
            startedGame.update(this, 8);
            drawn.setLength(0);
            recordingGraphics.resetTransform();
            startedGame.render(this, recordingGraphics);
        }
    }

    public void press(int key) throws SlickException {
        // Marks the key as pressed and runs one update, where the game can see it.
        testInput.press(key);
        update(1);
    }

    /**
     * types the text into what listens to the keys, as Input.poll hands on typed keys
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            for (Object listener : testInput.listeners()) {
                ((KeyListener) listener).keyPressed(0, c);
            }
        }
    }

    public void hold(int key, boolean down) {
        if (down) {
            testInput.down.add(key);
        } else {
            testInput.down.remove(key);
        }
    }

    private static class TestInput extends Input {

        private final Set<Integer> down = new HashSet<>();

        TestInput() {
            // 300 is the display height, the same as the container's.
            super(300);
        }

        void press(int key) {
            pressed[key] = true;
        }

        Object[] listeners() {
            return keyListeners.toArray();
        }

        @Override
        public boolean isKeyDown(int key) {
            // Only keys held by the test count as down, never the real keyboard.
            return down.contains(key);
        }
    }
}
