/*
 * Draws a progress bar while sprites load, then a logo and a title scene that waits for a key. run
 * repaints the canvas every 65 ms and updates the wind; once loading is complete, each paint call
 * advances frame. onKey ends run only after paint has set finished, and release drops the images
 * afterwards.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Temporary class for the loading screen
 */
public class LoadingScreen {
  public boolean ready = false;
  public int frame;

  public Random random = new Random();

  public Image logo, sprite;

  public LoadingScreen() {
    // Count total number of sprites to load
    for (int i = 0; i < SpriteLoader.spriteNames.length; i++)
      for (int j = 0; j < SpriteLoader.spriteNames[i].length; j++)
        total++;

    // Calculate how to display loading progress
    barUnit = barWidth / total;
    // Field initializers run before this body, so total starts at 0 and barWidth at 130 here even
    // though both are declared below. Rounding barWidth down to a multiple of barUnit makes the
    // bar exactly full at the end: 40 sprites give barUnit 3 and barWidth 120.
    barWidth = barUnit * total;

    try {
      logo = Image.createImage("/res/ms_logo_Ser40.png");
      sprite = Image.createImage("/res/100.png");
    } catch (Exception e) {}

    ready = true;
  }
  private int nextRandom() {
    int i = random.nextInt();
    if (i < 0)
        i = -i;

    return i;
  }
  public volatile boolean started;
  public int total = 0, loaded = 0;
  public int barWidth = 130, barUnit = 0;

  public void paint(Graphics g) {
    if (total-loaded == 0) {
      g.setColor(0xffffff);
      g.fillRect(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
      // The logo fills the first 51 painted frames, 0 to 50, after loading ends; after that the
      // title scene is drawn and finished is set, which lets a key press end run.
      if (frame <= 50) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight);
        g.drawImage(logo, SkiSpringen.screenWidth/2-logo.getWidth()/2, SkiSpringen.screenHeight/2 -logo.getHeight()/2, 0);
      } else {
        if (!finished) {
          finished = true;
        }
        g.setColor(SkiSpringen.game.skyColors[0][0],SkiSpringen.game.skyColors[0][1],SkiSpringen.game.skyColors[0][2]);
        g.fillRect(0, 0, SkiSpringen.screenWidth, SkiSpringen.screenHeight/2+20);
        g.drawImage(sprite, 0,SkiSpringen.screenHeight/2-sprite.getHeight()+20, 0);
        g.drawImage(sprite, sprite.getWidth(),SkiSpringen.screenHeight/2-sprite.getHeight()+20, 0);

        g.drawImage(SkiSpringen.game.stadiumImage, (SkiSpringen.screenWidth-SkiSpringen.game.stadiumImage.getWidth()), SkiSpringen.screenHeight/2 -SkiSpringen.game.stadiumImage.getHeight()/2+20, 0);
        g.drawImage(SkiSpringen.menu.topBar, SkiSpringen.screenWidth/2-SkiSpringen.menu.topBar.getWidth()/2, SkiSpringen.screenHeight-SkiSpringen.menu.topBar.getHeight(), 0);
        SkiSpringen.game.wind.draw(g);

        // The prompt is drawn in five of every ten frames, so it blinks.
        if (frame%10 < 5)
          SkiSpringen.menu.drawText(g, LanguageText.get("AnyKey"), SkiSpringen.screenWidth/2-SkiSpringen.menu.textWidth(LanguageText.get("AnyKey"))/2, SkiSpringen.screenHeight-8);
      }
      if (!started && !finished) {
        started = true;
      }

      frame++;
    } else {
      g.setColor(0x000000);
      g.drawRect(SkiSpringen.screenWidth/2-barWidth/2 - 1, SkiSpringen.screenHeight/2 - 6, barWidth+1, 11);
      g.setColor(0x384980);
      // total-(total-loaded) equals loaded, so the bar grows by barUnit for each loaded sprite.
      g.fillRect(SkiSpringen.screenWidth/2-barWidth/2, SkiSpringen.screenHeight/2 - 5, (total-(total-loaded))*barUnit, 10);
      g.setColor(0x000000);
      g.drawString(LanguageText.get("Loading"), SkiSpringen.screenWidth/2 - g.getFont().stringWidth(LanguageText.get("Loading"))/2, SkiSpringen.screenHeight/2 - 6 + 14, 0);
    }
  }

  public boolean finished = false;

  public void run() {
    // Repaint until a key is pressed after the logo has been shown
    frame = 0;
    started = true;
    while (started) {
      try {
        if (frame>=50) {
          SkiSpringen.game.wind.weatherType = 0;
          SkiSpringen.game.wind.update(frame);
        }
        Thread.sleep(65);
      } catch (Exception e) {
      }

      SkiSpringen.canvas.repaint();
    }
  }

  /**
   * Keys do nothing until the title scene has been reached.
   */
  public void onKey(int keyCode) {
    if (finished)
      started = false;
  }
  public void release() {
    logo = null;
    sprite=null;
    random = null;
    System.gc();

    ready = false;
  }
}
