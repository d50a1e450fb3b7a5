package fendaren;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Manages a level. Will be initialized, updated and rendered by deeper classes.
 */
public class GameState extends BasicGameState {

    /**
     * current time - after some time (milliseconds) the level will be updated.
     */
    private float time;
    /**
     * the path to the current level
     */
    private String level;
    // ID to distinguish this state
    private int stateID = -1;
    // camera to move the view with the player
    private Camera camera;
    // holds the tilemap (+ some metadata)
    private BlockMap map;
    // the player
    private Player player;
    // the background image
    private Image background;
    // for logging purpose
    private int updates;
    // holds all gear
    private List<Collectable> gear;
    // holds all canons
    private List<Canon> canons;
    // holds the fired canon balls
    private List<CanonBall> canonBalls;
    // highscore
    private HighScore highscore;
    // the level settings
    private SettingsLevel settingsLevel;
    // the currently playing level
    private int lvlPlaying = -1;
    /**
     * The player name and the three logging flags are read from here on each init() and update(),
     * so changes made in the menu take effect on the next run.
     */
    private Settings settings;
    // is background drawn?
    private boolean drawBG;

    /**
     * craetes a new GameState.
     * 
     * @param stateID an ID to distinguish this state among other states. This
     * ID must be a unique integer value -> addState(GameState, ID). Use getID()
     * to get the ID so StateBasedGame::enterState(int) can be used.
     * @param lvl the absoluted path to the level which will be loaded on init()
     * @param highscore the highscore to set on completion
     * @param settings the settings holding the player name and logging options
     */
    public GameState(int stateID, String lvl, HighScore highscore, Settings settings) {
        // ID is set in the constructor
        this.stateID = stateID;
        // the level is set
        level = lvl;
        // set highscore
        this.highscore = highscore;
        // set settings
        this.settings = settings;
    }

    /**
     * ID is given by constructor
     * @see GameState(int, String, HighScore, Settings)
     * @return the ID of this GameState. Useful for layer
     *         based-game-changes of state
     */
    @Override
    public int getID() {
        // return ID, set in constructor
        return stateID;
    }

    /**
     * just needed to select the currently played level
     * 
     * @param lvlPlaying 
     * the number of the level which is currently played. Used for SettingsLevel
     */
    public void setLevel(int lvlPlaying) {
        // set the level
        this.lvlPlaying = lvlPlaying;
    }

    /**
     * just needed to set the variable settingsLevel.
     * 
     * @param settingsLevel 
     * will be used to set the current level to opened
     * @see settingsLevel
     */
    public void setSettingsLevel(SettingsLevel settingsLevel) {
        // signs the settings to the local variable
        this.settingsLevel = settingsLevel;
    }

    /**
     *
     * @param level the path to the level - all previous level-attributes will be
     * overwritten - and therefore: invalidate the state
     */
    public void setLevel(String level) {
        // sign the new level
        this.level = level;

    }

