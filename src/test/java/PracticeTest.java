/*
 * Plays practice on one chosen ramp: a locked row leaves the selection at -1, two human jumps are
 * played, and the practice score in the final table must be the sum of the two computeScore
 * results.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 6: practice on one unlocked ramp. */
public class PracticeTest extends Phone {

    @Test
    public void oneUnlockedRampTwoJumpsAndThePracticeScore() throws Exception {
        start();
        menu(2);
        state(-14);
        draw();
        // ramp 2 is locked
        press(DOWN, FIRE);
        assertEquals(-1, num(M + "selectedRamp"));
        press(UP, FIRE);
        assertEquals(1, num(M + "selectedRamp"));
        draw();
        press(LEFT_SOFT);
        state(-16);
        press(FIRE);
        jump();
        int first = (Integer) call(get("SkiSpringen.game"), "computeScore");
        press(FIRE);
        // The count already reads 2 once fire leaves the first jump's results.
        assertEquals(2, ((int[]) get(G + "attemptCounts"))[0]);
        jump();
        int second = (Integer) call(get("SkiSpringen.game"), "computeScore");
        press(FIRE);
        state(-20);
        assertEquals(first + second, ((int[]) get(M + "scores"))[0]);
        draw();
        press(FIRE);
        mainMenu();
    }
}
