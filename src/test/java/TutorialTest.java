/*
 * Drives the tutorial from the single-player menu (state 21): the CPU player jumps, each of five
 * hints pauses it until FIRE, the game ends, and FIRE returns to state 21; a second run leaves by
 * the right soft key instead and checks the game stopped.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: the tutorial jump, its hints, and the two ways back to the single-player menu. */
public class TutorialTest extends Phone {

    /** From the single-player menu. */
    static void openTutorial() throws Exception {
        state(21);
        press(DOWN, FIRE);
        until(10, () -> is(G + "running") && is(G + "popupShown") && is(G + "showingIntro"));
    }

    @Test
    public void theCpuJumpsAndEachHintPausesItUntilFire() throws Exception {
        start();
        menu(0);
        openTutorial();
        draw();
        press(FIRE);
        assertTrue(is(G + "cpuPlayer"));
        for (int i = 0; i < 5; i++) {
            // The loop counter is copied because the lambda below can only capture an effectively
            // final local.
            int hint = i;
            until(60, () -> ((boolean[]) get(G + "tutorialShown"))[hint] && is(G + "paused"));
            draw();
            standsStill();
            press(FIRE);
            assertFalse(is(G + "paused"));
        }
        assertTrue(is(G + "ended"));
        press(FIRE);
        until(10, () -> is(M + "running") && num(M + "state") == 21);

        openTutorial();
        press(RIGHT_SOFT);
        until(10, () -> is(M + "running") && num(M + "state") == 21);
        assertFalse(is(G + "running"));
    }
}
