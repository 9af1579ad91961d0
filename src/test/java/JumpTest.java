import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: one jump key by key, the CPU jumps skipped, and a landing without the meter stopped. */
public class JumpTest extends Phone {

    static void hold(int key, int ms) throws Exception {
        down(key);
        Thread.sleep(ms);
        up(key);
    }

    @Test
    public void countdownSteeringTakeoffFlightLandingJudgesAndSkips() throws Exception {
        start();
        newGame();
        draw();
        press(FIRE);
        assertTrue(num(G + "countdown") >= 0);
        draw();
        press(FIRE);
        assertEquals(-1, num(G + "countdown"));
        int takeoff = ((int[]) get(G + "rampLength"))[0] * 2;

        // the wind moves the jumper every 10 frames; holding a key steers one step a frame
        int before = num(G + "lateralOffset");
        hold(LEFT, 500);
        assertTrue(num(G + "lateralOffset") > before);
        before = num(G + "lateralOffset");
        hold(RIGHT, 1000);
        assertTrue(num(G + "lateralOffset") < before);
        draw();

        // back to the middle against the wind: off it the jumper sinks early
        until(60, () -> {
            int off = num(G + "lateralOffset");
            if (off != 0) hold(off > 0 ? RIGHT : LEFT, 40);
            return num(G + "jumperPos") > takeoff - 110;
        });

        // the press in the window stops the sway, the release fixes the power
        down(FIRE);
        Thread.sleep(50);
        int sway = num(G + "swayOffset");
        assertFalse(is(G + "swayRunning"));
        until(60, () -> num(G + "takeoffPower") >= 100);
        up(FIRE);
        until(5, () -> !is(G + "powerRising"));
        int power = num(G + "takeoffPower");
        draw();
        Thread.sleep(200);
        assertEquals(power, num(G + "takeoffPower"));
        assertEquals(sway, num(G + "swayOffset"));

        // in flight up and down change the pose
        until(60, () -> num(G + "jumperPos") > takeoff + 24);
        int pose = num(G + "poseIndex");
        hold(DOWN, 200);
        assertTrue(num(G + "poseIndex") < pose);
        pose = num(G + "poseIndex");
        hold(UP, 200);
        assertTrue(num(G + "poseIndex") > pose);
        draw();

        until(60, () -> is(G + "approaching"));
        draw();
        press(FIRE);
        assertTrue(is(G + "meterStopped"));
        until(60, () -> is(G + "landed"));
        assertFalse(is(G + "fallPenaltyApplied"));
        until(10, () -> num(G + "frameCounter") - num(G + "touchdownTick") > 30);
        press(FIRE);
        until(10, () -> is(G + "ended"));
        int score = (Integer) call(get("SkiSpringen.game"), "computeScore");
        assertEquals(score, num(G + "judgeTotal") + num(G + "distanceScore"));
        assertTrue(num(G + "distanceMeters") > 0);
        draw();

        // fire skips the CPU jump shown; the left soft key skips them all, up to the human's turn
        press(FIRE);
        assertEquals(2, num(G + "jumperIndex"));
        assertTrue(is(G + "cpuPlayer"));
        draw();
        press(FIRE);
        until(10, () -> is(G + "ended"));
        press(FIRE);
        assertEquals(3, num(G + "jumperIndex"));
        press(LEFT_SOFT);
        draw();
        until(60, () -> num(G + "jumperIndex") == 1);
        int[] scores = (int[]) get(G + "roundScores");
        for (int i = 1; i < 10; i++) assertTrue(scores[i] > 0);

        // a touchdown without the meter stopped is a fall: every judge loses 5 points
        until(10, () -> is(G + "showingIntro"));
        press(FIRE, FIRE);
        until(60, () -> is(G + "landed"));
        assertTrue(is(G + "fallPenaltyApplied"));
        draw();
    }
}
