package fendaren;

import java.awt.Font;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;
import org.newdawn.slick.gui.TextField;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

import fendaren.menu.AbstractMenuItem;
import fendaren.menu.Menu;
import fendaren.menu.MenuAction;
import fendaren.menu.MenuActionActivated;
import fendaren.menu.MenuItemString;

/** This is a basic menu.
 * 
 */
public class GameMenuState extends BasicGameState {

    // graphical representation of the menu, can be used with keyboard and mouse
    private Menu main;
    /**
     * The submenus are built once in init(); only the one matching currentState is rendered and
     * updated each frame.
     */
    private Menu options;
    private Menu game;
    private Menu video;
    private Menu sound;
    private Menu input;
    private Menu chooselevel;
    // different ID-numbers distinguish different states of a game.
    private int stateID = -1;
    // font used to display the menu
    private UnicodeFont unicodeFont;
    // needed for rendering. This menu does not draw a background, so it needs the info whether
    // it could load the font or not.
    private boolean couldLoadFont = false;
    // needed as menu-string
    private static final String BACK = "Back";
    // help string
    private final static String HELP = "Welcome!\n\n"
            + "General Controlls:\n"
            + "press left and right arrow keys to move.\n"
            + "press 'a' to switch to jumpy mode and\n"
            + "press 's' to switch to sticky mode.\n"
            + "press 'd' to switch to stoney mode.\n\n"
            + "Sticky mode Controlls:\n"
            + "press up to jump and\n"
            + "if sticking on sealing press down to fall.\n\n"
            + "Modes:\n"
            + "Jumpy:\n"
            + "  * can jump the highest\n"
            + "Sticky:\n"
            + "  * can stick to most stones. \n"
            + "  * tipp: because of its slow movement, this mode is good\n"
            + "    to move more secure under water.\n"
            + "Stoney:\n"
            + "is the fastest\n"
            + "cannot be killed by canon balls\n"
            + " available from level 4 on\n\n"
            + "Press Enter to return to main menu.";
    /***************************************************************************
     * keep track whom to show
     **************************************************************************/
    // list of states the menu knows
    private enum STATES {

        /**
         * HELP and CHANGENAME have no Menu object; render() and update() handle them directly.
         * Neither switch has a default, so a new value without cases in both is neither drawn nor
         * updated.
         */
        MAINMENU, OPTIONS, VIDEO, SOUND, INPUT, HELP, GAME, CHOOSELEVEL, CHANGENAME
    };
    // currently shown state
    private STATES currentState;
    // attributes for the menu
    private float centerXPosition;
    /**
     * Every submenu starts at this y-position except the level chooser, which starts at a fixed y
     * of 10.
     */
    private float topYPosition;
    private float ySpaceBetweenItems;
    // the settings for the levels
    private SettingsLevel settingsLevel;
    // the settings for the player
    private Settings settings;
    /***************************************************************************
     * including texfield
     **************************************************************************/
    // used to enter Player name.
    private TextField nameInput;

    /**
     * creates a new GameMenuState used for granularity-state.
     * @param stateID an ID to distinguish this state among other states. This
     * ID must be a unique integer value -> addState(GameState, ID). Use getID()
     * to get the ID so StateBasedGame::enterState(int) can be used.
     * @param centerXPosition this x-position marks the center most point of all menuitems.
     * @param topYPosition this y-position marks the beginning of the first menu item.
     * @param ySpaceBetweenItems the space between the different menu items.
     * @param settings the game's settings, the same that the GameState uses.
     */
    public GameMenuState(int stateID, float centerXPosition, float topYPosition, float ySpaceBetweenItems, Settings settings) {
        // ID is given by the caller
        this.stateID = stateID;
        // starte with showing the main menu
        currentState = STATES.MAINMENU;
        // set the attributes
        this.centerXPosition = centerXPosition;
        // These three values are only read while the menus are built in init(), so changing them
        // later has no effect on menus that already exist.
        this.topYPosition = topYPosition;
        this.ySpaceBetweenItems = ySpaceBetweenItems;
        // the game's settings
        this.settings = settings;
        // and new levelsettings
        this.settingsLevel = new SettingsLevel(settings);
    }

    /**
     * ID is given by constructor
     * @see GameMenuState(int, float, float, float, Settings)
     * @return the ID of this GameState. Useful for layer
     *         based-game-changes of state
     */
    @Override
    public int getID() {
        return stateID;
    }

