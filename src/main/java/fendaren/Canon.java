package fendaren;

import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Circle;
import org.newdawn.slick.geom.Shape;
import org.newdawn.slick.geom.Vector2f;

/**
 * fires canon balls in a fixed direction once every fireRate calls of fire()
 */
public class Canon extends CollidableImageObject {

    private int fireRate;
    private int fireDirection;
    private int lastShotFired;
    private Image canonBallImage;
    private int canonBallSpeed;

    public Canon(String name, Image canonImage, Image canonBallImage, Vector2f position, Shape collisionShape, int fireRate, int fireDirection, int canonBallSpeed) {
        super(name, canonImage, position, collisionShape);
        this.fireDirection = fireDirection;
        this.fireRate = fireRate;
        this.canonBallImage = canonBallImage;
        this.canonBallSpeed = canonBallSpeed;
    }

    /**
     * checks if it's time to fire a canon ball if so it returns a non null, canon ball object else null
     *
     * @return the fired canon ball or null
     */
    public CanonBall fire() {
        lastShotFired++;
        CanonBall canonBall = null;

        if (fireRate <= lastShotFired) {

            Circle ballCollisionShape = new Circle(canonBallImage.getWidth() / 2.0f, canonBallImage.getHeight() / 2.0f,
                    Math.max(canonBallImage.getWidth() / 2.0f, canonBallImage.getHeight() / 2.0f));
            canonBall = new CanonBall("canonBall", canonBallImage,
                    position.copy(), ballCollisionShape, fireDirection, canonBallSpeed);

            lastShotFired = 0;
        }
        return canonBall;
    }
}
