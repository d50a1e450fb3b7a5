/*
 * Drives a moving block by calling move a set number of times and reading the left edge of its
 * collision shape, to check that it walks its path to the end, turns back to its start, and steps
 * a path given by coordinates evenly.
 */
package fendaren;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

/**
 * a moving block goes along its path to the end and back to its start
 */
public class CollisionBlockMovingTest {

    /**
     * The block keeps its state between calls, so each call continues from where the previous
     * assertion left it.
     */
    private static float xAfter(CollisionBlockMoving block, int moves) {
        for (int i = 0; i < moves; i++) {
            block.move();
        }
        return block.getCollisionShape().getMinX();
    }

    @Test
    public void aBlockGoesBackToTheFirstPointOfItsPath() {
        CollisionBlockMoving block = new CollisionBlockMoving(10, 10, Arrays.asList(new Point(0, 0), new Point(10, 0), new Point(20, 0)));
        assertEquals(20, xAfter(block, 2), 0f);
        assertEquals("turned at the end", 10, xAfter(block, 2), 0f);
        assertEquals(0, xAfter(block, 1), 0f);
    }

    @Test
    public void aHorizontalPathIsSteppedAtItsSpeed() {
        CollisionBlockMoving block = new CollisionBlockMoving(10, 10, 0, 5, 30, 5, 10);
        assertEquals(20, xAfter(block, 3), 0f);
    }
}
