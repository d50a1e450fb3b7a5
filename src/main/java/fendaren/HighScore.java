package fendaren;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * keeps the scores of all levels in the file "highscore"
 */
public class HighScore {

    private static final String HIGHSCOREFILEPATH = "highscore";
    private static final Comparator<Score> BYTOTAL = (a, b) -> Integer.compare(b.total, a.total);
    private static final Comparator<Score> BYTIME = (a, b) -> Integer.compare(a.time, b.time);
    private ArrayList<Score> scores = new ArrayList<Score>();
    private Score lastScore;

    /**
     * one finished level
     */
    public static class Score implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;
        private int time;
        private int completionBonus;
        private int money;
        private int level;
        private int total;

        private Score(String name, int time, int completionBonus, int money, List<HighScoreBonus> bonuses, int level) {
            this.name = name;
            this.time = time;
            this.completionBonus = completionBonus;
            this.money = money;
            this.level = level;
            total = completionBonus + money;
            for (HighScoreBonus bonus : bonuses) {
                total += bonus.getValue();
            }
        }

        /**
         * name, time, each part, the sum of the bonuses and the total, one per line: six lines
         */
        @Override
        public String toString() {
            return name + "\nTime: " + time
                    + "\nCompletion Bonus: " + completionBonus
                    + "\nMoney: " + money
                    + "\nBonuses: " + (total - completionBonus - money)
                    + "\nTotal: " + total;
        }
    }

    public HighScore() {
        if (new File(HIGHSCOREFILEPATH).exists()) {
            loadScores();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadScores() {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(HIGHSCOREFILEPATH))) {
            scores = (ArrayList<Score>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            System.out.println("could not load highscore. " + e);
        }
    }

    private void saveScores() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(HIGHSCOREFILEPATH))) {
            out.writeObject(scores);
        } catch (IOException e) {
            System.out.println("could not save highscore. " + e);
        }
    }

    /**
     * records a score, makes it the last score and saves all scores
     */
    public void addHighScore(String name, int time, int completionBonus, int money, List<HighScoreBonus> bonuses, int level) {
        lastScore = new Score(name, time, completionBonus, money, bonuses, level);
        scores.add(lastScore);
        saveScores();
    }

    public Score getLastScore() {
        return lastScore;
    }

    /**
     * place of the last score in its level by total, 1 = best
     */
    public int getPlaceScore() {
        return place(BYTOTAL);
    }

    /**
     * place of the last score in its level by time, 1 = best
     */
    public int getPlaceTime() {
        return place(BYTIME);
    }

    /**
     * the scores of a level by total, one a line
     */
    public String getHighScoreFinal(int level) {
        return list(level, BYTOTAL, score -> score.total);
    }

    /**
     * the scores of a level by time, one a line
     */
    public String getBestTime(int level) {
        return list(level, BYTIME, score -> score.time);
    }

    // "<place>. <name> <value>", a line each, in the given order
    private String list(int level, Comparator<Score> order, ToIntFunction<Score> value) {
        String text = "";
        List<Score> sorted = levelScores(level, order);
        for (int i = 0; i < sorted.size(); i++) {
            text += (i + 1) + ". " + sorted.get(i).name + " " + value.applyAsInt(sorted.get(i)) + "\n";
        }
        return text;
    }

    // 1 + the number of scores of the same level that are strictly better
    private int place(Comparator<Score> order) {
        int place = 1;
        for (Score score : levelScores(lastScore.level, order)) {
            if (order.compare(score, lastScore) < 0) {
                place++;
            }
        }
        return place;
    }

    private List<Score> levelScores(int level, Comparator<Score> order) {
        List<Score> levelScores = new ArrayList<Score>();
        for (Score score : scores) {
            if (score.level == level) {
                levelScores.add(score);
            }
        }
        levelScores.sort(order);
        return levelScores;
    }
}
