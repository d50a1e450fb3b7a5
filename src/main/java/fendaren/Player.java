package fendaren;

import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;

/**
 * the stickman. GameState moves him once every update; walls, floors and ceilings of the map stop him.
 */
public class Player extends CollidableImageObject {

    /**
     * the modes of the player, each with its speed and the speed of its jump (pixels per update)
     */
    public enum STATES {

        JUMPY(1f, 2.5f), STICKY(0.5f, 1.8f), STONEY(1.5f, 1.6f);

        private final float speed;
        private final float jumpSpeed;

        private STATES(float speed, float jumpSpeed) {
            this.speed = speed;
            this.jumpSpeed = jumpSpeed;
        }
    };
    // added to the falling speed every update
    private static final float GRAVITY = 0.05f;
    private static final float MAXFALLSPEED = 3f;
    // in water all movement is slower
    private static final float WATERFACTOR = 0.5f;
    private BlockMap map;
    private STATES currentState = STATES.JUMPY;
    private int stateChanges = 0;
    private boolean isInWater = false;
    private boolean alive = true;
    private int money = 0;
    // the vertical speed, negative upwards
    private float ySpeed = 0;
    private boolean jumpInitiated = false;
    // sticky hangs on a ceiling
    private boolean sticking = false;

    public Player(String name, Image image, Vector2f position, Shape collisionShape, BlockMap map) {
        super(name, image, position, collisionShape);
        this.map = map;
    }

    public void setIsInWater(boolean isInWater) {
        this.isInWater = isInWater;
    }

    /**
     * switches the mode; switching to the current one is no change
     */
    public void changeState(STATES state) {
        if (state != currentState) {
            currentState = state;
            stateChanges++;
        }
    }

    public int getStateChanges() {
        return stateChanges;
    }

    public STATES getCurrentState() {
        return currentState;
    }

    public void moveLeft() {
        if (!map.isRightRightOfCollisionBlock(this)) {
            move(-currentState.speed, 0);
        }
    }

    public void moveRight() {
        if (!map.isRightLeftOfCollisionBlock(this)) {
            move(currentState.speed, 0);
        }
    }

    /**
     * the player wants to jump, checkJump() decides
     */
    public void initiateJump() {
        jumpInitiated = true;
    }

    /**
     * lets go of the ceiling
     */
    public void drop() {
        sticking = false;
    }

    /**
     * jumps if a jump was initiated and the player stands on the ground; lets go of a ceiling that is gone
     * or when not sticky any more
     */
    public void checkJump() {
        if (jumpInitiated && map.isRightAboveCollisionBlock(this)) {
            ySpeed = -currentState.jumpSpeed;
        }
        jumpInitiated = false;
        if (currentState != STATES.STICKY || !map.isRightBelowCollisionBlock(this)) {
            sticking = false;
        }
    }

    /**
     * falls or rises, unless sticking to a ceiling; sticky sticks to the ceiling that it reaches. A kill
     * block kills.
     */
    public void applyStatebasedMovement() {
        if (!sticking) {
            ySpeed = Math.min(ySpeed + GRAVITY, MAXFALLSPEED);
            if (!move(0, ySpeed)) {
                sticking = ySpeed < 0 && currentState == STATES.STICKY;
                ySpeed = 0;
            }
        }
        if (map.isOnKillBlock(this)) {
            kill();
        }
    }

    /**
     * moves in steps of at most a pixel, up to a collision
     * @return false if a collision stopped the move
     */
    private boolean move(float xDistance, float yDistance) {
        if (isInWater) {
            xDistance *= WATERFACTOR;
            yDistance *= WATERFACTOR;
        }
        int steps = (int) Math.ceil(Math.max(Math.abs(xDistance), Math.abs(yDistance)));
        for (int i = 0; i < steps; i++) {
            position.set(position.x + xDistance / steps, position.y + yDistance / steps);
            if (map.isColliding(this)) {
                position.set(position.x - xDistance / steps, position.y - yDistance / steps);
                return false;
            }
        }
        return true;
    }

    public boolean isAlive() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    public void collected(Collectable collectable) {
        money += collectable.getValue();
    }

    public int getMoney() {
        return money;
    }
}
