/*
 * Map sprite that draws a shadow, a bobbing arrow and a text label at a fixed map position.
 * Drawing is skipped while settings value 1 equals 1, while the item menu or any dialog is open,
 * or while the point is outside the camera view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class HoverMarker extends ItemSprite {
    private String label;
    private byte frame;

    public HoverMarker(final String label, final int x, final int y) {
        super();
        this.mapX = x;
        this.mapY = y;
        this.label = label;
        this.frame = 0;
    }

    public final void draw(final Graphics graphics) {
        if (SettingsScreen.getInstance().values[1] == 1 || GameScreen.itemMenu.active || GameScreen.activeDialog != null) {
            return;
        }
        // The visibility test allows 10 extra pixels below the bottom edge of the screen.
        if (this.mapX < Camera.viewX || this.mapX > Camera.viewX + GameScreen.screenWidth || this.mapY < Camera.viewY || this.mapY > Camera.viewY + GameScreen.screenHeight + 10) {
            return;
        }
        graphics.drawImage(ParkScreen.shadowImage, this.mapX, this.mapY, 3);
        // frame runs from 0 to 7 and then wraps, so frame / 2 shifts the arrow and label down by 0
        // to 3 pixels and back again. It advances only on calls that actually draw, so the bob
        // pauses while the marker is hidden.
        if (this.frame >= 8) {
            this.frame = 0;
        }
        CityMapScreen.arrowImage.paintFrame(0, this.mapX, this.mapY - 10 + this.frame / 2, 1, 33, graphics);
        Drawer.labelFont.drawString(graphics, this.label, this.mapX, this.mapY - 32 + this.frame / 2, 2);
        ++this.frame;
    }
}
