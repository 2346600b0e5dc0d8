/*
 * Describes one crop type through its part ids, prices and timings. drawPart draws one part's
 * catalog image region, untransformed, at the given point and anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CropType {
    public short[] partIds = new short[8];
    public byte[] palette = new byte[2];
    public short growHours;
    public short keepHours;
    public short coinPrice;
    public short goldPrice;
    public short sellPrice;
    public short harvestSize;
    public String name;
    public String label;
    public short typeId;

    public final void drawPart(Graphics g, int partIndex, int x, int y, int anchor) {
        // partIndex must be 0 to 7, the length of partIds.
        RegionFrame frame = FarmCatalog.getFrame(this.partIds[partIndex]);
        g.drawRegion(FarmCatalog.images[frame.imageId], frame.srcX, frame.srcY, frame.width, frame.height, 0, x, y, anchor);
    }
}
