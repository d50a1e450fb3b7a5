package fendaren;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Transform;
import org.newdawn.slick.geom.Vector2f;

/**
 * an image at a position in the level, colliding through a shape that moves with it
 */
public class CollidableImageObject implements ICollidableObject {

    protected String name;
    protected Image image;
    // the top left corner of the object in the level
    protected Vector2f position;
    // relative to the top left corner
    private Shape collisionShape;

    public CollidableImageObject(String name, Image image, Vector2f position, Shape collisionShape) {
        this.name = name;
        this.image = image;
        this.position = position;
        this.collisionShape = collisionShape;
    }

    @Override
    public Shape getCollisionShape() {
        return collisionShape.transform(Transform.createTranslateTransform(position.x, position.y));
    }

    @Override
    public Shape getNormalCollisionShape() {
        return collisionShape;
    }

    @Override
    public boolean isCollidingWith(ICollidableObject collidable) {
        Shape shape = getCollisionShape();
        Shape otherShape = collidable.getCollisionShape();
        return shape.intersects(otherShape) || shape.contains(otherShape) || otherShape.contains(shape);
    }

    public String getName() {
        return name;
    }

    /**
     * @return the position itself: moving it moves the object
     */
    public Vector2f getPosition() {
        return position;
    }

    public void render(Graphics graphics) {
        image.draw(position.x, position.y);
    }
}