    /**
     * initialize the world.
     * @param container used to get the viewport.
     * @param game used to leave the state on errors.
     * @throws SlickException can be thrown by BlockMap constructor or map.loadTiledMap()
     */
    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException {
        // reset the timer
        time = 0;
        // reset logging stuff
        updates = 0;
        // initialize the map
        try {
            // level is the path set in the constructor or by setLevel(String). The menu sets it
            // and calls init() again after entering this state.
            map = new BlockMap(level);
        } catch (Exception ex) {
            // log error
            GeneralNumbersAndFunctions.logError(ex.getMessage());
            ((GameErrorState) game.getState(Game.ERRORSTATEID)).setLastError(ex.getMessage());
            // switch state
            game.enterState(Game.ERRORSTATEID);
            // A map that cannot be loaded sends the game to the error state and skips all later
            // setup, including player, camera, canons and background.
            return;
        }

        // load the player
        try {
            // construct a new player - first: get players name from settings
            player = map.loadPlayer(settings.playerName);
            // now load a camera
            camera = new Camera(container, map.getTiledMap());

            // load gear
            gear = map.loadGear();
            // load canons
            canons = map.loadCanons();
        } catch (Exception ex) {
            // log the failed action
            GeneralNumbersAndFunctions.logError("GameState.init(): could not load player. " + ex);
            ((GameErrorState) game.getState(Game.ERRORSTATEID)).setLastError("GameState.init(): could not load player. " + ex);
            // switch state
            game.enterState(Game.ERRORSTATEID);
        }
        // init canonballs
        canonBalls = new ArrayList<>();
        // initialize the background image
        try {
            // The background file name comes from the map and is resolved under LEVELPATH. A
            // failed load is only logged, and drawBG below decides whether anything is drawn.
            background = new Image(GeneralNumbersAndFunctions.LEVELPATH + map.getBackgroundPic());
        } catch (Exception ex) {
            // log the error, the background stays null
            GeneralNumbersAndFunctions.logError("could not load background image: "
                    + GeneralNumbersAndFunctions.LEVELPATH + map.getBackgroundPic());
        }
        // determine wether it can be drawn depending on the actual string an on the actual
        // success of loading it
        drawBG = !"transparent.png".equals(map.getBackgroundPic()) && (background != null);
    }
    // helpe variables needed to log position.
    private int oldUpdates = 0;
    /**
     * These two fields are not reset in init(); only updates is.
     */
    private int myUpdates = 0;

    /**
     * checks the key-status and updates the player and the camera accordingly.
     * @param container is it accessible because some actions are activated not only by pressing the key once but continuously, this is achieved by these behaviour.
     * @param game used to switch states.
     * @param delta used to decrement the time by the parameter delta (which is given by the slick2d-library).
     * @throws SlickException can be thrown by isInWater.isCollidingWith
     */
    @Override
    public void update(GameContainer container,
            StateBasedGame game, int delta) throws SlickException {
        // This check runs every frame, but updates only grows on game ticks. myUpdates = updates /
        // 100, so updates 0 to 99 give 0 and 100 gives 1. A position line is written each time
        // that quotient changes, which is once per 100 ticks.
        if (settings.logPosition) {
            // log position once every 100 updates
            myUpdates = (int) (updates / 100f);
            if (myUpdates != oldUpdates) {
                // The entry has the form "level;x y", with coordinates cut down to ints.
                GeneralNumbersAndFunctions.logPosition(level + ";" + (int) player.position.x + " "
                        + (int) player.position.y);
                oldUpdates = myUpdates;
            }
        }
        // delta gives the time in milliseconds since last update
        time -= delta;
        // At most one game tick runs per frame. time counts down by delta and is reset to 7 ms
        // after each tick, and any negative remainder is dropped. With delta 3, time goes 7, 4, 1,
        // -2, and the tick runs on that third frame. With delta 16, a tick runs every frame.
        if (time < 0.0f) {
            // log: updated level by increment updates
            updates++;
            // wait 7 milliseconds until the next update
            time = 7.0f;
            /****************************************************************************************
             * check if the player is inside waterblock, if yes, reduce movement
             ***************************************************************************************/
            player.setIsInWater(map.isOnWaterBlock(player));

            /**
             * now go to the key-handling, starting with the state-change.
             */
            if (container.getInput().isKeyPressed(Input.KEY_A)) {
                // isKeyPressed fires once per press, so holding A does not change state again and
                // again. Every state key is checked, and the last matching one in A, S, D order
                // wins.
                player.changeState(Player.STATES.JUMPY);
            }
            if (container.getInput().isKeyPressed(Input.KEY_S)) {
                // A press of S asks the player to switch to sticky mode.
                player.changeState(Player.STATES.STICKY);
            }
            // activate stoney only from level 4 on
            if (container.getInput().isKeyPressed(Input.KEY_D) && lvlPlaying >= 4) {
                // lvlPlaying stays -1 until setLevel(int) is called, so stoney mode is never
                // available unless a level number has been set.
                player.changeState(Player.STATES.STONEY);
            }


            /**
             * now move the Player.
             */
            // move player left
            if (container.getInput().isKeyDown(Input.KEY_LEFT)) {
                // isKeyDown is true for as long as the key is held. Left and right are checked on
                // their own, so both can be applied in the same tick.
                player.moveLeft();
            }

            // move player right
            if (container.getInput().isKeyDown(Input.KEY_RIGHT)) {
                player.moveRight();
            }

            /**
             * now check jump and drop
             */
            // jump
            if (container.getInput().isKeyDown(Input.KEY_UP)) {
                // Jump is checked while the key is held.
                player.initiateJump();
            }

            // drop
            if (container.getInput().isKeyDown(Input.KEY_DOWN)) {
                // These calls only request movement. checkJump and applyStatebasedMovement below
                // apply it, so the collection, camera and canon checks afterwards see the player's
                // new position.
                player.drop();
            }

            // check if the player is allowed to jump
            player.checkJump();
            // apply the changes needed to move the player
            player.applyStatebasedMovement();
            // check to collect
            ckeckCollected();
            // move the camera on the player
            camera.centerOn(player.getCollisionShape());
            // chesk the canons
            ckeckCanons();
            // check if the player is still alive
            if (!player.isAlive()) {
                // the player died !
                playerDied();
                // go to menu
                game.enterState(Game.MAINMENUSTATEID);
            }
            // check if level was completed, a value different to zero indicates
            // finish
            int lvlComplete = map.isLevelComplete(player);
            // check != 0 for easy if-cond if finish==0 nothing happens
            if (lvlComplete != 0) {
                // do the stuff needed on completeion (like adding highscore)
                levelComplete(lvlComplete);
                // cast and run game end/highscore state
                ((GameHighScoreState) game.getState(Game.HIGHSCORESTATEID)).showState(
                        GameHighScoreState.STATES.SHOWRECENT);
                // enter
                game.enterState(Game.HIGHSCORESTATEID);
            }
        }
    }

