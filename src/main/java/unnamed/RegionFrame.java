/*
 * Draws one rectangle of an ImageBank image, looked up by imageId on every call, at a screen point
 * with no transform and the given anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A single region within a sprite sheet.
 */
public final class RegionFrame {
    public int id;
    public int imageId;
    public int srcX;
    public int srcY;
    public int width;
    public int height;

    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawRegion(ImageBank.getEntry(this.imageId).iconImage, this.srcX, this.srcY, this.width, this.height, 0, x, y, anchor);
    }
}
