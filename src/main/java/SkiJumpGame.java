/*
 * Runs one ski-jumping session on a MIDP canvas. buildTrack lays out a fixed-point pseudo-3D hill
 * as row pairs (left and right edge), updateTrack projects the rows near the jumper each frame and
 * moves the jumper along them, updatePhysics drives pose, animation and CPU decisions, and paint
 * draws scene and HUD from the same arrays. runGameLoop calls these in that order and sleeps
 * frameDelayMs between frames, while keyPressed and keyReleased set held-key flags and drive
 * takeoff, landing meter and turn order. Penalties come off five judge scores through
 * reduceJudgeScores until the jump ends, and computeScore turns judges and distance into a cached
 * total. State is shared through public fields and SkiSpringen.menu, and startRound resets it
 * between jumps.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SkiJumpGame
{
    public boolean ready = false;
    /**
     * Gates all tree drawing in paint; stones are drawn regardless.
     */
    public boolean showTrees = true;
    /**
     * Shared by every coin flip, balloon placement and the random starting frameCounter; the
     * constructor replaces it each time an instance is built.
     */
    public static Random random;
    public SnowEffect wind;
    /**
     * Popup rectangle as x, y, width, height; wrapText wraps against width minus 10 and the scroll
     * limit in runGameLoop uses the height.
     */
    public int[] popupRect;
    /**
     * Lines produced by wrapText, 35 slots; wrapText and startRound refill every slot with an
     * empty buffer before use.
     */
    public StringBuffer[] wrappedLines;
    /**
     * Scratch token list for wrapText; a newline becomes its own "\n" token, so one text may yield
     * at most 70 tokens.
     */
    public String[] words;
    /**
     * Vertical pixel offset of the popup text, kept at or below 0; runGameLoop moves it by 2 per
     * frame while up or down is held.
     */
    public int textScroll;
    /**
     * Tutorial mode: keys scroll the popup, the tutorial texts pop up at fixed points of the run,
     * the intro hands the jump to the CPU logic and the Exit hint blinks.
     */
    public boolean popupShown;
    /**
     * One-shot flags for the texts Tutorial2 to Tutorial6 in that order; drawTutorialPopup picks
     * its pointer arrow from the highest flag set.
     */
    public boolean[] tutorialShown;
    /**
     * Index of the last line wrapText filled, so a one-line text gives 0.
     */
    public int lineCount;
    /**
     * Fixed-point amount taken off the world Y of the rows 80 ahead each frame in updateTrack,
     * together with slopePush. It is set at takeoff release and grows with how far takeoffPower
     * and swayOffset miss the mark; power 100 with sway 0 gives |26 − 25 − 0| × 5000 = 5000.
     */
    public int bonusPoints;
    /**
     * Rises by 2 per row step in the takeoff window while powerRising; 104 is the mark all scoring
     * formulas measure against, and updatePhysics caps it at 152.
     */
    public int takeoffPower;
    /**
     * Rises by 2 per row step in the takeoff window while swayRunning; it enters the takeoff
     * formulas and is drawn as the red part of the power gauge.
     */
    public int swayOffset;
    public boolean swayRunning;
    public boolean powerRising;
    /**
     * Frame at which the takeoff animation began; 0 means it has not begun.
     */
    public int crouchStartTick;
    /**
     * Speed shown after takeoff, computed once in paint from glideSpeed; 0 means not computed yet.
     */
    public int displaySpeed;
    /**
     * Seven-point trails drawn by drawSpeedLines; index 0 is the newest point, and the second pair
     * of arrays starts at the right edge of the jumper sprite instead of the left.
     */
    public int[] trailX;
    public int[] trailY;
    public int[] trailX2;
    public int[] trailY2;
    /**
     * Distance points are (distanceMeters − rampWidth) × metersScale + baseDistance, in tenths:
     * 140 m on ramp 0 gives (140 − 134) × 18 + 600 = 708, shown as 70.8.
     */
    public int metersScale;
    public int baseDistance;
    /**
     * Five judges in tenths of a point, starting at 200; penalties lower them during the jump and
     * computeScore clamps and rounds them in place.
     */
    public int[] judgeScores;
    /**
     * Incremented once per row step from just before the takeoff edge until touchdown.
     */
    public int distanceMeters;
    /**
     * Horizontal shift of the jumper sprite once crashed is set; it grows by 4 per frame and
     * reaching 176 ends the jump.
     */
    public int crashOffset;
    /**
     * Set in updateTrack when a landed jumper steps onto a row whose trackCameraY is 0; from then
     * paint shows the stadium and updatePhysics slides the sprite away.
     */
    public boolean crashed;
    /**
     * Frame at which crashed was set, used to index breakFrames; 0 means unset.
     */
    public int crashTick;
    /**
     * Once set, reduceJudgeScores stops changing scores, drawSpeedLines stops drawing and the fire
     * key moves on to the next jumper.
     */
    public boolean ended;
    /**
     * Per-jumper attempt on the current ramp, 0 before the first jump and at most 2; the fire key
     * after a jump reads it to pick the next jumper and to detect the end of the ramp.
     */
    public int[] attemptCounts;
    public String[] jumperNames;
    /**
     * Per-jumper totals across every ramp of a game; only a new game in startRound resets them.
     */
    public int[] roundScores;
    /**
     * Per-jumper totals on the current ramp; during a second attempt it still holds only the first
     * jump, which the results table shows as such. Ten slots, reset with each new ramp.
     */
    public int[] jumpScores;
    /**
     * Per-jumper CPU flags, taken by reference from the menu on a new game.
     */
    public boolean[] isAi;
    /**
     * Frame of touchdown; 30 frames later the fire key may end the jump and the landing meter
     * disappears.
     */
    public int touchdownTick;
    /**
     * Frame at which the landing animation began; 0 means not yet.
     */
    public int approachTick;
    /**
     * Index into skiPositionFrames, 0 to 8; 4 is the only pose without a flight penalty.
     */
    public int poseIndex;
    /**
     * Set once the jumper's height over groundFloor, shifted right by 10 bits, falls under
     * meterMax; it starts the landing meter and the landing animation.
     */
    public boolean approaching;
    /**
     * Fixed-point world Y of the landing ground, (144 − 128) × screenHeight shifted left by 10;
     * screenHeight 208 gives 3328 << 10 = 3407872.
     */
    public int groundFloor;
    /**
     * meterMax and meterStep split the landing meter into 76 bar steps; screenHeight 208 gives
     * meterMax 3384 and meterStep 44.
     */
    public int meterMax;
    /**
     * Latest height over groundFloor in meter units, written by updateTrack while approaching.
     */
    public int meterValue;
    public int meterStep;
    public boolean landed;
    public boolean poseDone;
    /**
     * Freezes the landing bar and fixes landingDeduction; if still clear at touchdown, the fall
     * animation and a 50-point penalty follow.
     */
    public boolean meterStopped;
    /**
     * Taken from every judge at touchdown; stays 58 unless the meter was stopped.
     */
    public int landingDeduction;
    /**
     * Makes the 50-point fall penalty and the vibration happen once per jump.
     */
    public boolean fallPenaltyApplied;
    /**
     * Offset of the green bar top in the landing meter, in pixels below the meter's top.
     */
    public int meterBarHeight;
    /**
     * Seconds left before the run, counting 10 down to 0; −1 means the run has started and
     * glideSpeed now moves the track.
     */
    public int countdown;
    /**
     * Selects the per-ramp arrays and color rows, 0 to 7.
     */
    public int rampIndex;
    public final int[] rampFrames;
    /**
     * One-based index into jumperNames, attemptCounts, roundScores, jumpScores, isAi and
     * rampTimings.
     */
    public int jumperIndex;
    public boolean running;
    /**
     * While set, runGameLoop skips all frame updates; fire in popup mode clears it, as does
     * re-entering the loop.
     */
    public boolean paused;
    public long startTimeMillis;
    /**
     * Whether the canvas was visible on the previous frame, so hiding it pauses once rather than
     * every frame.
     */
    public boolean wasShown;
    /**
     * Frame tick driving every blink, animation index and CPU modulus; runGameLoop advances it.
     */
    public int frameCounter;
    /**
     * Taken by reference from menu.rampPicked; after a ramp ends, the next true entry at a higher
     * index becomes rampIndex.
     */
    public boolean[] rampUnlocked;
    /**
     * Set by a new game; while clear, ending a jump moves to the next jumper without scoring it.
     */
    public boolean newRound;
    /**
     * The attempt banner is up and the countdown waits for fire.
     */
    public boolean showingIntro;
    /**
     * Pixels the horizon sits below the screen middle.
     */
    public int horizonOffset;
    /**
     * Results table as x, y, width, height, anchored to the screen bottom with room for twelve
     * text lines.
     */
    public int[] resultBox;
    /**
     * Sleep per frame; at 40 ms a countdown second is 25 frames.
     */
    public int frameDelayMs;
    /**
     * Frame at which the countdown began; updateCountdown measures elapsed time from it.
     */
    public long lastFrameTick;
    /**
     * Running sum of jumper 1's scores, checked against the overall table on ramp index 7.
     */
    public int overallScore;
    /**
     * While set, computeScore returns cachedScore unchanged; startRound clears both.
     */
    public boolean scoreCached;
    public int cachedScore;
    /**
     * Copies of the hill image needed to cover the screen width.
     */
    public int tileCount;
    public boolean skipPending;
    public boolean rampRecord;
    /**
     * Seven takeoff verdicts loaded from the texts C1 to C7; drawFeedback picks a higher index for
     * a better takeoff.
     */
    public String[] feedbackTexts;
    /**
     * Per-ramp RGB rows, eight each, indexed by rampIndex: track fill for out-run and landing,
     * in-run snow, sky, and ground below the horizon.
     */
    public int[][] trackColors;
    public int[][] snowColors;
    public int[][] skyColors;
    public int[][] groundColors;
    public boolean cpuPlayer;
    /**
     * Frame period for CPU timing, copied from rampTimings for the current jumper; it also sets
     * how close to 104 the CPU may release.
     */
    public int cpuReactionPeriod;
    /**
     * Skip-all makes CPU jumps run without sleeping, draws only every 40th frame and scores them
     * at touchdown inside runGameLoop; skip-jump does the fast run for the current CPU jump only
     * and is cleared once the finish slide reaches lateralOffset −400.
     */
    public boolean skipAllRequested;
    public boolean skipJumpRequested;
    /**
     * Ten copies of the ramp's rampFrames value, indexed by jumperIndex − 1, so at most ten
     * jumpers have a slot.
     */
    public int[] rampTimings;
    /**
     * Even index of the row pair under the jumper; rows below rampLength × 2 form the in-run,
     * later rows the landing hill and out-run.
     */
    public int jumperPos;
    /**
     * Track rows in pairs, even index for the left edge and odd for the right. World X is in
     * screen-scaled units, world Y and altitude are shifted left by 10 bits, the screen arrays
     * hold the last projection and trackCameraY is a per-row vertical camera offset.
     */
    public int[] trackWorldX;
    public int[] trackWorldY;
    public int[] trackAltitude;
    public int[] trackScreenX;
    public int[] trackScreenY;
    public int[] trackCameraY;
    /**
     * Held-key flags set by keyPressed, cleared by keyReleased or any pause; updateTrack and
     * updatePhysics read them each frame.
     */
    public boolean leftKeyHeld;
    public boolean rightKeyHeld;
    public boolean upKeyHeld;
    public boolean downKeyHeld;
    /**
     * Fixed-point drop accumulated during the jump; it lowers the rows ahead and the jumper's
     * height, so a larger value brings the touchdown sooner.
     */
    public int slopePush;
    /**
     * Added to each visible row's altitude per frame once the countdown ends; a row is passed when
     * its altitude reaches 512 << 10, so 2048 moves two altitude units per frame.
     */
    public int glideSpeed;
    /**
     * Sideways drift on the in-run, held within −10..10 by the input checks; after the jump the
     * same field scrolls the stadium and stops at −400.
     */
    public int lateralOffset;
    /**
     * Per-ramp tuning, eight entries each: slopePush added per frame near and after takeoff,
     * in-run length in row pairs, distance reference in meters (also placing the hill markers),
     * in-run curve scale and landing curve limit.
     */
    public int[] rampAccel;
    public int[] rampLengthStep;
    public int[] rampLength;
    public int[] rampWidth;
    public int[] rampPixelScale;
    public int[] rampHeightLimit;
    public Image gripImage;
    public Image[] jumpFrames;
    public Image[] landFrames;
    public Image[] fallFrames;
    public Image[] slideFrames;
    public Image[] skiPositionFrames;
    public Image[] breakFrames;
    public Image[] stoneFrames;
    public Image[] windIcons;
    public Sprite[] windSprites;
    public Image[] treeFrames;
    public Image hillImage;
    public Image[] groundStripImages;
    public Sprite groundSprite;
    public Image digitsImage;
    public Image smallBalloonImage;
    public Image bigBalloonImage;
    public Image stadiumImage;
    public Image windPanel;
    public Image powerIcon;
    public Image landIcon;
    public Image positionIcon;
    public Image skiPanel;
    public Image cpuIcon;
    public Image meterUnitIcon;
    public Image skiGreenIcon;
    public Image skiRedIcon;
    public Image skiRedIconAlt;
    public Image redMarker;
    public Image greenMarker;
    public Image winImage;
    public Image[] winFrames;
    public Image looseImage;
    public Image[] looseFrames;
    public Image currentFrame;
    public Image[] okButtons;
    public Image[] arrowIcons;
    public int[] balloonX;
    public int[] balloonY;
    public int windSpeedScale;
    /**
     * Fixed lookup values between −256 and 256; buildTrack reads it at angle + 128 for the in-run
     * camera curve and at angle × 2 + 382 or angle × 2 − 128 for the landing hill.
     */
    public static final short[] sineTable = { 0, 3, 6, 9, 12, 15, 18, 22, 25, 28, 31, 34, 37, 40, 43, 47, 50, 53, 56, 59, 62, 65, 68, 71, 74, 77, 80, 83, 86, 89, 92, 95, 98, 101, 104, 107, 109, 112, 115, 118, 121, 123, 126, 129, 132, 134, 137, 140, 142, 145, 147, 150, 153, 155, 158, 160, 163, 165, 167, 170, 172, 174, 177, 179, 181, 183, 186, 188, 190, 192, 194, 196, 198, 200, 202, 204, 206, 208, 210, 211, 213, 215, 217, 218, 220, 222, 223, 225, 226, 228, 229, 230, 232, 233, 234, 236, 237, 238, 239, 240, 241, 243, 244, 244, 245, 246, 247, 248, 249, 250, 250, 251, 252, 252, 253, 253, 254, 254, 255, 255, 255, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 256, 255, 255, 255, 254, 254, 253, 253, 252, 252, 251, 250, 250, 249, 248, 247, 246, 245, 244, 244, 243, 241, 240, 239, 238, 237, 236, 234, 233, 232, 230, 229, 228, 226, 225, 223, 222, 220, 218, 217, 215, 213, 211, 210, 208, 206, 204, 202, 200, 198, 196, 194, 192, 190, 188, 186, 183, 181, 179, 177, 174, 172, 170, 167, 165, 163, 160, 158, 155, 153, 150, 147, 145, 142, 140, 137, 134, 132, 129, 126, 123, 121, 118, 115, 112, 109, 107, 104, 101, 98, 95, 92, 89, 86, 83, 80, 77, 74, 71, 68, 65, 62, 59, 56, 53, 50, 47, 43, 40, 37, 34, 31, 28, 25, 22, 18, 15, 12, 9, 6, 3, 0, -3, -6, -9, -12, -15, -18, -22, -25, -28, -31, -34, -37, -40, -43, -47, -50, -53, -56, -59, -62, -65, -68, -71, -74, -77, -80, -83, -86, -89, -92, -95, -98, -101, -104, -107, -109, -112, -115, -118, -121, -123, -126, -129, -132, -134, -137, -140, -142, -145, -147, -150, -153, -155, -158, -160, -163, -165, -167, -170, -172, -174, -177, -179, -181, -183, -186, -188, -190, -192, -194, -196, -198, -200, -202, -204, -206, -208, -210, -211, -213, -215, -217, -218, -220, -222, -223, -225, -226, -228, -229, -230, -232, -233, -234, -236, -237, -238, -239, -240, -241, -243, -244, -245, -245, -246, -247, -248, -249, -250, -250, -251, -252, -252, -253, -253, -254, -254, -255, -255, -255, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -256, -255, -255, -255, -254, -254, -253, -253, -252, -252, -251, -250, -250, -249, -248, -247, -246, -245, -244, -244, -243, -241, -240, -239, -238, -237, -236, -234, -233, -232, -230, -229, -228, -226, -225, -223, -222, -220, -218, -217, -215, -213, -211, -210, -208, -206, -204, -202, -200, -198, -196, -194, -192, -190, -188, -186, -183, -181, -179, -177, -174, -172, -170, -167, -165, -163, -160, -158, -155, -153, -150, -147, -145, -142, -140, -137, -134, -132, -129, -126, -123, -121, -118, -115, -112, -109, -107, -104, -101, -98, -95, -92, -89, -86, -83, -80, -77, -74, -71, -68, -65, -62, -59, -56, -53, -50, -47, -43, -40, -37, -34, -31, -28, -25, -22, -18, -15, -12, -9, -6, -3 };
    /**
     * Fixed lookup values between −256 and 256; paint reads its first 128 entries, by row offset
     * past the takeoff edge modulo 128, shifted right by 2 to shade the out-run rows.
     */
    public static final short[] cosTable = { 0, 6, 12, 18, 25, 31, 37, 43, 50, 56, 62, 68, 74, 80, 86, 92, 98, 104, 109, 115, 121, 126, 132, 137, 142, 147, 153, 158, 163, 167, 172, 177, 181, 186, 190, 194, 198, 202, 206, 210, 213, 217, 220, 223, 226, 229, 232, 234, 237, 239, 241, 244, 245, 247, 249, 250, 252, 253, 254, 255, 255, 256, 256, 256, 256, 256, 256, 256, 255, 255, 254, 253, 252, 250, 249, 247, 245, 244, 241, 239, 237, 234, 232, 229, 226, 223, 220, 217, 213, 210, 206, 202, 198, 194, 190, 186, 181, 177, 172, 167, 163, 158, 153, 147, 142, 137, 132, 126, 121, 115, 109, 104, 98, 92, 86, 80, 74, 68, 62, 56, 50, 43, 37, 31, 25, 18, 12, 6, 0, -6, -12, -18, -25, -31, -37, -43, -50, -56, -62, -68, -74, -80, -86, -92, -98, -104, -109, -115, -121, -126, -132, -137, -142, -147, -153, -158, -163, -167, -172, -177, -181, -186, -190, -194, -198, -202, -206, -210, -213, -217, -220, -223, -226, -229, -232, -234, -237, -239, -241, -244, -245, -247, -249, -250, -252, -253, -254, -255, -255, -256, -256, -256, -256, -256, -256, -256, -255, -255, -254, -253, -252, -250, -249, -247, -245, -244, -241, -239, -237, -234, -232, -229, -226, -223, -220, -217, -213, -210, -206, -202, -198, -194, -190, -186, -181, -177, -172, -167, -163, -158, -153, -147, -142, -137, -132, -126, -121, -115, -109, -104, -98, -92, -86, -80, -74, -68, -62, -56, -50, -43, -37, -31, -25, -18, -12, -6 };
    public int trackSpeed;
    /**
     * Altitude span used to size trees and stones: altitudes from 192 (512 − 320) up to 512 map
     * onto the frame indexes.
     */
    public int fieldWidth;
    public String feedbackText;
    /**
     * Frame of the takeoff release; only the first release of a jump is recorded, −1 before it.
     */
    public int releaseTick;
    public boolean recordOverall;
    /**
     * Distance and style parts of the first computeScore result for the results table; −1 until
     * then.
     */
    public int distanceScore;
    public int judgeTotal;
    /**
     * Vertical offsets for in-run trees, one per 22 rows, built by repeated halving from
     * trackCameraY[0].
     */
    public int[] tableOffsets;

    /**
     * Ignored in popup mode or when already paused; otherwise it sends the menu to the main menu
     * and drops every held key, so a key still down at resume does not keep steering.
     */
    public void pause() {
        if (!this.popupShown && !this.paused) {
            this.paused = true;
            SkiSpringen.menu.state = SkiSpringen.menu.stateMainMenu;
            SkiSpringen.menu.gameRequested = false;
            this.leftKeyHeld = false;
            this.rightKeyHeld = false;
            this.upKeyHeld = false;
            this.downKeyHeld = false;
        }
    }

    /**
     * Scores freeze once the jump has ended, so late penalties from the finish animation never
     * count. The halving uses integer division, so 5 becomes 2; a negative argument adds to each
     * score, and computeScore later clamps to 30..200.
     */
    private void reduceJudgeScores(final int points, final boolean allowHalf) {
        if (this.ended) {
            return;
        }
        for (int i = 0; i < this.judgeScores.length; ++i) {
            // with allowHalf, each judge randomly deducts only half
            if (!this.randomChance() && allowHalf) {
                this.judgeScores[i] -= points / 2;
            }
            else {
                this.judgeScores[i] -= points;
            }
        }
    }

    /**
     * Example: ramp 0, 140 m and judges 187, 183, 190, 176, 200. Distance gives 708; judges round
     * down to 185, 180, 190, 175, 200; 175 and 200 are dropped, style is 555, and the total 1263
     * shows as 126.3. When all judges are equal, lowest and highest both stay index 0, so only
     * judge 0 is dropped and the counter cap keeps three of the rest.
     */
    private int computeScore() {
        if (this.scoreCached) {
            return this.cachedScore;
        }
        int highestIndex = 0;
        int lowestIndex = 0;
        int lowest = 200;
        int highest = 0;
        // Can go negative below the reference distance, hence the clamp to 0 below.
        int distancePoints = (this.distanceMeters - this.rampWidth[this.rampIndex]) * this.metersScale + this.baseDistance;
        if (distancePoints < 0) {
            distancePoints = 0;
        }
        // Clamping and rounding write back into judgeScores, so the results table shows the
        // rounded values; 200 is exempt only because it is already a multiple of 5.
        for (int i = 0; i < this.judgeScores.length; ++i) {
            if (this.judgeScores[i] < 30) {
                this.judgeScores[i] = 30;
            }
            if (this.judgeScores[i] > 200) {
                this.judgeScores[i] = 200;
            }
            if (this.judgeScores[i] != 200) {
                this.judgeScores[i] -= this.judgeScores[i] % 5;
            }
            if (this.judgeScores[i] < lowest) {
                lowestIndex = i;
                lowest = this.judgeScores[i];
            }
            if (this.judgeScores[i] > highest) {
                highestIndex = i;
                highest = this.judgeScores[i];
            }
        }
        // the highest and the lowest judge are dropped, three judges count
        int stylePoints = 0;
        int counted = 0;
        for (int j = 0; j < this.judgeScores.length; ++j) {
            if (j != highestIndex && j != lowestIndex && counted < 3) {
                stylePoints += this.judgeScores[j];
                ++counted;
            }
        }
        // Both parts are recorded once per jump; the cache returns early on later calls, so they
        // match the cached total.
        if (this.distanceScore == -1) {
            this.distanceScore = distancePoints;
        }
        if (this.judgeTotal == -1) {
            this.judgeTotal = stylePoints;
        }
        int total = distancePoints + stylePoints;
        if (total < 0) {
            total = 0;
        }
        this.cachedScore = total;
        this.scoreCached = true;
        // A ramp record is flagged only for a human jumper on their second attempt, when there are
        // at least two jumpers and the second is CPU-controlled (isAi is the menu's). The value
        // checked is the earlier round total plus this jump.
        if (SkiSpringen.highscores.qualifies(this.roundScores[this.jumperIndex - 1] + total, this.rampIndex) && !this.cpuPlayer && this.attemptCounts[this.jumperIndex - 1] == 2 && this.isAi.length > 1 && this.isAi[1]) {
            this.rampRecord = true;
            // On ramp index 7, the running sum in overallScore plus this jump is also checked
            // against table rampIndex + 1.
            if (this.rampIndex == 7 && SkiSpringen.highscores.qualifies(this.overallScore + total, this.rampIndex + 1)) {
                this.recordOverall = true;
            }
        }
        return total;
    }

    /**
     * True when the absolute value of the next random int is odd, an even coin flip in practice.
     */
    private boolean randomChance() {
        return Math.abs(SkiJumpGame.random.nextInt()) % 2 > 0;
    }

    /**
     * Rebuilds all six track arrays for one ramp. The in-run rows get fixed edges at ±13 ×
     * screenWidth, a world Y of 12 × screenHeight and falling altitude, then the landing and
     * out-run rows get wider edges, a deeper world Y and a camera curve from sineTable. The screen
     * arrays stay zero until updateTrack projects them.
     */
    public void buildTrack(final int ramp) {
        this.currentFrame = this.gripImage;
        int altitude = 511;
        int depth = 140;
        // Ramp 0 needs 91 × 2 + 134 × 2 + 500 = 950 entries, which also leaves room for the finish
        // strip that keyPressed writes past rampLength × 2 + rampWidth × 4.
        this.trackWorldX = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        this.trackWorldY = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        this.trackAltitude = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        this.trackScreenX = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        this.trackScreenY = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        this.trackCameraY = new int[this.rampLength[ramp] * 2 + this.rampWidth[ramp] * 2 + 500];
        final int curveScale = this.rampPixelScale[this.rampIndex] / 128;
        // in-run: two rows per step
        for (int i = 0; i < this.rampLength[ramp] * 2; i += 2) {
            // For ramp 0, curveScale is 186368 / 128 = 1456, so the last in-run step i = 180 gives
            // 184320 / 1456 = 126 and reads the table at 254.
            final int angle = (i << 10) / curveScale;
            this.trackWorldX[i] = 115 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            this.trackWorldX[i + 1] = 141 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            this.trackWorldY[i] = depth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
            this.trackWorldY[i + 1] = depth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
            this.trackAltitude[i] = altitude << 10;
            this.trackAltitude[i + 1] = altitude << 10;
            this.trackCameraY[i] = SkiJumpGame.sineTable[angle + 128] / 2;
            this.trackCameraY[i + 1] = SkiJumpGame.sineTable[angle + 128] / 2;
            // Altitude drops by 8 on the first 40 steps, from 511 to 191, and stays there for the
            // rest of the in-run and the whole landing hill.
            if (i < 80) {
                altitude -= 8;
            }
        }
        int runoutDepth = 200;
        int cameraBase = 128;
        final int fineScale = (this.rampHeightLimit[this.rampIndex] - (this.rampWidth[this.rampIndex] / 3 << 10)) / 64;
        // For ramp 0 this is (274432 − 44 × 1024) / 128 = 1792, so 448 rows past the edge reach
        // angle 256. Beyond that no branch writes, trackCameraY stays 0, and updateTrack treats a
        // landed jumper on such a row as finished.
        final int coarseScale = (this.rampHeightLimit[this.rampIndex] - (this.rampWidth[this.rampIndex] / 3 << 10)) / 128;
        // landing hill and out-run
        for (int j = this.rampLength[ramp] * 2; j < this.trackWorldX.length; j += 2) {
            final int fineAngle = (j - this.rampLength[ramp] * 2 << 10) / fineScale;
            final int angle = (j - this.rampLength[ramp] * 2 << 10) / coarseScale;
            // Every offset up to 100 rows past the edge gets the same ±140 × screenWidth edges;
            // later rows narrow to ±68 × screenWidth.
            if (j - this.rampLength[ramp] * 2 <= 40) {
                this.trackWorldX[j] = -12 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
                this.trackWorldX[j + 1] = 268 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            }
            else if (j - this.rampLength[ramp] * 2 <= 60) {
                this.trackWorldX[j] = -12 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
                this.trackWorldX[j + 1] = 268 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            }
            else if (j - this.rampLength[ramp] * 2 <= 80) {
                this.trackWorldX[j] = -12 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
                this.trackWorldX[j + 1] = 268 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            }
            else if (j - this.rampLength[ramp] * 2 <= 100) {
                this.trackWorldX[j] = -12 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
                this.trackWorldX[j + 1] = 268 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            }
            else {
                this.trackWorldX[j] = 60 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
                this.trackWorldX[j + 1] = 196 * SkiSpringen.screenWidth - (SkiSpringen.screenWidth << 7);
            }
            this.trackWorldY[j] = runoutDepth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
            this.trackWorldY[j + 1] = runoutDepth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
            this.trackAltitude[j] = altitude << 10;
            this.trackAltitude[j + 1] = altitude << 10;
            if (angle < 64) {
                this.trackCameraY[j] = cameraBase + SkiJumpGame.sineTable[angle * 2 + 128 + 254] / 2;
                this.trackCameraY[j + 1] = cameraBase + SkiJumpGame.sineTable[angle * 2 + 128 + 254] / 2;
            }
            if (angle < 128 && angle >= 64) {
                this.trackCameraY[j] += cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
                this.trackCameraY[j + 1] += cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
            }
            if (angle >= 128 && angle < 192) {
                // Reads the right edge of the previous pair, so once a row in this range is 0
                // every later row in it stays 0.
                if (this.trackCameraY[j - 1] > 0) {
                    this.trackCameraY[j] = cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
                    this.trackCameraY[j + 1] = cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
                }
                else {
                    this.trackCameraY[j] = 0;
                    this.trackCameraY[j + 1] = 0;
                }
            }
            if (angle >= 192 && angle < 256) {
                this.trackCameraY[j] = cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
                this.trackCameraY[j + 1] = cameraBase + SkiJumpGame.sineTable[angle * 2 - 128] / 2;
            }
        }
        int offset = this.trackCameraY[0];
        // Ramp 0 gives 182 / 22 = 8 entries; paint clamps its index to this length.
        this.tableOffsets = new int[this.rampLength[this.rampIndex] * 2 / 22];
        for (int k = 0; k < this.tableOffsets.length; ++k) {
            // Starting value c yields 2c − 40, then c − 40, c / 2 − 40 and so on.
            this.tableOffsets[k] = offset * 2 - 40;
            offset /= 2;
        }
    }

    /**
     * Sets each field to its first-jump value, builds the ramp 0 track and loads the art. paint
     * needs hillImage, groundStripImages and groundSprite, which only startRound with a new ramp
     * loads, so that call must come before the first frame is drawn.
     */
    public SkiJumpGame() {
        this.popupRect = new int[] { 0, 0, 104, 84 };
        this.wrappedLines = new StringBuffer[35];
        this.words = new String[70];
        this.textScroll = 0;
        this.popupShown = false;
        this.tutorialShown = new boolean[] { false, false, false, false, false };
        this.lineCount = 0;
        this.bonusPoints = 0;
        this.takeoffPower = 0;
        this.swayOffset = 0;
        this.swayRunning = true;
        this.powerRising = true;
        this.crouchStartTick = 0;
        this.displaySpeed = 0;
        this.trailX = new int[7];
        this.trailY = new int[7];
        this.trailX2 = new int[7];
        this.trailY2 = new int[7];
        this.metersScale = 18;
        this.baseDistance = 600;
        this.judgeScores = new int[] { 200, 200, 200, 200, 200 };
        this.distanceMeters = 0;
        this.crashOffset = 0;
        this.crashed = false;
        this.crashTick = 0;
        this.ended = false;
        this.attemptCounts = new int[] { 1, 0, 0, 0 };
        this.jumperNames = new String[0];
        this.roundScores = new int[0];
        this.jumpScores = new int[10];
        this.isAi = new boolean[] { false };
        this.touchdownTick = 0;
        this.approachTick = 0;
        this.poseIndex = 4;
        this.approaching = false;
        this.groundFloor = 144 * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
        this.meterMax = 704000 / SkiSpringen.screenHeight;
        this.meterValue = 4000;
        this.meterStep = this.meterMax / 76;
        this.landed = false;
        this.poseDone = false;
        this.meterStopped = false;
        this.landingDeduction = 58;
        this.fallPenaltyApplied = false;
        this.meterBarHeight = 0;
        this.countdown = 10;
        this.rampIndex = 0;
        // Per-ramp value copied into rampTimings. It becomes cpuReactionPeriod, the frame period of
        // CPU reactions.
        this.rampFrames = new int[] { 26, 25, 24, 23, 22, 21, 19, 18 };
        this.jumperIndex = 1;
        this.frameCounter = 0;
        this.rampUnlocked = new boolean[8];
        this.newRound = false;
        this.showingIntro = true;
        this.horizonOffset = 30;
        this.resultBox = new int[] { 10, SkiSpringen.screenHeight - (12 * MenuScreen.lineHeight + 6), 90, 12 * MenuScreen.lineHeight + 8 - 10 };
        this.frameDelayMs = 40;
        this.overallScore = 0;
        this.scoreCached = false;
        this.cachedScore = 0;
        this.tileCount = 1;
        this.skipPending = false;
        this.rampRecord = false;
        this.feedbackTexts = new String[7];
        this.trackColors = new int[][] { { 235, 235, 235 }, { 194, 188, 224 }, { 235, 235, 235 }, { 255, 255, 255 }, { 250, 249, 203 }, { 255, 255, 255 }, { 255, 255, 255 }, { 245, 245, 255 } };
        this.snowColors = new int[][] { { 255, 255, 255 }, { 199, 193, 229 }, { 235, 235, 235 }, { 255, 255, 255 }, { 250, 249, 218 }, { 255, 255, 255 }, { 255, 255, 255 }, { 245, 245, 255 } };
        this.skyColors = new int[][] { { 61, 116, 216 }, { 227, 147, 156 }, { 104, 151, 160 }, { 93, 189, 254 }, { 150, 146, 201 }, { 207, 180, 229 }, { 86, 126, 191 }, { 55, 88, 215 } };
        this.groundColors = new int[][] { { 255, 255, 255 }, { 172, 166, 202 }, { 255, 255, 255 }, { 255, 255, 255 }, { 255, 255, 255 }, { 255, 255, 255 }, { 255, 255, 255 }, { 255, 255, 255 } };
        this.cpuPlayer = false;
        this.cpuReactionPeriod = 0;
        this.skipAllRequested = false;
        this.skipJumpRequested = false;
        this.rampTimings = new int[10];
        this.jumperPos = 0;
        this.trackWorldX = new int[0];
        this.trackWorldY = new int[0];
        this.trackAltitude = new int[0];
        this.trackScreenX = new int[0];
        this.trackScreenY = new int[0];
        this.trackCameraY = new int[0];
        this.leftKeyHeld = false;
        this.rightKeyHeld = false;
        this.upKeyHeld = false;
        this.downKeyHeld = false;
        this.slopePush = 0;
        this.glideSpeed = 2048;
        this.lateralOffset = 0;
        this.rampAccel = new int[] { 3970, 4070, 3870, 3870, 3870, 3970, 3970, 4670 };
        this.rampLengthStep = new int[] { 8, 9, 10, 11, 12, 12, 12, 12 };
        this.rampLength = new int[] { 91, 115, 91, 102, 85, 91, 123, 75 };
        this.rampWidth = new int[] { 134, 134, 130, 131, 130, 131, 137, 100 };
        this.rampPixelScale = new int[] { 186368, 235520, 186368, 208896, 174080, 186368, 251904, 153600 };
        this.rampHeightLimit = new int[] { 274432, 274432, 266240, 268288, 266240, 268288, 280576, 204800 };
        this.jumpFrames = new Image[4];
        this.landFrames = new Image[3];
        this.fallFrames = new Image[6];
        this.slideFrames = new Image[1];
        this.skiPositionFrames = new Image[9];
        this.breakFrames = new Image[4];
        this.stoneFrames = new Image[5];
        this.windIcons = new Image[4];
        this.windSprites = new Sprite[4];
        this.treeFrames = new Image[4];
        this.groundStripImages = new Image[1];
        this.winFrames = new Image[2];
        this.looseFrames = new Image[2];
        this.balloonX = new int[2];
        this.balloonY = new int[2];
        this.windSpeedScale = 235;
        this.trackSpeed = 0;
        this.fieldWidth = 320;
        this.feedbackText = "";
        this.releaseTick = -1;
        this.recordOverall = false;
        this.distanceScore = -1;
        this.judgeTotal = -1;
        this.tableOffsets = new int[10];
        for (int i = 0; i < this.feedbackTexts.length; ++i) {
            this.feedbackTexts[i] = LanguageText.get("C" + (i + 1));
        }
        SkiJumpGame.random = new Random();
        this.jumperPos = 0;
        this.slopePush = 0;
        // Runs before loadImages, so currentFrame is null here until loadImages sets it from
        // gripImage.
        this.buildTrack(this.rampIndex);
        // Each group of getSprite calls follows the loadSpriteSet call for its set: 2 for trees, 0
        // inside loadImages, 1 for icons, 3 for stones.
        SpriteLoader.loadSpriteSet(2);
        for (int j = 0; j < this.treeFrames.length; ++j) {
            // A missing tree frame leaves its slot null without stopping the others; the later
            // loads share one catch, so one failure skips everything after it in that block.
            try {
                this.treeFrames[j] = SpriteLoader.getSprite("tree0" + j + ".kspr").frames[0];
            }
            catch (Exception ex) {}
        }
        try {
            this.loadImages();
            SpriteLoader.loadSpriteSet(1);
            for (int k = 0; k < this.windIcons.length; ++k) {
                this.windIcons[k] = SpriteLoader.getSprite("iconleftwind0" + k + ".kspr").frames[0];
                (this.windSprites[k] = new Sprite(this.windIcons[k])).setTransform(Sprite.TRANS_MIRROR);
            }
            this.smallBalloonImage = Image.createImage("/res/smallballoon.png");
            this.bigBalloonImage = Image.createImage("/res/bigballoon.png");
            this.stadiumImage = Image.createImage("/res/stadium.png");
            this.digitsImage = Image.createImage("/res/numbers2.png");
            this.cpuIcon = Image.createImage("/res/cpu.png");
            this.meterUnitIcon = Image.createImage("/res/m.png");
            this.okButtons = SkiSpringen.menu.arrowUpImages;
            this.arrowIcons = SkiSpringen.menu.arrowLeftImages;
            this.powerIcon = SpriteLoader.getSprite("iconpower.kspr").frames[0];
            this.landIcon = SpriteLoader.getSprite("iconland.kspr").frames[0];
            this.positionIcon = SpriteLoader.getSprite("iconposition.kspr").frames[0];
            this.skiRedIcon = SpriteLoader.getSprite("iconskired01.kspr").frames[0];
            this.skiRedIconAlt = SpriteLoader.getSprite("iconskired00.kspr").frames[0];
            this.skiGreenIcon = SpriteLoader.getSprite("iconskigreen.kspr").frames[0];
            this.redMarker = SpriteLoader.getSprite("red.kspr").frames[0];
            this.greenMarker = SpriteLoader.getSprite("green.kspr").frames[0];
            // Both panels reuse the position icon, so the three HUD panels have the same size.
            this.windPanel = this.positionIcon;
            this.skiPanel = this.positionIcon;
            SpriteLoader.loadSpriteSet(3);
            for (int l = 0; l < this.stoneFrames.length; ++l) {
                this.stoneFrames[l] = SpriteLoader.getSprite("stone0" + l + ".kspr").frames[0];
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        this.wind = new SnowEffect(new Random());
        for (int m = 0; m < this.balloonX.length; ++m) {
            // x is kept shifted left by 10 for sub-pixel drift in moveBalloons; y is (random %
            // screenHeight) / 5, in the top fifth of the screen.
            this.balloonX[m] = Math.abs(SkiJumpGame.random.nextInt()) % SkiSpringen.screenWidth;
            this.balloonX[m] <<= 10;
            this.balloonY[m] = Math.abs(SkiJumpGame.random.nextInt()) % SkiSpringen.screenHeight / 5;
        }
    }

    /**
     * Loads the jumper frames from sprite set 0 by numbered names, such as jump0000 to jump0003,
     * land0011 to land0013 and break0020 to break0023, then the grip, win and lose poses. It ends
     * by setting currentFrame, which the constructor's buildTrack call left null.
     */
    public void loadImages() {
        SpriteLoader.loadSpriteSet(0);
        for (int i = 0; i < this.jumpFrames.length; ++i) {
            if (i < 10) {
                this.jumpFrames[i] = SpriteLoader.getSprite("jump000" + i + ".kspr").frames[0];
            }
            if (i >= 10) {
                this.jumpFrames[i] = SpriteLoader.getSprite("jump00" + i + ".kspr").frames[0];
            }
        }
        for (int j = 0; j < this.landFrames.length; ++j) {
            this.landFrames[j] = SpriteLoader.getSprite("land00" + (j + 11) + ".kspr").frames[0];
        }
        for (int k = 0; k < this.winFrames.length; ++k) {
            this.winFrames[k] = SpriteLoader.getSprite("warm0" + (k + 1) + ".kspr").frames[0];
        }
        for (int l = 0; l < this.looseFrames.length; ++l) {
            this.looseFrames[l] = SpriteLoader.getSprite("larm0" + (l + 1) + ".kspr").frames[0];
        }
        for (int i = 0; i < this.fallFrames.length; ++i) {
            if (i < 10) {
                this.fallFrames[i] = SpriteLoader.getSprite("fall000" + i + ".kspr").frames[0];
            }
            if (i >= 10) {
                this.fallFrames[i] = SpriteLoader.getSprite("fall00" + i + ".kspr").frames[0];
            }
        }
        for (int i = 0; i < this.skiPositionFrames.length; ++i) {
            if (i < 10) {
                this.skiPositionFrames[i] = SpriteLoader.getSprite("skiposition000" + i + ".kspr").frames[0];
            }
            if (i >= 10) {
                this.skiPositionFrames[i] = SpriteLoader.getSprite("skiposition00" + i + ".kspr").frames[0];
            }
        }
        for (int i = 0; i < this.slideFrames.length; ++i) {
            if (i < 10) {
                this.slideFrames[i] = SpriteLoader.getSprite("slide000" + i + ".kspr").frames[0];
            }
            if (i >= 10) {
                this.slideFrames[i] = SpriteLoader.getSprite("slide00" + i + ".kspr").frames[0];
            }
        }
        System.gc();
        for (int i = 0; i < this.breakFrames.length; ++i) {
            this.breakFrames[i] = SpriteLoader.getSprite("break00" + (i + 20) + ".kspr").frames[0];
        }
        this.gripImage = SpriteLoader.getSprite("grip0000.kspr").frames[0];
        this.winImage = SpriteLoader.getSprite("win0000.kspr").frames[0];
        this.looseImage = SpriteLoader.getSprite("loose0000.kspr").frames[0];
        this.currentFrame = this.gripImage;
        System.gc();
    }

    public void updateCountdown() {
        // Elapsed frames times 40 ms, in whole seconds: 130 frames give 5, so countdown is 5.
        // Called only while countdown is at least 0, and one frame adds only 40 ms, so the value
        // steps by at most 1 and always lands on −1, where the sliding pose is set.
        this.countdown = 10 - (int) ((this.frameCounter - this.lastFrameTick) * this.frameDelayMs / 1000L);
        if (this.countdown == -1) {
            this.currentFrame = this.slideFrames[0];
        }
    }

    /**
     * Draws one frame in layers: sky, hill and ground, track rows far to near, stadium and
     * results, jumper, trails, HUD gauges, texts and popup. Layer order decides overlap, so later
     * calls draw over earlier ones.
     */
    public void paint(final Graphics graphics) {
        // While a CPU jump is skipped, only a static backdrop and the progress text are drawn;
        // outside popup mode it returns before the full scene.
        if ((this.skipAllRequested && this.cpuPlayer) || (this.skipJumpRequested && this.cpuPlayer)) {
            // background only while CPU jumps are being skipped
            for (int i = 0; i < this.tileCount; ++i) {
                graphics.drawImage(this.hillImage, i * this.hillImage.getWidth(), (SkiSpringen.screenHeight >> 1) - this.hillImage.getHeight() + this.horizonOffset, 0);
            }
            graphics.setColor(this.skyColors[this.rampIndex][0], this.skyColors[this.rampIndex][1], this.skyColors[this.rampIndex][2]);
            graphics.fillRect(0, 0, SkiSpringen.screenWidth, (SkiSpringen.screenHeight >> 1) - this.hillImage.getHeight() + this.horizonOffset);
            graphics.setColor(this.groundColors[this.rampIndex][0], this.groundColors[this.rampIndex][1], this.groundColors[this.rampIndex][2]);
            graphics.fillRect(0, (SkiSpringen.screenHeight >> 1) + this.horizonOffset, SkiSpringen.screenWidth, (SkiSpringen.screenHeight << 1) + this.groundStripImages[0].getHeight());
            graphics.drawImage(this.groundStripImages[0], 0, (SkiSpringen.screenHeight >> 1) + this.horizonOffset, 0);
            this.groundSprite.setPosition(SkiSpringen.screenWidth - this.groundStripImages[0].getWidth(), (SkiSpringen.screenHeight >> 1) + this.horizonOffset);
            this.groundSprite.paint(graphics);
            for (int j = 0; j < SkiSpringen.screenWidth / this.treeFrames[this.treeFrames.length - 1].getWidth() + 1; ++j) {
                graphics.drawImage(this.treeFrames[this.treeFrames.length - 1], j * this.treeFrames[this.treeFrames.length - 1].getWidth(), SkiSpringen.screenWidth / 2 + this.horizonOffset, 0);
            }
            for (int k = 0; k < SkiSpringen.screenWidth / this.treeFrames[(this.treeFrames.length - 1) / 2].getWidth() + 1; ++k) {
                graphics.drawImage(this.treeFrames[(this.treeFrames.length - 1) / 2], k * this.treeFrames[(this.treeFrames.length - 1) / 2].getWidth(), SkiSpringen.screenWidth / 2 + this.horizonOffset, 0);
            }
            for (int l = 0; l < SkiSpringen.screenWidth / this.treeFrames[0].getWidth() + 1; ++l) {
                graphics.drawImage(this.treeFrames[0], l * this.treeFrames[0].getWidth(), SkiSpringen.screenWidth / 2 + SkiSpringen.screenWidth / 8 + this.horizonOffset, 0);
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, (SkiSpringen.screenHeight >> 1) - 5, SkiSpringen.screenWidth, 10);
            SkiSpringen.menu.drawText(graphics, LanguageText.get("CalculatingAI") + ": " + this.jumperIndex, SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("CalculatingAI") + ": " + this.jumperIndex) / 2, SkiSpringen.screenHeight / 2 - 4);
            if (!this.popupShown) {
                return;
            }
            this.skipPending = false;
        }
        graphics.setClip(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
        // Everything after this is shifted up by the current row's camera offset, so sprite y
        // values add trackCameraY back to stay anchored to the screen.
        graphics.translate(0, -this.trackCameraY[this.jumperPos]);
        for (int i = 0; i < this.tileCount; ++i) {
            graphics.drawImage(this.hillImage, i * this.hillImage.getWidth(), (SkiSpringen.screenHeight >> 1) - this.hillImage.getHeight() + this.horizonOffset, 0);
        }
        graphics.setColor(this.skyColors[this.rampIndex][0], this.skyColors[this.rampIndex][1], this.skyColors[this.rampIndex][2]);
        graphics.fillRect(0, 0, SkiSpringen.screenWidth, (SkiSpringen.screenHeight >> 1) - this.hillImage.getHeight() + this.horizonOffset);
        graphics.drawImage(this.smallBalloonImage, this.balloonX[0] >> 10, this.balloonY[0], 0);
        graphics.drawImage(this.bigBalloonImage, this.balloonX[1] >> 10, this.balloonY[1], 0);
        graphics.setColor(this.groundColors[this.rampIndex][0], this.groundColors[this.rampIndex][1], this.groundColors[this.rampIndex][2]);
        graphics.fillRect(0, (SkiSpringen.screenHeight >> 1) + this.horizonOffset, SkiSpringen.screenWidth, (SkiSpringen.screenHeight << 1) + this.groundStripImages[0].getHeight());
        graphics.drawImage(this.groundStripImages[0], 0, (SkiSpringen.screenHeight >> 1) + this.horizonOffset, 0);
        this.groundSprite.setPosition(SkiSpringen.screenWidth - this.groundStripImages[0].getWidth(), (SkiSpringen.screenHeight >> 1) + this.horizonOffset);
        this.groundSprite.paint(graphics);
        // Past the takeoff, the track color fills everything below the edge row; on the in-run it
        // fills below the row 56 ahead.
        if (this.jumperPos > (this.rampLength[this.rampIndex] << 1) - 80) {
            graphics.setColor(this.trackColors[this.rampIndex][0], this.trackColors[this.rampIndex][1], this.trackColors[this.rampIndex][2]);
            graphics.fillRect(0, this.trackScreenY[this.rampLength[this.rampIndex] << 1], SkiSpringen.screenWidth, SkiSpringen.screenHeight);
        }
        else if (this.jumperPos < (this.rampLength[this.rampIndex] << 1) - 74) {
            graphics.setColor(this.trackColors[this.rampIndex][0], this.trackColors[this.rampIndex][1], this.trackColors[this.rampIndex][2]);
            graphics.fillRect(0, this.trackScreenY[this.jumperPos + 56], SkiSpringen.screenWidth, SkiSpringen.screenHeight);
        }
        int runoutShade = 0;
        int treeOffsetY = 0;
        int treeOffsetX = 0;
        // rows are drawn from far to near
        for (int row = this.jumperPos + 80 - 6; row > this.jumperPos; row -= 2) {
            // Out-run shading cycles with the row offset past the edge, shifted right by 2 so it
            // stays within ±64.
            if (row > this.rampLength[this.rampIndex] << 1) {
                runoutShade = SkiJumpGame.cosTable[(row - (this.rampLength[this.rampIndex] << 1)) % 128] >> 2;
            }
            // Far rows are darker: altitude 191 gives 315 − 95 = 220, altitude 511 gives 315 − 255
            // = 60, then the result is clamped to 0..255.
            int shade = 315 - (this.trackAltitude[row] >> 10 >> 1);
            if (shade < 0) {
                shade = 0;
            }
            if (shade > 255) {
                shade = 255;
            }
            // Each in-run row fills from its own screen y to the screen y of the row two nearer,
            // between its two edges.
            if (row < this.rampLength[this.rampIndex] << 1) {
                graphics.setColor(this.snowColors[this.rampIndex][0] - shade / 10, this.snowColors[this.rampIndex][1] - shade / 10, this.snowColors[this.rampIndex][2] - shade / 10);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], this.trackScreenY[row - 2] - this.trackScreenY[row]);
            }
            else if (row < this.jumperPos + 80 - 6) {
                graphics.setColor(this.trackColors[this.rampIndex][0] - runoutShade, this.trackColors[this.rampIndex][1] - runoutShade, this.trackColors[this.rampIndex][2] - runoutShade);
                // Landing rows are drawn only when inside the camera window, full screen width.
                if (this.trackScreenY[row] > this.trackCameraY[this.jumperPos] && this.trackScreenY[row] < this.trackCameraY[this.jumperPos] + SkiSpringen.screenHeight) {
                    graphics.fillRect(0, this.trackScreenY[row], SkiSpringen.screenWidth, this.trackScreenY[row - 2] - this.trackScreenY[row]);
                    // The row nearest the jumper also gets a 50-pixel band, which covers the area
                    // between it and the screen bottom.
                    if (row == this.jumperPos + 2) {
                        graphics.fillRect(0, this.trackScreenY[row], SkiSpringen.screenWidth, 50);
                    }
                }
            }
            // Red half-height bands mark the rows 100 and 2 before the takeoff edge.
            if (row == (this.rampLength[this.rampIndex] << 1) - 100 || row == (this.rampLength[this.rampIndex] << 1) - 2 || (row == (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1) && row != (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1))) {
                graphics.setColor(255, shade, shade);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], this.trackScreenY[row - 2] - this.trackScreenY[row] >> 1);
            }
            // A red band at rampLength × 2 + rampWidth × 2 and blue bands 10, 20 and 30 rows
            // before it; for ramp 0 these are rows 450, 440, 430 and 420.
            if (row == (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1)) {
                graphics.setColor(255, shade, shade);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], (this.trackAltitude[row] >> 10) / 40);
            }
            if (row == (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1) - 10) {
                graphics.setColor(shade, shade, 255);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], (this.trackAltitude[row] >> 10) / 100);
            }
            if (row == (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1) - 20) {
                graphics.setColor(shade, shade, 255);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], (this.trackAltitude[row] >> 10) / 100);
            }
            if (row == (this.rampWidth[this.rampIndex] << 1) + (this.rampLength[this.rampIndex] << 1) - 30) {
                graphics.setColor(shade, shade, 255);
                graphics.fillRect(this.trackScreenX[row], this.trackScreenY[row], this.trackScreenX[row + 1] - this.trackScreenX[row], (this.trackAltitude[row] >> 10) / 100);
            }
            if (this.showTrees) {
                // Landing-hill trees stand on every 11th row past 100 rows beyond the edge. Size
                // index 3 − (altitude − 192) × 3 / 320 maps altitude 192 to 3 and 512 to 0.
                if (row % 11 == 0 && row > (this.rampLength[this.rampIndex] << 1) + 100) {
                    int treeSize = 3 - ((this.trackAltitude[row] >> 10) - (512 - this.fieldWidth)) * 3 / this.fieldWidth;
                    if (row < this.rampLength[this.rampIndex] << 1) {
                        treeOffsetY = SkiSpringen.screenHeight - (row - this.jumperPos);
                    }
                    // The test reduces to a left edge right of x = 0; the right tree also needs a
                    // nonzero camera offset on its row.
                    if (this.trackScreenX[row] - this.treeFrames[treeSize].getWidth() > -this.treeFrames[treeSize].getWidth()) {
                        graphics.drawImage(this.treeFrames[treeSize], -treeOffsetX + this.trackScreenX[row] - this.treeFrames[treeSize].getWidth(), treeOffsetY + this.trackScreenY[row] - this.treeFrames[treeSize].getHeight(), 0);
                    }
                    if (this.trackCameraY[row] != 0 && this.trackScreenX[row + 1] < SkiSpringen.screenWidth) {
                        graphics.drawImage(this.treeFrames[treeSize], treeOffsetX + this.trackScreenX[row + 1], treeOffsetY + this.trackScreenY[row] - this.treeFrames[treeSize].getHeight(), 0);
                    }
                }
                // In-run trees stand on every 22nd row, with a size mixing altitude and jumper
                // progress, clamped to 0..3.
                if (row % 22 == 0 && row < this.rampLength[this.rampIndex] << 1) {
                    // Example on ramp 0 with altitude 352 and jumperPos 36: the altitude part is 3
                    // − 160 × 3 / 320 = 2, the progress part is 3 − 36 / 18 = 1, so −1 + 2 + 1 + 3
                    // = 5, clamped to 3.
                    int treeSize = -1 + (3 - ((this.trackAltitude[row] >> 10) - (512 - this.fieldWidth)) * 3 / this.fieldWidth) + (3 - this.jumperPos / (this.rampLength[this.rampIndex] / 5));
                    treeSize += 3;
                    if (treeSize < 0) {
                        treeSize = 0;
                    }
                    if (treeSize > 3) {
                        treeSize = 3;
                    }
                    if (row < this.rampLength[this.rampIndex] << 1) {
                        // Parsed as (80 − distance) >> 2: a row 74 ahead gives 1, a row 2 ahead
                        // gives 19.
                        treeOffsetY = 80 - (row - this.jumperPos) >> 2;
                    }
                    final int leftEdge = this.trackScreenX[row];
                    final int rightEdge = this.trackScreenX[row + 1];
                    int tableIndex = row / 22;
                    // row / 22 can exceed the table, so it is pulled back to the second-to-last
                    // entry.
                    if (tableIndex > this.tableOffsets.length - 1) {
                        tableIndex = this.tableOffsets.length - 2;
                    }
                    graphics.drawImage(this.treeFrames[treeSize], leftEdge - this.treeFrames[treeSize].getWidth() - 40, treeOffsetY + this.trackCameraY[this.jumperPos] + this.tableOffsets[tableIndex] + (SkiSpringen.screenHeight >> 1), 0);
                    graphics.drawImage(this.treeFrames[treeSize], rightEdge + 40, treeOffsetY + this.trackCameraY[this.jumperPos] + this.tableOffsets[tableIndex] + (SkiSpringen.screenHeight >> 1), 0);
                }
            }
            if (row % 10 == 0) {
                // Stones on every 10th row get size 4 − (altitude − 192) × 4 / 320, which spans
                // the five stone frames; the right stone needs a nonzero camera offset.
                final int stoneSize = 4 - ((this.trackAltitude[row] >> 10) - (512 - this.fieldWidth)) * 4 / this.fieldWidth;
                graphics.drawImage(this.stoneFrames[stoneSize], this.trackScreenX[row], this.trackScreenY[row] - this.stoneFrames[stoneSize].getHeight(), 0);
                if (this.trackCameraY[row] != 0) {
                    graphics.drawImage(this.stoneFrames[stoneSize], this.trackScreenX[row + 1] - this.stoneFrames[stoneSize].getWidth(), this.trackScreenY[row] - this.stoneFrames[stoneSize].getHeight(), 0);
                }
            }
        }
        // The test reduces to lateralOffset > −2 × stadium width. The stadium enters from the
        // right at screenWidth + lateralOffset / 2 and reaches screenWidth − width at the limit,
        // where the branch below draws it static.
        if (this.lateralOffset > -(SkiSpringen.screenWidth - (SkiSpringen.screenWidth - this.stadiumImage.getWidth()) << 1) && this.crashed) {
            graphics.drawImage(this.stadiumImage, SkiSpringen.screenWidth + (this.lateralOffset >> 1), SkiSpringen.screenHeight / 2 - this.stadiumImage.getHeight() / 2, 0);
            int armFrame = 0;
            // The arm frame switches every 7 frames of a 14-frame cycle.
            if (this.frameCounter % 14 > 7) {
                armFrame = 1;
            }
            // A total of 50.0 points or less, with no record set, shows the losing figure;
            // anything else shows the winning one.
            if (this.computeScore() <= 500 && !this.rampRecord && !this.recordOverall) {
                graphics.drawImage(this.looseImage, (SkiSpringen.screenWidth << 1) + (this.lateralOffset >> 1) - SkiSpringen.screenWidth / 3 - (SkiSpringen.screenWidth - this.stadiumImage.getWidth()), SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.looseImage.getHeight() - 20, 0);
                graphics.drawImage(this.looseFrames[armFrame], 8 + (SkiSpringen.screenWidth << 1) + (this.lateralOffset >> 1) - SkiSpringen.screenWidth / 3 - (SkiSpringen.screenWidth - this.stadiumImage.getWidth()), 8 + SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.looseImage.getHeight() - 20, 0);
            }
            else {
                graphics.drawImage(this.winImage, (SkiSpringen.screenWidth << 1) + (this.lateralOffset >> 1) - SkiSpringen.screenWidth / 3 - (SkiSpringen.screenWidth - this.stadiumImage.getWidth()), SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.winImage.getHeight() - 20, 0);
                graphics.drawImage(this.winFrames[armFrame], 17 + (SkiSpringen.screenWidth << 1) + (this.lateralOffset >> 1) - SkiSpringen.screenWidth / 3 - (SkiSpringen.screenWidth - this.stadiumImage.getWidth()), 5 + SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.winImage.getHeight() - 20, 0);
            }
        }
        else if (this.crashed || this.ended) {
            int armFrame = 0;
            if (this.frameCounter % 14 > 7) {
                armFrame = 1;
            }
            graphics.drawImage(this.stadiumImage, SkiSpringen.screenWidth - this.stadiumImage.getWidth(), SkiSpringen.screenHeight / 2 - this.stadiumImage.getHeight() / 2, 0);
            if (this.computeScore() <= 500 && !this.rampRecord && !this.recordOverall) {
                graphics.drawImage(this.looseImage, SkiSpringen.screenWidth - SkiSpringen.screenWidth / 3, SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.looseImage.getHeight() - 20, 0);
                graphics.drawImage(this.looseFrames[armFrame], 8 + SkiSpringen.screenWidth - SkiSpringen.screenWidth / 3, 8 + SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.looseImage.getHeight() - 20, 0);
            }
            else {
                graphics.drawImage(this.winImage, SkiSpringen.screenWidth - SkiSpringen.screenWidth / 3, SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.winImage.getHeight() - 20, 0);
                graphics.drawImage(this.winFrames[armFrame], 17 + SkiSpringen.screenWidth - SkiSpringen.screenWidth / 3, 5 + SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.winImage.getHeight() - 20, 0);
            }
            // The results table appears only once the stadium stands still.
            this.drawResultsTable(graphics);
        }
        if (!this.ended) {
            int shake = 0;
            // While landed and not yet finished, the sprite shakes down by one pixel on random
            // frames.
            if (this.landed && !this.crashed && this.randomChance()) {
                shake = 1;
            }
            graphics.drawImage(this.currentFrame, (SkiSpringen.screenWidth >> 1) - (this.currentFrame.getWidth() >> 1) + this.crashOffset, SkiSpringen.screenHeight + this.trackCameraY[this.jumperPos] - this.currentFrame.getHeight() - 20 + shake, 0);
        }
        this.drawSpeedLines(graphics);
        // Grey start gate around row 10, visible only during the first 8 rows.
        if (this.jumperPos < 8) {
            graphics.setColor(128, 128, 128);
            graphics.fillRect(this.trackScreenX[10], this.trackScreenY[10] - 20, 4, 20);
            graphics.fillRect(this.trackScreenX[11] - 4, this.trackScreenY[10] - 20, 4, 20);
            graphics.fillRect(this.trackScreenX[10], this.trackScreenY[10] - 20, this.trackScreenX[11] - this.trackScreenX[10] - 4, 4);
        }
        this.wind.draw(graphics);
        if (this.countdown >= 0 && !this.showingIntro) {
            this.drawHud(graphics);
        }
        // Power gauge visible from 140 rows before the edge to 64 after.
        if (this.jumperPos >= (this.rampLength[this.rampIndex] << 1) - 140 && this.jumperPos <= (this.rampLength[this.rampIndex] << 1) + 64) {
            this.drawPowerGauge(graphics);
        }
        if (this.jumperPos < this.rampLength[this.rampIndex] << 1) {
            this.drawWindIndicator(graphics);
        }
        if (this.jumperPos > this.rampLength[this.rampIndex] << 1) {
            if (this.displaySpeed == 0) {
                // Computed on the first frame past the edge: glideSpeed 15000 gives (90000 + 4000)
                // / 100 = 940.
                this.displaySpeed = (90000 + (this.glideSpeed - 11000)) / 100;
            }
            if (!this.approaching && !this.landed) {
                this.drawPoseIcon(graphics);
            }
            if (!this.crashed && !this.ended) {
                final String meters = "" + this.distanceMeters;
                // Digits are centered at 21 pixels each, with the unit icon right after them.
                this.drawDigits(graphics, meters, (SkiSpringen.screenWidth >> 1) - (meters.length() * 21 >> 1), 10);
                graphics.drawImage(this.meterUnitIcon, (SkiSpringen.screenWidth >> 1) - (meters.length() * 21 >> 1) + meters.length() * 21 + 1, 28 - this.meterUnitIcon.getHeight(), 0);
                if (this.jumperPos < (this.rampLength[this.rampIndex] << 1) + this.rampWidth[this.rampIndex]) {
                    SkiSpringen.menu.drawText(graphics, LanguageText.get("Speed") + ": " + SkiSpringen.menu.formatScore(this.displaySpeed), (SkiSpringen.screenWidth >> 1) - (SkiSpringen.menu.textWidth(LanguageText.get("Speed") + ": " + SkiSpringen.menu.formatScore(this.displaySpeed)) >> 1), 29);
                }
            }
        }
        // The meter stays up for 30 frames after touchdown so the stop position stays visible.
        if ((this.approaching && !this.landed) || (this.landed && this.frameCounter - this.touchdownTick < 30)) {
            this.drawLandingMeter(graphics);
        }
        this.drawFeedback(graphics);
        // Skip hint: for a human 30 frames after touchdown, for a CPU jump that is not being
        // skipped at any time; it blinks on half of each 10-frame cycle.
        if (!this.popupShown && ((this.landed && this.frameCounter - this.touchdownTick > 30 && !this.ended) || (this.cpuPlayer && !this.skipAllRequested && !this.skipJumpRequested)) && this.frameCounter % 10 < 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Skip"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("Skip")) / 2, SkiSpringen.screenHeight - 8);
            if (!this.skipAllRequested && this.cpuPlayer && !this.ended) {
                SkiSpringen.menu.drawText(graphics, LanguageText.get("SkipAll"), 2, SkiSpringen.screenHeight - 8);
            }
        }
        if (this.showingIntro) {
            this.drawRoundIntro(graphics);
        }
        // Current jumper's name at the top of every frame.
        SkiSpringen.menu.drawText(graphics, this.jumperNames[this.jumperIndex - 1], (SkiSpringen.screenWidth >> 1) - (SkiSpringen.menu.textWidth(this.jumperNames[this.jumperIndex - 1]) >> 1), 2);
        if (this.popupShown && (this.paused || this.showingIntro)) {
            this.drawTutorialPopup(graphics);
        }
        if (this.cpuPlayer && this.frameCounter % 10 < 5 && !this.popupShown) {
            graphics.drawImage(this.cpuIcon, SkiSpringen.screenWidth - this.cpuIcon.getWidth() - 2, SkiSpringen.screenHeight - this.cpuIcon.getHeight() - 1, 0);
        }
        if (this.popupShown && this.frameCounter % 10 < 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Exit"), SkiSpringen.screenWidth - SkiSpringen.menu.textWidth(LanguageText.get("Exit")) - 2, SkiSpringen.screenHeight - 8);
        }
    }

    /**
     * Bar offset is (meterMax − meterValue) / meterStep: with 3384, 44 and meterValue 3000 it is
     * 384 / 44 = 8, so 68 of 76 pixels are green. Once the meter is stopped the offset keeps its
     * last value.
     */
    private void drawLandingMeter(final Graphics graphics) {
        if (!this.meterStopped) {
            this.meterBarHeight = (this.meterMax - this.meterValue) / this.meterStep;
        }
        graphics.drawImage(this.landIcon, SkiSpringen.screenWidth - 2 - this.landIcon.getWidth(), this.skiPanel.getHeight() + 2 + 2, 0);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(SkiSpringen.screenWidth - 2 - this.landIcon.getWidth() + 3, this.skiPanel.getHeight() + 2 + 2 + 3 + this.meterBarHeight, this.powerIcon.getWidth() - 6, 76 - this.meterBarHeight);
    }

    /**
     * Each pass shifts the previous frame's points one slot back from the highest index, so slot n
     * lags n frames, then writes the new head. A crashed jump runs both loops.
     */
    private void drawSpeedLines(final Graphics graphics) {
        if (this.ended) {
            return;
        }
        graphics.setColor(255, 255, 255);
        if (this.crashed) {
            // Jitter of 0..4 scatters the crash trail left and up.
            final int jitter = Math.abs(SkiJumpGame.random.nextInt()) % 5;
            graphics.drawLine(this.trailX[0], this.trailY[0], this.trailX[0] + 1, this.trailY[0] + 1);
            for (int i = this.trailX.length - 1; i > 0; --i) {
                this.trailX[i] = this.trailX[i - 1] - 5;
                this.trailY[i] = this.trailY[i - 1] - 2;
                graphics.drawLine(this.trailX[i], this.trailY[i], this.trailX[i] + 1, this.trailY[i] + 1);
                graphics.drawLine(this.trailX[i] + this.currentFrame.getWidth() / 3, this.trailY[i] - 2 * jitter, this.trailX[i] + 1 + this.currentFrame.getWidth() / 3, this.trailY[i] + 1 - 2 * jitter);
            }
            this.trailX[0] = SkiSpringen.screenWidth / 2 - this.currentFrame.getWidth() / 2 + this.crashOffset - jitter;
            this.trailY[0] = SkiSpringen.screenHeight / 2 + this.trackCameraY[this.jumperPos] + 70 - jitter * 4;
        }
        int spread = 0;
        if (this.landed || this.crashed) {
            graphics.drawLine(this.trailX[0], this.trailY[0], this.trailX[0] + 1, this.trailY[0] + 1);
            for (int j = this.trailX.length - 1; j > 0; --j) {
                // Random spread 0..11 per slot: the left trail drifts left, the right one right,
                // both 2 pixels down per frame.
                spread = Math.abs(SkiJumpGame.random.nextInt()) % 12;
                this.trailX[j] = this.trailX[j - 1] - spread;
                this.trailY[j] = this.trailY[j - 1] + 2;
                this.trailX2[j] = this.trailX2[j - 1] + spread;
                this.trailY2[j] = this.trailY2[j - 1] + 2;
                if (!this.crashed) {
                    graphics.drawLine(this.trailX[j], this.trailY[j], this.trailX[j] + 1, this.trailY[j] + 1);
                    graphics.drawLine(this.trailX2[j], this.trailY2[j], this.trailX2[j] + 1, this.trailY2[j] + 1);
                    graphics.drawLine(this.trailX[j] + spread, this.trailY[j] + spread, this.trailX[j] + 1 + spread, this.trailY[j] + 1 + spread);
                    graphics.drawLine(this.trailX2[j] + spread, this.trailY2[j] + spread, this.trailX2[j] + 1 + spread, this.trailY2[j] + 1 + spread);
                }
                if (this.crashed) {
                    graphics.drawLine(this.trailX[j], this.trailY[j], this.trailX[j] + 1, this.trailY[j] + 1);
                }
            }
            this.trailX[0] = SkiSpringen.screenWidth / 2 - this.currentFrame.getWidth() / 2 + this.crashOffset;
            this.trailY[0] = SkiSpringen.screenHeight / 2 + this.trackCameraY[this.jumperPos] + 70 + 10;
            this.trailX2[0] = SkiSpringen.screenWidth / 2 + this.currentFrame.getWidth() / 2 + this.crashOffset;
            this.trailY2[0] = SkiSpringen.screenHeight / 2 + this.trackCameraY[this.jumperPos] + 70 + 10;
        }
    }

    private void drawDigits(final Graphics graphics, final String text, final int x, final int y) {
        // the digit strip holds 21x18 glyphs stacked vertically
        for (int i = 0; i < text.length(); ++i) {
            graphics.setClip(x + 21 * i, y, 21, 18);
            // Digit '7' draws the strip 126 pixels up so its glyph falls in the clip; only '0' to
            // '9' map to glyphs. The full-screen clip is restored because later drawing in paint
            // sets none.
            graphics.drawImage(this.digitsImage, x + 21 * i, y - 18 * (text.charAt(i) - '0'), 0);
        }
        graphics.setClip(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
    }

    /**
     * Releasing fire in the takeoff window clears powerRising, which freezes takeoffPower.
     * The matching press in keyPressed has already cleared swayRunning, which froze swayOffset.
     */
    public synchronized void keyReleased(final int keyCode) {
        // In popup mode up and down only stop text scrolling; the checks below still run for a
        // human jump.
        if (this.popupShown) {
            if (SkiSpringen.contains(keyCode, SkiSpringen.upKeys)) {
                this.upKeyHeld = false;
            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
                this.downKeyHeld = false;
            }
        }
        // CPU jumps ignore releases, so a human cannot change their takeoff.
        if (this.cpuPlayer) {
            return;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.leftKeys)) {
            this.leftKeyHeld = false;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.rightKeys)) {
            this.rightKeyHeld = false;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.upKeys)) {
            this.upKeyHeld = false;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
            this.downKeyHeld = false;
        }
        // Release counts only while power is still rising, sway is frozen and the jumper is past
        // 104 rows before the edge. Power 60 and sway 10 give 26 − 15 − 2 = 9, so bonusPoints
        // 45000 and a deduction of 9 / 5 × 10 = 10; power 120 and sway 6 give (16 + 6) / 4 = 5, so
        // 25000 and 10.
        if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys) && this.powerRising && !this.swayRunning && this.jumperPos > this.rampLength[this.rampIndex] * 2 - 4 - 100) {
            this.powerRising = false;
            if (this.releaseTick == -1) {
                this.releaseTick = this.frameCounter;
            }
            if (this.takeoffPower < 104) {
                this.bonusPoints = Math.abs(26 - this.takeoffPower / 4 - this.swayOffset / 4) * 5000;
            }
            else {
                this.bonusPoints = Math.abs((this.takeoffPower - 104 + this.swayOffset) / 4) * 5000;
            }
            if (this.takeoffPower < 104) {
                this.reduceJudgeScores((26 - this.takeoffPower / 4 - this.swayOffset / 4) / 5 * 10, true);
            }
            else {
                this.reduceJudgeScores((this.takeoffPower - 104 + this.swayOffset) / 4 / 5 * 10, true);
            }
        }
    }

    /**
     * Does nothing for any key; repeats play no part in control.
     */
    public synchronized void keyRepeated(final int keyCode) {
        if (this.cpuPlayer) {
            return;
        }
    }

    /**
     * In popup mode, up and down scroll the popup text, fire resumes, and keys in
     * rightSoftKeys leave for the mode menu. Otherwise keys in rightSoftKeys pause the game. A CPU
     * jump accepts only the two skip keys until it has ended.
     */
    public synchronized void keyPressed(final int keyCode) {
        // In popup mode up and down start scrolling and fire resumes a paused game; keys in
        // rightSoftKeys drop the held keys, clear cpuPlayer and stop the loop.
        if (this.popupShown) {
            if (SkiSpringen.contains(keyCode, SkiSpringen.upKeys)) {
                this.upKeyHeld = true;
            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
                this.downKeyHeld = true;
            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys) && this.paused) {
                this.paused = false;
                return;
            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys)) {
                SkiSpringen.menu.state = SkiSpringen.menu.stateModeMenu;
                SkiSpringen.menu.gameRequested = false;
                this.leftKeyHeld = false;
                this.rightKeyHeld = false;
                this.upKeyHeld = false;
                this.downKeyHeld = false;
                this.cpuPlayer = false;
                this.paused = false;
                this.running = false;
            }
        }
        // Same effect as pause, done here directly for keys in rightSoftKeys outside popup mode.
        if (SkiSpringen.contains(keyCode, SkiSpringen.rightSoftKeys) && !this.popupShown) {
            this.paused = true;
            SkiSpringen.menu.state = SkiSpringen.menu.stateMainMenu;
            SkiSpringen.menu.gameRequested = false;
            this.leftKeyHeld = false;
            this.rightKeyHeld = false;
            this.upKeyHeld = false;
            this.downKeyHeld = false;
        }
        // A CPU jump consumes fire as skip-this-jump and keys in leftSoftKeys as skip-all; any
        // other key is ignored until the jump has ended.
        if (this.cpuPlayer && !this.popupShown) {
            if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys) && !this.ended) {
                this.skipJumpRequested = true;
                return;
            }
            if (SkiSpringen.contains(keyCode, SkiSpringen.leftSoftKeys) && !this.ended) {
                this.skipAllRequested = true;
                return;
            }
            if (!this.ended) {
                return;
            }
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.leftKeys)) {
            this.leftKeyHeld = true;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.rightKeys)) {
            this.rightKeyHeld = true;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.upKeys)) {
            this.upKeyHeld = true;
        }
        if (SkiSpringen.contains(keyCode, SkiSpringen.downKeys)) {
            this.downKeyHeld = true;
        }
        // Fire is matched against the states in this order, and the first match consumes it:
        // intro, ended jump, takeoff press, countdown, landing meter, finish after touchdown.
        if (SkiSpringen.contains(keyCode, SkiSpringen.fireKeys)) {
            // Leaving the intro sets lastFrameTick, so the countdown starts at 10 from this frame.
            if (this.showingIntro) {
                this.showingIntro = false;
                this.startTimeMillis = System.currentTimeMillis();
                this.lastFrameTick = this.frameCounter;
                if (this.popupShown) {
                    this.cpuPlayer = true;
                }
                return;
            }
            // In popup mode an ended jump leaves for the mode menu rather than starting another.
            if (this.ended) {
                if (this.popupShown) {
                    this.running = false;
                    SkiSpringen.menu.state = SkiSpringen.menu.stateModeMenu;
                    return;
                }
                // Without a new game, jumpers rotate without scoring, and one who has already
                // jumped twice pauses the game.
                if (!this.newRound) {
                    ++this.jumperIndex;
                    if (this.jumperIndex > this.jumperNames.length) {
                        this.jumperIndex = 1;
                    }
                    if (this.attemptCounts[this.jumperIndex - 1] < 2) {
                        ++this.attemptCounts[this.jumperIndex - 1];
                        this.startRound(false, false);
                    }
                    else {
                        this.paused = true;
                    }
                }
                else {
                    // saveJumpRecord adds the jump to the earlier total itself, so it must run
                    // before roundScores grows; computeScore is cached, so each call below returns
                    // the same total.
                    this.saveJumpRecord();
                    this.roundScores[this.jumperIndex - 1] += this.computeScore();
                    this.jumpScores[this.jumperIndex - 1] += this.computeScore();
                    if (this.jumperIndex == 1) {
                        // overallScore collects every jump by jumper 1 since the main menu
                        // was entered, on top of the total Continue restored.
                        this.overallScore += this.computeScore();
                    }
                    ++this.jumperIndex;
                    if (this.jumperIndex > this.jumperNames.length) {
                        this.jumperIndex = 1;
                    }
                    // The jumper now due has already jumped twice, so every jumper has done both
                    // attempts and the ramp is over. With jumpers A and B the counts go 1,0 → 1,1
                    // → 2,1 → 2,2, and the next fire lands here.
                    if (this.attemptCounts[this.jumperIndex - 1] >= 2) {
                        boolean found = false;
                        for (int i = this.rampIndex + 1; i < this.rampUnlocked.length; ++i) {
                            if (this.rampUnlocked[i]) {
                                this.rampIndex = i;
                                found = true;
                                break;
                            }
                        }
                        // A later unlocked ramp exists: the next ramp starts with fresh attempt
                        // counts and the menu shows the interim rankings on copies of the totals.
                        if (found) {
                            this.startRound(true, false);
                            this.wind = new SnowEffect(SkiJumpGame.random);
                            for (int j = 0; j < this.attemptCounts.length; ++j) {
                                this.attemptCounts[j] = 0;
                            }
                            // Jumper 1 starts the new ramp on attempt 1 while the others wait at 0
                            // until their turn.
                            this.attemptCounts[0] = 1;
                            this.paused = true;
                            final int[] rankScores = new int[this.roundScores.length];
                            final String[] rankNames = new String[this.jumperNames.length];
                            for (int k = 0; k < rankScores.length; ++k) {
                                rankScores[k] = this.roundScores[k];
                                rankNames[k] = this.jumperNames[k];
                            }
                            SkiSpringen.menu.rankNames = rankNames;
                            SkiSpringen.menu.scores = rankScores;
                            SkiSpringen.menu.state = SkiSpringen.menu.stateRankings;
                            SkiSpringen.menu.gameRequested = false;
                            return;
                        }
                        // No unlocked ramp remains: the menu gets the final totals, the names and
                        // the CPU flags, then sorts them.
                        final int[] rankScores = new int[this.roundScores.length];
                        final String[] rankNames = new String[this.jumperNames.length];
                        for (int l = 0; l < rankScores.length; ++l) {
                            rankScores[l] = this.roundScores[l];
                            rankNames[l] = this.jumperNames[l];
                        }
                        SkiSpringen.menu.rankNames = rankNames;
                        SkiSpringen.menu.scores = rankScores;
                        SkiSpringen.menu.playerNames = this.jumperNames;
                        SkiSpringen.menu.isAi = this.isAi;
                        SkiSpringen.menu.state = SkiSpringen.menu.stateFinalRankings;
                        SkiSpringen.menu.sortResults();
                        SkiSpringen.menu.gameRequested = false;
                        this.paused = true;
                        return;
                    }
                    // Otherwise the next jumper's attempt number goes up by one and their jump
                    // starts.
                    ++this.attemptCounts[this.jumperIndex - 1];
                    this.startRound(false, false);
                }
            }
            else if (this.jumperPos > this.rampLength[this.rampIndex] * 2 - 112 && this.jumperPos < this.rampLength[this.rampIndex] * 2 - 4 && this.swayRunning && this.powerRising) {
                this.swayRunning = false;
            }
            else if (this.countdown >= 0) {
                this.countdown = -1;
                this.currentFrame = this.slideFrames[0];
            }
            else if (this.approaching && !this.landed && !this.meterStopped) {
                // landingDeduction = (176 − bar) / 3, where bar runs 0..76. Stopping high up gives
                // 58; stopping just above the ground gives 33. The value is deducted from every
                // judge at touchdown.
                this.meterStopped = true;
                this.landingDeduction = (176 - (this.meterMax - this.meterValue) / this.meterStep) / 3;
            }
            else if (this.landed && this.frameCounter - this.touchdownTick > 30 && !this.popupShown) {
                this.ended = true;
                // For ramp 0 this is 182 + 536 + 10 = 728; the rebuilt rows reach 888, inside the
                // 950-entry arrays, and the same holds while rampWidth × 2 + 170 stays within 500.
                this.jumperPos = this.rampLength[this.rampIndex] * 2 + this.rampWidth[this.rampIndex] * 4 + 10;
                int altitude = 511;
                int depth = 140;
                for (int row = this.jumperPos; row < this.jumperPos + 160; row += 2) {
                    this.trackWorldY[row] = depth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
                    this.trackWorldY[row + 1] = depth * SkiSpringen.screenHeight - (SkiSpringen.screenHeight << 7) << 10;
                    this.trackAltitude[row] = altitude << 10;
                    this.trackAltitude[row + 1] = altitude << 10;
                    altitude -= 8;
                }
                // Movement stops, and lateralOffset −400 matches the value where the finish slide
                // stops.
                this.glideSpeed = 0;
                this.lateralOffset = -400;
                this.updateTrack();
                return;
            }
        }
    }

    /**
     * Adds a record only for a human's second attempt against a CPU second jumper, using the
     * earlier total plus this jump; on ramp index 7 overallScore plus this jump is also offered to
     * table 8. Each table is saved right after its add.
     */
    private void saveJumpRecord() {
        if (SkiSpringen.highscores.qualifies(this.roundScores[this.jumperIndex - 1] + this.computeScore(), this.rampIndex) && !this.cpuPlayer && this.attemptCounts[this.jumperIndex - 1] == 2 && this.isAi.length > 1 && this.isAi[1]) {
            SkiSpringen.highscores.add(this.jumperNames[this.jumperIndex - 1], this.roundScores[this.jumperIndex - 1] + this.computeScore(), this.rampIndex);
            SkiSpringen.highscores.save(this.rampIndex);
            this.rampRecord = true;
            if (this.rampIndex == 7 && SkiSpringen.highscores.qualifies(this.overallScore + this.computeScore(), this.rampIndex + 1)) {
                SkiSpringen.highscores.add(this.jumperNames[this.jumperIndex - 1], this.overallScore + this.computeScore(), this.rampIndex + 1);
                SkiSpringen.highscores.save(this.rampIndex + 1);
                this.recordOverall = true;
            }
        }
    }

    /**
     * Per-frame pose, animation and CPU decisions. It runs after updateTrack, so it sees the
     * landed and approaching flags set this frame.
     */
    public void updatePhysics() {
        // CPU decisions come first, so the power cap and the pose and animation logic below also
        // act on this frame's CPU choices.
        if (this.cpuPlayer) {
            // The CPU starts early when the wind is calm. cpuReactionPeriod comes from rampFrames
            // (17..26 after the windless adjustment), so the modulus is never 0.
            if (this.countdown >= 0 && (this.wind.windSpeed < 2 || (this.wind.windDirection == 0 && this.frameCounter % this.cpuReactionPeriod == 0))) {
                this.countdown = -1;
                this.currentFrame = this.slideFrames[0];
            }
            // CPU takeoff: it presses once sway is under 20. It releases on a coin flip once power
            // passes 98 or comes within cpuReactionPeriod / 2 of 104. Its deductions use a factor
            // of 15 against the player's 10.
            if (this.jumperPos >= (this.rampLength[this.rampIndex] << 1) - 106 && this.takeoffPower < 152 && this.takeoffPower != 0) {
                if (this.swayRunning) {
                    if (Math.abs(this.swayOffset) < 20 && this.frameCounter % 2 == 0) {
                        this.swayRunning = false;
                    }
                }
                else if (108 - this.takeoffPower < 10 && this.frameCounter % 2 == 0) {
                    if (this.randomChance()) {
                        this.powerRising = false;
                        if (this.releaseTick == -1) {
                            this.releaseTick = this.frameCounter;
                        }
                        if (this.takeoffPower < 104) {
                            this.bonusPoints = Math.abs(26 - this.takeoffPower / 4 - this.swayOffset / 4) * 5000;
                        }
                        else {
                            this.bonusPoints = Math.abs((this.takeoffPower - 104 + this.swayOffset) / 4) * 5000;
                        }
                        if (this.takeoffPower < 104) {
                            this.reduceJudgeScores((26 - this.takeoffPower / 4 - this.swayOffset / 4) / 5 * 15, true);
                        }
                        else {
                            this.reduceJudgeScores((this.takeoffPower - 104 + this.swayOffset) / 4 / 5 * 15, true);
                        }
                    }
                }
                else if (Math.abs(this.takeoffPower - 104) < this.cpuReactionPeriod >> 1 && this.randomChance()) {
                    this.powerRising = false;
                    if (this.releaseTick == -1) {
                        this.releaseTick = this.frameCounter;
                    }
                    if (this.takeoffPower < 104) {
                        this.bonusPoints = Math.abs(26 - this.takeoffPower / 4 - this.swayOffset / 4) * 5000;
                    }
                    else {
                        this.bonusPoints = Math.abs((this.takeoffPower - 104 + this.swayOffset) / 4) * 5000;
                    }
                    if (this.takeoffPower < 104) {
                        this.reduceJudgeScores((26 - this.takeoffPower / 4 - this.swayOffset / 4) / 5 * 15, true);
                    }
                    else {
                        this.reduceJudgeScores((this.takeoffPower - 104 + this.swayOffset) / 4 / 5 * 15, true);
                    }
                }
            }
            // CPU landing: rate is meterValue / meterStep / 6, at least 1. With meterValue 1500
            // and step 44 this gives 34 / 6 = 5, so the CPU stops on a frame divisible by 5 once
            // meterValue is below meterMax / 2.
            if (this.approaching && !this.landed) {
                int meterRate = this.meterValue / this.meterStep / 6;
                if (meterRate < 1) {
                    meterRate = 1;
                }
                if (this.frameCounter % meterRate == 0 && this.meterValue < this.meterMax >> 1) {
                    this.meterStopped = true;
                    this.landingDeduction = (176 - (this.meterMax - this.meterValue) / this.meterStep) / 3;
                }
            }
        }
        // Power left rising to the cap forces the release. The penalty is applied only if
        // bonusPoints is still 0, so a release that already scored is not charged twice; at 152
        // with sway 0, bonusPoints is 12 × 5000 = 60000 and the deduction 12 / 5 × 10 = 20.
        if (this.takeoffPower >= 152) {
            this.takeoffPower = 152;
            this.powerRising = false;
            if (this.releaseTick == -1) {
                this.releaseTick = this.frameCounter;
            }
            this.swayRunning = false;
            if (this.bonusPoints == 0) {
                if (this.takeoffPower < 104) {
                    this.bonusPoints = Math.abs(26 - this.takeoffPower / 4 - this.swayOffset / 4) * 5000;
                }
                else {
                    this.bonusPoints = Math.abs((this.takeoffPower - 104 + this.swayOffset) / 4) * 5000;
                }
                if (this.takeoffPower < 104) {
                    this.reduceJudgeScores((26 - this.takeoffPower / 4 - this.swayOffset / 4) / 5 * 10, true);
                }
                else {
                    this.reduceJudgeScores((this.takeoffPower - 104 + this.swayOffset) / 4 / 5 * 10, true);
                }
            }
        }
        // Mid-in-run rows show the sliding pose; the first 64 rows keep the grip or slide frame
        // set earlier.
        if (this.jumperPos < this.rampLength[this.rampIndex] * 2 - 10 && this.jumperPos > 64) {
            this.currentFrame = this.slideFrames[0];
        }
        // Around the edge the takeoff frames play one per frame from crouchStartTick, then the
        // flight pose at index 7 holds.
        if (this.jumperPos >= this.rampLength[this.rampIndex] * 2 - 10 && this.jumperPos <= this.rampLength[this.rampIndex] * 2 + 15 && !this.landed && !this.approaching) {
            this.poseIndex = 7;
            if (this.jumperPos < this.rampLength[this.rampIndex] * 2 + 15) {
                if (this.crouchStartTick == 0) {
                    this.crouchStartTick = this.frameCounter;
                    this.currentFrame = this.jumpFrames[0];
                }
                else if (this.frameCounter - this.crouchStartTick < this.jumpFrames.length) {
                    this.currentFrame = this.jumpFrames[this.frameCounter - this.crouchStartTick];
                }
                else {
                    this.currentFrame = this.skiPositionFrames[7];
                    this.poseIndex = 7;
                }
            }
        }
        if (this.cpuPlayer) {
            // The floor of 1 keeps the modulus below from dividing by zero.
            int period = this.cpuReactionPeriod;
            if (period < 1) {
                period = 1;
            }
            // The CPU moves the pose one step back toward 4 during the first 4 frames of each
            // cpuReactionPeriod.
            if (this.frameCounter % period < 4 && this.poseIndex != 4) {
                if (this.poseIndex > 4) {
                    --this.poseIndex;
                }
                if (this.poseIndex < 4) {
                    ++this.poseIndex;
                }
            }
        }
        // Flight control runs every second frame: up and down move the pose one step, and any pose
        // off 4 adds tilt × 8000 to slopePush, slows glideSpeed by 60 and costs tilt points; pose
        // 6 adds 16000 and costs 2, or 1 on a coin flip.
        if (this.jumperPos > this.rampLength[this.rampIndex] * 2 + 20 && !this.landed && !this.approaching && this.frameCounter % 2 == 0) {
            if (!this.popupShown) {
                if (this.upKeyHeld && this.poseIndex < this.skiPositionFrames.length - 1) {
                    ++this.poseIndex;
                    this.currentFrame = this.skiPositionFrames[this.poseIndex];
                }
                else if (this.downKeyHeld && this.poseIndex > 0) {
                    --this.poseIndex;
                    this.currentFrame = this.skiPositionFrames[this.poseIndex];
                }
            }
            int tilt = 0;
            // any pose away from the middle one slows the flight and costs style points
            if (this.poseIndex > 4) {
                tilt = this.poseIndex - 4;
                this.slopePush += tilt * 8000;
                this.glideSpeed -= 60;
                this.reduceJudgeScores(Math.abs(tilt), true);
            }
            if (this.poseIndex < 4) {
                tilt = 4 - this.poseIndex;
                this.slopePush += tilt * 8000;
                this.glideSpeed -= 60;
                this.reduceJudgeScores(Math.abs(tilt), true);
            }
        }
        if (this.approaching && !this.landed) {
            if (this.approachTick == 0) {
                this.approachTick = this.frameCounter;
                this.currentFrame = this.landFrames[0];
            }
            else {
                // The modulus is landFrames.length − 1, so only frames 0 and 1 cycle, and poseDone
                // stops the cycle once frame 1 has shown.
                final int landFrame = (this.frameCounter - this.approachTick) % (this.landFrames.length - 1);
                if (landFrame < this.landFrames.length && !this.poseDone) {
                    this.currentFrame = this.landFrames[landFrame];
                    if (landFrame == this.landFrames.length - 2) {
                        this.poseDone = true;
                    }
                }
            }
        }
        // Touchdown with the meter still running plays the fall frames, two frames each, and
        // charges 50 points to every judge once with no halving; the last landing frame follows.
        if (this.landed) {
            if (!this.meterStopped && !this.crashed) {
                if (this.frameCounter - this.touchdownTick >> 1 < this.fallFrames.length) {
                    this.currentFrame = this.fallFrames[this.frameCounter - this.touchdownTick >> 1];
                    if (!this.fallPenaltyApplied) {
                        this.reduceJudgeScores(50, false);
                        this.fallPenaltyApplied = true;
                        // Vibration is suppressed only while a CPU jump is being skipped.
                        if (!this.cpuPlayer || (!this.skipAllRequested && !this.skipJumpRequested)) {
                            SpriteLoader.vibrate(400);
                        }
                    }
                }
                else {
                    this.currentFrame = this.landFrames[this.landFrames.length - 1];
                }
            }
            else if (this.meterStopped && !this.crashed) {
                this.currentFrame = this.landFrames[this.landFrames.length - 1];
            }
        }
        // After the finish, the break frames play from crashTick and the sprite slides right;
        // crashOffset goes 2, 6, … 178, and the frame after it passes 176 ends the jump.
        if (this.crashed) {
            if (this.crashTick != 0 && this.frameCounter - this.crashTick < this.breakFrames.length) {
                this.currentFrame = this.breakFrames[this.frameCounter - this.crashTick];
            }
            if (this.crashOffset == 0) {
                this.crashOffset = 2;
            }
            else if (this.crashOffset < 176) {
                this.crashOffset += 4;
            }
            else {
                this.ended = true;
            }
            // When lateralOffset reaches −400, the skip of this jump is cleared, so paint stops
            // drawing the reduced skip view.
            if (this.lateralOffset > -400) {
                this.lateralOffset -= 4;
            }
            else {
                this.skipJumpRequested = false;
            }
        }
    }

    /**
     * Moves the balloons, then projects the 40 row pairs from jumperPos onward, lowers the rows
     * ahead, moves the rows toward the camera and advances jumperPos. After the loop it handles
     * touchdown, slopePush, wind drift, steering and pose nudges.
     */
    public void updateTrack() {
        this.moveBalloons();
        this.trackSpeed = this.rampPixelScale[this.rampIndex] >> 7;
        // project the visible rows onto the screen
        for (int row = this.jumperPos; row < this.jumperPos + 80 && row < this.trackWorldX.length; row += 2) {
            // Rows nearer the jumper have higher altitude and a smaller distance; 0 is raised to 1
            // to avoid a divide by zero.
            int distance = 512 - (this.trackAltitude[row] >> 10);
            if (distance == 0) {
                distance = 1;
            }
            final int scale = 65536 / distance;
            // Example with screenWidth 176, an in-run left edge of −2288, lateralOffset 0 and
            // distance 320: scale 204 gives −466752 >> 16 = −8, plus 88, so x = 80.
            this.trackScreenX[row] = ((this.trackWorldX[row] + (this.lateralOffset << 6)) * scale >> 16) + (SkiSpringen.screenWidth >> 1);
            this.trackScreenX[row + 1] = ((this.trackWorldX[row + 1] + (this.lateralOffset << 6)) * scale >> 16) + (SkiSpringen.screenWidth >> 1);
            // Rows 80 ahead, out of view, are lowered by slopePush and bonusPoints until they
            // reach the floor; visible rows below the floor are clamped back to it.
            if (this.trackWorldY[row + 80] > this.groundFloor) {
                this.trackWorldY[row + 80] -= this.slopePush + this.bonusPoints;
                this.trackWorldY[row + 1 + 80] -= this.slopePush + this.bonusPoints;
            }
            if (this.trackWorldY[row] < this.groundFloor) {
                this.trackWorldY[row] = this.groundFloor;
                this.trackWorldY[row + 1] = this.groundFloor;
            }
            final int screenY = ((this.trackWorldY[row] >> 10) * scale >> 16) + (SkiSpringen.screenHeight >> 1);
            this.trackScreenY[row] = screenY + this.trackCameraY[row];
            this.trackScreenY[row + 1] = screenY + this.trackCameraY[row];
            // Rows move toward the camera only after the countdown has ended.
            if (this.countdown < 0) {
                this.trackAltitude[row] += this.glideSpeed;
                this.trackAltitude[row + 1] += this.glideSpeed;
            }
            // A row is passed when its altitude reaches 512 << 10; the next row is tested right
            // after, so one frame can pass several rows.
            if (row == this.jumperPos && this.trackAltitude[row] >> 10 >= 512) {
                this.jumperPos += 2;
                // In the takeoff window, each step raises takeoffPower while powerRising and
                // swayOffset while swayRunning. The window spans 170 rows, enough for the power
                // to reach the 152 cap.
                if (this.jumperPos >= (this.rampLength[this.rampIndex] << 1) - 106 && this.jumperPos <= (this.rampLength[this.rampIndex] << 1) + 64) {
                    if (this.powerRising) {
                        this.takeoffPower += 2;
                    }
                    if (this.swayRunning) {
                        this.swayOffset += 2;
                    }
                }
                // On the in-run speed grows by 200 − jumperPos − 4 × |lateralOffset| + windSpeed /
                // 4: row 100, drift 3 and wind 4 give 200 − 100 − 12 + 1 = 89. Past row 200 on
                // ramps with longer in-runs the term turns negative.
                if (this.jumperPos < this.rampLength[this.rampIndex] << 1) {
                    this.glideSpeed += 200 - this.jumperPos - (Math.abs(this.lateralOffset) << 2) + (this.wind.windSpeed >> 2);
                }
                else if (this.landed && this.trackCameraY[this.jumperPos] == 0) {
                    if (this.glideSpeed > 0) {
                        this.glideSpeed -= 665;
                    }
                    if (this.glideSpeed < 0) {
                        this.glideSpeed = 0;
                    }
                    this.crashed = true;
                    if (this.crashTick == 0) {
                        this.crashTick = this.frameCounter;
                    }
                }
                // One meter per row step from 4 rows before the edge until touchdown.
                if (this.jumperPos > (this.rampLength[this.rampIndex] << 1) - 4 && !this.landed) {
                    ++this.distanceMeters;
                }
            }
        }
        // height is the jumper row's world Y minus the accumulated slopePush. Touchdown happens
        // once it reaches groundFloor. The landingDeduction applies only once, because landed is
        // set in the same step.
        final int height = this.trackWorldY[this.jumperPos] - this.slopePush;
        if (this.jumperPos > (this.rampLength[this.rampIndex] << 1) + 20 && !this.landed) {
            if (height <= this.groundFloor) {
                if (this.touchdownTick == 0) {
                    this.touchdownTick = this.frameCounter;
                }
                this.landed = true;
                this.reduceJudgeScores(this.landingDeduction, true);
            }
            // Within meterMax of the ground the landing approach starts and meterValue tracks the
            // remaining height.
            if (height - this.groundFloor >> 10 < this.meterMax) {
                if (!this.approaching) {
                    this.approaching = true;
                }
                this.meterValue = height - this.groundFloor >> 10;
            }
        }
        // From 80 rows before the edge until touchdown, slopePush grows by the ramp's value each
        // frame, 3970 on ramp 0.
        if (this.jumperPos > (this.rampLength[this.rampIndex] << 1) - 80 && !this.landed) {
            this.slopePush += this.rampAccel[this.rampIndex];
        }
        if (this.countdown < 0) {
            if (this.jumperPos < (this.rampLength[this.rampIndex] << 1) - 102) {
                // Wind nudges the drift every 10th frame on the early in-run while it is strictly
                // within ±10. Direction 1 at speed 5 gives (−5) >> 1 = −3 and a penalty of 2; at
                // speed 2 it gives −2 and a penalty of 2.
                if (this.frameCounter % 10 == 0 && this.lateralOffset < 10 && this.lateralOffset > -10) {
                    if (this.wind.windSpeed > 3) {
                        this.lateralOffset += -(this.wind.windDirection * this.wind.windSpeed) >> 1;
                        this.reduceJudgeScores(this.wind.windDirection * this.wind.windSpeed >> 1, true);
                    }
                    else {
                        this.lateralOffset += -(this.wind.windDirection * this.wind.windSpeed);
                        this.reduceJudgeScores(this.wind.windDirection * this.wind.windSpeed, true);
                    }
                }
                // The CPU steers back toward center during the first 4 frames of each
                // cpuReactionPeriod / 2.
                int steerRate = this.cpuReactionPeriod >> 1;
                if (steerRate < 1) {
                    steerRate = 1;
                }
                if (this.cpuPlayer && this.lateralOffset != 0 && this.frameCounter % steerRate < 4) {
                    if (this.lateralOffset > 0) {
                        --this.lateralOffset;
                    }
                    else {
                        ++this.lateralOffset;
                    }
                }
                // Steering keys move the drift by 1 per frame within ±10; a drift beyond 7 adds
                // 4000 to slopePush each frame.
                if (!this.popupShown) {
                    if (this.leftKeyHeld && this.lateralOffset < 10) {
                        ++this.lateralOffset;
                    }
                    if (this.rightKeyHeld && this.lateralOffset > -10) {
                        --this.lateralOffset;
                    }
                }
                if (Math.abs(this.lateralOffset) > 7) {
                    this.slopePush += 4000;
                }
            }
            // In flight every 10th frame the wind's vertical direction nudges the pose, only from
            // poses 1..7, so it stays within 0..8.
            if (!this.landed && !this.approaching && this.jumperPos > this.rampLength[this.rampIndex] << 1 && this.frameCounter % 10 == 0 && this.poseIndex > 0 && this.poseIndex < this.skiPositionFrames.length - 1) {
                if (this.wind.verticalDirection == -1) {
                    --this.poseIndex;
                }
                else {
                    ++this.poseIndex;
                }
                this.currentFrame = this.skiPositionFrames[this.poseIndex];
            }
        }
    }

    /**
     * Balloon x is fixed-point: windSpeedScale 235 moves the small balloon about one pixel every
     * four frames and the big one twice as fast. A balloon leaving the side the wind blows toward
     * wraps to the opposite edge.
     */
    private void moveBalloons() {
        for (int i = 0; i < this.balloonX.length; ++i) {
            if (i == 0) {
                this.balloonX[i] += this.windSpeedScale * this.wind.windDirection;
                if (this.balloonX[i] >> 10 > SkiSpringen.screenWidth && this.wind.windDirection > 0) {
                    this.balloonX[i] = -(this.smallBalloonImage.getWidth() << 10);
                }
                if (this.balloonX[i] >> 10 < -1 - this.smallBalloonImage.getWidth() && this.wind.windDirection < 0) {
                    this.balloonX[i] = SkiSpringen.screenWidth << 10;
                }
            }
            if (i == 1) {
                this.balloonX[i] += this.windSpeedScale * this.wind.windDirection << 1;
                if (this.balloonX[i] >> 10 > SkiSpringen.screenWidth && this.wind.windDirection > 0) {
                    this.balloonX[i] = -(this.bigBalloonImage.getWidth() << 10);
                }
                if (this.balloonX[i] >> 10 < -1 - this.bigBalloonImage.getWidth() && this.wind.windDirection < 0) {
                    this.balloonX[i] = SkiSpringen.screenWidth << 10;
                }
            }
        }
    }

    /**
     * Runs until running is cleared or the menu reports the main menu; each unpaused frame runs
     * tutorial checks, countdown, updateTrack, updatePhysics and the wind, then sleeps, advances
     * frameCounter and requests a repaint.
     */
    public void runGameLoop() {
        SkiSpringen.menu.inMainMenu = false;
        this.running = true;
        this.paused = false;
        this.startTimeMillis = System.currentTimeMillis();
        this.lastFrameTick = this.frameCounter;
        this.wasShown = true;
        while (this.running) {
            // Returns without clearing running, so a later call restarts the loop from the same
            // state.
            if (SkiSpringen.menu.inMainMenu) {
                return;
            }
            if (!this.paused) {
                // When the canvas stops being shown, a simulated key from rightSoftKeys pauses the
                // game; this is ignored during the first 10 frames.
                if (!SkiSpringen.canvas.isShown() && this.wasShown && !this.paused) {
                    if (this.frameCounter > 10) {
                        this.keyPressed(SkiSpringen.rightSoftKeys[0]);
                        this.wasShown = false;
                    }
                }
                else if (SkiSpringen.canvas.isShown() && !this.wasShown) {
                    this.wasShown = true;
                }
                // Each tutorial text pauses the game once at its trigger; the first one also
                // re-centers the popup.
                if (this.popupShown) {
                    if (this.jumperPos == 30 && !this.tutorialShown[0]) {
                        this.popupRect[0] = (SkiSpringen.screenWidth >> 1) - (this.popupRect[2] >> 1);
                        this.popupRect[1] = (SkiSpringen.screenHeight >> 1) - (this.popupRect[3] >> 1);
                        this.wrapText(LanguageText.get("Tutorial2"));
                        this.textScroll = 0;
                        this.tutorialShown[0] = true;
                        this.paused = true;
                    }
                    if (this.jumperPos == (this.rampLength[this.rampIndex] << 1) - 110 && !this.tutorialShown[1]) {
                        this.wrapText(LanguageText.get("Tutorial3"));
                        this.textScroll = 0;
                        this.tutorialShown[1] = true;
                        this.paused = true;
                    }
                    if (this.jumperPos >= this.rampLength[this.rampIndex] * 2 && !this.tutorialShown[2]) {
                        this.wrapText(LanguageText.get("Tutorial4"));
                        this.textScroll = 0;
                        this.tutorialShown[2] = true;
                        this.paused = true;
                    }
                    if (this.approaching && !this.tutorialShown[3]) {
                        this.wrapText(LanguageText.get("Tutorial5"));
                        this.textScroll = 0;
                        this.tutorialShown[3] = true;
                        this.paused = true;
                    }
                    if (this.ended && !this.tutorialShown[4]) {
                        this.wrapText(LanguageText.get("Tutorial6"));
                        this.textScroll = 0;
                        this.tutorialShown[4] = true;
                        this.paused = true;
                    }
                }
                // The countdown waits while the intro banner is up.
                if (this.countdown >= 0 && !this.showingIntro) {
                    this.updateCountdown();
                }
                this.updateTrack();
                this.updatePhysics();
                this.wind.update(this.frameCounter);
                // A skipped CPU jump is scored as soon as it touches down, with the same
                // bookkeeping as the fire-key path in keyPressed minus saveJumpRecord.
                if (this.landed && this.cpuPlayer && this.skipAllRequested) {
                    this.roundScores[this.jumperIndex - 1] += this.computeScore();
                    this.jumpScores[this.jumperIndex - 1] += this.computeScore();
                    if (this.jumperIndex == 1) {
                        this.overallScore += this.computeScore();
                    }
                    ++this.jumperIndex;
                    if (this.jumperIndex > this.jumperNames.length) {
                        this.jumperIndex = 1;
                    }
                    if (this.attemptCounts[this.jumperIndex - 1] >= 2) {
                        boolean found = false;
                        for (int i = this.rampIndex + 1; i < this.rampUnlocked.length; ++i) {
                            if (this.rampUnlocked[i]) {
                                this.rampIndex = i;
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            this.startRound(true, false);
                            this.wind = new SnowEffect(SkiJumpGame.random);
                            for (int j = 0; j < this.attemptCounts.length; ++j) {
                                this.attemptCounts[j] = 0;
                            }
                            this.attemptCounts[0] = 1;
                            this.paused = true;
                            final int[] rankScores = new int[this.roundScores.length];
                            final String[] rankNames = new String[this.jumperNames.length];
                            for (int k = 0; k < rankScores.length; ++k) {
                                rankScores[k] = this.roundScores[k];
                                rankNames[k] = this.jumperNames[k];
                            }
                            SkiSpringen.menu.rankNames = rankNames;
                            SkiSpringen.menu.scores = rankScores;
                            SkiSpringen.menu.state = SkiSpringen.menu.stateRankings;
                            SkiSpringen.menu.gameRequested = false;
                        }
                        else {
                            final int[] rankScores = new int[this.roundScores.length];
                            final String[] rankNames = new String[this.jumperNames.length];
                            for (int l = 0; l < rankScores.length; ++l) {
                                rankScores[l] = this.roundScores[l];
                                rankNames[l] = this.jumperNames[l];
                            }
                            SkiSpringen.menu.rankNames = rankNames;
                            SkiSpringen.menu.scores = rankScores;
                            SkiSpringen.menu.playerNames = this.jumperNames;
                            SkiSpringen.menu.isAi = this.isAi;
                            SkiSpringen.menu.sortResults();
                            SkiSpringen.menu.state = SkiSpringen.menu.stateFinalRankings;
                            SkiSpringen.menu.gameRequested = false;
                            this.paused = true;
                            // The results are out: a frame run before the key that leaves them
                            // stops the loop must not score this jump again.
                            this.skipAllRequested = false;
                        }
                    }
                    else {
                        ++this.attemptCounts[this.jumperIndex - 1];
                        this.startRound(false, false);
                    }
                }
            }
            try {
                // No sleep while a CPU jump is being skipped, so skipped jumps run as fast as the
                // device allows.
                if ((!this.skipAllRequested || !this.cpuPlayer) && (!this.skipJumpRequested || !this.cpuPlayer)) {
                    Thread.sleep(this.frameDelayMs);
                }
            }
            catch (Exception ex) {}
            // Scrolling runs even while paused, between 0 and lineCount × lineHeight − popup
            // height + 25.
            if (this.popupShown) {
                if (this.upKeyHeld && this.textScroll < 0) {
                    this.textScroll += 2;
                }
                if (this.downKeyHeld && Math.abs(this.textScroll) < this.lineCount * MenuScreen.lineHeight - this.popupRect[3] + 25) {
                    this.textScroll -= 2;
                }
            }
            // frameCounter keeps counting in popup mode and on the final rankings, so blinking text
            // still animates while paused.
            if (this.popupShown || !this.paused || SkiSpringen.menu.state == SkiSpringen.menu.stateFinalRankings) {
                ++this.frameCounter;
            }
            // while skipping CPU jumps only every 40th frame is drawn
            if (((this.skipAllRequested && this.cpuPlayer) || (this.skipJumpRequested && this.cpuPlayer)) && !this.paused) {
                if (this.frameCounter % 40 == 0) {
                    SkiSpringen.canvas.repaint();
                }
                continue;
            }
            SkiSpringen.canvas.repaint();
        }
    }

    /**
     * Green bar from 81 − power / 2 with height (power − sway) / 2, red sway bar above the bottom
     * mark; power 104 and sway 10 give green from 29 with height 47 and red from 75 with height 5,
     * both offset by the position icon height plus 2.
     */
    public void drawPowerGauge(final Graphics graphics) {
        graphics.drawImage(this.powerIcon, 2, 2 + this.positionIcon.getHeight() + 2, 0);
        if (this.takeoffPower <= 104) {
            graphics.setColor(0, 255, 0);
        }
        else {
            graphics.setColor(255, 0, 0);
        }
        graphics.fillRect(6, 81 - this.takeoffPower / 2 + this.positionIcon.getHeight() + 2, this.powerIcon.getWidth() - 8, this.takeoffPower / 2 - this.swayOffset / 2);
        graphics.setColor(255, 0, 0);
        graphics.fillRect(6, 80 - this.swayOffset / 2 + this.positionIcon.getHeight() + 2, this.powerIcon.getWidth() - 8, this.swayOffset / 2);
    }

    /**
     * Shown between 2 and 60 rows past the edge after release. Quality is power − sway, or 50 if
     * power passed 104: 100 − 2 = 98 picks entry 3, exactly 104 picks entry 6.
     */
    private void drawFeedback(final Graphics graphics) {
        if (!this.powerRising && this.jumperPos > (this.rampLength[this.rampIndex] << 1) + 2 && this.jumperPos < (this.rampLength[this.rampIndex] << 1) + 60) {
            int quality = 0;
            if (this.takeoffPower <= 104) {
                quality = this.takeoffPower - this.swayOffset;
            }
            if (this.takeoffPower > 104) {
                quality = 50;
            }
            if (quality == 104 && this.takeoffPower <= 104) {
                this.feedbackText = this.feedbackTexts[6];
            }
            else if (quality >= 102 && quality < 104) {
                this.feedbackText = this.feedbackTexts[5];
            }
            else if (quality >= 99 && quality < 102) {
                this.feedbackText = this.feedbackTexts[4];
            }
            else if (quality >= 94 && quality < 99) {
                this.feedbackText = this.feedbackTexts[3];
            }
            else if (quality >= 70 && quality < 94) {
                this.feedbackText = this.feedbackTexts[2];
            }
            else if (quality >= 20 && quality < 70) {
                this.feedbackText = this.feedbackTexts[1];
            }
            else {
                this.feedbackText = this.feedbackTexts[0];
            }
            SkiSpringen.menu.drawText(graphics, this.feedbackText, (SkiSpringen.screenWidth >> 1) - (SkiSpringen.menu.textWidth(this.feedbackText) >> 1), SkiSpringen.screenHeight - 4 * MenuScreen.lineHeight);
        }
    }

    /**
     * Shows the attempt number from the text Attempt1 or Attempt2, the ready line with the
     * jumper's name when there are several jumpers, and a blinking Ok; the dark band is omitted in
     * popup mode.
     */
    private void drawRoundIntro(final Graphics graphics) {
        graphics.setColor(26, 43, 98);
        if (!this.popupShown) {
            graphics.fillRect(0, SkiSpringen.screenHeight / 2 - 4 - 24 - 5, SkiSpringen.screenWidth, SkiSpringen.screenHeight / 2 - 4 + 8 + 5 - (SkiSpringen.screenHeight / 2 - 4 - 24 - 5));
        }
        if (this.frameCounter % 10 < 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Attempt" + this.attemptCounts[this.jumperIndex - 1]) + " " + LanguageText.get("Attempt"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("Attempt" + this.attemptCounts[this.jumperIndex - 1]) + " " + LanguageText.get("Attempt")) / 2, SkiSpringen.screenHeight / 2 - 4 - 24);
        }
        if (this.jumperNames.length > 1) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("GetReady") + ": " + this.jumperNames[this.jumperIndex - 1], SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("GetReady") + ": " + this.jumperNames[this.jumperIndex - 1]) / 2, SkiSpringen.screenHeight / 2 - 4);
        }
        else {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("GetReady"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("GetReady")) / 2, SkiSpringen.screenHeight / 2 - 4);
        }
        if (this.frameCounter % 10 < 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Ok"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("Ok")) / 2, SkiSpringen.screenHeight - 8);
        }
    }

    /**
     * Splits on spaces and newlines, then fills lines while the width stays under popup width −
     * 10. "ab cd\nef" gives tokens ab, cd, \n, ef and two lines. Consecutive spaces produce empty
     * words, and past 70 tokens or 35 lines the array index throws.
     */
    public void wrapText(final String text) {
        int wordCount = 0;
        int line = 0;
        String word = "";
        for (int i = 0; i < this.wrappedLines.length; ++i) {
            this.wrappedLines[i] = new StringBuffer("");
        }
        for (int j = 0; j < text.length(); ++j) {
            if (text.charAt(j) != ' ' && text.charAt(j) != '\n') {
                word = word + text.charAt(j);
            }
            else {
                this.words[wordCount] = word;
                word = "";
                ++wordCount;
                if (text.charAt(j) == '\n') {
                    this.words[wordCount] = "\n";
                    ++wordCount;
                }
            }
        }
        this.words[wordCount] = word;
        // A "\n" token only starts a new line; an over-wide word starts the next line and is
        // placed there even if it alone is too wide.
        for (int k = 0; k <= wordCount; ++k) {
            if (this.words[k].equals("\n")) {
                ++line;
            }
            else if (SkiSpringen.menu.textWidth(this.wrappedLines[line].toString() + this.words[k] + " ") < this.popupRect[2] - 10) {
                this.wrappedLines[line].append(this.words[k] + " ");
            }
            else {
                ++line;
                this.wrappedLines[line].append(this.words[k] + " ");
            }
        }
        this.lineCount = line;
    }

    /**
     * Draws the popup box, the visible text lines, bobbing OK buttons and a blinking arrow at the
     * HUD element the latest tutorial step explains; after the last step no arrow is drawn.
     */
    private void drawTutorialPopup(final Graphics graphics) {
        graphics.setColor(26, 43, 98);
        graphics.fillRect(this.popupRect[0], this.popupRect[1], this.popupRect[2], this.popupRect[3]);
        graphics.setColor(0, 0, 0);
        graphics.drawRect(this.popupRect[0], this.popupRect[1], this.popupRect[2], this.popupRect[3]);
        for (int i = 0; i < this.wrappedLines.length; ++i) {
            final int lineY = this.popupRect[1] + i * MenuScreen.lineHeight + this.textScroll;
            // Only lines lying wholly inside the box after scrolling are drawn; the box has no
            // clip.
            if (lineY < this.popupRect[1] + this.popupRect[3] - MenuScreen.lineHeight && lineY >= this.popupRect[1]) {
                SkiSpringen.menu.drawText(graphics, this.wrappedLines[i].toString(), 5 + this.popupRect[0], lineY + 5);
            }
        }
        if (this.frameCounter % 10 < 5) {
            graphics.drawImage(this.okButtons[0], this.popupRect[0] + this.popupRect[2] - this.okButtons[0].getWidth() * 2, this.popupRect[1] + this.popupRect[3] - this.okButtons[0].getHeight() + 1, 0);
            graphics.drawImage(this.okButtons[1], this.popupRect[0] + this.popupRect[2] - this.okButtons[0].getWidth(), this.popupRect[1] + this.popupRect[3] - this.okButtons[0].getHeight() - 1, 0);
        }
        else {
            graphics.drawImage(this.okButtons[0], this.popupRect[0] + this.popupRect[2] - this.okButtons[0].getWidth() * 2, this.popupRect[1] + this.popupRect[3] - this.okButtons[0].getHeight(), 0);
            graphics.drawImage(this.okButtons[1], this.popupRect[0] + this.popupRect[2] - this.okButtons[0].getWidth(), this.popupRect[1] + this.popupRect[3] - this.okButtons[0].getHeight(), 0);
        }
        graphics.setClip(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
        if (!this.tutorialShown[4]) {
            if (this.tutorialShown[3]) {
                if (this.frameCounter % 10 < 5) {
                    graphics.drawImage(this.arrowIcons[1], SkiSpringen.screenWidth - 2 - this.powerIcon.getWidth() - 2 - this.arrowIcons[1].getWidth(), 2 + (this.positionIcon.getHeight() + this.powerIcon.getHeight() / 2 + 2 - this.arrowIcons[1].getHeight() / 2), 0);
                }
                else {
                    graphics.drawImage(this.arrowIcons[1], -2 + SkiSpringen.screenWidth - 2 - this.powerIcon.getWidth() - 2 - this.arrowIcons[1].getWidth(), 2 + (this.positionIcon.getHeight() + this.powerIcon.getHeight() / 2 + 2 - this.arrowIcons[1].getHeight() / 2), 0);
                }
            }
            else if (this.tutorialShown[2]) {
                if (this.frameCounter % 10 < 5) {
                    graphics.drawImage(this.arrowIcons[1], SkiSpringen.screenWidth - 2 - this.positionIcon.getWidth() - 2 - this.arrowIcons[1].getWidth(), 2 + (this.positionIcon.getHeight() / 2 + 2 - this.arrowIcons[1].getHeight() / 2), 0);
                }
                else {
                    graphics.drawImage(this.arrowIcons[1], -2 + SkiSpringen.screenWidth - 2 - this.positionIcon.getWidth() - 2 - this.arrowIcons[1].getWidth(), 2 + (this.positionIcon.getHeight() / 2 + 2 - this.arrowIcons[1].getHeight() / 2), 0);
                }
            }
            else if (this.tutorialShown[1]) {
                if (this.frameCounter % 10 < 5) {
                    graphics.drawImage(this.arrowIcons[0], 2 + this.powerIcon.getWidth() + 2, 2 + (this.positionIcon.getHeight() + 2 + 28 - this.arrowIcons[0].getHeight() / 2), 0);
                }
                else {
                    graphics.drawImage(this.arrowIcons[0], 4 + this.powerIcon.getWidth() + 2, 2 + (this.positionIcon.getHeight() + 2 + 28 - this.arrowIcons[0].getHeight() / 2), 0);
                }
            }
            else if (this.tutorialShown[0]) {
                if (this.frameCounter % 10 < 5) {
                    graphics.drawImage(this.arrowIcons[0], 2 + this.positionIcon.getWidth() + 2, 2 + (this.positionIcon.getHeight() / 2 - this.arrowIcons[0].getHeight() / 2), 0);
                }
                else {
                    graphics.drawImage(this.arrowIcons[0], 2 + this.positionIcon.getWidth() + 2 + 2, 2 + (this.positionIcon.getHeight() / 2 - this.arrowIcons[0].getHeight() / 2), 0);
                }
            }
        }
        if (this.frameCounter % 10 < 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Ok"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("Ok")) / 2, SkiSpringen.screenHeight - 8);
        }
    }

    /**
     * Wind direction 1 uses the plain icons and −1 the mirrored sprites; speeds above 3 share icon
     * 3 and calm wind shows icon 0. The countdown digits appear above 0 and the Go text at 0.
     */
    public void drawHud(final Graphics graphics) {
        graphics.drawImage(this.windPanel, SkiSpringen.screenWidth - 2 - this.windPanel.getWidth(), 2, 0);
        if (this.wind.windDirection == 1) {
            if (this.wind.windSpeed > 3) {
                graphics.drawImage(this.windIcons[3], 2 + SkiSpringen.screenWidth - this.windPanel.getWidth(), 5, 0);
            }
            else {
                graphics.drawImage(this.windIcons[this.wind.windSpeed], 2 + SkiSpringen.screenWidth - this.windPanel.getWidth(), 5, 0);
            }
        }
        else if (this.wind.windDirection == -1) {
            if (this.wind.windSpeed > 3) {
                this.windSprites[3].setPosition(2 + SkiSpringen.screenWidth - this.windPanel.getWidth(), 5);
                this.windSprites[3].paint(graphics);
            }
            else {
                this.windSprites[this.wind.windSpeed].setPosition(2 + SkiSpringen.screenWidth - this.windPanel.getWidth(), 5);
                this.windSprites[this.wind.windSpeed].paint(graphics);
            }
        }
        else {
            graphics.drawImage(this.windIcons[0], 2 + SkiSpringen.screenWidth - this.windPanel.getWidth(), 5, 0);
        }
        if (this.countdown > 0) {
            this.drawDigits(graphics, "" + this.countdown, SkiSpringen.screenWidth / 2 - ("" + this.countdown).length() * 21 / 2, SkiSpringen.screenHeight / 2 - 9);
        }
        if (this.countdown == 0) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Go"), SkiSpringen.screenWidth / 2 - SkiSpringen.menu.textWidth(LanguageText.get("Go")) / 2, SkiSpringen.screenHeight / 2 - 4);
        }
    }

    /**
     * The marker moves opposite to lateralOffset and turns red at a drift of 7 or more. On the
     * early in-run an arrow blinks with period 14 − |drift|: drift 6 shows it on frames 4..7 of
     * each 8.
     */
    private void drawWindIndicator(final Graphics graphics) {
        graphics.drawImage(this.positionIcon, 2, 2, 0);
        if (this.jumperPos < this.rampLength[this.rampIndex] * 2) {
            if (Math.abs(this.lateralOffset) < 7) {
                graphics.drawImage(this.greenMarker, 2 + this.positionIcon.getWidth() / 2 - this.greenMarker.getWidth() / 2 - this.lateralOffset, this.positionIcon.getHeight() / 2, 0);
            }
            else {
                graphics.drawImage(this.redMarker, 2 + this.positionIcon.getWidth() / 2 - this.greenMarker.getWidth() / 2 - this.lateralOffset, this.positionIcon.getHeight() / 2, 0);
            }
        }
        if (this.jumperPos < (this.rampLength[this.rampIndex] << 1) - 102) {
            if (this.lateralOffset > 0 && this.frameCounter % (14 - Math.abs(this.lateralOffset)) >= (14 - Math.abs(this.lateralOffset)) / 2) {
                graphics.drawImage(this.arrowIcons[1], (SkiSpringen.screenWidth >> 1) + (this.currentFrame.getWidth() >> 1) + 4 + 5, (SkiSpringen.screenHeight >> 1) + this.currentFrame.getWidth(), 0);
            }
            if (this.lateralOffset < 0 && this.frameCounter % (14 - Math.abs(this.lateralOffset)) >= (14 - Math.abs(this.lateralOffset)) / 2) {
                graphics.drawImage(this.arrowIcons[0], (SkiSpringen.screenWidth >> 1) - (this.currentFrame.getWidth() >> 1) - this.okButtons[0].getWidth() - 5, (SkiSpringen.screenHeight >> 1) + this.currentFrame.getWidth(), 0);
            }
        }
    }

    /**
     * Poses 3 to 5 show green even though updatePhysics charges any pose other than 4.
     */
    private void drawPoseIcon(final Graphics graphics) {
        graphics.drawImage(this.skiPanel, SkiSpringen.screenWidth - 2 - this.skiPanel.getWidth(), 2, 0);
        if (this.poseIndex == 4 || this.poseIndex == 3 || this.poseIndex == 5) {
            graphics.drawImage(this.skiGreenIcon, SkiSpringen.screenWidth - 2 - this.skiPanel.getWidth() + 3, 5, 0);
        }
        if (this.poseIndex > 5) {
            graphics.drawImage(this.skiRedIconAlt, SkiSpringen.screenWidth - 2 - this.skiPanel.getWidth() + 3, 5, 0);
        }
        if (this.poseIndex < 3) {
            graphics.drawImage(this.skiRedIcon, SkiSpringen.screenWidth - 2 - this.skiPanel.getWidth() + 3, 5, 0);
        }
    }

    /**
     * computeScore runs first so judges are clamped and rounded and both part scores are set
     * before formatting. Values are tenths with a point before the last digit: 185 shows as 18.5
     * and 5 as 0.5; judges are at least 30 after the clamp, so they always have two digits.
     */
    private void drawResultsTable(final Graphics graphics) {
        graphics.setColor(26, 43, 98);
        graphics.fillRect(this.resultBox[0], this.resultBox[1], this.resultBox[2], this.resultBox[3]);
        graphics.setColor(0, 0, 0);
        graphics.drawRect(this.resultBox[0], this.resultBox[1], this.resultBox[2], this.resultBox[3]);
        this.computeScore();
        graphics.setColor(46, 83, 138);
        graphics.fillRect(this.resultBox[0] + 1, this.resultBox[1] + 1, this.resultBox[2] - 1, 3 + 10 * (this.judgeScores.length + 1) - 1);
        for (int i = 0; i < this.judgeScores.length; ++i) {
            final String judgeRaw = "" + this.judgeScores[i];
            final String judgeText = judgeRaw.substring(0, judgeRaw.length() - 1) + "." + judgeRaw.substring(judgeRaw.length() - 1);
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Judge") + " " + (i + 1) + ": ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * i);
            SkiSpringen.menu.drawText(graphics, judgeText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(judgeText), this.resultBox[1] + 3 + 10 * i);
        }
        graphics.setColor(180, 180, 180);
        graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * this.judgeScores.length + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * this.judgeScores.length + 1);
        graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 1) + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 1) + 1);
        final String styleRaw = "" + this.judgeTotal;
        String styleText = styleRaw.substring(0, styleRaw.length() - 1) + "." + styleRaw.substring(styleRaw.length() - 1);
        if (styleText.charAt(0) == '.') {
            styleText = "0" + styleText;
        }
        SkiSpringen.menu.drawText(graphics, LanguageText.get("Score") + " ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * this.judgeScores.length);
        SkiSpringen.menu.drawText(graphics, styleText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(styleText), this.resultBox[1] + 3 + 10 * this.judgeScores.length);
        graphics.setColor(46, 83, 138);
        graphics.fillRect(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 2), this.resultBox[2] - 1, 22);
        SkiSpringen.menu.drawText(graphics, LanguageText.get("Length") + ": ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 2));
        SkiSpringen.menu.drawText(graphics, "" + this.distanceMeters + "m", this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth("" + this.distanceMeters + "m"), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 2));
        graphics.setColor(180, 180, 180);
        graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 3) + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 3) + 1);
        graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 4) + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 4) + 1);
        final String distanceRaw = "" + this.distanceScore;
        String distanceText = distanceRaw.substring(0, distanceRaw.length() - 1) + "." + distanceRaw.substring(distanceRaw.length() - 1);
        if (distanceText.charAt(0) == '.') {
            distanceText = "0" + distanceText;
        }
        SkiSpringen.menu.drawText(graphics, LanguageText.get("Score") + " ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 3));
        SkiSpringen.menu.drawText(graphics, distanceText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(distanceText), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 3));
        // On attempt 1 the Total row is this jump; on attempt 2 jumpScores still holds the first
        // jump, so 1263 and 1180 show a total of 244.3.
        if (this.attemptCounts[this.jumperIndex - 1] == 1) {
            graphics.setColor(66, 123, 178);
            graphics.fillRect(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 5), this.resultBox[2] - 1, 12);
            graphics.setColor(255, 255, 255);
            graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 5), this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 5));
            graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 6) + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 6) + 1);
            final String totalRaw = "" + this.computeScore();
            String totalText = totalRaw.substring(0, totalRaw.length() - 1) + "." + totalRaw.substring(totalRaw.length() - 1);
            if (totalText.charAt(0) == '.') {
                totalText = "0" + totalText;
            }
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Total"), this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 5));
            SkiSpringen.menu.drawText(graphics, totalText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(totalText), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 5));
        }
        else {
            graphics.setColor(46, 83, 138);
            graphics.fillRect(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 5), this.resultBox[2] - 1, 22);
            final String firstRaw = "" + this.jumpScores[this.jumperIndex - 1];
            String firstText = firstRaw.substring(0, firstRaw.length() - 1) + "." + firstRaw.substring(firstRaw.length() - 1);
            if (firstText.charAt(0) == '.') {
                firstText = "0" + firstText;
            }
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Jump") + " 1: ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 5));
            SkiSpringen.menu.drawText(graphics, firstText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(firstText), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 5));
            final String secondRaw = "" + this.computeScore();
            String secondText = secondRaw.substring(0, secondRaw.length() - 1) + "." + secondRaw.substring(secondRaw.length() - 1);
            if (secondText.charAt(0) == '.') {
                secondText = "0" + secondText;
            }
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Jump") + " 2: ", this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 6));
            SkiSpringen.menu.drawText(graphics, secondText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(secondText), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 6));
            graphics.setColor(66, 123, 178);
            graphics.fillRect(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 8), this.resultBox[2] - 1, 12);
            graphics.setColor(255, 255, 255);
            graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 8), this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 8));
            graphics.drawLine(this.resultBox[0] + 1, this.resultBox[1] + 10 * (this.judgeScores.length + 9) + 1, this.resultBox[0] + this.resultBox[2] - 1, this.resultBox[1] + 10 * (this.judgeScores.length + 9) + 1);
            final String totalRaw = "" + (this.computeScore() + this.jumpScores[this.jumperIndex - 1]);
            String totalText = totalRaw.substring(0, totalRaw.length() - 1) + "." + totalRaw.substring(totalRaw.length() - 1);
            if (totalText.charAt(0) == '.') {
                totalText = "0" + totalText;
            }
            SkiSpringen.menu.drawText(graphics, LanguageText.get("Total"), this.resultBox[0] + 3, this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 8));
            SkiSpringen.menu.drawText(graphics, totalText, this.resultBox[0] + this.resultBox[2] - 3 - SkiSpringen.menu.textWidth(totalText), this.resultBox[1] + 3 + 10 * (this.judgeScores.length + 8));
        }
        if (this.rampRecord && this.frameCounter % 10 > 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("RampRecord"), (SkiSpringen.screenWidth >> 1) - (SkiSpringen.menu.textWidth(LanguageText.get("RampRecord")) >> 1), (SkiSpringen.screenHeight >> 2) - 4);
        }
        if (this.recordOverall && this.frameCounter % 10 > 5) {
            SkiSpringen.menu.drawText(graphics, LanguageText.get("OverAllRecord"), (SkiSpringen.screenWidth >> 1) - (SkiSpringen.menu.textWidth(LanguageText.get("OverAllRecord")) >> 1), (SkiSpringen.screenHeight >> 2) - 4 - MenuScreen.lineHeight);
        }
    }

    /**
     * Resets the per-jump state, optionally binds a new game's players from the menu and loads a
     * new ramp's images and wind. It picks CPU or human control from isAi and seeds frameCounter
     * randomly; newRamp also resets jumpScores and attemptCounts.
     */
    public void startRound(final boolean newRamp, final boolean newGame) {
        for (int i = 0; i < this.wrappedLines.length; ++i) {
            this.wrappedLines[i] = new StringBuffer("");
        }
        this.landed = false;
        this.distanceScore = -1;
        this.judgeTotal = -1;
        SkiSpringen.menu.windy = false;
        // The skip setting turns skip-all on, but a new game clears it again below, so it applies
        // from the next jump on.
        if (SettingsStore.getInt("skip") != 0) {
            this.skipAllRequested = true;
        }
        if (newGame) {
            this.rampUnlocked = SkiSpringen.menu.rampPicked;
            this.jumperNames = SkiSpringen.menu.playerNames;
            this.roundScores = new int[this.jumperNames.length];
            this.isAi = SkiSpringen.menu.isAi;
            this.attemptCounts = new int[this.jumperNames.length];
            this.newRound = true;
            this.skipAllRequested = false;
            this.jumperIndex = 1;
        }
        // isAi holds the menu's flags. CPU jumpers start at once; humans see the intro first.
        if (!this.isAi[this.jumperIndex - 1]) {
            this.cpuPlayer = false;
            this.showingIntro = true;
        }
        else {
            this.cpuPlayer = true;
            this.showingIntro = false;
        }
        if (newRamp) {
            this.jumpScores = new int[10];
        }
        this.jumperPos = 0;
        this.slopePush = 0;
        this.buildTrack(this.rampIndex);
        this.currentFrame = this.gripImage;
        if (newRamp) {
            // Every slot gets the ramp's value, one lower in calm wind; this reads the wind in
            // place at the call, since the ramp's new SnowEffect is made at the end.
            for (int i = 0; i < this.rampTimings.length; ++i) {
                this.rampTimings[i] = this.rampFrames[this.rampIndex];
                if (this.wind.windDirection == 0) {
                    --this.rampTimings[i];
                }
            }
            try {
                // Old images are released and collected before loading. Ramp 0 loads /res/100.png;
                // ramps 0 and 1 have their own ground strip and later ramps share /res/101l.png.
                this.hillImage = null;
                this.groundStripImages[0] = null;
                this.groundSprite = null;
                System.gc();
                this.hillImage = Image.createImage("/res/" + (this.rampIndex + 1) + "00.png");
                if (this.rampIndex < 2) {
                    this.groundStripImages[0] = Image.createImage("/res/" + (this.rampIndex + 1) + "01l.png");
                }
                else {
                    this.groundStripImages[0] = Image.createImage("/res/101l.png");
                }
                this.groundSprite = new Sprite(this.groundStripImages[0]);
                this.groundSprite.setTransform(Sprite.TRANS_MIRROR);
                Thread.sleep(500L);
            }
            catch (Exception ex) {
                System.out.println("error loading");
                ex.printStackTrace();
            }
        }
        // Rounds up: screenWidth 176 and a 64-pixel hill give 2 with remainder 48, so 3 tiles.
        this.tileCount = SkiSpringen.screenWidth / this.hillImage.getWidth();
        if (SkiSpringen.screenWidth % this.hillImage.getWidth() > 0) {
            ++this.tileCount;
        }
        this.cpuReactionPeriod = this.rampTimings[this.jumperIndex - 1];
        // The popup shrinks to 100 × 80, centered on screen.
        this.popupRect = new int[] { 0, 0, 100, 80 };
        this.popupRect[0] = (SkiSpringen.screenWidth >> 1) - (this.popupRect[2] >> 1);
        this.popupRect[1] = (SkiSpringen.screenHeight >> 1) - (this.popupRect[3] >> 1);
        this.textScroll = 0;
        this.popupShown = false;
        this.tutorialShown = new boolean[] { false, false, false, false, false };
        this.bonusPoints = 0;
        this.takeoffPower = 0;
        this.swayOffset = 0;
        this.powerRising = true;
        this.swayRunning = true;
        this.crouchStartTick = 0;
        this.displaySpeed = 0;
        this.baseDistance = 600;
        this.judgeScores = new int[] { 200, 200, 200, 200, 200 };
        this.distanceMeters = 0;
        this.crashOffset = 0;
        this.crashed = false;
        this.ended = false;
        this.crashTick = 0;
        if (newRamp) {
            this.attemptCounts = new int[this.jumperNames.length];
            this.attemptCounts[0] = 1;
        }
        this.touchdownTick = 0;
        this.approachTick = 0;
        this.poseIndex = 4;
        this.approaching = false;
        this.landed = false;
        this.poseDone = false;
        this.meterStopped = false;
        this.landingDeduction = 58;
        this.fallPenaltyApplied = false;
        this.meterBarHeight = 0;
        this.countdown = 10;
        // A random start of 0..54 varies blink phase and CPU timing between jumps; lastFrameTick
        // follows it, so the countdown still starts at 10.
        this.frameCounter = Math.abs(SkiJumpGame.random.nextInt()) % 55;
        this.jumperPos = 0;
        this.leftKeyHeld = false;
        this.rightKeyHeld = false;
        this.upKeyHeld = false;
        this.downKeyHeld = false;
        this.slopePush = 0;
        this.glideSpeed = 2048;
        this.lateralOffset = 0;
        this.startTimeMillis = System.currentTimeMillis();
        this.lastFrameTick = this.frameCounter;
        this.scoreCached = false;
        this.cachedScore = 0;
        this.rampRecord = false;
        this.recordOverall = false;
        this.releaseTick = -1;
        this.skipPending = false;
        // A new ramp also gets new wind and new balloon positions.
        if (newRamp) {
            System.gc();
            this.wind = new SnowEffect(SkiJumpGame.random);
            for (int j = 0; j < this.balloonX.length; ++j) {
                this.balloonX[j] = Math.abs(SkiJumpGame.random.nextInt()) % SkiSpringen.screenWidth;
                this.balloonX[j] <<= 10;
                this.balloonY[j] = Math.abs(SkiJumpGame.random.nextInt()) % SkiSpringen.screenHeight / 5;
            }
        }
        System.gc();
    }
}