    /** initialize the main menu
     */
    private void initMainMenu() {
        // create new (active) menuobject
        main = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new item, which load the level choice menu
        main.addItem("Start", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.CHOOSELEVEL;
            }
        });
        // add new item, which enters the level chooser
        main.addItem("Level Chooser", unicodeFont, new MenuActionActivated() {

            /** switch to the level chooser state.
             * 
             * @param gc unneeded in this case
             * @param sbg used to enter the level chooser state
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // This leaves the menu state without touching currentState, which is still
                // MAINMENU here, so coming back shows the main menu.
                sbg.enterState(Game.LVLCHOOSERSTATEID);
            }
        });
        // add new item, which switch to the options menu
        main.addItem("Options", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.OPTIONS;
            }
        });
        // add new item, which switch to the highscore state
        main.addItem("Highscore", unicodeFont, new MenuActionActivated() {

            /** switch to the highscore state.
             * 
             * @param gc unneeded in this case
             * @param sbg used to enter the highscore state
             * @param item unneeded in this case 
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // cast to GameHighScoreState
                GameHighScoreState ghss = (GameHighScoreState) sbg.getState(Game.HIGHSCORESTATEID);
                // show the state
                ghss.showState(GameHighScoreState.STATES.LISTHIGHSCORES);
                // enter the status
                sbg.enterState(Game.HIGHSCORESTATEID);
            }
        });
        // add new item, which switch to the help menu
        main.addItem("Help", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.HELP;
            }
        });
        // add new item, which exits the game
        main.addItem("Exit", unicodeFont, new MenuActionActivated() {

            /** exits the game.
             * 
             * @param gc needed to exit the game
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // exit
                gc.exit();
            }
        });
    }

    /** initialize the options menu
     */
    private void initOptionsMenu() {
        // create new (active) menuobject
        options = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new item, which switches to the soundmenu
        options.addItem("Sound", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.SOUND;
            }
        });
        // add new item, which switches to the videomenu
        options.addItem("Video", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.VIDEO;
            }
        });
        // add new item, which switches to the gamemenu
        options.addItem("Game", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.GAME;
            }
        });
        // add new item, which goes back to the main menu
        options.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the main menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch to mainmenu
                currentState = STATES.MAINMENU;
            }
        });
    }

    /**
     * initialize the game menu
     */
    private void initGameMenu() {
        // create new (active) menu
        game = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new item, which switches to the inputmenu
        game.addItem("Input", unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch state
                currentState = STATES.INPUT;
            }
        });
        // Each activation builds a new TextField and font and replaces the previous nameInput.
        game.addItem("Change Name", unicodeFont, new MenuActionActivated() {


            /** switch the state of the menu, initalizes play-name entering.
             * 
             * @param gc needed for initalization
             * @param sbg unneeded because the same state is used
             * @param item unneeded - no change needed
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // This is a separate size-20 font; the menu font is size 9.
                UnicodeFont nuFont;

                nuFont = new UnicodeFont(new Font("Serif", Font.PLAIN, 20));
                nuFont.addAsciiGlyphs();
                // Glyphs must be queued before loadGlyphs(); only queued glyphs can be drawn.
                nuFont.addGlyphs("1234567890,.?-+<>");
                // A Slick UnicodeFont needs at least one effect before glyphs can be loaded;
                // ColorEffect with no arguments draws in white.
                nuFont.getEffects().add(new ColorEffect());

                // A failed glyph load is only logged. The text field below is still created with
                // this font.
                try {
                    nuFont.loadGlyphs();
                } catch (SlickException ex) {
                    GeneralNumbersAndFunctions.logError("could not load unicodeFont!" + ex);
                }
                // textfield with a larger font used to enter the player name
                nameInput = new TextField(gc, nuFont, 50, 50, 150, 30);
                // The field is drawn at (50, 50), 150 wide and 30 high, just under the "Enter New
                // Name:" label drawn at y 20.
                nameInput.setBackgroundColor(Color.lightGray);
                // The border takes the current screen background colour, so only the grey fill
                // stands out.
                nameInput.setBorderColor(gc.getGraphics().getBackground());
                // With focus set, key strokes go to the field at once, without a mouse click.
                nameInput.setFocus(true);
                // The state changes only after nameInput exists, because CHANGENAME is the only
                // state that uses it.
                currentState = STATES.CHANGENAME;
            }
        });
        // initializes first to clarify current status of log
        String first;
        // to get the selected action's current status
        if (settings.logDeath) {
            // if the settings's log is true, the first is true
            first = "Log Death: True";
        } else {
            // else, it's false
            first = "Log Death: False";
        }
        // add new item, which toggles the logging of "is a player dying"
        game.addItem(first, unicodeFont, new MenuActionActivated() {
            // strings for the menu
            String dontLog = "Log Death: False";
            // selected and the label are read from settings only when init() builds this item.
            // After that, the item flips its own copy and writes it back. Label and setting stay
            // in step only as long as this item is what changes them.
            String log = "Log Death: True";
            // 0 represents the on state, 1 the off state
            int selected = settings.logDeath ? 0 : 1;

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item the item itself needed to change strings
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // Each activation flips three things together: selected, the label text and the
                // setting. For example, with logDeath true, selected is 0; one activation sets it
                // to 1, shows "Log Death: False" and stores false.
                if (selected == 0) {
                    // 0 represent: on state
                    // change to off
                    selected = 1;
                    // toggle text
                    ((MenuItemString) item).setString(dontLog);
                    // toggle logDeath
                    settings.setLogDeath(false);
                } else {
                    // one represents off state
                    // change to on
                    selected = 0;
                    // toggle text
                    ((MenuItemString) item).setString(log);
                    // toggle logDeath
                    settings.setLogDeath(true);
                }
            }
        });
        // to get the selected action's current status
        if (settings.logPosition) {
            // if the settings's log is true, the first is true
            first = "Log Position: True";
        } else {
            // else, it's false
            first = "Log Position: False";
        }
        // add new item, which toggles the logging of the player's position
        game.addItem(first, unicodeFont, new MenuActionActivated() {
            // strings for the menu
            String dontLog = "Log Position: False";
            // Same toggle pattern as Log Death, applied to logPosition.
            String log = "Log Position: True";
            // 0 represents the on state, 1 the off state
            int selected = settings.logPosition ? 0 : 1;

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item the item itself needed to change strings
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // Flips selected, the label and settings.logPosition together; 0 means logging is
                // on.
                if (selected == 0) {
                    // 0 represent: on state
                    // change to off
                    selected = 1;
                    // toggle text
                    ((MenuItemString) item).setString(dontLog);
                    // toggle logPosition
                    settings.setLogPosition(false);
                } else {
                    // one represents off state
                    // change to on
                    selected = 0;
                    // toggle text
                    ((MenuItemString) item).setString(log);
                    // toggle logPosition
                    settings.setLogPosition(true);
                }
            }
        });
        // to get the selected action's current status
        if (settings.logLvlComplete) {
            // if the settings's log is true, the first is true
            first = "Log Lvl Complete: True";
        } else {
            // else, it's false
            first = "Log Lvl Complete: False";
        }
        // add new item, which toggles the logging of completed levels
        game.addItem(first, unicodeFont, new MenuActionActivated() {
            // strings for the menu
            String dontLog = "Log Lvl Complete: False";
            // Same toggle pattern as Log Death, applied to logLvlComplete.
            String log = "Log Lvl Complete: True";
            // 0 represents the on state, 1 the off state
            int selected = settings.logLvlComplete ? 0 : 1;

            /** switch the state of the menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item the item itself needed to change strings
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // Flips selected, the label and settings.logLvlComplete together; 0 means logging
                // is on.
                if (selected == 0) {
                    // 0 represent: on state
                    // change to off
                    selected = 1;
                    // toggle text
                    ((MenuItemString) item).setString(dontLog);
                    // toggle logLvlComplete
                    settings.setLogLvlComplete(false);
                } else {
                    // one represents off state
                    // change to on
                    selected = 0;
                    // toggle text
                    ((MenuItemString) item).setString(log);
                    // toggle logLvlComplete
                    settings.setLogLvlComplete(true);
                }
            }
        });
        // add new item, which goes back to the options menu
        game.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the options menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch to options
                currentState = STATES.OPTIONS;
            }
        });
    }

    /**
     * initialize the video menu
     */
    private void initVideoMenu() {
        // create new (active) menu
        video = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new item which goes back to the options menu
        video.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the options menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch to options
                currentState = STATES.OPTIONS;
            }
        });
    }

    /**
     * initialize the sound menu
     */
    private void initSoundMenu() {
        // create new (active) menu
        sound = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new non-active item
        sound.addItem("Off", unicodeFont, new MenuAction() {

            /** nothing happens*/
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // nothing happens here
            }

            /**
             * 
             * @return false 
             */
            @Override
            public boolean isActivated() {
                // always return false, since this item is never active
                return false;
            }
        });
        // add new item which goes back to the options menu
        sound.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the options menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {

                // switch to options
                currentState = STATES.OPTIONS;
            }
        });
    }

    /**
     * initialize the input menu
     */
    private void initInputMenu() {
        // create new (active) menu
        input = new Menu(centerXPosition, topYPosition, ySpaceBetweenItems);
        // add new item which goes back to the game menu
        input.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the game menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can be thrown by called methods
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {
                // switch to game state
                currentState = STATES.GAME;
            }
        });

    }

    /**
     * initilaize the ChooseLevelMenu
     */
    private void initChooseLvlMenu(StateBasedGame sbg) {
        // create new (active) menu
        chooselevel = new Menu(centerXPosition, 10, ySpaceBetweenItems);
        // sets the levelsettings
        ((GameState) sbg.getState(Game.GAMEPLAYSTATEID)).setSettingsLevel(settingsLevel);
        // string array
        String[] lvl = new String[settingsLevel.getNumberOfLevels()];
        // Array slots start at 0 but SettingsLevel numbers levels from 1. For example, i = 0 gives
        // "Level 1 - " followed by the display name of level 1.
        for (int i = 0; i < lvl.length; i++) {
            // The labels are fixed when init() runs; a display name changed later is not picked
            // up.
            lvl[i] = "Level " + (i + 1)
                    + " - " + settingsLevel.getLevelDisplayName(i + 1);
        }
        // lvl[i] and currI = i + 1 refer to the same level. The item's isActivated() asks
        // settingsLevel each time, so levels opened later become selectable without rebuilding the
        // menu.
        for (int i = 0; i < settingsLevel.getNumberOfLevels(); i++) {
            // level number captured by the item
            final int currI = i + 1;
            // add new item
            chooselevel.addItem(lvl[i], unicodeFont, new MenuAction() {

                /** starts the level.
                 * 
                 * @param gc used to init the gameState
                 * @param sbg used to enter the gamestate
                 * @param item unneeded in this case
                 * @throws SlickException can be thrown by init
                 */
                @Override
                public void execute(GameContainer gc,
                        StateBasedGame sbg,
                        AbstractMenuItem item) throws SlickException {
                    // set the level to play
                    ((GameState) sbg.getState(Game.GAMEPLAYSTATEID)).setLevel(
                            GeneralNumbersAndFunctions.LEVELPATH + settingsLevel.getLevelName(currI));
                    ((GameState) sbg.getState(Game.GAMEPLAYSTATEID)).setLevel(currI);
                    // enter new state
                    sbg.enterState(Game.GAMEPLAYSTATEID);
                    // call init again, so the new levelPath will be used; a level that can't be loaded enters the error state instead
                    ((GameState) sbg.getState(Game.GAMEPLAYSTATEID)).init(gc, sbg);
                }

                /** checkf if this item is to activate of not.
                 * 
                 * @return true if the level is open, else false
                 */
                @Override
                public boolean isActivated() {
                    // open only if opened
                    return settingsLevel.isLevelOpen(currI);
                }
            });
        }
        // add new item which goes back to the main menu
        chooselevel.addItem(BACK, unicodeFont, new MenuActionActivated() {

            /** switch the state of the menu back to the main menu.
             * 
             * @param gc unneeded in this case
             * @param sbg unneeded in this case
             * @param item unneeded in this case
             * @throws SlickException can't be thrown here, but is needed to
             * override MenuAction's execute-method
             */
            @Override
            public void execute(GameContainer gc,
                    StateBasedGame sbg,
                    AbstractMenuItem item) throws SlickException {

                // switch to mainmenu
                currentState = STATES.MAINMENU;
            }
        });
    }

    /**
     * this method initializes the font, all menus, and the
     * level-status.
     * @param container unused in this case.
     * @param sbg used to set up the level selection.
     * @throws SlickException can be thrown by initSomeMenu()
     */
    @Override
    public void init(GameContainer container, StateBasedGame sbg) throws SlickException {
        // create new font object used to display the menu
        try {
            // A size-9 font is shared by every menu item and the help text.
            unicodeFont = new UnicodeFont(new Font("Serif", Font.PLAIN, 9));
            unicodeFont.addAsciiGlyphs();
            unicodeFont.addGlyphs("1234567890,.?-+<>");
            // UnicodeFont needs at least one effect before loadGlyphs(); without it the load
            // fails.
            unicodeFont.getEffects().add(new ColorEffect());
            // Any exception from building or loading the font is caught here, so init() goes on to
            // build the menus either way.
            unicodeFont.loadGlyphs();
            // couldLoadFont becomes true only after loadGlyphs() has returned. render() uses it to
            // fall back to the default Graphics font for the help text.
            couldLoadFont = true;
        } catch (Exception e) {
            couldLoadFont = false;
            // The exception text is appended to the log message.
            GeneralNumbersAndFunctions.logError("could not load font. " + e);
        }
        // The menus must be built after the font step, because every addItem call passes
        // unicodeFont.
        initMainMenu();
        initOptionsMenu();
        initGameMenu();
        initVideoMenu();
        initSoundMenu();
        initInputMenu();
        // The gameplay state must already be added to sbg. This call hands it the same
        // SettingsLevel, so levels it opens show up as open here.
        initChooseLvlMenu(sbg);
    }

    /**
     * renders the current menu, the help or the name input.
     * @param container used to render the name input.
     * @param sbg not used in this case.
     * @param g used to draw
     * @throws SlickException can be thrown by g's functions
     */
    @Override
    public void render(GameContainer container, StateBasedGame sbg, Graphics g) throws SlickException {
        // draw the currently shown state
        switch (currentState) {
            // Each menu draws itself; this state draws no background of its own.
            case MAINMENU:
                main.render(g);
                break;
            case OPTIONS:
                options.render(g);
                break;
            case VIDEO:
                video.render(g);
                break;
            case SOUND:
                sound.render(g);
                break;
            case INPUT:
                input.render(g);
                break;
            case HELP:
                // The help text uses the loaded font when possible and otherwise the Graphics
                // default font, both at (5, 5).
                if (couldLoadFont) {
                    unicodeFont.drawString(5, 5, HELP, Color.white);
                } else {
                    g.drawString(HELP, 5, 5);
                }
                break;
            case CHOOSELEVEL:
                chooselevel.render(g);
                break;
            case GAME:
                game.render(g);
                break;
            // The label is drawn with the Graphics default font; only the field uses the size-20
            // font.
            case CHANGENAME:
                // render
                g.drawString("Enter New Name:", 50, 20);
                // TextField.render needs the container as well as the Graphics object.
                nameInput.render(container, g);
                break;
        }
    }

    /**
     * updates the currently shown menu or handles the keys of help and name input.
     * @param gc used to get the input.
     * @param sbg passed on to the menus.
     * @param delta passed on to the menus.
     * @throws SlickException can be thrown by the menus.
     */
    @Override
    public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
        // Only the menu on screen gets update(), so key and mouse handling in hidden menus is
        // paused.
        switch (currentState) {
            case MAINMENU:
                main.update(gc, sbg, delta);
                break;
            case OPTIONS:
                options.update(gc, sbg, delta);
                break;
            case VIDEO:
                video.update(gc, sbg, delta);
                break;
            case SOUND:
                sound.update(gc, sbg, delta);
                break;
            case INPUT:
                input.update(gc, sbg, delta);
                break;
            // HELP has no menu; Enter is the only way back to the main menu.
            case HELP:
                Input userInput = gc.getInput();
                // isKeyPressed reports a press once, not while the key is held, so one Enter press
                // returns only once.
                if (userInput.isKeyPressed(Input.KEY_ENTER)) {
                    currentState = STATES.MAINMENU;
                }
                break;
            case CHOOSELEVEL:
                chooselevel.update(gc, sbg, delta);
                break;
            case GAME:
                game.update(gc, sbg, delta);
                break;
            // Typing goes to the focused TextField. Here only Enter is checked, and it commits the
            // text.
            case CHANGENAME:
                // take input if enter pressed
                if (gc.getInput().isKeyPressed(Input.KEY_ENTER)) {
                    // deactivate the textfield
                    nameInput.deactivate();
                    // set the new PlayName
                    settings.setPlayerName(nameInput.getText());
                    // go back to the game menu
                    currentState = STATES.GAME;
                }
                // Whatever the field holds when Enter is pressed, an empty string included, is
                // passed to setPlayerName.
                break;
        }
    }
}
