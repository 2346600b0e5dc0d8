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
        SpriteInfo entry;
        RegionFrame frame = ImageBank.getFrame((entry = ImageBank.getSpriteInfo(this.spriteId)).frameId);

        if (this.limitX + entry.offsetX + frame.width < Camera.viewX
                || this.limitX + entry.offsetX - frame.width > Camera.viewX + GameScreen.screenWidth
                || this.limitY < Camera.viewY
                || this.limitY + entry.offsetY - frame.height > Camera.viewY + GameScreen.screenHeight) {
            return;
        }

        frame.draw(g, this.limitX + entry.offsetX, this.limitY + entry.offsetY, 20);
    }

    public final void update() {
    }
}
