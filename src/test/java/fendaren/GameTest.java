/*
 * Plays whole games through TestContainer: keys are pressed or held, the game is advanced by
 * updates, and the tests read the current state ID, the text drawn on screen, the files under
 * logs/ and the saved settings. The helpers keep a strict order: start saves the open level count
 * before building the game, keys presses everything and then updates, and play holds keys only
 * while a level runs. Menus are walked by exact key sequences, so any change to a menu's entries,
 * its order or its wrapping changes the keys these tests need.
 */
package fendaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.geom.Vector2f;

/**
 * plays the game as Game.main joins it, driven by keys
 */
public class GameTest {

    private TestContainer game;

    /**
     * Runs before every test. Later assertions, such as place 1 for the first score and a death
     * log of one line after one death, count on nothing being left over from earlier tests.
     */
    @Before
    public void firstStart() {
        TestContainer.forgetSettingsAndScores();
    }

    /**
     * The count is saved through a fresh Settings before the game is built, and the started game
     * then offers that many levels; start(6) is what makes the broken level 6 reachable.
     */
    private void start(int openLevels) throws Exception {
        new Settings().setOpenLevels(openLevels);
        game = TestContainer.startGame();
    }

    /**
     * All keys are pressed first and only then does the game run two updates, so one call steps
     * through the given menu moves in order.
     */
    private void keys(int... keys) throws Exception {
        for (int key : keys) {
            game.press(key);
        }
        game.update(2);
    }

    private int state() {
        return game.getGame().getCurrentStateID();
    }

    /**
     * holds the keys until the game leaves the level, at most for the given updates
     */
    private void play(int updates, int... keys) throws Exception {
        for (int key : keys) {
            game.hold(key, true);
        }
        // The state is checked before each update, so the loop stops as soon as a death or a
        // completion leaves the level, and no spare updates run in the menu that follows.
        for (int i = 0; i < updates && state() == Game.GAMEPLAYSTATEID; i++) {
            game.update(1);
        }
        // Releasing the keys here keeps them from staying held into the next keys or play call.
        for (int key : keys) {
            game.hold(key, false);
        }
    }

    /**
     * A missing log reads as an empty list rather than an error, so a test can count lines even
     * when nothing has been logged.
     */
    private static List<String> log(String name) throws Exception {
        File log = new File("logs/" + name);
        return log.exists() ? Files.readAllLines(log.toPath()) : List.of();
    }

    @Test
    public void startShowsTheMainMenuAndItsLevelChooserWalksATileAStep() throws Exception {
        start(1);
        assertEquals(Game.MAINMENUSTATEID, state());
        assertEquals("Start\nLevel Chooser\nOptions\nHighscore\nHelp\nExit\n", game.drawn());

        // DOWN moves from Start to Level Chooser, the second entry in the menu text checked above.
        keys(Input.KEY_DOWN, Input.KEY_ENTER);
        assertEquals(Game.LVLCHOOSERSTATEID, state());
        // getPosition returns the live vector, so position follows the player without being
        // fetched again; the copy fixes the starting point.
        Vector2f position = TestContainer.player(game.getGame().getState(Game.LVLCHOOSERSTATEID)).getPosition();
        Vector2f start = position.copy();
        keys(Input.KEY_DOWN);
        assertEquals(start.y + 16, position.y, 0.01f);
        // From start + 16, the first UP returns to start, the second reaches start - 16 and the
        // third is blocked: one 16-pixel tile per key, and no further.
        keys(Input.KEY_UP, Input.KEY_UP, Input.KEY_UP);
        assertEquals("the wall above stops it", start.y - 16, position.y, 0.01f);
        keys(Input.KEY_RIGHT);
        assertEquals(start.x + 16, position.x, 0.01f);

        keys(Input.KEY_ENTER);
        assertEquals(Game.MAINMENUSTATEID, state());
    }

