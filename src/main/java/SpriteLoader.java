/*
 * Loads one numbered set of sprites at a time from a bundled data file and hands them out by name.
 * loadSpriteSet discards the previous set and reads the file in order: for each name, an 8-byte
 * header and then each frame as a 4-byte big-endian length followed by encoded image bytes.
 * getSprite searches only the names of the current set, so loadSpriteSet must run first. Sprites
 * are stored in arrays parallel to currentNames. vibrate is a separate helper gated by a stored
 * setting.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class SpriteLoader 
{
    public static boolean busy = false;

    /** Liste mit den verfuegbaren Datensaetzen */
    public static String[][] spriteNames =
    {
        {"break0020.kspr", "break0021.kspr", "break0022.kspr", "break0023.kspr", "fall0000.kspr", "fall0001.kspr", "fall0002.kspr", "fall0003.kspr", "fall0004.kspr", "fall0005.kspr", "jump0000.kspr", "jump0001.kspr", "jump0002.kspr", "jump0003.kspr", "skiposition0000.kspr", "skiposition0001.kspr", "skiposition0002.kspr", "skiposition0003.kspr", "skiposition0004.kspr", "skiposition0005.kspr", "skiposition0006.kspr", "skiposition0007.kspr", "skiposition0008.kspr", "slide0000.kspr", "land0011.kspr", "land0012.kspr", "land0013.kspr", "loose0000.kspr", "win0000.kspr", "grip0000.kspr", "larm01.kspr", "larm02.kspr", "warm01.kspr", "warm02.kspr"}, // man

        {"green.kspr", "iconland.kspr", "iconleftwind00.kspr", "iconleftwind01.kspr", "iconleftwind02.kspr", "iconleftwind03.kspr", "iconposition.kspr", "iconpower.kspr", "iconskigreen.kspr", "iconskired00.kspr", "iconskired01.kspr", "red.kspr"}, // icons
        {"tree00.kspr", "tree01.kspr", "tree02.kspr", "tree03.kspr"},  // trees

        {"stone00.kspr", "stone01.kspr", "stone02.kspr", "stone03.kspr", "stone04.kspr"},  // stones
        {"snow00.kspr", "snow01.kspr", "snow02.kspr", "snow03.kspr"},  // snow

        {"01.kspr", "02.kspr", "03.kspr", "04.kspr", "05.kspr", "06.kspr", "07.kspr", "08.kspr"},  // menu anim
        {"cursor01.kspr", "cursor02.kspr", "cursor03.kspr", "down.kspr", "Font8x8.kspr", "left.kspr", "N60_Locked.kspr", "N60_MainBar.kspr", "N60_MedGold.kspr", "N60_Unlocked.kspr", "porno.kspr", "right.kspr", "up.kspr"}, // menu
    };

    /**
     * Entry i holds the sprite read for currentNames[i], and loadedFlags[i] records whether that
     * stored instance has already been handed out.
     */
    public static Sprite2[] sprites;
    public static boolean[] loadedFlags;

    /**
     * The row of spriteNames picked by loadSpriteSet; its order must match the order of the
     * records in the data file, because records are assigned to names by position.
     */
    public static String[] currentNames;

    /**
     * Holt die Sprite <code>s</code> aus der Sprite-Liste heraus.
     */
    public static Sprite2 getSprite(String s) 
    {
        int i = 0;

        // weitergeben, wenn vorhanden
        for (i = 0; i < currentNames.length && !s.equals(currentNames[i]); i++);
        // Reaching the end of currentNames without a match means the name is not part of the
        // current set.
        if (i < currentNames.length) {
            // The first request gets the stored instance itself. Later requests get a new Sprite2
            // that shares the frames but has its own offsets, frame index and visibility.
            if (!loadedFlags[i]) {
                loadedFlags[i] = true;
                return sprites[i];
            } else {
                return new Sprite2(sprites[i]);
            }
        } else
            System.out.println(s+" not found.");

        // Names from other sets also end here, since only the set loaded last is searched.
        return null;
    }

    public static void loadSpriteSet(int number) {
        // Old references are dropped before collection so the previous set's images can be freed
        // before the new ones are allocated.
        loadedFlags = null;
        sprites = null;
        System.gc();
        System.gc();
        // number must be 0..6, because it indexes both spriteNames and the filename table below,
        // whose rows correspond.
        currentNames = spriteNames[number];
        loadedFlags = new boolean[currentNames.length];
        sprites = new Sprite2[loadedFlags.length];

        String[] filename =
        {
            "/res/player.dat",
            "/res/icons.dat",
            "/res/trees.dat",
            "/res/stones.dat",
            "/res/snow.dat",
            "/res/menuThumb.dat",
            "/res/menu.dat"
        };

        try {
            InputStream in = "".getClass().getResourceAsStream(filename[number]);
            byte[] header = new byte[8];
            Sprite2 s = null;
            for (int i = 0; i < currentNames.length; i++)
            {
                int count = 0;
                int read;
            
                // Spriteheader einlesen
                do
                {
                    // A single read may return fewer bytes than asked, so the loop runs until all
                    // 8 header bytes arrive or the stream ends.
                    read = in.read(header, count, header.length - count);
                    count += read;
                } while(read != -1 && count < header.length);
                
                // Header byte 3 is the format version, and only 17 is decoded. Byte 2 is the frame
                // count, and bytes 4-5 and 6-7 are big-endian width and height; for example 0x01,
                // 0x00 gives 256.
                int version = toUnsigned(header[3]);
                int numFrames;
                
                int w; int h;
                
                if (version == 17)              // Version Nummer 17
                {
                    numFrames = toUnsigned(header[2]);
                    w = toUnsigned(header[4])<<8 | toUnsigned(header[5]);
                    h = toUnsigned(header[6])<<8 | toUnsigned(header[7]);
                    
                    s = new Sprite2();
                    s.frames = new Image[numFrames];
                    s.width  = w;
                    s.height = h;
                    s.frameCount = numFrames;

                    for (int j = 0; j < numFrames; j++)
                    {
                        // Each frame starts with its byte size as a 4-byte big-endian value, which
                        // sets the buffer length before the frame bytes are read.
                        byte[] data;
                        // Dateigroesse der Frames auslesen
                        data = new byte[(toUnsigned((byte)in.read())<<24) +
                                        (toUnsigned((byte)in.read())<<16) +
                                        (toUnsigned((byte)in.read())<<8)  +
                                         toUnsigned((byte)in.read())];

                        // Frame einlesen
                        count = 0;
                        do
                        {
                            read = in.read(data, count, data.length - count);
                            count += read;
                        } while(read != -1 && count < data.length);
                        
                        // The frame bytes must be in an image format that Image.createImage can
                        // decode.
                        s.frames[j] = Image.createImage(data, 0, data.length);
                    }
                }
                else
                {
                    System.out.println("Unknown sprite");
                }

                // The flag is reset so the first getSprite call for this name returns this
                // instance directly.
                loadedFlags[i] = false;
                sprites[i] = s;
                // Advances the loading screen's progress count once per sprite and repaints so the
                // progress shows during loading.
                if (SkiSpringen.loadingScreen != null) {
                    SkiSpringen.loadingScreen.loaded++;
                    SkiSpringen.canvas.repaint();
                }
            }
            
            in.close();
            System.gc();
            return;
        }
        catch (Exception e)
        {
            // After an exception the sprites read so far stay in place, and the entries not yet
            // reached remain null.
            e.printStackTrace();
        }
    }

    /**
     * Masking with 0xff turns a signed byte into 0..255, so (byte) -1 becomes 255.
     */
    public static final int toUnsigned(byte b) { return b & 0xff; }
    public static void vibrate(int duration) {
        // Vibrates only when the stored "vibra" setting equals 0.
        if (SettingsStore.getInt("vibra")==0) Display.getDisplay(SkiSpringen.instance).vibrate(duration);
    }
}
