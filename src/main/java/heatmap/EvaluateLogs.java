/*
 * Reads semicolon-separated game logs from the working directory's logs folder, groups their
 * entries by level 1 to 5, and writes results under heatmap/results. createMap drives everything:
 * it loads the death log and hands each level's points to a HeatMapNew, then reloads the lists
 * from the position log and does the same, and finally averages the level completion times into a
 * text file. loadPoints fills the five shared point-list fields, so each set of heat maps must be
 * built right after the load that filled it.
 */
package heatmap;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class EvaluateLogs {

    /**
     * One list per level, replaced on every load; a line whose level field matches none of 1 to 5
     * lands in none of them.
     */
    private List<Point> pointslvl1 = new LinkedList<Point>(),
            pointslvl2 = new LinkedList<Point>(),
            pointslvl3 = new LinkedList<Point>(),
            pointslvl4 = new LinkedList<Point>(),
            pointslvl5 = new LinkedList<Point>();
    /**
     * All input and output paths are built from the JVM working directory, so the program must be
     * started from the folder that holds logs and heatmap/results.
     */
    private static final String USERDIR = System.getProperty("user.dir"), RESULTDIR = USERDIR + "/heatmap/results/";

    /**
     * Expects lines shaped like a;b;x y, where field 1 names the level and field 2 holds two
     * integers split by one space; any further fields are ignored.
     */
    private void loadPoints(String log) {
        // Assigning fresh lists rather than clearing them keeps the lists already passed to
        // earlier HeatMapNew objects intact, and stops a second load from appending to the first.
        pointslvl1 = new LinkedList<Point>();
        pointslvl2 = new LinkedList<Point>();
        pointslvl3 = new LinkedList<Point>();
        pointslvl4 = new LinkedList<Point>();
        pointslvl5 = new LinkedList<Point>();

        try {
            FileInputStream fstream = new FileInputStream(USERDIR + log);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                try {
                    // A line with fewer than three fields or fewer than two coordinates throws
                    // here and is skipped by the inner catch below.
                    String[] split = strLine.split(";");
                    String[] point = split[2].split(" ");
                    // Matching is by substring in this order, so a tag such as 12 or 15 goes to
                    // level 1, and 25 to level 2.
                    if (split[1].contains("1")) {
                        pointslvl1.add(new Point(Integer.valueOf(point[0]), Integer.valueOf(point[1])));
                    } else if (split[1].contains("2")) {
                        pointslvl2.add(new Point(Integer.valueOf(point[0]), Integer.valueOf(point[1])));
                    } else if (split[1].contains("3")) {
                        pointslvl3.add(new Point(Integer.valueOf(point[0]), Integer.valueOf(point[1])));
                    } else if (split[1].contains("4")) {
                        pointslvl4.add(new Point(Integer.valueOf(point[0]), Integer.valueOf(point[1])));
                    } else if (split[1].contains("5")) {
                        pointslvl5.add(new Point(Integer.valueOf(point[0]), Integer.valueOf(point[1])));
                    }
                } catch (Exception e) {
                    // One bad line is reported and skipped, and reading goes on with the next
                    // line.
                    System.out.println("could not parse: " + e + "    " + strLine);
                }



            }

            br.close();
        } catch (Exception e) {
            // A missing or unreadable file ends the load here, leaving the lists empty or partly
            // filled, and createMap still builds heat maps from them.
            System.out.println("Error: " + e.getMessage());
        }

    }

    public void createMap() {
        loadPoints("/logs/deathLog");
        // Each death heat map is written to its own PNG; the second path is the per-level
        // lvlN.png, which the position maps below share.
        HeatMapNew h = new HeatMapNew(pointslvl1, RESULTDIR + "heatmapLvl1.png",RESULTDIR + "lvl1.png");
        h.createHeatMap(6);
        HeatMapNew h2 = new HeatMapNew(pointslvl2, RESULTDIR + "heatmapLvl2.png",RESULTDIR + "lvl2.png");
        h2.createHeatMap(6);
        HeatMapNew h3 = new HeatMapNew(pointslvl3, RESULTDIR + "heatmapLvl3.png",RESULTDIR + "lvl3.png");
        h3.createHeatMap(6);
        HeatMapNew h4 = new HeatMapNew(pointslvl4, RESULTDIR + "heatmapLvl4.png",RESULTDIR + "lvl4.png");
        h4.createHeatMap(6);
        HeatMapNew h5 = new HeatMapNew(pointslvl5, RESULTDIR + "heatmapLvl5.png",RESULTDIR + "lvl5.png");
        h5.createHeatMap(6);

        // This replaces all five lists, so the death maps above must already be built by this
        // point.
        loadPoints("/logs/positionLog");
        HeatMapNew hp1 = new HeatMapNew(pointslvl1, RESULTDIR + "heatmapLvl1Position.png",RESULTDIR + "lvl1.png");
        hp1.createHeatMap(6);
        HeatMapNew hp2 = new HeatMapNew(pointslvl2, RESULTDIR + "heatmapLvl2Position.png",RESULTDIR + "lvl2.png");
        hp2.createHeatMap(6);
        HeatMapNew hp3 = new HeatMapNew(pointslvl3, RESULTDIR + "heatmapLvl3Position.png",RESULTDIR + "lvl3.png");
        hp3.createHeatMap(6);
        HeatMapNew hp4 = new HeatMapNew(pointslvl4, RESULTDIR + "heatmapLvl4Position.png",RESULTDIR + "lvl4.png");
        hp4.createHeatMap(6);
        HeatMapNew hp5 = new HeatMapNew(pointslvl5, RESULTDIR + "heatmapLvl5Position.png",RESULTDIR + "lvl5.png");
        hp5.createHeatMap(6);

        calculateAverageTime();
    }

    /**
     * Reads lvlCompleteLog, where field 1 names the level and field 2 is one integer time. It
     * groups the times by level with the same substring rule as loadPoints and overwrites
     * heatmap/results/averageTime with one line per level.
     */
    private void calculateAverageTime() {
        List<Integer> timelvl1 = new LinkedList<Integer>(),
                timelvl2 = new LinkedList<Integer>(),
                timelvl3 = new LinkedList<Integer>(),
                timelvl4 = new LinkedList<Integer>(),
                timelvl5 = new LinkedList<Integer>();
        try {
            FileInputStream fstream = new FileInputStream(USERDIR + "/logs/lvlCompleteLog");
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                try {

                    String[] split = strLine.split(";");
                    // A missing or non-integer time throws and skips just this line.
                    Integer time = Integer.valueOf(split[2]);
                    if (split[1].contains("1")) {
                        timelvl1.add(time);
                    } else if (split[1].contains("2")) {
                        timelvl2.add(time);
                    } else if (split[1].contains("3")) {
                        timelvl3.add(time);
                    } else if (split[1].contains("4")) {
                        timelvl4.add(time);
                    } else if (split[1].contains("5")) {
                        timelvl5.add(time);
                    }
                } catch (Exception e) {
                    System.out.println("could not parse: " + e + "    " + strLine);
                }



            }

            br.close();
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
        // 65 is only the starting capacity; the buffer grows if the text is longer.
        StringBuffer avgTimes = new StringBuffer(65);
        avgTimes.append("\nLevel 1: ").append(calcAverage(timelvl1));
        avgTimes.append("\nLevel 2: ").append(calcAverage(timelvl2));
        avgTimes.append("\nLevel 3: ").append(calcAverage(timelvl3));
        avgTimes.append("\nLevel 4: ").append(calcAverage(timelvl4));
        avgTimes.append("\nLevel 5: ").append(calcAverage(timelvl5));
        // The platform file separator joins only the working directory; the rest of the path keeps
        // forward slashes.
        String path = USERDIR + System.getProperty("file.separator");
        FileWriter fw;
        try {
            // false turns off appending, so each run replaces the previous averages.
            fw = new FileWriter(path + "heatmap/results/averageTime", false);
            try {
                fw.write(avgTimes.toString());
            } finally {
                fw.close();
            }
        } catch (IOException ioe) {
            System.out.println("log(): ERROR writing to log:" + path + "HeatMap/averageTime: " + ioe);
        }
    }

    /**
     * Sums the times and then uses integer division, so the result is truncated: times 10 and 15
     * give 25 / 2 = 12.
     */
    private int calcAverage(List<Integer> list) {
        // no entries for this level
        if (list.isEmpty()) {
            // A level with no entries reports 0, which reads the same in the output as a true
            // average of 0.
            return 0;
        }
        int avg = 0;
        for (Integer integer : list) {
            avg += integer;
        }
        avg /= list.size();
        return avg;
    }

    /**
     * Runs the whole pipeline once; command-line arguments are not read.
     */
    public static void main(String[] args) {
        EvaluateLogs h = new EvaluateLogs();
        h.createMap();
    }
}
