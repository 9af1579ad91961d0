/*
 * Draws a weather overlay of 20 particles over the game screen, chosen at random as snow, rain or
 * none. The constructor loads the snow sprite set once into the static flakeImages, scatters the
 * particles and picks wind speed, wind direction and weather type from the supplied Random. Per
 * frame, update(tick) moves and wraps every particle and sometimes changes the wind, and draw(g)
 * paints the result. Building an instance calls SpriteLoader.loadSpriteSet(4), which replaces
 * whatever sprite set the loader held before.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SnowEffect {

  public int windSpeed = 0;
  public int windDirection = 0;
  public int verticalDirection = 0;
  public int[] ys = new int[20];
  public int[] xs = new int[20];
  public int[] flakeImage = new int[20];
  public int startOffset = 0;
  public int weatherType = 1;
  public static Image[] flakeImages = new Image[4];
  public Random random;

  public SnowEffect(Random random) {
    if (flakeImages[0] == null) {
      SpriteLoader.loadSpriteSet(4);
      try {
        for (int i = 0; i < flakeImages.length; i++) {
          flakeImages[i] = SpriteLoader.getSprite("snow0" + i + ".kspr").frames[0];
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    for (int i = 0; i < xs.length; i++) {
      xs[i] = random.nextInt() % SkiSpringen.screenWidth;
      ys[i] = random.nextInt() % SkiSpringen.screenHeight;
      flakeImage[i] = Math.abs(random.nextInt()) % 4;
    }
    // nextInt() % 5 lies in -4..4, so after the sign flip the starting speed is 0..4.
    this.windSpeed = random.nextInt() % 5;
    if (this.windSpeed < 0) {
      this.windSpeed *= -1;
    }
    // The choice maps 0 to calm (0), 1 to leftward (-1) and 2 to rightward (1).
    int directionChoice = random.nextInt() % 3;
    if (directionChoice < 0) {
      directionChoice *= -1;
    }
    if (directionChoice == 0) {
      this.windDirection = 0;
    }
    if (directionChoice == 1) {
      this.windDirection = -1;
    }
    if (directionChoice == 2) {
      this.windDirection = 1;
    }
    // From ramp index 3 onward the earlier choice is overridden so the wind is never calm, only
    // left or right.
    if (SkiSpringen.game != null && SkiSpringen.game.rampIndex > 2) {
      int sideChoice = random.nextInt() % 2;
      if (sideChoice < 0) {
        sideChoice *= -1;
      }
      if (sideChoice == 0) {
        this.windDirection = -1;
      }
      if (sideChoice == 1) {
        this.windDirection = 1;
      }
    }
    // The sign of one random int decides verticalDirection: negative gives 1, zero or positive
    // gives -1.
    int verticalChoice = random.nextInt();
    if (verticalChoice < 0) {
      this.verticalDirection = 1;
    }
    if (verticalChoice >= 0) {
      this.verticalDirection = -1;
    }
    // The mapping is 0 to rain (type 1), 1 to snow (type 0) and 2 to sunny (type 2), matching
    // getWeatherName.
    int weatherChoice = random.nextInt() % 3;
    if (weatherChoice < 0) {
      weatherChoice *= -1;
    }
    if (weatherChoice == 0) {
      weatherType = 1;
    }
    if (weatherChoice == 1) {
      weatherType = 0;
    }
    if (weatherChoice == 2) {
      weatherType = 2;
    }
    // nextInt() % 15 gives -14..14, so after subtracting 5 the offset lies in -19..9; for example
    // 3 becomes -2.
    this.startOffset = random.nextInt() % 15;
    this.startOffset -= 5;
    // Kept so update can keep changing the wind.
    this.random = random;
  }

  public void draw(Graphics g) {
    // Cancels the vertical translation so particles are drawn in screen coordinates whatever the
    // camera scroll is.
    g.translate(0, -g.getTranslateY());
    switch(weatherType) {
      case 0:
        g.setColor(255, 255, 255);
        for (int i = 0; i < xs.length; i++) {
          if (i < xs.length / 2) {
            g.drawImage(flakeImages[flakeImage[i]], xs[i], ys[i], 0);
          } else {
            g.drawImage(flakeImages[this.flakeImage[i]], this.xs[i], this.ys[i], 0);
          }
        }
        break;
      case 1:
        g.setColor(255, 255, 255);
        for (int i = 0; i < xs.length; i++) {
          // Each raindrop is a streak 6 pixels tall, slanted by the wind; with windSpeed 3 and
          // windDirection -1 it ends 3 pixels left of its start.
          g.drawLine(this.xs[i], this.ys[i], this.xs[i] + this.windDirection * this.windSpeed, this.ys[i] + 6);
        }
        break;
      default:
        break;
    }
  }

  public void update(int tick) {
    switch(this.weatherType) {
      case 0:
        // near flakes move at full speed, far flakes at half speed
        for (int i = 0; i < this.xs.length / 2; i++) {
          // Adds camera drift from cosTable, scaled by 1/60. tick % 128 keeps the index in 0..127. The
          // far half below moves at half this step.
          this.xs[i] += this.windSpeed * this.windDirection + SkiJumpGame.cosTable[tick % 128] / 60;
          this.ys[i] += 4;
          // Negatives are lifted before the modulo because Java's % keeps the sign; with a width
          // of 176, x = -3 becomes 173.
          if (this.xs[i] < 0) {
            this.xs[i] += SkiSpringen.screenWidth;
          }
          if (this.ys[i] < 0) {
            this.ys[i] += SkiSpringen.screenHeight;
          }
          this.xs[i] %= SkiSpringen.screenWidth;
          this.ys[i] %= SkiSpringen.screenHeight;
        }
        for (int i = this.xs.length / 2; i < this.xs.length; i++) {
          // Integer division halves the combined drift toward zero, so a drift of 3 moves far
          // flakes by 1.
          this.xs[i] += (this.windSpeed * this.windDirection + SkiJumpGame.cosTable[tick % 128] / 60) / 2;
          this.ys[i] += 2;
          if (this.xs[i] < 0) {
            this.xs[i] += SkiSpringen.screenWidth;
          }
          if (this.ys[i] < 0) {
            this.ys[i] += SkiSpringen.screenHeight;
          }
          this.xs[i] %= SkiSpringen.screenWidth;
          this.ys[i] %= SkiSpringen.screenHeight;
        }
        break;
      case 1:
        for (int i = 0; i < this.xs.length; i++) {
          // Rain ignores the cosine drift and falls 6 pixels per tick, faster than either snow
          // layer.
          this.xs[i] += this.windSpeed * this.windDirection;
          this.ys[i] += 6;
          this.xs[i] %= SkiSpringen.screenWidth;
          this.ys[i] %= SkiSpringen.screenHeight;
          // Here the modulo comes first, so a value of -3 stays -3 and is then moved up by one
          // screen width.
          if (this.xs[i] < 0) {
            this.xs[i] += SkiSpringen.screenWidth;
          }
          if (this.ys[i] < 0) {
            this.ys[i] += SkiSpringen.screenHeight;
          }
        }
        break;
      default:
        break;
    }
    // On every fifth tick there is a 1 in 5 chance (only i == 4) of a one-step wind change: even
    // random values add 1, all others subtract 1, and the result is clamped to 0..5.
    if (tick % 5 == 0) {
      int i = Math.abs(this.random.nextInt()) % 5;
      if (i > 3) {
        if (this.random.nextInt() % 2 == 0) {
          this.windSpeed += 1;
        } else {
          this.windSpeed -= 1;
        }
      }
      if (this.windSpeed < 0) {
        this.windSpeed = 0;
      }
      if (this.windSpeed > 5) {
        this.windSpeed = 5;
      }
    }
  }

  /**
   * Any weather type other than 0, 1 or 2 yields the empty string.
   */
  public String getWeatherName() {
    String name = "";
    if (this.weatherType == 1) {
      name = LanguageText.get("Rain");
    }
    if (this.weatherType == 0) {
      name = LanguageText.get("Snow");
    }
    if (this.weatherType == 2) {
      name = LanguageText.get("Sunny");
    }
    return name;
  }

}
