package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public class ItemSprite extends Sprite {
    public int type;
    public short width;

    public ItemSprite() {
    }

    public ItemSprite(int type, int limitX, int limitY, int width) {
        this.level = 1;
        this.type = type;
        this.limitX = limitX;
        this.limitY = limitY;
        this.width = (short) width;
    }

    public void draw(Graphics graphics) {
        int y;
        int baseX;
        int x;
        // Negative types lying completely outside the visible area are not drawn
        if (this.type < 0 && (this.limitX + width / 2 < Camera.viewX || this.limitX - width / 2 > Camera.viewX + GameScreen.screenWidth)) {
            return;
        }

        switch (this.type) {
            case -8:
                baseX = this.limitX;
                y = this.limitY;
                x = baseX;
                Graphics eggTarget = graphics;
                graphics.drawImage(FarmScreen.eggImages[0], x, y, 3);
                if (WanderingCharacter.eggsReady > 0) {
                    eggTarget.drawImage(FarmScreen.eggImages[1], x, y, 3);
                }

                return;
            case -7:
                baseX = this.limitX;
                y = this.limitY;
                x = baseX;
                Graphics bucketTarget = graphics;
                FarmScreen.milkBucketSprite.paintFrame(0, x, y, 0, 3, bucketTarget);
                if (Visitor.customerCount > 0) {
                    FarmScreen.milkBucketSprite.paintFrame(1, x, y, 0, 3, bucketTarget);
                }

                return;
            case -6:
                baseX = this.limitX;
                y = this.limitY;
                x = baseX;
                Graphics bowlTarget = graphics;
                FarmScreen.feedBowlSprite.paintFrame(0, x, y, 0, 3, bowlTarget);
                if (Customer.keyDown[3]) {
                    FarmScreen.feedBowlSprite.paintFrame(1, x, y, 0, 3, bowlTarget);
                }

                return;
            case -5:
            case -4:
                baseX = this.limitX;
                y = this.limitY;
                int kind = this.type;
                int foodY = y;
                y = baseX;
                Graphics foodTarget = graphics;
                FarmScreen.foodSprite.paintFrame(0, y, foodY, 0, 3, foodTarget);
                if (kind == -4) {
                    if (Customer.keyDown[1]) {
                        FarmScreen.foodSprite.paintFrame(1, y, foodY, 0, 3, graphics);
                    }
                } else if (Customer.keyDown[2]) {
                    FarmScreen.foodSprite.paintFrame(2, y, foodY, 0, 3, graphics);
                }

                return;
            case -3:
                graphics.drawImage(FarmScreen.buyLandImage, this.limitX, this.limitY, 40);
                return;
            case -2:
                baseX = this.limitX;
                y = this.limitY;
                x = baseX;
                Graphics cutTarget = graphics;
                if (FarmScreen.actionType != -1) {
                    FarmScreen.cutSprite.paintFrame(FarmScreen.animFrame, x, y, GameMidlet.recordStore.defaultState == MovableEntity.STATE_WAITING ? 2 : 0, 3, cutTarget);
                }

                return;
            default:
                Graphics target;
                ItemSprite item;
                if ((item = this).limitX + item.width >= Camera.viewX && item.limitX <= Camera.viewX + GameScreen.screenWidth) {
                    (target = graphics).drawImage(FarmMap.buildingImages[item.type], item.limitX, item.limitY + 2, 36);
                    if (item.type == 12) {
                        Drawer.font.drawString(target, (new StringBuffer(String.valueOf(ParkScreen.slotId))).toString(), item.limitX + 10, item.limitY - 30, 2);
                    } else if (FarmMap.timeOfDay == 1 && item.type == 2) {
                        target.drawImage(FarmMap.denImage, item.limitX + 11, item.limitY - 30, 3);
                    }
                }
        }
    }
}
