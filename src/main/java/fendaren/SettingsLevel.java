/*
 * Builds the level list from the level directory and tracks which levels are unlocked. The
 * constructor lists the directory and sorts the file names. It keeps each "lvl*.tmx" file and
 * derives a display name from it. It then marks the first level open, plus as many more as the
 * open-level count stored in Settings allows. Accessors take 1-based level numbers and return
 * false or an empty string when out of range, while openLevel raises the Settings count.
 */
package fendaren;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsLevel {

    private boolean[] levelOpen;
    private List<String> displayNames;
    private List<String> names;
    private Settings settings;

    public SettingsLevel(Settings settings) {
        this.settings = settings;

        displayNames = new ArrayList<>();
        names = new ArrayList<>();
        int amountLevels = 0;

        File dir = new File(GeneralNumbersAndFunctions.LEVELPATH);

        String[] children = dir.list();

        // dir.list() returns null when the path is not a readable directory; then no levels are
        // found and the array below has length zero.
        if (children != null) {
            // Sorting fixes the level order, so level numbers follow the file names
            // lexicographically, e.g. "lvl10" sorts before "lvl2".
            Arrays.sort(children);

            // level files are named "lvl<number><name>.tmx"
            for (int i = 0; i < children.length; i++) {
                String filename = children[i];

                if (filename.startsWith("lvl") && filename.endsWith(".tmx")) {
                    amountLevels++;
                    names.add(filename);

                    // Example: "lvl03The.Cave.tmx" loses "lvl", then its digits ("The.Cave.tmx"),
                    // then ".tmx" ("The.Cave"), and finally its dots become spaces ("The Cave").
                    String levelName = filename.replaceFirst("lvl", "");
                    levelName = levelName.replaceAll("\\d", "");
                    levelName = levelName.replaceAll("\\.tmx", "");
                    levelName = levelName.replaceAll("\\.", " ");
                    displayNames.add(levelName);
                }
            }
        }

        // The array length is the level count that getNumberOfLevels reports, so it bounds every
        // lookup below.
        levelOpen = new boolean[amountLevels];
        if (amountLevels > 0) {
            levelOpen[0] = true;
        }

        // A stored count of 3 opens indices 0 to 2; index 0 is open even when the stored count is
        // 0.
        for (int i = 1; i < settings.getOpenLevels() && i < amountLevels; i++) {
            levelOpen[i] = true;
        }
    }

    public boolean isLevelOpen(int levelNumber) {
        // Debug mode reports every number as open, even out-of-range ones.
        if (Settings.debug) {
            return true;
        } else {
            if (levelNumber > 0 && levelNumber <= getNumberOfLevels()) {
                return levelOpen[levelNumber - 1];
            } else {
                return false;
            }
        }
    }

    public String getLevelDisplayName(int levelNumber) {
        if (levelNumber > 0 && levelNumber <= getNumberOfLevels()) {
            return displayNames.get(levelNumber - 1);
        } else {
            return "";
        }
    }

    public String getLevelName(int levelNumber) {
        if (levelNumber > 0 && levelNumber <= getNumberOfLevels()) {
            return names.get(levelNumber - 1);
        } else {
            return "";
        }
    }

    public void openLevel(int levelNumber) {
        // Level 1 is skipped since it is always open; the Settings count only grows, so opening a
        // lower level leaves it unchanged.
        if (levelNumber > 1 && levelNumber <= getNumberOfLevels()) {
            levelOpen[levelNumber - 1] = true;
            if (levelNumber > settings.getOpenLevels()) {
                settings.setOpenLevels(levelNumber);
            }
        }
    }

    public int getNumberOfLevels() {
        return levelOpen.length;
    }
}
