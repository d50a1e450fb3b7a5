/*
 * Turns a Tiled map file into collision data and game objects. The constructor scans every tile
 * and records pixel-sized CollisionBlock lists for solid, deadly, level-end and water tiles. The
 * load methods build the player, the gears and the canons from the map's object groups, using a
 * generated grey image if a picture file fails to load. The query methods then test an object's
 * collision shape against those lists. CanonBall.move calls isColliding to stop a ball that
 * reaches a solid block.
 */
package fendaren;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.tiled.TiledMap;

public class BlockMap {

    /**
     * Layer indices (…LAYERID) and tile ids (…TILEID) are separate kinds of number: layer 0 holds
     * both solid tiles (id 1) and deadly tiles (id 5), while layers 2, 3 and 4 count any non-zero
     * tile.
     */
    private static final int COLLISIONLAYERID = 0;
    //all encompasses all tiles that shouldn't be passed trough
    private static final int COLLISIONTILEID = 1;
    private static final int KILLTILEID = 5;
    private static final int LVLCOMPLETE1LAYERID = 2;
    private static final int LVLCOMPLETE2LAYERID = 3;
    private static final int WATERLAYERID = 4;
    /**
     * Object group index and object index within that group; the player is always object 0 of
     * group 0.
     */
    private static final int PLAYERGROUPID = 0;
    private static final int PLAYERID = 0;
    private static final int GEARGROUPID = 1;
    private static final int CANONGROUPID = 2;
    /**
     * Resolved once, when the class loads, against the working directory, so the data folder must
     * sit where the program is started.
     */
    private static final String IMAGEPATH = System.getProperty("user.dir") + "/data/";
    private static final String TRANSPARENTIMG = "transparent.png";
    private TiledMap tiledMap;
    private List<CollisionBlock> collisionBlocks;
    private List<CollisionBlock> killBlocks;
    private List<CollisionBlock> lvlEndBlocks1;
    private List<CollisionBlock> lvlEndBlocks2;
    private List<CollisionBlock> waterBlocks;
    private String backgroundPic;