    /**
     * this method gets called if the player died.
     * @see update()
     */
    private void playerDied() {
        // skip if no need to log
        if (settings.logDeath) {
            // log death position
            GeneralNumbersAndFunctions.logDeath(level + ";" + (int) player.position.x + " " + (int) player.position.y);
        }
    }

    /**
     * this method gets called if the level is finished.
     * @param lvlComplete value indicating the type of completion
     * @see update()
     */
    private void levelComplete(final int lvlComplete) {
        // possible logging
        if (settings.logLvlComplete) {
            // log level, updates
            GeneralNumbersAndFunctions.logLevelComplete(level + ";" + (int) (updates / 100f));
        }
        // opens the next level for the player
        settingsLevel.openLevel(lvlPlaying + 1);
        // list holding the bonuses
        ArrayList<HighScoreBonus> bonuses = new ArrayList<>();
        // Any nonzero result from isLevelComplete counts as completion. Only 2 adds the secret
        // exit bonus.
        if (lvlComplete == 2) {
            bonuses.add(new HighScoreBonus("Secret Exit Bonus", 150));
        }
        // Collected gear is removed from the list, so an empty list means nothing is left to
        // collect. This is also true for a map that had no gear.
        if (gear.isEmpty()) {
            bonuses.add(new HighScoreBonus("All Gear Bonus", 200));
        }
        // The state change bonuses add up. For example, 1 change gives 25+50+100+150 = 325, 4
        // changes give 25+50 = 75, and 9 changes give 25.
        int stateChanges = player.getStateChanges();
        if (stateChanges < 10) {
            bonuses.add(new HighScoreBonus("Below 10 StateChanges Bonus", 25));
        }
        if (stateChanges < 5) {
            bonuses.add(new HighScoreBonus("Below 5 StateChanges Bonus", 50));
        }
        if (stateChanges < 3) {
            bonuses.add(new HighScoreBonus("Below 3 StateChanges Bonus", 100));
        }
        if (stateChanges < 2) {
            bonuses.add(new HighScoreBonus("Below 2 StateChanges Bonus", 150));
        }
        /**
         * Add the new highscore
         */
        highscore.addHighScore(player.getName(),
                (int) (updates / 100f),
                200/*Completion Bonus*/,
                player.getMoney(),
                bonuses, lvlPlaying);

    }

