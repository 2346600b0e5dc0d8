/*
 * Describes one item: its category, level and gender limits, prices, and per-part frame ids with
 * pixel offsets. drawSprite paints the single region at imageIndex. drawFrame paints part idx from
 * frameIndices at its offset, optionally taking the pixels from a replacement image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame
{
    public byte category;
    public byte requiredLevel;
    public byte gender;
    public byte status;

    public String imageName;

    public short frameId;
    public short goldPrice;
    public short regionId;
    public short regionOverride;
    public short imageIndex;

    public int cashPrice;

    /**
     * Parallel to offsetX and offsetY: part i uses frameIndices[i] with offsets offsetX[i] and
     * offsetY[i].
     */
    public short frameIndices[];

    public byte offsetX[];
    public byte offsetY[];

    public final void drawSprite(Graphics g, int i, int j, int anchor)
    {
        ImageBank.getRegion(imageIndex).draw(g, i, j, 0);
    }

    public final void drawFrame(Graphics g, int idx, int x1, int y1, int transform)
    {
        RegionFrame regionframe;

        int j = (regionframe = ImageBank.getRegion(frameIndices[idx])).imageId;

        // When regionId is not -1, the region's bounds are kept, but they are cut from the image
        // regionOverride instead.
        if(regionId != -1)
            j = regionOverride;

        // With transform equal to MovableEntity.STATE_WAITING, x shifts left by twice the offset
        // plus the width, mirroring the part about x1. Example: offset 3, width 10 and x1 100 give
        // 103 − 16 = 87.
        g.drawRegion(
            ImageBank.getEntry(j).iconImage,
            regionframe.srcX,
            regionframe.srcY,
            regionframe.width,
            regionframe.height,
            transform,
            (x1 + offsetX[idx]) - (
                transform == MovableEntity.STATE_WAITING ? (
                    offsetX[idx] << 1
                ) + regionframe.width
                : 0
            ),
            y1 + offsetY[idx],
            0
        );
    }
}
