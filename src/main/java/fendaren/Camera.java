package fendaren;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.tiled.TiledMap;

/**
 * shows the part of the map around the player, never beyond the map's edges
 */
public class Camera {

    private GameContainer container;
    private TiledMap map;
    // the top left corner of the view in the map, in pixels
    private int cameraX;
    private int cameraY;

    public Camera(GameContainer container, TiledMap map) {
        this.container = container;
        this.map = map;
    }

    public void centerOn(Shape shape) {
        int maxX = map.getWidth() * map.getTileWidth() - container.getWidth();
        int maxY = map.getHeight() * map.getTileHeight() - container.getHeight();
        cameraX = Math.max(0, Math.min(maxX, (int) shape.getCenterX() - container.getWidth() / 2));
        cameraY = Math.max(0, Math.min(maxY, (int) shape.getCenterY() - container.getHeight() / 2));
    }

    /**
     * draws the tiles in view
     */
    public void drawMap(Graphics g) {
        int tileWidth = map.getTileWidth();
        int tileHeight = map.getTileHeight();
        map.render(-(cameraX % tileWidth), -(cameraY % tileHeight), cameraX / tileWidth, cameraY / tileHeight,
                container.getWidth() / tileWidth + 2, container.getHeight() / tileHeight + 2);
    }

    /**
     * draws the tiles in view, the elapsed time and the money
     */
    public void drawMap(Graphics g, String time, String money) {
        drawMap(g);
        g.drawString("Time: " + time + "   Money: " + money, 100, 10);
    }

    /**
     * what is drawn after this, at its place in the map, lands where the map shows it
     */
    public void translateGraphics() {
        container.getGraphics().translate(-cameraX, -cameraY);
    }
}