    /**
     * This method checks which gear the player collected.
     * This method is called by update-method.
     */
    private void ckeckCollected() {
        // holds the to-remove-list
        List<Collectable> remove = new ArrayList<>();
        // check the gear
        for (Collectable collectable : gear) {
            // if the object is close, check colision
            if (collectable.isCloseTo(player.getPosition().x, player.getPosition().y)) {
                // remove out of this list, if collision
                if (player.isCollidingWith(collectable)) {
                    // tell the player what he collected
                    player.collected(collectable);
                    // now remove the object
                    remove.add(collectable);
                }
            }
        }
        // remove from the list
        gear.removeAll(remove);
    }

    /**
     * Checks the canons and moves the canonballs;
     */
    private void ckeckCanons() {
        // first: fire
        for (Canon canon : canons) {
            // fire() returns null when the canon does not shoot this tick.
            CanonBall fire = canon.fire();
            if (fire != null) {
                canonBalls.add(fire);
            }
        }
        // holds the to-remove-list
        List<CanonBall> remove = new ArrayList<>();
        // Balls to drop are gathered first and removed after the loop, because removing from
        // canonBalls while iterating over it would throw a ConcurrentModificationException.
        for (CanonBall canonBall : canonBalls) {
            // 2 means the ball hit the player, 1 means the ball is done and is dropped, and any
            // other value keeps it flying.
            int move = canonBall.move(map, player);
            if (move == 2) {
                // collision detected: kill the player if not in stoney-mode
                if (player.getCurrentState().equals(Player.STATES.STONEY)) {
                    // In stoney mode the ball is dropped and the player survives.
                    remove.add(canonBall);
                } else {
                    // The ball stays in the list. The death is handled later in the same update()
                    // through isAlive().
                    player.kill();
                }
            } else if (move == 1) {
                remove.add(canonBall);
            }
        }
        // now, remove from the list
        canonBalls.removeAll(remove);
    }

    /**
     * render the canons and canonballs.
     * @param g used to draw
     */
    private void renderCanons(Graphics g) {
        // These are drawn after camera.translateGraphics(), so they use world coordinates.
        for (Canon canon : canons) {
            canon.render(g);
        }
        for (CanonBall canonBall : canonBalls) {
            canonBall.render(g);
        }
    }

    /**
     * draws the background and calls the maprenderer/camera, then the player and at last the
     * collisionshapes.
     * @param container not used in this case.
     * @param game not used in this case.
     * @param g used to draw in this case.
     * @throws SlickException can be thrown by the called camera::drawMap etc.
     */
    @Override
    public void render(GameContainer container,
            StateBasedGame game, Graphics g) throws SlickException {
        // draw the background, bounded to 0,0
        if (drawBG) {
            // The background is drawn before the camera translation, so it stays fixed at the
            // screen's top left corner.
            background.draw(0, 0);
        } else {
            // no bg given - so better set bg to black
            g.setBackground(Color.black);
        }
        // draw the map along with the elapsed time and the player's money
        camera.drawMap(g, Integer.toString((int) (updates / 100f)),
                Integer.toString(player.getMoney()));
        // now use the camera's positions
        camera.translateGraphics();
        // render the player
        player.render(g);
        // render gear
        for (Collectable collectable : gear) {
            // Gear is drawn after the player and so appears on top of it.
            collectable.render(g);
        }
        // render the canons
        renderCanons(g);
        // check for debug
        if (Settings.debug) {
            // Settings.debug is static, so it applies to all instances. The collision shapes are
            // drawn last, over everything else.
            map.renderCollisionShapes(g);
        }
    }
}
