package fendaren;

import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;

public class CanonBall extends CollidableImageObject {

    private int direction;
    private int speed;

    public CanonBall(String name, Image image, Vector2f position, Shape collisionShape, int direction, int speed) {
        super(name, image, position, collisionShape);
        this.direction = direction;
        this.speed = speed;
    }

    /**
     * moves the canon ball one step in its direction
     * FIXME: what happens if intersects player but player also colides with collision block?
     *
     * @param map    colission param
     * @param player colission param
     * @return returns 0 if it does not collide anything, 1 if it collides with a collideableBlock and 2 if it collides with a player
     */
    public int move(BlockMap map, Player player) {
        switch (direction) {

            case 1:
                return move(speed, 0, map, player);
            case 2:
                return move(0, speed, map, player);
            case 3:
                return move(-speed, 0, map, player);
            case 4:
                return move(0, -speed, map, player);

        }
        return 0;
    }

    private int move(int xDistance, int yDistance, BlockMap map, Player player) {
        position.set(position.x + xDistance, position.y + yDistance);
        if (map.isColliding(this))
            return 1;
        else if (player.isCollidingWith(this))
            return 2;
        return 0;
    }
}
