import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 9, 10 and 11: options, instructions and credits, and the pause menu in a jump. */
public class MenuTest extends Phone {

    /** Pages with the right soft key until the main menu shows again; returns the pages seen. */
    static int pageThrough() throws Exception {
        int pages = 0;
        while (num(M + "state") == -11 && pages < 10) {
            draw();
            press(RIGHT_SOFT);
            pages++;
        }
        state(-10);
        return pages;
    }

    @Test
    public void optionsToggleAndAreKeptInTheRecordStore() throws Exception {
        start();
        menu(4);
        state(-12);
        draw();
        press(FIRE, DOWN, FIRE, DOWN, FIRE);
        assertFalse(is(M + "vibrationOn") || is(M + "skipEnabled") || is(M + "multiAiOn"));
        press(RIGHT_SOFT);
        state(-10);
        // what a new start reads: the settings as the record store holds them
        assertTrue(reloadSettings());
        assertEquals(1, setting("vibra"));
        assertEquals(1, setting("skip"));
        assertEquals(1, setting("multi"));
        menu(4);
        press(DOWN, DOWN, FIRE, RIGHT_SOFT);
        assertTrue(reloadSettings());
        assertEquals(0, setting("multi"));
        assertEquals(1, setting("vibra"));
    }

    @Test
    public void aPausedGameLeftInTheMainMenuStillOpensItsLowerRows() throws Exception {
        start();
        set(G + "paused", true);
        try {
            // the full main menu shows, so its rows, not the pause menu's four, are chosen
            menu(4);
            state(-12);
        } finally {
            set(G + "paused", false);
        }
        press(RIGHT_SOFT);
        state(-10);
    }

    @Test
    public void instructionsAndCreditsArePagedAndCreditsShowTheVersion() throws Exception {
        start();
        menu(5);
        state(-11);
        assertTrue(is(M + "showInstructions"));
        assertEquals(num(M + "pageCount"), pageThrough());
        menu(6);
        state(-11);
        assertTrue(((String) get(M + "message")).endsWith("Version 1.0.0"));
        assertEquals(num(M + "pageCount"), pageThrough());
    }

    @Test
    public void pauseMenuReturnsOptionsInstructionsAndExitsAfterYes() throws Exception {
        start();
        newGame();
        press(FIRE, FIRE);
        press(RIGHT_SOFT);
        assertTrue(is(G + "paused"));
        assertEquals(-10, num(M + "state"));
        draw();
        standsStill();
        int pos = num(G + "jumperPos");
        // return to game
        press(FIRE);
        assertFalse(is(G + "paused"));
        until(5, () -> num(G + "jumperPos") > pos);
        // options: the multi AI row is not offered while a game runs
        press(RIGHT_SOFT, DOWN, FIRE);
        state(-12);
        press(DOWN, DOWN);
        assertEquals(1, num(M + "settingsFocus"));
        draw();
        press(RIGHT_SOFT);
        state(-10);
        assertTrue(is(G + "paused"));
        // instructions
        press(DOWN, FIRE);
        state(-11);
        pageThrough();
        assertTrue(is(G + "paused"));
        // exit to the main menu: No stays, Yes leaves
        press(DOWN, FIRE);
        assertTrue(is(M + "confirmDialog"));
        draw();
        press(DOWN, FIRE);
        assertFalse(is(M + "confirmDialog"));
        assertTrue(is(G + "paused") && is(G + "running"));
        press(FIRE, UP, FIRE);
        mainMenu();
        assertFalse(is(G + "running"));
        assertTrue(is(M + "inMainMenu"));
    }
}