    /**
     * Throws a plain Exception that carries only the map path when the TiledMap cannot be built,
     * so the original cause is lost. After that, every other failure is logged or ignored and the
     * object is still built.
     */
    public BlockMap(String pathToMap) throws Exception {
        try {
            tiledMap = new TiledMap(pathToMap);
        } catch (Exception se) {
            throw new Exception("BlockMap.BlockMap(): could not load tiledmap: " + pathToMap);
        }

        try {
            // The "bg" map property names the background picture, falling back to the transparent
            // image when it is unset or cannot be read.
            backgroundPic = tiledMap.getMapProperty("bg", TRANSPARENTIMG);
        } catch (Exception e) {
            backgroundPic = TRANSPARENTIMG;
            GeneralNumbersAndFunctions.logError(getClass().getCanonicalName() + ": could not load MapProperty \"bg\": " + e);
        }

        collisionBlocks = new ArrayList<CollisionBlock>();
        killBlocks = new ArrayList<CollisionBlock>();
        lvlEndBlocks1 = new ArrayList<CollisionBlock>();
        lvlEndBlocks2 = new ArrayList<CollisionBlock>();
        waterBlocks = new ArrayList<CollisionBlock>();
        int tileID;
        int tileHeight = tiledMap.getTileHeight();
        int tileWidth = tiledMap.getTileWidth();
        int mapHeight = tiledMap.getHeight();
        int mapWidth = tiledMap.getWidth();
        // Walks column by column. Each tile becomes a block in pixels: tile (3, 2) with 32x32
        // tiles gives x=96, y=64, 32 wide and 32 high.
        for (int i = 0; i < mapWidth; i++) {
            for (int j = 0; j < mapHeight; j++) {

                tileID = tiledMap.getTileId(i, j, COLLISIONLAYERID);

                // Any other id on layer 0 adds nothing, so only ids 1 and 5 matter on that layer.
                if (tileID == COLLISIONTILEID)
                    collisionBlocks.add(new CollisionBlock(i * tileWidth, j * tileHeight, tileWidth, tileHeight));
                else if (tileID == KILLTILEID) {
                    killBlocks.add(new CollisionBlock(i * tileWidth, j * tileHeight, tileWidth, tileHeight));
                }

                tileID = tiledMap.getTileId(i, j, LVLCOMPLETE1LAYERID);
                if (tileID > 0) {

                    lvlEndBlocks1.add(new CollisionBlock(i * tileWidth, j * tileHeight, tileWidth, tileHeight));
                }
                tileID = tiledMap.getTileId(i, j, LVLCOMPLETE2LAYERID);
                if (tileID > 0) {
                    lvlEndBlocks2.add(new CollisionBlock(i * tileWidth, j * tileHeight, tileWidth, tileHeight));
                }
                // Reading layer 4 is wrapped so that any exception it throws is dropped and that
                // tile simply gets no water block; layers 0, 2 and 3 are read without this guard.
                try {
                    tileID = tiledMap.getTileId(i, j, WATERLAYERID);
                    if (tileID > 0) {
                        waterBlocks.add(new CollisionBlock(i * tileWidth, j * tileHeight, tileWidth, tileHeight));
                    }
                } catch (Exception e) {
                }
            }
        }

        //set tileset images to transparent images
        try {
            // findTileSet returns the tileset that holds global tile id 1 (and then 5). Giving it
            // the transparent image hides the marker tiles when the map is drawn, while the blocks
            // built above stay active.
            tiledMap.findTileSet(COLLISIONTILEID).setTileSetImage(new Image(IMAGEPATH + TRANSPARENTIMG));
            tiledMap.findTileSet(KILLTILEID).setTileSetImage(new Image(IMAGEPATH + TRANSPARENTIMG));
        } catch (SlickException e) {
            GeneralNumbersAndFunctions.logError(getClass().getCanonicalName() + ": could not load " + IMAGEPATH + TRANSPARENTIMG + ": " + e);
        }
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public TiledMap getTiledMap() {
        return tiledMap;
    }

    /**
     * The collision circle uses local coordinates: a 30x50 object gives centre (15, 25) and radius
     * max(15, 25) = 25, so it covers the whole box. The image is scaled to the object's width and
     * height, and this map is handed to the Player.
     */
    public Player loadPlayer(String name) throws SlickException {
        Circle playerCicle = new Circle(tiledMap.getObjectWidth(PLAYERGROUPID, PLAYERID) / 2.0f, tiledMap.getObjectHeight(PLAYERGROUPID, PLAYERID) / 2.0f,
                Math.max(tiledMap.getObjectWidth(PLAYERGROUPID, PLAYERID) / 2.0f, tiledMap.getObjectHeight(PLAYERGROUPID, PLAYERID) / 2.0f));
        Image img;
        try {
            img = new Image(IMAGEPATH + "stickman.png");
        } catch (Exception ex) {
            GeneralNumbersAndFunctions.logError("could not load " + IMAGEPATH + "stickman.png");
            // Placeholder used when stickman.png cannot be read.
            ImageBuffer imageBuffer = new ImageBuffer(40, 40);
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    imageBuffer.setRGBA(i, j, 150, 150, 150, 150);
                }
            }
            img = new Image(imageBuffer);
        }
        Player player = new Player(name,
                img.getScaledCopy(tiledMap.getObjectWidth(PLAYERGROUPID, PLAYERID),
                        tiledMap.getObjectHeight(PLAYERGROUPID, PLAYERID)),
                new Vector2f(tiledMap.getObjectX(PLAYERGROUPID, PLAYERID), tiledMap.getObjectY(PLAYERGROUPID, PLAYERID)), playerCicle, this);

