/*
 * Map object sprite that draws itself according to its type code: the listed negative codes draw
 * farm fixtures such as the egg, milk bucket, feed bowl, food, buy-land marker and cutting
 * animation, while other codes index building images. Most fixtures paint a base frame, then add
 * an overlay frame when shared static state (egg count, milk count, feed flags) says it has
 * content. Position comes from the inherited map coordinates and width from the constructor, and
 * the camera's view decides whether anything is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public class ItemSprite extends Sprite {
    public int type;
    /**
     * Horizontal extent in map pixels, used only to cull drawing against the camera view.
     */
    public short width;

    public ItemSprite() {
    }

    /**
     * Level is always set to 1, and width is narrowed to a short.
     */
    public ItemSprite(int type, int mapX, int mapY, int width) {
        this.level = 1;
        this.type = type;
        this.mapX = mapX;
        this.mapY = mapY;
        this.width = (short) width;
    }

    public void draw(Graphics graphics) {
        int y;
        int baseX;
        int x;
        // Negative types lying completely outside the visible area are not drawn
        if (this.type < 0 && (this.mapX + width / 2 < Camera.viewX || this.mapX - width / 2 > Camera.viewX + GameScreen.screenWidth)) {
            return;
        }

        // Negative codes treat mapX as the centre, so with width 40 and mapX 100 the item is
        // skipped once viewX passes 120.
        switch (this.type) {
            case -8:
                baseX = this.mapX;
                y = this.mapY;
                x = baseX;
                graphics.drawImage(FarmScreen.eggImages[0], x, y, 3);
                if (WanderingCharacter.eggsReady > 0) {
                    graphics.drawImage(FarmScreen.eggImages[1], x, y, 3);
                }

                return;
            case -7:
                baseX = this.mapX;
                y = this.mapY;
                x = baseX;
                FarmScreen.milkBucketSprite.paintFrame(0, x, y, 0, 3, graphics);
                if (PenAnimal.milkCount > 0) {
                    FarmScreen.milkBucketSprite.paintFrame(1, x, y, 0, 3, graphics);
                }

                return;
            case -6:
                baseX = this.mapX;
                y = this.mapY;
                x = baseX;
                FarmScreen.feedBowlSprite.paintFrame(0, x, y, 0, 3, graphics);
                if (Customer.feedPlaced[3]) {
                    FarmScreen.feedBowlSprite.paintFrame(1, x, y, 0, 3, graphics);
                }

                return;
            case -5:
            case -4:
                baseX = this.mapX;
                y = this.mapY;
                int kind = this.type;
                x = baseX;
                FarmScreen.foodSprite.paintFrame(0, x, y, 0, 3, graphics);
                // Code -4 pairs feed flag 1 with frame 1, and -5 pairs flag 2 with frame 2.
                if (kind == -4) {
                    if (Customer.feedPlaced[1]) {
                        FarmScreen.foodSprite.paintFrame(1, x, y, 0, 3, graphics);
                    }
                } else if (Customer.feedPlaced[2]) {
                    FarmScreen.foodSprite.paintFrame(2, x, y, 0, 3, graphics);
                }

                return;
            case -3:
                // Anchor 40 is BOTTOM|RIGHT, so the image ends at the map point.
                graphics.drawImage(FarmScreen.buyLandImage, this.mapX, this.mapY, 40);
                return;
            case -2:
                baseX = this.mapX;
                y = this.mapY;
                x = baseX;
                // The animation only shows while an action type is set; the fourth argument
                // becomes 2 while the player waits.
                if (FarmScreen.actionType != -1) {
                    FarmScreen.cutSprite.paintFrame(FarmScreen.animFrame, x, y, GameMidlet.player.defaultState == MovableEntity.STATE_WAITING ? 2 : 0, 3, graphics);
                }

                return;
            default:
                // Buildings use mapX as their left edge: with mapX 300, width 50 and viewX 340 the
                // right part still overlaps, so it is drawn.
                if (this.mapX + this.width >= Camera.viewX && this.mapX <= Camera.viewX + GameScreen.screenWidth) {
                    // Anchor 36 is BOTTOM|LEFT, placed two pixels below mapY.
                    graphics.drawImage(FarmMap.buildingImages[this.type], this.mapX, this.mapY + 2, 36);
                    if (this.type == 12) {
                        // Type 12 prints the park slot number above the building.
                        Drawer.font.drawString(graphics, (new StringBuffer(String.valueOf(ParkScreen.slotId))).toString(), this.mapX + 10, this.mapY - 30, 2);
                    } else if (FarmMap.timeOfDay == 1 && this.type == 2) {
                        graphics.drawImage(FarmMap.denImage, this.mapX + 11, this.mapY - 30, 3);
                    }
                }
        }
    }
}
