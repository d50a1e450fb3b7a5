/*
 * Checks HighScore against the highscore file it keeps: the total and text of one score, places
 * and lists per level, and scores read back by a new instance. The file is deleted before each
 * test, because the constructor loads any existing file and old scores would shift places and
 * lists.
 */
package fendaren;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HighScoreTest {

    private final List<HighScoreBonus> none = new ArrayList<HighScoreBonus>();

    @Before
    public void deleteFile() {
        new File("highscore").delete();
    }

    @Test
    public void totalAndTextListEachPart() {
        HighScore highScore = new HighScore();
        // Total is 200 + 15 + 150 + 200 = 565, and the text shows the bonuses as 565 - 200 - 15 =
        // 350.
        highScore.addHighScore("sam", 12, 200, 15, Arrays.asList(
                new HighScoreBonus("Secret Exit Bonus", 150),
                new HighScoreBonus("All Gear Bonus", 200)), 1);
        assertEquals("sam\nTime: 12\nCompletion Bonus: 200\nMoney: 15\n"
                + "Bonuses: 350\nTotal: 565",
                highScore.getLastScore().toString());
    }

    @Test
    public void placesCountOnlyTheSameLevelAndTiesShareThePlace() {
        HighScore highScore = new HighScore();
        highScore.addHighScore("ann", 30, 200, 100, none, 1);
        highScore.addHighScore("bob", 10, 200, 0, none, 1);
        // eve's level 2 score is best by both total and time, yet it is left out of every level 1
        // place and list.
        highScore.addHighScore("eve", 5, 200, 500, none, 2);
        highScore.addHighScore("sam", 30, 200, 50, none, 1);
        // total 250: behind ann (300) only; time 30: behind bob, tied with ann
        assertEquals(2, highScore.getPlaceScore());
        assertEquals(2, highScore.getPlaceTime());
        assertEquals("1. ann 300\n2. sam 250\n3. bob 200\n", highScore.getHighScoreFinal(1));
        // ann and sam tie at 30, and the stable sort keeps ann, added first, ahead.
        assertEquals("1. bob 10\n2. ann 30\n3. sam 30\n", highScore.getBestTime(1));
    }

    @Test
    public void scoresAreKeptAfterARestart() {
        HighScore highScore = new HighScore();
        // The name holds a semicolon, a period and quotes, and it comes back unchanged because
        // scores are saved as serialized objects.
        highScore.addHighScore("a;b. \"c\"", 20, 200, 10, none, 1);
        highScore.addHighScore("sam", 15, 200, 0, none, 1);
        assertEquals("1. a;b. \"c\" 210\n2. sam 200\n", new HighScore().getHighScoreFinal(1));
    }
}
