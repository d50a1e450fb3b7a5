package fendaren;

import org.newdawn.slick.geom.Shape;

/**
 * an object of the level that can collide with others
 */
public interface ICollidableObject {

    /**
     * @return the collision shape where the object stands in the level
     */
    public Shape getCollisionShape();

    /**
     * @return the collision shape relative to the object's own top left corner
     */
    public Shape getNormalCollisionShape();

    public boolean isCollidingWith(ICollidableObject collidable);
}
