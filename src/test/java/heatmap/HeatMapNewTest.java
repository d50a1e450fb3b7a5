/*
 * Tests HeatMapNew and EvaluateLogs by writing real PNG files and reading them back with ImageIO.
 * Two tests build a heat map from points over a level picture in a temporary folder; the third
 * writes game logs, runs EvaluateLogs.main and checks what it leaves in heatmap/results.
 */
package heatmap;

import static org.junit.Assert.*;

import fendaren.GeneralNumbersAndFunctions;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeatMapNewTest {

    /**
     * getRGB reports opaque white with the alpha byte set, so untouched pixels compare equal to
     * this.
     */
    private static final int WHITE = 0xFFFFFFFF;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int red(BufferedImage im, int x, int y) {
        // Shifting by 16 and masking drops blue, green and alpha, leaving red as 0 to 255.
        return (im.getRGB(x, y) >> 16) & 0xFF;
    }

    @Test
    public void drawsHotterSpotWhereMorePointsFall() throws Exception {
        BufferedImage picture = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setRGB(x, y, WHITE);
            }
        }
        File level = tmp.newFile("lvl.png"), heat = new File(tmp.getRoot(), "heat.png");
        ImageIO.write(picture, "png", level);
        // Three copies of hot against one single point must make the spot at (20, 20) redder than
        // the one at (60, 20).
        Point hot = new Point(20, 20), single = new Point(60, 20);
        // With 4 as argument the spot must reach (22, 22), about 2.8 pixels off, yet leave (20,
        // 26), 6 pixels down, white.
        new HeatMapNew(Arrays.asList(hot, hot, hot, single), heat.getPath(), level.getPath()).createHeatMap(4);

        BufferedImage im = ImageIO.read(heat);
        assertEquals(80, im.getWidth());
        assertEquals(40, im.getHeight());
        assertNotEquals(WHITE, im.getRGB(20, 20));
        assertNotEquals(WHITE, im.getRGB(22, 22));
        assertNotEquals(WHITE, im.getRGB(60, 20));
        assertTrue(red(im, 20, 20) > red(im, 60, 20));
        assertEquals(WHITE, im.getRGB(0, 0));
        assertEquals(WHITE, im.getRGB(40, 20));
        assertEquals(WHITE, im.getRGB(20, 26));
    }

    @Test
    public void unreadablePictureIsReportedAndRunGoesOn() throws Exception {
        File heat = new File(tmp.getRoot(), "heat.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The finally restores the console even if createHeatMap throws.
        System.setOut(new PrintStream(out, true));
        try {
            new HeatMapNew(Arrays.asList(new Point(1, 1)), heat.getPath(), tmp.getRoot() + "/missing.png").createHeatMap(6);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().startsWith("Error: "));
        assertFalse(heat.exists());
    }

    @Test
    public void evaluateLogsReadsTheGameLogFormat() throws Exception {
        File logs = new File("logs"), results = new File("heatmap/results");
        // Old logs and result files are removed so leftovers from other runs cannot satisfy the
        // assertions.
        for (File f : logs.exists() ? logs.listFiles() : new File[0]) {
            f.delete();
        }
        logs.delete();
        for (File f : results.listFiles()) {
            if (f.getName().startsWith("heatmapLvl") || f.getName().equals("averageTime")) {
                f.delete();
            }
        }
        // The level number in each logged path picks the result file: deaths go to heatmapLvl2,
        // positions to heatmapLvl1Position.
        GeneralNumbersAndFunctions.logDeath("data/levels/lvl2Some.Level.tmx;100 50");
        GeneralNumbersAndFunctions.logPosition("data/levels/lvl1The.Beginning.tmx;300 200");
        GeneralNumbersAndFunctions.logLevelComplete("data/levels/lvl3X.tmx;12");
        // Completions of 12 and 18 average to 15.
        GeneralNumbersAndFunctions.logLevelComplete("data/levels/lvl3X.tmx;18");

        EvaluateLogs.main(new String[0]);

        assertOnlySpotAt(ImageIO.read(new File(results, "heatmapLvl2.png")), 100, 50);
        assertOnlySpotAt(ImageIO.read(new File(results, "heatmapLvl1Position.png")), 300, 200);
        // A position is not a death, so the plain level 1 map stays white there.
        assertEquals(WHITE, ImageIO.read(new File(results, "heatmapLvl1.png")).getRGB(300, 200));
        String times = new String(Files.readAllBytes(new File(results, "averageTime").toPath()));
        assertTrue(times, times.contains("Level 3: 15"));
    }

    private static void assertOnlySpotAt(BufferedImage im, int x, int y) {
        assertEquals(960, im.getWidth());
        assertEquals(320, im.getHeight());
        assertNotEquals(WHITE, im.getRGB(x, y));
        assertEquals(WHITE, im.getRGB(x + 10, y));
        assertEquals(WHITE, im.getRGB(x, y + 10));
        assertEquals(WHITE, im.getRGB(0, 0));
        assertEquals(WHITE, im.getRGB(959, 319));
    }
}
