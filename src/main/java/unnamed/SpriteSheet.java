/*
 * Wraps an image whose frames are stacked vertically, each frameWidth by frameHeight, and draws
 * frames with Graphics.drawRegion. The frame count is the image height divided by the frame
 * height, rounded down, and each frame's source y is precomputed. The frame-drawing methods ignore
 * indexes outside 0 to frameCount - 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public int frameWidth;
    public int frameHeight;
    private int imageHeight;
    private int[] frameOffsets;
    private Image image;
    private int frameCount;

    public SpriteSheet(final Image image, final int frameWidth, final int frameHeight) {
        super();
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // For example, a 100-pixel-tall image with 30-pixel frames gives 3 frames at y 0, 30 and
        // 60; the last 10 rows are never drawn.
        this.frameCount = this.imageHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; ++i) {
            this.frameOffsets[i] = i * this.frameHeight;
        }
    }

    public final void paintFrame(final int frame, final int x, final int y, final int transform, final int anchor, final Graphics graphics) {
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }
        graphics.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }

    public final void paintRegion(final int srcX, final int srcY, final int x, final int y, final int width, final int height, final Graphics graphics) {
        // Copies a frame-sized area starting at (srcX, srcY), centred on (x, y) by anchor 3
        // (HCENTER | VCENTER).
        graphics.drawRegion(this.image, srcX, srcY, this.frameWidth, this.frameHeight, 0, x, y, 3);
    }

    public final void paintFrameAt(final int frame, final int x, final int y, final int transform, final Graphics graphics) {
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }
        // Anchor 0 places the frame's top-left corner at (x, y).
        graphics.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, 0);
    }
}
