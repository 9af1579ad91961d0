/*
 * Calls the game's rule methods by reflection on the classes the emulator loaded: settings and
 * their record store round trip, the highscore table and its records, language lookup, sprite
 * copies, jump scoring and the menu's text helpers. The scoring test overwrites fields of the live
 * game object before each computeScore call.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, called on the classes the emulator loaded. */
public class RulesTest extends Phone {

    @BeforeClass
    public static void boot() throws Exception {
        start();
    }

    @Test
    public void settingsIntsCarryACheckByteAndGoThroughTheRecordStore() throws Exception {
        for (int value : new int[] {0, -1, 7, 123456789}) {
            call("SettingsStore", "putInt", "Rule", value);
            // Stored under "Rule" and read back as "rule", so the key lookup ignores letter case.
            assertEquals(value, setting("rule"));
        }
        call("SettingsStore", "putInt", "Rule", 0);
        // Byte 4 follows the four value bytes and differs between 0 and -1.
        assertEquals(126, ((byte[]) call("SettingsStore", "getBytes", "rule"))[4]);
        call("SettingsStore", "putInt", "Rule", -1);
        assertEquals(66, ((byte[]) call("SettingsStore", "getBytes", "rule"))[4]);
        // a broken check byte reads 0, and so does a key never stored
        call("SettingsStore", "putBytes", "Rule", new byte[] {0, 0, 0, 5, 1});
        assertEquals(0, setting("rule"));
        assertEquals(0, setting("nothing"));

        call("SettingsStore", "putInt", "Rule", 42);
        call("SettingsStore", "putString", "RuleName", "ABC");
        call("SettingsStore", "save");
        // reloadSettings empties the keys and values held in memory, so 42 and "ABC" can only come
        // back from what save wrote to the record store.
        assertTrue(reloadSettings());
        assertEquals(42, setting("Rule"));
        assertEquals("ABC", call("SettingsStore", "getString", "RuleName"));
        assertEquals(-1, setting("SaveGame"));
    }

    @Test
    public void highscoresAreTenRecordsOfThirteenBytesSortedOnAdd() throws Exception {
        Object table = get("SkiSpringen.highscores");
        // a score equal to the lowest qualifies
        assertTrue((Boolean) call(table, "qualifies", 200, 5));
        assertFalse((Boolean) call(table, "qualifies", 199, 5));
        call(table, "add", "NEW", 650, 5);
        assertEquals(Arrays.asList("1000", "900", "800", "700", "650", "600", "500", "500", "400", "300"),
                Arrays.asList((String[]) get("SkiSpringen.highscores.scores")));
        assertEquals("NEW", ((String[]) get("SkiSpringen.highscores.names"))[4]);
        assertTrue((Boolean) call(table, "save", 5));

        // Record IDs in a record store start at 1, so index 4 of the table is record 5; each
        // record is thirteen bytes, with the name padded by zeros.
        RecordStore store = RecordStore.openRecordStore("Highscore_K5", false);
        assertEquals(10, store.getNumRecords());
        assertArrayEquals(new byte[] {'N', 'E', 'W', 0, 0, 0, 0, 0, 0, 0, 6, 5, 0}, store.getRecord(5));
        store.closeRecordStore();

        // Loading slot 0 first replaces the table in memory, so the load of slot 5 after it must
        // read NEW back from the store.
        call(table, "load", 0);
        assertTrue((Boolean) call(table, "load", 5));
        assertEquals("NEW", ((String[]) get("SkiSpringen.highscores.names"))[4]);
        assertEquals("650", ((String[]) get("SkiSpringen.highscores.scores"))[4]);
        // a slot never saved reads the defaults
        assertFalse((Boolean) call(table, "load", 6));
        assertEquals("Alpina", ((String[]) get("SkiSpringen.highscores.names"))[0]);
    }

    @Test
    public void languageTextDropsTheQuotesBreaksLinesAndGivesMissingKeysBack() throws Exception {
        assertEquals("Back", call("LanguageText", "get", "Back"));
        assertTrue(((String) call("LanguageText", "get", "About")).startsWith("SkiSpringen\nA ski"));
        // the ramp names follow a line of spaces in the file
        assertEquals("Pine Hill", call("LanguageText", "get", "Lane1"));
        assertEquals("Perfect!", call("LanguageText", "get", "C7"));
        // A missing key comes back as it stands, and getInt gives 0 for text that is not a number.
        assertEquals("NoSuchKey", call("LanguageText", "get", "NoSuchKey"));
        assertEquals(0, call("LanguageText", "getInt", "Back"));
    }

