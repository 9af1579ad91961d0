import javax.microedition.lcdui.Image;

/**
 * Represents a sprite.
 */
public class Sprite2
{
    /** Holds the sprite's frames. */
    public Image frames[];

    /** Index of the current frame. */
    public int animationFrame = 0;
    
    /** The width of the sprite. */
    public int width;

    /** The height of the sprite. */
    public int height;
    
    /** Holds the offsets of the sprite. */
    public int offsetX, offsetY;
    
    /** Holds the frame count. */
    public int frameCount;
    
    /** Indicates if the sprite is visible. */
    public boolean visible = true;

    /**
     * Creates a blank sprite.
     */
    public Sprite2()
    {
    }
    
    /**
     * Creates a shallow copy of a sprite.
     */
    public Sprite2(Sprite2 other)
    {
        // Shares the frames array with other rather than copying it. Offsets, animationFrame and
        // visible start at their defaults.
        frames = other.frames;
        frameCount = other.frameCount;
        width = other.width;
        height = other.height;
    }
    
    /**
     * Sets the sprite offsets.
     * @param x X offset.
     * @param y Y offset.
     */
    public void setOffset(int x, int y)
    {
        offsetX = x;
        offsetY = y;
    }
    
   
}
