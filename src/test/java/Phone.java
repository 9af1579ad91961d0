import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator once per test JVM and drives it as a player does: key
 * codes from the game's key lists, state read by reflection through the MIDlet's own class
 * loader (the emulator's instrumented copies of the game's classes, not the test's).
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static Object midlet;

    static final String G = "SkiSpringen.game.", M = "SkiSpringen.menu.";

    /** Starts the MIDlet, record store in memory, and leaves it on its loading screen. */
    public static synchronized void launch() throws Exception {
        if (midlet != null) return;
        Headless.main(new String[] {"--appclasspath", "target/classes", "SkiSpringen",
                "--propertiesjad", System.getProperty("jad", "SkiSpringen.jad")});
        until(60, () -> MIDletBridge.getCurrentMIDlet() != null);
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and goes on to its main menu. */
    public static synchronized void start() throws Exception {
        launch();
        // a key pressed while sprites still load is swallowed: press until the menu runs
        until(120, () -> {
            if (get("SkiSpringen.loadingScreen") != null) press(FIRE);
            Thread.sleep(200);
            return is(M + "running");
        });
    }

    /** Waits for the menu loop to run on the main menu. */
    public static void mainMenu() throws Exception {
        until(10, () -> is(M + "running") && num(M + "state") == -10);
    }

    /** Waits for the menu to show a state. */
    public static void state(int state) throws Exception {
        until(10, () -> num(M + "state") == state);
    }

    /** An int setting as SettingsStore holds it. */
    public static int setting(String key) throws Exception {
        return (Integer) call("SettingsStore", "getInt", key);
    }

    /** Forgets the settings in memory and reads them back from the record store, as a start does. */
    public static boolean reloadSettings() throws Exception {
        call(get("SettingsStore.keys"), "removeAllElements");
        call(get("SettingsStore.values"), "removeAllElements");
        return (Boolean) call("SettingsStore", "load");
    }

    /** Opens row of the main menu. */
    public static void menu(int row) throws Exception {
        mainMenu();
        until(10, () -> num(M + "menuIndex") == row || press(DOWN));
        press(FIRE);
    }

    /** Single player > New game with the name offered (Joe1 at first), up to the first jump. */
    public static void newGame() throws Exception {
        menu(0);
        press(FIRE);
        cell(6, 4);
        state(-16);
        press(FIRE);
        until(10, () -> is(G + "running") && is(G + "showingIntro"));
    }

    /** Fails unless the jumper stays where it is, as in a paused game. */
    public static void standsStill() throws Exception {
        int pos = num(G + "jumperPos");
        Thread.sleep(200);
        if (num(G + "jumperPos") != pos) throw new AssertionError("the jump goes on");
    }

    /** Walks the name-entry grid to a cell and presses fire; col 6 of row 4 confirms. */
    public static void cell(int col, int row) throws Exception {
        until(10, () -> {
            int[] cursor = (int[]) get(M + "keyCursor");
            return cursor[0] == col ? cursor[1] == row || press(DOWN) : press(RIGHT);
        });
        press(FIRE);
    }

    /** Types a name of capital letters and confirms it. */
    public static void name(String name) throws Exception {
        for (char c : name.toCharArray()) cell((c - 'A') % 7, (c - 'A') / 7);
        cell(6, 4);
    }

    /**
     * Plays the human jump on screen: intro, countdown ended with fire, takeoff pressed in the
     * window and released near full power, landing meter stopped, slide ended; leaves the results.
     */
    public static void jump() throws Exception {
        until(60, () -> is(G + "running") && is(G + "showingIntro") && !is(G + "cpuPlayer") && !is(G + "paused"));
        press(FIRE, FIRE);
        int takeoff = ((int[]) get(G + "rampLength"))[num(G + "rampIndex")] * 2;
        until(60, () -> num(G + "jumperPos") > takeoff - 110);
        down(FIRE);
        until(60, () -> num(G + "takeoffPower") >= 100);
        up(FIRE);
        until(60, () -> is(G + "approaching"));
        press(FIRE);
        until(60, () -> is(G + "landed") && num(G + "frameCounter") - num(G + "touchdownTick") > 30);
        press(FIRE);
        until(10, () -> is(G + "ended"));
    }

    /** After a human jump: fire goes on, left soft skips the CPU jumps, up to the human's next. */
    public static void next() throws Exception {
        press(FIRE);
        if (is(G + "cpuPlayer")) press(LEFT_SOFT);
    }

    /**
     * Waits for the final ranking and puts the human first or last in it: who wins a ramp against
     * the CPU jumpers is left to chance by the game, and these tests need both outcomes.
     */
    public static void rank(boolean first) throws Exception {
        until(120, () -> num(M + "state") == -20);
        String human = ((String[]) get(G + "jumperNames"))[0];
        String[] names = (String[]) get(M + "rankNames");
        int[] scores = (int[]) get(M + "scores");
        until(5, () -> {
            for (int i = 0; i < names.length; i++) if (names[i].equals(human)) scores[i] = first ? 99999 : -1;
            return names[first ? 0 : names.length - 1].equals(human);
        });
    }

    /**
     * Paints the screen the player sees, with the painter GameView.paint picks, into an image, so
     * that an exception fails the test instead of being swallowed by GameView.
     */
    public static void draw() throws Exception {
        Graphics g = Image.createImage(176, 204).getGraphics();
        Object loading = get("SkiSpringen.loadingScreen");
        if (loading != null) call(loading, "paint", g);
        else if (is(M + "running") || !is(M + "gameRequested") || is(G + "paused") && !is(G + "popupShown"))
            call(get("SkiSpringen.menu"), "paint", g);
        else call(get("SkiSpringen.game"), "paint", g);
    }

    public interface Check { boolean ok() throws Exception; }

    /** Polls every 20 ms until check holds; fails after seconds. */
    public static void until(int seconds, Check check) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
            Thread.sleep(20);
        }
    }

    /** Key events go through the display's event queue: waits until it has handled them. */
    static void handled() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay((MIDlet) midlet).callSerially(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    public static void down(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        handled();
    }

    public static void up(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        handled();
    }

    /** Press and release, then give the game's loops a frame to see it; false, for until. */
    public static boolean press(int... keys) throws Exception {
        for (int key : keys) {
            down(key);
            up(key);
            Thread.sleep(50);
        }
        return false;
    }

    public static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Reads a path such as "SkiSpringen.menu.state": a class, its static field, then fields. */
    public static Object get(String path) throws Exception {
        String[] p = path.split("\\.");
        Object o = field(type(p[0]), p[1]).get(null);
        for (int i = 2; i < p.length; i++) o = field(o.getClass(), p[i]).get(o);
        return o;
    }

    public static int num(String path) throws Exception { return ((Number) get(path)).intValue(); }

    public static boolean is(String path) throws Exception { return (Boolean) get(path); }

    /** Sets the last field of a path. */
    public static void set(String path, Object value) throws Exception {
        int dot = path.lastIndexOf('.');
        String owner = path.substring(0, dot);
        Object target = owner.indexOf('.') < 0 ? null : get(owner);
        Class<?> c = target == null ? type(owner) : target.getClass();
        field(c, path.substring(dot + 1)).set(target, value);
    }

    /** Calls a method, private ones too, on an object or, given a class name, a static one. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
