/*
 * A collidable image object with a fixed value of 10 that can be hidden from rendering and can
 * test whether a point is near its collision shape.
 */
package fendaren;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;

public class Collectable extends CollidableImageObject {

    private int value = 10;
    private boolean drawCollectable = true;

    public Collectable(String name, Image image, Vector2f position, Shape collisionShape, boolean drawCollectable) {
        super(name, image, position, collisionShape);
        this.drawCollectable = drawCollectable;
    }

    public int getValue() {
        return value;
    }

    /**
     * True when the point lies strictly inside the shape's bounding box widened by 50 on every
     * side: for a box spanning x 100 to 200, x 60 passes and x 50 fails.
     */
    public boolean isCloseTo(float x, float y){
        int approcimation = 50;

        Shape poly = super.getCollisionShape();
        return (x > poly.getMinX() - approcimation && x < poly.getMaxX() + approcimation) && (y > poly.getMinY() - approcimation && y < poly.getMaxY() + approcimation);
    }

    @Override
    public void render(Graphics graphics) {
        if(drawCollectable)
            super.render(graphics);
    }
}
