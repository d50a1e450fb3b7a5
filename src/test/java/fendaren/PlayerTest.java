/*
 * Loads shipped levels into BlockMap, takes the player from the map and checks positions, jump
 * heights and life against the speeds and gravity set in Player. The expected distances follow
 * from those numbers, so changing a mode's speed, GRAVITY, WATERFACTOR or a level file changes
 * what these tests expect. TestContainer.get() runs once before all tests so that the levels'
 * images can be loaded.
 */
package fendaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * the player's rules on the shipped levels, one update as GameState.update does it
 */
public class PlayerTest {

    private BlockMap map;
    private Player player;

    @BeforeClass
    public static void glContext() throws Exception {
        TestContainer.get();
    }

    private void load(String level) throws Exception {
        map = new BlockMap(GeneralNumbersAndFunctions.LEVELPATH + level);
        player = map.loadPlayer("sam");
    }

    /**
     * @param keys l, r, u (jump), d (drop): the keys held in these updates
     */
    private void update(int updates, String keys) {
        for (int i = 0; i < updates; i++) {
            // Water is checked first, so moves in this update are already slowed; initiateJump
            // comes before checkJump, so a held u jumps in the same update.
            player.setIsInWater(map.isOnWaterBlock(player));
            if (keys.contains("l")) {
                player.moveLeft();
            }
            if (keys.contains("r")) {
                player.moveRight();
            }
            if (keys.contains("u")) {
                player.initiateJump();
            }
            if (keys.contains("d")) {
                player.drop();
            }
            player.checkJump();
            player.applyStatebasedMovement();
        }
    }

    private float x() {
        return player.getPosition().x;
    }

    private float y() {
        return player.getPosition().y;
    }

    /**
     * @return how high the player gets in a jump from the ground
     */
    private float jump() {
        // y grows downwards, so the highest point is the smallest y. For Jumpy, checkJump sets
        // ySpeed to -2.5 and gravity adds 0.05 each update, so the rise is 0.05 * (1 + ... + 49) =
        // 61.25 pixels; Sticky rises 31.5 and Stoney 24.8.
        float ground = y();
        float top = ground;
        update(1, "u");
        for (int i = 0; i < 300; i++) {
            update(1, "");
            top = Math.min(top, y());
        }
        assertEquals("lands again", ground, y(), 1f);
        return ground - top;
    }

    @Test
    public void eachModeMovesAtItsSpeedAndWallsStopIt() throws Exception {
        load("lvl1The.Beginning.tmx");
        // Fifty updates without keys let the player drop onto the ground first.
        update(50, "");
        assertEquals(Player.STATES.JUMPY, player.getCurrentState());
        float start = x();
        // Jumpy 40 updates right at 1 gives +40; Sticky 40 left at 0.5 gives -20, net +20; Stoney
        // 20 left at 1.5 gives -30, net -10.
        update(40, "r");
        assertEquals(40, x() - start, 0.01f);
        player.changeState(Player.STATES.STICKY);
        update(40, "l");
        assertEquals(20, x() - start, 0.01f);
        player.changeState(Player.STATES.STONEY);
        player.changeState(Player.STATES.STONEY);
        update(20, "l");
        assertEquals("30 pixels left", -10, x() - start, 0.01f);
        assertEquals("a change to the same mode is no change", 2, player.getStateChanges());

        // move undoes any step that collides, so the player ends up next to the wall and never
        // inside it.
        update(200, "l");
        assertEquals("the left wall stops it", 16, player.getCollisionShape().getMinX(), 1f);
        assertFalse(map.isColliding(player));
    }

    @Test
    public void jumpyJumpsHighestAndOnlyFromTheGround() throws Exception {
        load("lvl1The.Beginning.tmx");
        update(50, "");
        float jumpy = jump();
        player.changeState(Player.STATES.STICKY);
        float sticky = jump();
        player.changeState(Player.STATES.STONEY);
        float stoney = jump();
        assertTrue(jumpy + " " + sticky + " " + stoney, jumpy > 48 && sticky > 16 && stoney > 16 && jumpy > sticky && sticky > stoney);

        player.changeState(Player.STATES.JUMPY);
        // Sixty-one updates after a jump the player is falling; u in the air fails checkJump's
        // ground test, so ySpeed is not reset and y keeps growing.
        update(1, "u");
        update(60, "");
        float falling = y();
        update(1, "u");
        assertTrue("no jump in the air", y() > falling);
    }

    @Test
    public void stickyHangsOnTheCeilingItReachesUntilDownIsPressed() throws Exception {
        load("lvl3Sticky.Ceiling.tmx");
        update(150, "r");
        float floor = y();
        player.changeState(Player.STATES.STICKY);
        // Rising into the ceiling makes move fail with ySpeed below 0 while STICKY, which sets
        // sticking, and gravity is then skipped.
        update(40, "u");
        float ceiling = y();
        assertTrue(ceiling < floor - 15);
        // While sticking, y stays fixed for all 990 updates as long as checkJump finds a ceiling
        // above; the kill check still runs in every update.
        update(990, "r");
        assertEquals("hangs on across the spike pit", ceiling, y(), 0.01f);
        update(1, "d");
        update(60, "");
        assertEquals("falls when dropped", floor, y(), 1f);

        update(40, "u");
        // In JUMPY, checkJump clears sticking on the next update, so the player falls to the
        // floor.
        player.changeState(Player.STATES.JUMPY);
        update(60, "");
        assertEquals("only sticky sticks", floor, y(), 1f);
        assertTrue(player.isAlive());
    }

    @Test
    public void waterSlowsAllMovement() throws Exception {
        load("lvl2Deep.Water.tmx");
        player.getPosition().set(350, 280);
        update(50, "");
        float start = x();
        float onLand = y();
        // On land, 10 updates at speed 1 give 10 pixels; in water, WATERFACTOR halves this to 5.
        update(10, "r");
        assertEquals(10, x() - start, 0.01f);
        update(20, "r");
        assertTrue(map.isOnWaterBlock(player));
        start = x();
        update(10, "r");
        assertEquals(5, x() - start, 0.01f);
        float inWater = jump();
        player.getPosition().set(300, onLand);
        // In water every step moves half as far, so the jump is roughly half as high, and the jump
        // on land must be more than 1.5 times the water jump.
        assertTrue(jump() > 1.5f * inWater);
    }

    @Test
    public void aKillTileKills() throws Exception {
        load("lvl2Deep.Water.tmx");
        update(50, "");
        update(200, "r");
        assertFalse("walked into the spike pit", player.isAlive());
    }

    @Test
    public void bothExitsCompleteTheLevel() throws Exception {
        load("lvl1The.Beginning.tmx");
        update(50, "");
        assertEquals(0, map.isLevelComplete(player));
        // 57 * 16 - 14 = 898 puts the player just left of one exit, and ten updates right at speed
        // 1 reach it; the second position, 496 by 145, lies inside the other exit, which reports
        // 2.
        player.getPosition().set(57 * 16 - 14, y());
        update(10, "r");
        assertEquals(1, map.isLevelComplete(player));
        player.getPosition().set(31 * 16, 9 * 16 + 1);
        assertEquals(2, map.isLevelComplete(player));
    }
}
