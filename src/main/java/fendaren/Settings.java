/*
 * Holds the game's user options in fields and mirrors them into a Java properties file named
 * "settings" in the working directory. Construction reads that file if it exists, or else writes
 * the field defaults to create it. Each setter changes one field and then rewrites the whole file
 * from all fields, so the file always follows the in-memory values. The static debug flag is
 * shared by all instances, and every load overwrites it.
 */
package fendaren;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Settings {

    /**
     * Relative path, so the file is looked up in the process's current working directory.
     */
    private static final String SETTINGSFILEPATH = "settings";
    private Properties properties;
    /**
     * These key strings are the on-disk format, spellings included; changing one makes existing
     * files lose that value on the next load.
     */
    private static final String SOUNDKEY = "sound";
    private static final String SKIPINTROKEY = "scipIntro";
    private static final String DISPLAYWIDTHKEY = "displayWidth";
    private static final String DISPLAYHIGTHKEY = "displayHight";
    private static final String FULLSCREENKEY = "fullscreen";
    private static final String DEBUGKEY = "debug";
    private static final String MOUSEENABLEDKEY = "mouseEnabled";
    private static final String AITOUSEKEY = "usedAI";
    private static final String OPENLEVELSKEY = "openLevels";
    private static final String PLAYERNAMEKEY = "playerName";
    private static final String LOGPOSITIONKEY = "logPosition";
    private static final String LOGDEATHKEY = "logDeath";
    private static final String LOGLVLCOMPLETEKEY = "logLvlComplete";
    /**
     * Defaults stay in effect for any value the file does not supply.
     */
    protected boolean sound = false;
    protected boolean skipIntro = false;
    protected int displayWidth = 600;
    protected int displayHight = 300;
    protected boolean fullscreen = false;
    /**
     * Static, so loading any Settings instance resets this flag for the whole program.
     */
    public static boolean debug = false;
    protected boolean mouseEnabled = false;
    protected int aiToUse = 1;
    protected int openLevels = 1;
    protected String playerName = "sam";
    protected boolean logPosition = true;
    protected boolean logDeath = true;
    protected boolean logLvlComplete = true;

    /**
     * The Properties object must exist before initSettings, because both loading and saving use
     * it.
     */
    public Settings() {
        properties = new Properties();
        initSettings();
    }

    private void initSettings() {
        File settingsFile = new File(SETTINGSFILEPATH);

        // On the first run no file exists yet, so the defaults are written out immediately.
        if (settingsFile.exists()) {
            loadSettings();
        } else {
            setAndSaveSettings();
        }
    }

    /**
     * If opening or reading fails, the method returns before parsing, and every field keeps its
     * default.
     */
    private void loadSettings() {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(SETTINGSFILEPATH));

            try {
                properties.load(fileInputStream);
            } catch (IOException ioe) {
                System.out.println("could not load settings. using default. " + ioe);
                return;
            } finally {
                // A failure to close is caught by the outer handler, which also skips parsing.
                fileInputStream.close();
            }
        } catch (IOException ex) {
            System.out.println("could not load settings. using default. " + ex);
            return;
        }

        // Missing keys fall back to the current field value, which is still the default at this
        // point.
        playerName = properties.getProperty(PLAYERNAMEKEY, playerName);
        // These five flags pass no default, so a missing key gives null, which parseBoolean turns
        // into false. Only "true" in any letter case yields true; "yes" yields false.
        sound = Boolean.parseBoolean(properties.getProperty(SOUNDKEY));
        skipIntro = Boolean.parseBoolean(properties.getProperty(SKIPINTROKEY));
        // A non-numeric value makes parseInt throw NumberFormatException, which is not caught here
        // and so leaves the constructor.
        displayWidth = Integer.parseInt(properties.getProperty(DISPLAYWIDTHKEY, String.valueOf(displayWidth)));
        displayHight = Integer.parseInt(properties.getProperty(DISPLAYHIGTHKEY, String.valueOf(displayHight)));
        fullscreen = Boolean.parseBoolean(properties.getProperty(FULLSCREENKEY));
        debug = Boolean.parseBoolean(properties.getProperty(DEBUGKEY));
        mouseEnabled = Boolean.parseBoolean(properties.getProperty(MOUSEENABLEDKEY));
        aiToUse = Integer.parseInt(properties.getProperty(AITOUSEKEY, String.valueOf(aiToUse)));
        openLevels = Integer.parseInt(properties.getProperty(OPENLEVELSKEY, String.valueOf(openLevels)));
        // The log flags pass their defaults, so a missing key keeps them true, unlike the flags
        // above.
        logPosition = Boolean.parseBoolean(properties.getProperty(LOGPOSITIONKEY, String.valueOf(logPosition)));
        logDeath = Boolean.parseBoolean(properties.getProperty(LOGDEATHKEY, String.valueOf(logDeath)));
        logLvlComplete = Boolean.parseBoolean(properties.getProperty(LOGLVLCOMPLETEKEY, String.valueOf(logLvlComplete)));
    }

    /**
     * The properties are not cleared first, so keys read from an existing file that no field
     * covers are written back unchanged.
     */
    private void setAndSaveSettings() {
        // Properties rejects a null value, so a null playerName throws here before anything is
        // written.
        properties.setProperty(PLAYERNAMEKEY, playerName);
        properties.setProperty(SOUNDKEY, String.valueOf(sound));
        properties.setProperty(SKIPINTROKEY, String.valueOf(skipIntro));
        properties.setProperty(DISPLAYWIDTHKEY, String.valueOf(displayWidth));
        properties.setProperty(DISPLAYHIGTHKEY, String.valueOf(displayHight));
        properties.setProperty(FULLSCREENKEY, String.valueOf(fullscreen));
        properties.setProperty(DEBUGKEY, String.valueOf(debug));
        properties.setProperty(MOUSEENABLEDKEY, String.valueOf(mouseEnabled));
        properties.setProperty(AITOUSEKEY, String.valueOf(aiToUse));
        properties.setProperty(OPENLEVELSKEY, String.valueOf(openLevels));
        properties.setProperty(LOGPOSITIONKEY, String.valueOf(logPosition));
        properties.setProperty(LOGDEATHKEY, String.valueOf(logDeath));
        properties.setProperty(LOGLVLCOMPLETEKEY, String.valueOf(logLvlComplete));

        try {
            // Opening the stream truncates any existing file, so a failed store can leave it
            // partly written or empty.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(SETTINGSFILEPATH));

            try {

                properties.store(fileOutputStream, "Settings for fendaren");
            } catch (IOException ioe) {
                // A failed save only prints a message, and the new field values stay in memory.
                System.out.println("could not save settings. " + ioe);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException ioe) {
            System.out.println("could not save settings. " + ioe);
        }
    }

    public int getAiToUse() {
        return aiToUse;
    }

    /**
     * Every setter follows this pattern: assign the field, then persist all settings at once.
     * Changing several options therefore rewrites the file once per call.
     */
    public void setAiToUse(int aiToUse) {
        this.aiToUse = aiToUse;
        setAndSaveSettings();
    }

    public int getDisplayHight() {
        return displayHight;
    }

    public void setDisplayHight(int displayHight) {
        this.displayHight = displayHight;
        setAndSaveSettings();
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
        setAndSaveSettings();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        setAndSaveSettings();
    }

    public boolean isMouseEnabled() {
        return mouseEnabled;
    }

    public void setMouseEnabled(boolean mouseEnabled) {
        this.mouseEnabled = mouseEnabled;
        setAndSaveSettings();
    }

    public boolean isSkipIntro() {
        return skipIntro;
    }

    public void setSkipIntro(boolean skipIntro) {
        this.skipIntro = skipIntro;
        setAndSaveSettings();
    }

    public int getOpenLevels() {
        return openLevels;
    }

    public void setOpenLevels(int openLevels) {
        this.openLevels = openLevels;
        setAndSaveSettings();
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
        setAndSaveSettings();
    }

    public boolean isLogDeath() {
        return logDeath;
    }

    public void setLogDeath(boolean logDeath) {
        this.logDeath = logDeath;
        setAndSaveSettings();
    }

    public boolean isLogLvlComplete() {
        return logLvlComplete;
    }

    public void setLogLvlComplete(boolean logLvlComplete) {
        this.logLvlComplete = logLvlComplete;
        setAndSaveSettings();
    }

    public boolean isLogPosition() {
        return logPosition;
    }

    public void setLogPosition(boolean logPosition) {
        this.logPosition = logPosition;
        setAndSaveSettings();
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * A null name is stored in the field before the save throws, so the object keeps null even
     * though the file does not.
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
        setAndSaveSettings();
    }
}