        return player;
    }

    public List<Collectable> loadGear() {

        List<Collectable> gearList = new ArrayList<Collectable>();
        // With no gear objects, the empty list is returned before any image is loaded.
        if (tiledMap.getObjectCount(GEARGROUPID) <= 0)
            return gearList;
        Image img;
        try {
            img = new Image(IMAGEPATH + "gearsmall.png");
        } catch (Exception ex) {
            GeneralNumbersAndFunctions.logError("could not load " + IMAGEPATH + "gearsmall.png");
            ImageBuffer imageBuffer = new ImageBuffer(20, 20);
            for (int i = 0; i < 20; i++) {
                for (int j = 0; j < 20; j++) {
                    imageBuffer.setRGBA(i, j, 150, 150, 150, 150);
                }
            }
            img = new Image(imageBuffer);
        }

        // One Circle, sized from gear object 0, is passed to every gear, so all gears are given
        // the same shape instance and object 0's size.
        Circle gearCicle = new Circle(tiledMap.getObjectWidth(GEARGROUPID, 0) / 2.0f, tiledMap.getObjectHeight(GEARGROUPID, 0) / 2.0f,
                Math.max(tiledMap.getObjectWidth(GEARGROUPID, 0) / 2.0f, tiledMap.getObjectHeight(GEARGROUPID, 0) / 2.0f));
        for (int i = 0; i < tiledMap.getObjectCount(GEARGROUPID); i++) {
            boolean drawCollectable = true;
            try {
                // Only the exact string "false" hides a gear. A missing property, any other value
                // or an exception leaves it drawn.
                String drawProperty = tiledMap.getObjectProperty(GEARGROUPID, i, "draw", "true");
                if ("false".equals(drawProperty))
                    drawCollectable = false;
            } catch (Exception e) {
                drawCollectable = true;
            }

            Collectable gear = new Collectable("gear", img, new Vector2f(tiledMap.getObjectX(GEARGROUPID, i), tiledMap.getObjectY(GEARGROUPID, i)), gearCicle, drawCollectable);
            gearList.add(gear);
        }
        return gearList;
    }

    public List<Canon> loadCanons() {

        List<Canon> canonList = new ArrayList<Canon>();
        if (tiledMap.getObjectCount(CANONGROUPID) <= 0)
            return canonList;

        Circle canonCicle = new Circle(tiledMap.getObjectWidth(CANONGROUPID, 0) / 2.0f, tiledMap.getObjectHeight(CANONGROUPID, 0) / 2.0f,
                Math.max(tiledMap.getObjectWidth(CANONGROUPID, 0) / 2.0f, tiledMap.getObjectHeight(CANONGROUPID, 0) / 2.0f));
        for (int i = 0; i < tiledMap.getObjectCount(CANONGROUPID); i++) {


            Image img;
            try {
                // Both pictures are loaded again for each canon.
                img = new Image(IMAGEPATH + "tiles/mine/canon.png");
            } catch (Exception ex) {
                GeneralNumbersAndFunctions.logError("could not load " + IMAGEPATH + "tiles/mine/canon.png");
                ImageBuffer imageBuffer = new ImageBuffer(20, 20);
                for (int n = 0; n < 20; n++) {
                    for (int j = 0; j < 20; j++) {
                        imageBuffer.setRGBA(n, j, 150, 150, 150, 150);
                    }
                }
                img = imageBuffer.getImage();
            }

            // Both images are scaled to the width of canon object 0, not of object i. For example,
            // a 64-pixel-wide object and a 32-pixel image give scale 2.0, and the ball image is
            // enlarged by the same 2.0.
            float scale = (float) tiledMap.getObjectWidth(CANONGROUPID, 0) / img.getWidth();
            img = img.getScaledCopy(scale);

            Image ballImage;
            try {
                ballImage = new Image(IMAGEPATH + "tiles/mine/canonBall.png");
            } catch (Exception ex) {
                GeneralNumbersAndFunctions.logError("could not load " + IMAGEPATH + "tiles/mine/canonBall.png");
                ImageBuffer imageBuffer = new ImageBuffer(20, 20);
                for (int n = 0; n < 20; n++) {
                    for (int j = 0; j < 20; j++) {
                        imageBuffer.setRGBA(n, j, 150, 150, 150, 150);
                    }
                }
                ballImage = new Image(imageBuffer);
            }
            ballImage = ballImage.getScaledCopy(scale);

            // Defaults used when a property is missing. With fireRate -1, Canon.fire fires on
            // every call, because its counter is at least 1 after the increment.
            int fireRate = -1;
            int fireDirection = 3;
            int canonBallSpeed = 0;
            // The three values are parsed in order inside one try. If "fr" is not a number,
            // fireRate stays -1 and "fd" and "bs" are never read, so they keep 3 and 0. A bad "bs"
            // keeps the fr and fd already parsed.
            try {
                String fireRateProperty = tiledMap.getObjectProperty(CANONGROUPID, i, "fr", "-1");
                fireRate = Integer.valueOf(fireRateProperty);
                String fireDirectionProperty = tiledMap.getObjectProperty(CANONGROUPID, i, "fd", "3");
                fireDirection = Integer.valueOf(fireDirectionProperty);
                String canonBallSpeedProperty = tiledMap.getObjectProperty(CANONGROUPID, i, "bs", "0");
                canonBallSpeed = Integer.valueOf(canonBallSpeedProperty);
            } catch (Exception e) {
                GeneralNumbersAndFunctions.logError("failed to load at least one canonBall property: " + e);
            }

            // CanonBall moves +x for direction 1, +y for 2, -x for 3 and -y for 4. Direction 3
            // keeps the loaded orientation as a scaled copy, 1 mirrors it horizontally, and 2 and
            // 4 rotate it. Any other number leaves the image as it is, and the ball never moves.
            if (fireDirection == 1)
                img = img.getFlippedCopy(true, false);
            else if (fireDirection == 3)
                img = img.getScaledCopy(1);
            else if (fireDirection == 2)
                img.setRotation(-90);
            else if (fireDirection == 4)
                img.setRotation(90);

            Canon canon = new Canon("canon", img, ballImage, new Vector2f(tiledMap.getObjectX(CANONGROUPID, i), tiledMap.getObjectY(CANONGROUPID, i)), canonCicle, fireRate, fireDirection, canonBallSpeed);
            canonList.add(canon);
        }
        return canonList;
    }

    /**
     * checks if param collides with the blocks that represent level end
     *
     * @param obj
     * @return 0 if neither level-end block is reached, 1 if lvlEndBlock1 is reached, 2 if lvlEndBlk2 is reached
     */
    public int isLevelComplete(ICollidableObject obj) {
        // lvlEndBlocks1 is checked first, so an object touching both kinds of level-end block gets
        // 1.
        if (isCollidingWith(obj, lvlEndBlocks1)) {
            return 1;
        } else if (isCollidingWith(obj, lvlEndBlocks2)) {
            return 2;
        } else
            return 0;
    }

    /**
     * Returns on the first hit. Only blocks that isCloseTo accepts for the shape's centre go on to
     * the full isCollidingWith test.
     */
    private boolean isCollidingWith(ICollidableObject obj, List<CollisionBlock> type) {
        Shape collisionShape = obj.getCollisionShape();
        float objCenterX = collisionShape.getCenterX();
        float objCenterY = collisionShape.getCenterY();

        for (CollisionBlock collisionBlock : type) {
            if (collisionBlock.isCloseTo(objCenterX, objCenterY)) {
                if (collisionBlock.isCollidingWith(obj))
                    return true;
            }
        }
        return false;
    }

    /**
     * checks if the param obj collider with any collisionBlock
     * @param obj
     * @return true if collides false if not
     */
    public boolean isColliding(ICollidableObject obj) {
        return isCollidingWith(obj, collisionBlocks);
    }

    /**
     * checks if the param obj collider with any blocks that cause instant death
     * @param obj
     * @return true if collides false if not
     */
    public boolean isOnKillBlock(ICollidableObject obj) {
        return isCollidingWith(obj, killBlocks);
    }

    public boolean isOnWaterBlock(ICollidableObject obj) {
        return isCollidingWith(obj, waterBlocks);
    }

    /**
     * Probes the left, centre and right x positions 2 pixels below the shape's bottom edge (y
     * grows downward). A shape with maxY 100 is checked at y=102, which tells whether it is
     * standing on a solid block.
     */
    public boolean isRightAboveCollisionBlock(ICollidableObject obj) {
        Shape collisionShape = obj.getCollisionShape();
        return containsPoints(collisionShape.getMinX(), collisionShape.getCenterX(), collisionShape.getMaxX(), collisionShape.getMaxY() + 2);
    }

    public boolean isRightBelowCollisionBlock(ICollidableObject obj) {
        Shape collisionShape = obj.getCollisionShape();
        // Mirror of the check above, 2 pixels above the top edge, for a solid block directly
        // overhead.
        return containsPoints(collisionShape.getMinX(), collisionShape.getCenterX(), collisionShape.getMaxX(), collisionShape.getMinY() - 2);
    }

    /**
     * Tests only collisionBlocks, so kill and water blocks never count as ground or ceiling here.
     */
    private boolean containsPoints(float minX, float centerX, float maxX, float y) {
        for (CollisionBlock collisionBlock : collisionBlocks) {
            Shape collisionShape = collisionBlock.getCollisionShape();
            if (collisionShape.contains(minX, y) || collisionShape.contains(maxX, y) || collisionShape.contains(centerX, y))
                return true;
        }
        return false;
    }

    /**
     * Uses a single point, 2 pixels left of the shape's left edge at its vertical centre, so a
     * block touching only above or below that height is not detected.
     */
    public boolean isRightRightOfCollisionBlock(ICollidableObject obj) {
        float objCenterY = obj.getCollisionShape().getCenterY();
        float objLoestX = obj.getCollisionShape().getMinX() - 2;
        for (CollisionBlock collisionBlock : collisionBlocks) {
            if (collisionBlock.getCollisionShape().contains(objLoestX, objCenterY))
                return true;
        }
        return false;
    }

    /**
     * Same single-point probe, 2 pixels right of the shape's right edge.
     */
    public boolean isRightLeftOfCollisionBlock(ICollidableObject obj) {
        float objCenterY = obj.getCollisionShape().getCenterY();
        float objHighestX = obj.getCollisionShape().getMaxX() + 2;
        for (CollisionBlock collisionBlock : collisionBlocks) {
            if (collisionBlock.getCollisionShape().contains(objHighestX, objCenterY))
                return true;
        }
        return false;
    }

    /**
     * Draws only the solid blocks; kill, water and level-end blocks are not shown.
     */
    public void renderCollisionShapes(Graphics g) {
        for (CollisionBlock collisionBlock : collisionBlocks) {
            collisionBlock.drawCollisionShape(g);
        }
    }
}
