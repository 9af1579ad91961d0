/*
 * Drives one two-player round through the menus: the player count, two names, the ramp choice,
 * then two ramps of two attempts each, with every human jump played and the CPU jumps skipped. The
 * final ranking is then checked to be sorted from highest to lowest score.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 5: two players, Multi AI on, two ramps with the rankings between them, final ranking. */
public class MultiplayerTest extends Phone {

    @Test
    public void twoPlayersAndEightCpuJumpersOverTwoChosenRamps() throws Exception {
        start();
        menu(1);
        state(-17);
        draw();
        press(DOWN, DOWN, DOWN);
        assertEquals(2, num(M + "playerCount"));
        press(FIRE);
        state(-15);
        draw();
        // PIZZA unlocks every ramp; an empty name becomes Joe2
        name("PIZZA");
        assertEquals(1, num(M + "currentPlayer"));
        cell(6, 4);
        state(-18);
        assertEquals(Arrays.asList("PIZZA", "Joe2", "AI2", "AI3", "AI4", "AI5", "AI6", "AI7", "AI8", "AI9"),
                Arrays.asList((String[]) get(M + "playerNames")));
        draw();
        // with no ramp chosen Start does nothing
        press(LEFT_SOFT);
        Thread.sleep(300);
        assertEquals(-18, num(M + "state"));
        // Fire, down, fire picks rows of the ramp list; only the second pick is asserted, and the
        // game then opens on ramp index 0 and moves to index 1 after the rankings between the
        // ramps.
        press(FIRE, DOWN, FIRE);
        assertTrue(((boolean[]) get(M + "rampPicked"))[1]);
        draw();
        press(LEFT_SOFT);
        state(-16);
        assertEquals(0, num(G + "rampIndex"));
        for (int ramp = 0; ramp < 2; ramp++) {
            press(FIRE);
            // Each attempt plays player 1's jump, skips on to player 2's jump, plays it, then
            // skips the CPU jumps again.
            for (int attempt = 0; attempt < 2; attempt++) {
                jump();
                next();
                jump();
                next();
            }
            if (ramp == 0) {
                state(-19);
                assertEquals(10, ((int[]) get(M + "scores")).length);
                draw();
                press(FIRE);
                state(-16);
                assertEquals(1, num(G + "rampIndex"));
            }
        }
        state(-20);
        draw();
        int[] scores = (int[]) get(M + "scores");
        // Each score must be at least the one after it, so equal scores pass.
        for (int i = 1; i < scores.length; i++) assertTrue(scores[i - 1] >= scores[i]);
        press(FIRE);
        mainMenu();
    }
}
