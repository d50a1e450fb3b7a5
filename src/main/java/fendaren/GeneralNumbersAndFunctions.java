package fendaren;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * numbers and functions used all over the game: where the levels are and the logs.
 * Each log line is "<time stamp>;<message>", as heatmap.EvaluateLogs reads it.
 */
public class GeneralNumbersAndFunctions {

    // the folder of the level files. It holds no digit: EvaluateLogs tells the levels apart by the digit in their path
    public static final String LEVELPATH = "data/levels/";
    // the folder of the logs, under the working directory
    private static final String LOGPATH = "logs/";

    /**
     * logs an error to logs/errorLog and to the console.
     * @param message the error
     */
    public static void logError(String message) {
        System.out.println(message);
        log("errorLog", message);
    }

    /**
     * @param message "<level>;<x> <y>"
     */
    public static void logPosition(String message) {
        log("positionLog", message);
    }

    /**
     * @param message "<level>;<x> <y>"
     */
    public static void logDeath(String message) {
        log("deathLog", message);
    }

    /**
     * @param message "<level>;<time>"
     */
    public static void logLevelComplete(String message) {
        log("lvlCompleteLog", message);
    }

    private static void log(String logName, String message) {
        File logDir = new File(LOGPATH);
        logDir.mkdirs();
        try {
            FileWriter fileWriter = new FileWriter(new File(logDir, logName), true);
            try {
                fileWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ";" + message + "\n");
            } finally {
                fileWriter.close();
            }
        } catch (IOException ioe) {
            System.out.println("could not write to " + LOGPATH + logName + ": " + ioe);
        }
    }
}
