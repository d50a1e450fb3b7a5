/*
 * Reads a level picture, marks each pixel with how many of the given points lie within a circle of
 * the given radius around it, and writes the picture with a coloured overlay as a PNG to the
 * heatmap path. Colours are relative: each count is divided by the highest count, so the busiest
 * pixel is always red. Pixels that no point reaches keep the plain picture. Read and write errors
 * are printed to the console rather than thrown.
 */
package heatmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import javax.imageio.IIOException;
import javax.imageio.ImageIO;

public class HeatMapNew {

    private List<Point> points;
    private String heatmapPath, levelPicturePath;

    public HeatMapNew(List<Point> points, String heatmapPath, String levelPicturePath) {
        this.points = points;
        this.heatmapPath = heatmapPath;
        this.levelPicturePath = levelPicturePath;
    }

    public void createHeatMap(int radius) {
        try {
            BufferedImage picture = ImageIO.read(new File(levelPicturePath));
            // ImageIO.read returns null when no reader knows the file's format; throwing sends
            // that case to the same printed error.
            if (picture == null) {
                throw new IIOException("Can't read " + levelPicturePath);
            }
            int width = picture.getWidth(), height = picture.getHeight();

            // how many points lie within the radius of each pixel
            int[][] counts = new int[width][height];
            int max = 0;
            for (Point p : points) {
                for (int x = p.x - radius; x <= p.x + radius; x++) {
                    for (int y = p.y - radius; y <= p.y + radius; y++) {
                        int dx = x - p.x, dy = y - p.y;
                        // The bounds check stops points near the edge from indexing outside the
                        // arrays, and the distance test cuts the square loop to a circle: with
                        // radius 2, offset (2,0) counts, but (2,1) gives 5 > 4 and does not.
                        if (x >= 0 && x < width && y >= 0 && y < height && dx * dx + dy * dy <= radius * radius) {
                            counts[x][y]++;
                            max = Math.max(max, counts[x][y]);
                        }
                    }
                }
            }

            BufferedImage heatMap = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = heatMap.createGraphics();
            g.drawImage(picture, 0, 0, null);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (counts[x][y] > 0) {
                        // blue for few points, red for the most
                        float heat = (float) counts[x][y] / max;
                        // Hue runs from 2/3 at low heat down to 0 at heat 1; a count of 1 with max
                        // 4 gives heat 0.25 and hue 0.5. max is never 0 here because a positive
                        // count raised it.
                        Color c = Color.getHSBColor((1 - heat) * 2 / 3f, 1, 1);
                        // Alpha 128 of 255 keeps the level visible under the colour.
                        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 128));
                        g.fillRect(x, y, 1, 1);
                    }
                }
            }
            g.dispose();
            ImageIO.write(heatMap, "png", new File(heatmapPath));
        } catch (IOException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }
}
