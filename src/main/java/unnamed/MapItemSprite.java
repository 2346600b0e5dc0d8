/*
 * Fixed object on a map. It looks up its park entry by spriteId and draws the entry's image region
 * at its map position shifted by the entry's width and height, skipping the draw when that spot is
 * off camera.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class MapItemSprite extends ItemSprite {
    public short variant;
    public short spriteId;

    public MapItemSprite() {
    }

    public MapItemSprite(int type, int mapX, int mapY, short variant, short spriteId) {
        this.type = type;
        this.mapX = mapX;
        this.mapY = mapY;
        this.variant = variant;
        this.spriteId = spriteId;
    }

    public final void draw(Graphics g) {
        ParkEntry entry;
        // The entry's x field selects the image region.
        RegionFrame frame = ImageBank.getRegion((entry = ImageBank.getParkEntry(this.spriteId)).x);

        // Culls with a frame-sized margin on both sides of the view. For example, with viewX 100,
        // a draw x of 50 and a frame width of 40, 90 < 100, so nothing is drawn.
        if (this.mapX + entry.width + frame.width < Camera.viewX
                || this.mapX + entry.width - frame.width > Camera.viewX + GameScreen.screenWidth
                || this.mapY + entry.height + frame.height < Camera.viewY
                || this.mapY + entry.height - frame.height > Camera.viewY + GameScreen.screenHeight) {
            return;
        }

        frame.draw(g, this.mapX + entry.width, this.mapY + entry.height, 20);
    }

    /**
     * Nothing changes per tick.
     */
    public final void update() {
    }
}
