/*
 * Short-lived number label that jumps up briefly, then sinks, and removes itself from the screen
 * overlays once it is older than 40 updates. It is drawn either in the small font, or in the text
 * font with an optional icon above it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Floating +/- number animation.
 */
public final class FloatingText {
    private int age;
    private int speed;
    private int x;
    private int y;
    private SpriteSheet icon;
    private Point iconPos;
    private String text = "";
    private boolean compact = false;

    /** Icon + text variant — drawn with a small sprite above the number. */
    public FloatingText(int x, int y, int amount, int speed, SpriteSheet icon, Point iconPos) {
        this.speed = speed;
        this.x = x;
        this.y = y;

        if (amount > 0) {
            this.text = "+";
        }

        // Positive amounts get an explicit plus sign, negatives keep the minus from the int, and
        // zero has no sign: 5 gives "+5", -3 gives "-3", 0 gives "0".
        this.text = "" + this.text + amount;
        this.icon = icon;
        this.iconPos = iconPos;
        this.compact = false;
    }

    /** Text-only variant drawn with the compact font. */
    public FloatingText(int x, int y, int amount, int speed) {
        this.speed = speed;
        this.x = x;
        this.y = y;

        if (amount > 0) {
            this.text = "+";
        }

        this.text = "" + this.text + amount;
        this.age = 0;
        this.compact = true;
    }

    public final void update() {
        ++this.age;

        if (this.age > 40) {
            // Removal does not stop this call: the position below is still updated once more.
            GameScreen.overlays.removeElement(this);
        }

        // Updates 1 and 2 move up by twice the speed, and later ones move down by the speed; with
        // speed 2 the label rises 8 pixels, then falls 2 per update.
        if (this.age < 3) {
            this.y += -2 * this.speed;
        } else {
            this.y += this.speed;
        }
    }

    public final void paint(Graphics g) {
        if (this.compact) {
            Drawer.smallFont.drawString(g, this.text, this.x, this.y, 2);
        } else {
            Drawer.textFont.drawString(g, this.text, this.x, this.y, 2);

            if (this.icon != null) {
                // The icon's source region comes from iconPos and is drawn 10 pixels above the
                // number.
                this.icon.paintRegion(this.iconPos.x, this.iconPos.y, this.x, this.y - 10, 0, 3, g);
            }
        }
    }
}