    @Test
    public void aSettingsFileWithoutSomeKeysKeepsTheirDefaults() throws Exception {
        // as an older version could have written it: no name, display size, ai or log keys
        Files.write(Paths.get("settings"), List.of("openLevels=2"));
        // The file holds only openLevels, so every getter below must fall back to its default.
        Settings settings = new Settings();
        assertEquals(600, settings.getDisplayWidth());
        assertTrue(settings.isLogDeath());
        // setSound writes the settings back, and a fresh Settings read afterwards must still see
        // the default name and both open levels.
        settings.setSound(true);
        assertEquals("sam", new Settings().getPlayerName());
        assertTrue(new SettingsLevel(new Settings()).isLevelOpen(2));
    }

    @Test
    public void aLevelThatCannotBeLoadedShowsItsErrorAndEnterLeadsToTheMenu() throws Exception {
        // The file goes into the shared level folder with the digit 6, which makes it level 6; the
        // finally block deletes it so later tests never meet it.
        File broken = new File(GeneralNumbersAndFunctions.LEVELPATH + "lvl6Broken.tmx");
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("no level");
        }
        try {
            start(6);
            keys(Input.KEY_ENTER, Input.KEY_UP, Input.KEY_UP, Input.KEY_ENTER);
            assertEquals(Game.ERRORSTATEID, state());
            assertTrue(game.drawn(), game.drawn().contains("could not load tiledmap: data/levels/lvl6Broken.tmx"));
            // The same message is drawn on screen and written to errorLog, where it follows the
            // time stamp and a semicolon, prefixed by its caller.
            assertTrue(log("errorLog").get(0).endsWith(";BlockMap.BlockMap(): could not load tiledmap: data/levels/lvl6Broken.tmx"));

            keys(Input.KEY_ENTER);
            assertEquals(Game.MAINMENUSTATEID, state());
        } finally {
            broken.delete();
        }
    }

    @Test
    public void completingALevelShowsItsScoreAndOpensTheNextLevel() throws Exception {
        start(1);
        keys(Input.KEY_ENTER, Input.KEY_ENTER);
        assertEquals(Game.GAMEPLAYSTATEID, state());
        // to the first step, over the gear
        play(150, Input.KEY_RIGHT);
        // The HUD line drawn with the map shows the money, so 10 here means the gear was picked up
        // within the first 150 updates.
        assertTrue(game.drawn(), game.drawn().contains("Money: 10"));
        // up the stairs to the secret exit
        play(3000, Input.KEY_RIGHT, Input.KEY_UP);

        assertEquals(Game.HIGHSCORESTATEID, state());
        String score = game.drawn();
        assertTrue(score, score.contains("sam\nTime: "));
        // Bonuses is the total minus the completion bonus and the money, as Score.toString prints
        // it; place 1 in both lists holds because this is the only score.
        assertTrue(score, score.contains("Money: 10\nBonuses: 475\n"));
        assertTrue(score, score.contains("Place Score: 1\nPlace Time: 1\n"));
        assertTrue(log("lvlCompleteLog").get(0).contains(";data/levels/lvl1The.Beginning.tmx;"));
        // Open levels are read through new Settings objects, so they must have been saved, not
        // merely kept in memory.
        assertTrue("kept for the next start", new SettingsLevel(new Settings()).isLevelOpen(2));
        assertFalse(new SettingsLevel(new Settings()).isLevelOpen(3));

        keys(Input.KEY_ENTER);
        assertEquals(Game.MAINMENUSTATEID, state());
        // The level list is shown within the main menu state, so DOWN from Level 1 followed by
        // ENTER starts level 2.
        keys(Input.KEY_DOWN, Input.KEY_ENTER);
        assertEquals("level 2 is open in Start's list", Game.GAMEPLAYSTATEID, state());
    }

    @Test
    public void aNameChangedInTheMenuReachesTheNextScoreAndHighscoreListsBoth() throws Exception {
        start(1);
        keys(Input.KEY_ENTER, Input.KEY_ENTER);
        play(3000, Input.KEY_RIGHT, Input.KEY_UP);
        keys(Input.KEY_ENTER);

        // Back in the level list, Options > Game > Change Name
        keys(Input.KEY_UP, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN,
                Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_ENTER);
        // The name prompt is reached only through this exact key path; game.type then enters the
        // new name.
        assertTrue(game.drawn(), game.drawn().contains("Enter New Name:"));
        game.type("ann");
        keys(Input.KEY_ENTER);
        // Game menu: Back; Options: Back; main menu: Start; the level list: from Back to Level 1
        keys(Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_ENTER,
                Input.KEY_UP, Input.KEY_UP, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_ENTER);
        play(3000, Input.KEY_RIGHT, Input.KEY_UP);
        assertTrue(game.drawn(), game.drawn().contains("ann\nTime: "));

        // the level list: Back; main menu: Highscore
        keys(Input.KEY_ENTER, Input.KEY_UP, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER);
        assertEquals(Game.HIGHSCORESTATEID, state());
        keys(Input.KEY_ENTER);
        // sam and ann ran the same route, so their values can tie; the level list is sorted
        // stably, and on a tie sam, who was added first, stays ahead.
        assertTrue(game.drawn(), game.drawn().contains("Highscore Level 1\n1. sam "));
        assertTrue(game.drawn(), game.drawn().contains("\n2. ann "));
        keys(Input.KEY_ENTER);
        assertTrue(game.drawn(), game.drawn().contains("Best Time Level 1\n1. sam "));
    }

    @Test
    public void aDeathLeadsToTheMenuAndIsLoggedUntilLogDeathIsSwitchedOff() throws Exception {
        start(2);
        keys(Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_ENTER);
        play(3000, Input.KEY_RIGHT);
        assertEquals("the spike pit killed", Game.MAINMENUSTATEID, state());
        List<String> deaths = log("deathLog");
        assertEquals(1, deaths.size());
        // The time stamp holds no semicolon, so split yields the stamp, the level path and the
        // position as two whole numbers.
        String[] split = deaths.get(0).split(";");
        assertEquals("data/levels/lvl2Deep.Water.tmx", split[1]);
        assertTrue(split[2], split[2].matches("\\d+ \\d+"));

        // the level list: Back (the locked levels are skipped); Options > Game > Log Death: False
        keys(Input.KEY_DOWN, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN,
                Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER);
        assertTrue(game.drawn(), game.drawn().contains("Log Death: False"));
        // Game menu: Back; Options: Back; main menu: Start; the level list: from Back to Level 2
        keys(Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_ENTER,
                Input.KEY_UP, Input.KEY_UP, Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER);
        play(3000, Input.KEY_RIGHT);
        assertEquals(Game.MAINMENUSTATEID, state());
        // Still one line, because the second death was not logged; a fresh Settings shows that the
        // switch was saved.
        assertEquals(1, log("deathLog").size());
        assertFalse(new Settings().logDeath);
    }

    @Test
    public void canonBallsKillJumpyButNotStoney() throws Exception {
        start(4);
        keys(Input.KEY_ENTER, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_DOWN, Input.KEY_ENTER);
        // Running right through level 4 as Jumpy ends in death, which sends the game back to the
        // main menu.
        play(3000, Input.KEY_RIGHT);
        assertEquals(Game.MAINMENUSTATEID, state());

        // ENTER starts the level again from the level list; with D pressed before the corridor and
        // A before the last stretch, the player gets through and completes the level.
        keys(Input.KEY_ENTER);
        keys(Input.KEY_D);
        play(700, Input.KEY_RIGHT);
        assertEquals("through the corridor", Game.GAMEPLAYSTATEID, state());
        keys(Input.KEY_A);
        play(1000, Input.KEY_RIGHT, Input.KEY_UP);
        assertEquals(Game.HIGHSCORESTATEID, state());
    }
}
