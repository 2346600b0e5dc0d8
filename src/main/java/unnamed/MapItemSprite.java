package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class MapItemSprite extends ItemSprite {
    public short variant;
    public short spriteId;

    public MapItemSprite() {
    }

    public MapItemSprite(int type, int limitX, int limitY, short variant, short spriteId) {
        this.type = type;
        this.limitX = limitX;
        this.limitY = limitY;
        this.variant = variant;
        this.spriteId = spriteId;
    }

    public final void draw(Graphics g) {
        ParkEntry entry;
        RegionFrame frame = ImageBank.getRegion((entry = ImageBank.getParkEntry(this.spriteId)).x);

        if (this.limitX + entry.width + frame.width < Camera.viewX
                || this.limitX + entry.width - frame.width > Camera.viewX + GameScreen.screenWidth
                || this.limitY + entry.height + frame.height < Camera.viewY
                || this.limitY + entry.height - frame.height > Camera.viewY + GameScreen.screenHeight) {
            return;
        }

        frame.draw(g, this.limitX + entry.width, this.limitY + entry.height, 20);
    }

    public final void update() {
    }
}
