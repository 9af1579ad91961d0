import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The main class implementing
 * J2ME <a href="http://java.sun.com/j2me/docs/api/javax/microedition/midlet/MIDlet.html">MIDlet</a>.<br>
 * It starts the loading screen, menu screen, game loop + game objects.
 */

public class SkiSpringen extends MIDlet implements Runnable, CommandListener {

	/**
	 * A reference to the single instance of the SkiSpringen midlet
	 */
	public static SkiSpringen instance;

	/**
	 * Width and height of the display, set by the canvas.
	 */
	public static int screenWidth, screenHeight;

	/**
	 * A <a href="http://java.sun.com/j2me/docs/api/java/util/Random.html">Random</a> object
	 * to make random numbers.
	 */
	public Random random;

	/**
	 * All highscores and its methods.
	 */
	public static Highscores highscores;

	/**
	 * A reference to the loading screen object (temporary).
	 */
	public static LoadingScreen loadingScreen;

	/**
	 * The menu screen.
	 */
	public static MenuScreen menu;

	/**
	 * The actual game.
	 */
	public static SkiJumpGame game;

	public Form form;

	public boolean commandPending;

	public Thread gameThread;

	public static boolean skipIntro, restartPending;

	/**
	 * Game rendering canvas
	 */
	public static GameView canvas;

	public Command command;

	/**
	 * Raw key codes, compared directly by contains() with no game-action mapping; each list mixes
	 * keypad, negative and Canvas constants.
	 */
	public static int[] leftKeys = new int[]{
		Canvas.KEY_NUM4,
		-3, Canvas.LEFT
	};

	public static int[] rightKeys = new int[]{
		Canvas.KEY_NUM6,
		-4, Canvas.RIGHT
	};

	public static int[] upKeys = new int[]{
		Canvas.KEY_NUM2, -Canvas.UP,
		Canvas.UP
	};

	public static int[] downKeys = new int[]{
		Canvas.KEY_NUM8,
		-2,
		Canvas.DOWN
	};

	public static int[] fireKeys = new int[]{
		Canvas.KEY_NUM5,
		Canvas.FIRE,
		-5,
		20
	};

	public static int[] leftSoftKeys = new int[]{
		21, -20,
		-6
	};

	public static int[] rightSoftKeys = new int[]{
		22, -21, -7
	};

	// Common used font styles
	public static Font boldFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public static Font smallFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int k, int[] keys) {
        for (int i = 0; i < keys.length; i++)
            if (keys[i] == k)
                return true;
        return false;
    }

    /**
     * Clears the current screen before telling the platform the MIDlet is gone; unconditional is
     * not used.
     */
    public void destroyApp(boolean unconditional) {
    	Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}

	public void pauseApp() {
        notifyPaused();
	}
	
	public SkiSpringen() {
		
		LanguageText.load();

		random = new Random();

		// load() returns false when the store is missing or unreadable, so these defaults are
		// written once and saved right away.
		if (!SettingsStore.load()) {
			// No settings yet, make default initial settings
			SettingsStore.putInt("sound", 0);
			SettingsStore.putInt("vibra", 0);
			SettingsStore.putInt("skip", 0);
			SettingsStore.putInt("multi", 0);
			SettingsStore.putInt("LockPoint", 0);

			SettingsStore.putInt("SaveGame", -1);
			SettingsStore.putString("SaveGameName", " ");
			SettingsStore.putInt("SaveGameScore", 0);

			SettingsStore.save();
		}

		highscores = new Highscores();
		// Created before the loading screen and menu because its constructor sets screenWidth and
		// screenHeight, which their painting uses.
		canvas = new GameView();
		instance = this;
		loadingScreen = new LoadingScreen();
		canvas.repaint();
		menu = new MenuScreen();
   		// Started last so the loop sees menu and loadingScreen already assigned.
   		gameThread = new Thread(this);
   		gameThread.start();
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void run() {
		System.gc();
		
		while (true) {
			// The game is built once and reused for every menu and game round.
			if (game == null) game = new SkiJumpGame();
			
			System.gc();
			
			// Runs only on the first pass; nulling it also moves painting and key handling away
			// from the loading screen.
			if (loadingScreen != null) {
				loadingScreen.run();
				loadingScreen.release();
				loadingScreen = null;
			}
			
			System.gc();

			// The campaign total starts anew at the main menu; Continue restores it there.
			game.overallScore = 0;
			menu.runLoop();
			System.gc();
			
			// Cleared before each new round starts.
			restartPending = false;
			
			System.gc();

			game.runGameLoop();
			System.gc();
		}
	}

	/**
	 * Only raises a flag; which command and screen fired is ignored.
	 */
	public void commandAction(Command c, Displayable d) {
		commandPending = true;
	}
}
