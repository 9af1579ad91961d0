import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that passes painting and key events to the active screen.
 */
public class GameView extends GameCanvas {
  public GameView() {
    // false keeps key events flowing to keyPressed and the other key callbacks.
    super(false);
    
    setFullScreenMode(true);
    
    // Fixed size; nothing here reads the canvas's actual width or height.
    SkiSpringen.screenWidth = 176;
    SkiSpringen.screenHeight = 204;
  }

  /**
   * When the canvas is hidden during an unpaused game, the first rightSoftKeys entry goes through
   * keyPressed as if pressed.
   */
  public void hideNotify() {
    if (SkiSpringen.game != null && !SkiSpringen.game.paused)
      keyPressed(SkiSpringen.rightSoftKeys[0]);
  }

  public void paint(Graphics g) {
    try {
      // While menu is still null this throws, and the catch below skips the whole frame.
      SkiSpringen.menu.font = g.getFont();

      // Priority: loading screen, then menu, then game.
      if (SkiSpringen.loadingScreen != null) {
        SkiSpringen.loadingScreen.paint(g);
        return;
      } else if (SkiSpringen.menu != null) {
        if (SkiSpringen.menu.running || (!SkiSpringen.menu.gameRequested && SkiSpringen.game != null)) {
          SkiSpringen.menu.paint(g);
          return;
        }
        if (SkiSpringen.menu.running || !SkiSpringen.menu.gameRequested) {
          SkiSpringen.menu.paint(g);
          return;
        }
      }
      
      if (SkiSpringen.game != null) {
        if (SkiSpringen.game.running && (!SkiSpringen.game.paused || SkiSpringen.game.popupShown)) {
          SkiSpringen.game.paint(g);
          return;
        } else if (SkiSpringen.game.running && SkiSpringen.game.paused) {
          SkiSpringen.menu.paint(g);
          return;
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Called when a key is pressed.
   *
   * @param keyCode The key code of the pressed key.
   */
  public void keyPressed(int keyCode) {

    boolean isMenuInput = false;
    // While loading, every key goes only to the loading screen.
    if (SkiSpringen.loadingScreen != null) {
      SkiSpringen.loadingScreen.onKey(keyCode);
      return;
    }

    // Menu input needs both menu and game to exist; keys taken by the menu are not passed on to
    // the game.
    if (SkiSpringen.menu != null && SkiSpringen.game != null) {
      if (SkiSpringen.menu.running || (!SkiSpringen.menu.gameRequested)) {
        isMenuInput = true;
        SkiSpringen.menu.keyPressed(keyCode);
      }
    }

    if (SkiSpringen.game != null && !isMenuInput) {
      if (SkiSpringen.game.running && (!SkiSpringen.game.paused || SkiSpringen.game.popupShown))
        SkiSpringen.game.keyPressed(keyCode);
    }
  }

  /**
   * Called when a key is repeated. Passes it to the running game.
   *
   * @param keyCode The key code of the pressed key.
   */
  public void keyRepeated(int keyCode) {
    // Unlike keyPressed, repeats and releases reach the game whenever it runs, even when paused or
    // under the menu.
    if (SkiSpringen.game != null && SkiSpringen.game.running)
      SkiSpringen.game.keyRepeated(keyCode);
  }

  public void keyReleased(int keyCode) {
    if (SkiSpringen.game != null && SkiSpringen.game.running)
      SkiSpringen.game.keyReleased(keyCode);
  }
}
