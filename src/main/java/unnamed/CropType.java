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
        RegionFrame frame = GameData.getFrame(this.partIds[partIndex]);
        int anchorCopy = anchor;
        int yCopy = y;
        int xCopy = x;
        Graphics graphicsCopy = g;
        RegionFrame frameCopy = frame;
        graphicsCopy.drawRegion(GameData.images[frameCopy.imageId], frameCopy.srcX, frameCopy.srcY, frameCopy.width, frameCopy.height, 0, xCopy, yCopy, anchorCopy);
    }
}
