import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 2, 3 and 8: the single-player campaign from an empty record store, won and lost, saved
 * and continued, and the highscores it writes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CampaignTest extends Phone {

    static String[] table(int slot) throws Exception {
        call(get("SkiSpringen.highscores"), "load", slot);
        return (String[]) get("SkiSpringen.highscores.names");
    }

    /** Both jumps of the human on the ramp shown, the CPU jumps skipped. */
    static void playRamp() throws Exception {
        press(FIRE);
        jump();
        draw();
        next();
        jump();
        press(FIRE);
    }

    @Test
    public void a_newGameNameEntryTwoJumpsWinUnlocksAndSavesTheNextRamp() throws Exception {
        start();
        menu(0);
        state(21);
        draw();
        press(FIRE);
        state(-15);
        // letters, '!', '.', then delete takes the '.' away
        cell(2, 1);
        cell(0, 2);
        cell(3, 4);
        cell(4, 4);
        cell(5, 4);
        draw();
        assertEquals("JO!", ((String[]) get(M + "playerNames"))[0]);
        cell(6, 4);
        String[] field = (String[]) get(M + "playerNames");
        assertEquals(10, field.length);
        assertEquals("AI9", field[9]);
        state(-16);
        draw();
        playRamp();
        // the two-jump total went into ramp 1's table
        rank(true);
        int total = ((int[]) get(G + "roundScores"))[0];
        String[] names = table(0);
        int at = Arrays.asList(names).indexOf("JO!");
        assertTrue(at >= 0);
        assertEquals("" + total, ((String[]) get("SkiSpringen.highscores.scores"))[at]);
        draw();
        press(FIRE);
        state(-22);
        draw();
        int sum = num(G + "overallScore");
        press(FIRE);
        state(-16);
        assertEquals(1, num(G + "rampIndex"));
        assertEquals(1, setting("LockPoint"));
        assertEquals(1, setting("SaveGame"));
        assertEquals(sum, setting("SaveGameScore"));
        assertEquals("JO!", call("SettingsStore", "getString", "SaveGameName"));
    }

    /** Pause menu > Exit to main menu > Yes. */
    static void quit() throws Exception {
        until(10, () -> is(G + "running") && !is(G + "paused") && is(M + "gameRequested"));
        press(RIGHT_SOFT);
        until(10, () -> num(M + "menuIndex") == 3 || press(DOWN));
        until(10, () -> { press(FIRE); return is(M + "confirmDialog"); });
        if (num(M + "dialogChoice") != 0) press(DOWN);
        press(FIRE);
        mainMenu();
    }

    @Test
    public void b_continueStartsTheSavedRampAndTotalAndNewGameWarnsFirst() throws Exception {
        press(FIRE);
        quit();
        menu(0);
        press(DOWN, DOWN, FIRE);
        state(-16);
        assertEquals(1, num(G + "rampIndex"));
        assertEquals("JO!", ((String[]) get(G + "jumperNames"))[0]);
        press(FIRE);
        // the campaign total goes on from the saved one
        int saved = setting("SaveGameScore");
        assertTrue(saved > 0);
        jump();
        press(FIRE);
        assertEquals(saved + ((int[]) get(G + "roundScores"))[0], num(G + "overallScore"));
        quit();
        menu(0);
        press(FIRE);
        assertTrue(is(M + "confirmDialog"));
        draw();
        press(FIRE);
        assertFalse(is(M + "confirmDialog"));
        state(21);
        assertEquals(1, setting("SaveGame"));
        press(FIRE, DOWN, FIRE);
        state(-15);
        assertEquals(-1, setting("SaveGame"));
    }

    @Test
    public void c_emptyNameIsJoe1AndALostRampGoesBackToTheMainMenu() throws Exception {
        // the name entered before is offered again: delete it
        assertEquals("JO!", ((String[]) get(M + "playerNames"))[0]);
        cell(5, 4);
        press(FIRE, FIRE);
        cell(6, 4);
        assertEquals("Joe1", ((String[]) get(M + "playerNames"))[0]);
        playRamp();
        rank(false);
        press(FIRE);
        state(-23);
        draw();
        press(FIRE);
        mainMenu();
        assertEquals(-1, setting("SaveGame"));
    }

    @Test
    public void d_theLastRampWonCompletesTheGameAndWritesTheOverallTable() throws Exception {
        call("SettingsStore", "putInt", "SaveGame", 7);
        call("SettingsStore", "putString", "SaveGameName", "ACE");
        menu(0);
        press(DOWN, DOWN, FIRE);
        assertEquals(7, num(G + "rampIndex"));
        playRamp();
        rank(true);
        // the key that leaves the results unpauses the game before it stops it: the skipped
        // last CPU jump is not scored again and the game does not pause itself in the meantime
        set(G + "paused", false);
        Thread.sleep(200);
        assertFalse(is(G + "paused"));
        press(FIRE);
        state(-24);
        draw();
        press(FIRE);
        mainMenu();
        assertTrue(Arrays.asList(table(7)).contains("ACE"));
        assertTrue(Arrays.asList(table(8)).contains("ACE"));
    }

    @Test
    public void e_highscoreShowsTheTableItNamesAndCyclesNine() throws Exception {
        menu(3);
        state(-13);
        assertEquals(0, num(M + "highscoreIndex"));
        assertTrue(Arrays.asList((String[]) get("SkiSpringen.highscores.names")).contains("JO!"));
        draw();
        press(LEFT);
        assertEquals(8, num(M + "highscoreIndex"));
        assertTrue(Arrays.asList((String[]) get("SkiSpringen.highscores.names")).contains("ACE"));
        press(RIGHT, RIGHT);
        assertEquals(1, num(M + "highscoreIndex"));
        assertEquals("Alpina", ((String[]) get("SkiSpringen.highscores.names"))[0]);
        press(RIGHT_SOFT);
        state(-10);
    }
}
