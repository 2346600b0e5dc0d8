/*
 * Floating heart tied to two characters. Construction sets both their emotions, loads the shared
 * sprite once and shifts the heart 5 pixels by ownerA's moveState. update makes it rise one pixel
 * per call and sway with shrinking swings. After 51 updates it resets both characters and removes
 * itself from FarmMap.mapObjects. draw culls it horizontally and alternates two sprite frames,
 * three draws each.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class HeartEffect extends ItemSprite {

    private static SpriteSheet sprite;
    private int frame;
    private int age;
    private int swayOffset;
    private int swayDir;
    private int swayLimit;
    private Character ownerA;
    private Character ownerB;

    public HeartEffect(Character ownerA, Character ownerB, int kind, int x, int y) {
        super(0, x - 20, y - 20, 10);
        this.frame = 0;
        this.age = 0;
        this.swayOffset = 0;
        this.swayDir = 1;
        this.swayLimit = 6;
        this.ownerA = ownerA;
        this.ownerB = ownerB;
        // load, getImage and release must run in this order because getImage reads the archive's
        // static instance.
        if (sprite == null) {
            ResourceArchive.load("/effect.av");
            sprite = new SpriteSheet(ResourceArchive.getImage("heart"), 11, 10);
            ResourceArchive.release();
        }
        ownerA.setEmotion(107);
        ownerB.setEmotion(107);
        if (ownerA.moveState == 0) {
            this.mapX += 5;
            return;
        }
        this.mapX -= 5;
    }

    public final void update() {
        this.age--;
        this.swayOffset += this.swayDir;
        // The sway turns past plus or minus the limit, and the limit drops by one at each return
        // from the left side, so 6 becomes 5 and the swings die down.
        if (this.swayOffset > this.swayLimit && this.swayDir == 1) {
            this.swayDir = -1;
        }
        if (this.swayOffset < -this.swayLimit && this.swayDir == -1) {
            this.swayDir = 1;
            this.swayLimit--;
        }
        if (this.age < -50) {
            ownerA.resetActionState(0);
            ownerB.resetActionState(0);
            ownerA.setEmotion(12);
            ownerB.setEmotion(12);
            FarmMap.mapObjects.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        if (this.mapX + 20 >= Camera.viewX && this.mapX <= Camera.viewX + GameScreen.screenWidth) {
            if (this.frame >= 6) {
                this.frame = 0;
            }
            sprite.paintFrameAt(this.frame / 3, this.mapX + this.swayOffset, this.mapY + this.age, 0, g);
            this.frame++;
        }
    }
}