    @Test
    public void aSpriteAskedForAgainIsACopyWithTheSameFrames() throws Exception {
        call("SpriteLoader", "loadSpriteSet", 1);
        Object first = call("SpriteLoader", "getSprite", "red.kspr");
        Object again = call("SpriteLoader", "getSprite", "red.kspr");
        // Each request returns a new sprite object, but both copies hold the very same frames
        // array.
        assertNotSame(first, again);
        assertSame(first.getClass().getField("frames").get(first), again.getClass().getField("frames").get(again));
    }

    static Object game;

    /** A fresh jump on ramp 1 with these judges and this distance, scored. */
    static int score(int meters, int... judges) throws Exception {
        // Resets the cache flag and both score parts to -1 and sets up a single human jumper on
        // ramp index 0, so computeScore works from these meters and judges only.
        game = get("SkiSpringen.game");
        set(G + "rampIndex", 0);
        set(G + "jumperIndex", 1);
        set(G + "roundScores", new int[1]);
        set(G + "attemptCounts", new int[] {1});
        set(G + "isAi", new boolean[] {false});
        set(G + "scoreCached", false);
        set(G + "distanceScore", -1);
        set(G + "judgeTotal", -1);
        set(G + "distanceMeters", meters);
        set(G + "judgeScores", judges);
        return (Integer) call(game, "computeScore");
    }

    @Test
    public void computeScoreDropsTheHighestAndLowestJudgeAndAddsDistancePoints() throws Exception {
        // 134 m, the ramp's K point, is worth 60.0
        assertEquals(600 + 510, score(134, 190, 150, 170, 160, 180));
        assertEquals(510, num(G + "judgeTotal"));
        assertEquals(600, num(G + "distanceScore"));
        assertEquals(600 + 600, score(134, 200, 200, 200, 200, 200));
        // each meter over the K point adds 1.8
        assertEquals(708 + 510, score(140, 180, 170, 160, 150, 190));
        // judges are clamped to 3.0..20.0 and rounded down to half points
        assertEquals(600 + 185 + 30 + 95, score(134, 10, 250, 187, 33, 99));
        assertArrayEquals(new int[] {30, 200, 185, 30, 95}, (int[]) get(G + "judgeScores"));
        // distance points never go below zero
        assertEquals(90, score(50, 30, 30, 30, 30, 30));
        assertEquals(0, num(G + "distanceScore"));
        // the total is kept for the jump
        set(G + "judgeScores", new int[] {200, 200, 200, 200, 200});
        // The call before left the total cached, so the new judges do not change the 90.
        assertEquals(90, call(game, "computeScore"));
    }

    @Test
    public void menuFormatsSortsAndWrapsText() throws Exception {
        Object menu = get("SkiSpringen.menu");
        // Scores are held in tenths: 805 is shown as 80.5.
        assertEquals("80.5", call(menu, "formatScore", 805));
        assertEquals("0.5", call(menu, "formatScore", 5));
        assertEquals("123.4", call(menu, "formatScore", 1234));

        int[] scores = {5, 9, 7, 9};
        String[] names = {"a", "b", "c", "d"};
        call(menu, "sortScores", scores, names);
        // Sorted descending, the tied 9s keep their first order, b before d, and the names move
        // with their scores.
        assertArrayEquals(new int[] {9, 9, 7, 5}, scores);
        assertArrayEquals(new String[] {"b", "d", "c", "a"}, names);

        StringBuffer[][] lines = (StringBuffer[][]) get(M + "textLines");
        call(menu, "wrapText", "ONE\nTWO WWWWWWWWWW WWWWWWWWWW");
        lines = (StringBuffer[][]) get(M + "textLines");
        // Each word keeps a trailing space, a newline starts a new line, and a word that would
        // overflow the width goes to the next line.
        assertEquals("ONE ", lines[0][0].toString());
        assertEquals("TWO WWWWWWWWWW ", lines[0][1].toString());
        assertEquals("WWWWWWWWWW ", lines[0][2].toString());
        assertEquals(1, num(M + "pageCount"));
        // eleven lines fill a page
        call(menu, "wrapText", "L0\nL1\nL2\nL3\nL4\nL5\nL6\nL7\nL8\nL9\nL10\nL11");
        lines = (StringBuffer[][]) get(M + "textLines");
        assertEquals(2, num(M + "pageCount"));
        // L0 to L10 fill page 0, so L11 opens page 1.
        assertEquals("L10 ", lines[0][10].toString());
        assertEquals("L11 ", lines[1][0].toString());
    }
}
