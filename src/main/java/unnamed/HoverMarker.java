package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class HoverMarker extends Sprite {
    private String label;
    private byte frame;

    public HoverMarker(final String label, final int x, final int y) {
        super();
        this.x = x;
        this.y = y;
        this.label = label;
        this.frame = 0;
    }

    public final void draw(final Graphics graphics) {
        if (SettingsScreen.getInstance().values[1] == 1 || GameScreen.loadingScreen.active || GameScreen.activeDialog != null) {
            return;
        }
        if (this.x < Camera.viewX || this.x > Camera.viewX + GameScreen.screenWidth || this.y < Camera.viewY || this.y > Camera.viewY + GameScreen.screenHeight + 10) {
            return;
        }
        graphics.drawImage(ParkScreen.shadowImage, this.x, this.y, 3);
        if (this.frame >= 8) {
            this.frame = 0;
        }
        CityMapScreen.arrowImage.paintFrame(0, this.x, this.y - 10 + this.frame / 2, 1, 33, graphics);
        Drawer.labelFont.drawString(graphics, this.label, this.x, this.y - 32 + this.frame / 2, 2);
        ++this.frame;
    }
}
