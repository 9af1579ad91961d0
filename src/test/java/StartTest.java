import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 and 12: the start up to the main menu, and Exit, which ends this JVM's MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends Phone {

    @Test
    public void a_loadingBarLogoTitleThenAKeyOpensTheMainMenu() throws Exception {
        launch();
        // every sprite of the seven packs moves the loading bar
        assertEquals(80, num("SkiSpringen.loadingScreen.total"));
        until(60, () -> num("SkiSpringen.loadingScreen.loaded") == 80 && get("SkiSpringen.loadingScreen.logo") != null);
        draw();
        // a key during the logo is ignored
        press(FIRE);
        assertNotNull(get("SkiSpringen.loadingScreen"));
        until(30, () -> is("SkiSpringen.loadingScreen.finished"));
        draw();
        until(10, () -> { press(LEFT_SOFT); return get("SkiSpringen.loadingScreen") == null; });
        until(10, () -> is(M + "running"));
        assertEquals(-10, num(M + "state"));
        draw();
    }

    @Test
    public void b_exitDestroysTheMidlet() throws Exception {
        start();
        until(10, () -> num(M + "menuIndex") == 7 || press(DOWN));
        // fire without waiting on the display: the MIDlet is gone once it is handled
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(FIRE);
        until(10, () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
