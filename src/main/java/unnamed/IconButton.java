package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Menu item drawn as an icon. It draws image bank frame 0 as the background, then frame index + 4
 * on top of it. Each frame is placed at (x + 2, y + 21) plus that frame's first offset pair.
 */
final class IconButton extends MenuItem {
    private final int index;

    IconButton(final ParkScreen screen, final String label, final Action action, final int index) {
        super(label, action);
        this.index = index;
    }

    public final void draw(final Graphics graphics, final int x, final int y) {
        final SpriteFrame background;
        (background = ImageBank.getFrame(0)).drawSprite(graphics, x + 2 + background.offsetX[0], y + 21 + background.offsetY[0], 0);
        final SpriteFrame icon = ImageBank.getFrame(this.index + 4);
        if (GameScreen.imageBank != null) {
            icon.drawSprite(graphics, x + 2 + icon.offsetX[0], y + 21 + icon.offsetY[0], 0);
        }
    }
}
