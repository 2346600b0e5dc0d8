package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharacterItem {
    public short[] partIds = new short[8];
    public byte[] palette = new byte[2];
    public short offsetX;
    public short offsetY;
    public short baseX;
    public short baseY;
    public short frame;
    public short state;
    public String name;
    public String label;
    public short typeId;

    public final void drawPart(Graphics g, int partIndex, int x, int y, int anchor) {
        RegionFrame frame = FarmCatalog.getFrame(this.partIds[partIndex]);
        int anchorCopy = anchor;
        int yCopy = y;
        int xCopy = x;
        Graphics graphicsCopy = g;
        RegionFrame frameCopy = frame;
        graphicsCopy.drawRegion(FarmCatalog.images[frameCopy.imageId], frameCopy.srcX, frameCopy.srcY, frameCopy.width, frameCopy.height, 0, xCopy, yCopy, anchorCopy);
    }
}
