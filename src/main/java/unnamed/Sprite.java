package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sprite {

    public int limitX;
    public int limitY;
    public int level;

    /** Creates a Sprite. */
    public Sprite() {
    }

    /**
     * Creates a sprite whose limits are both set to 10000; the arguments are ignored.
     */
    public Sprite(final int x, final int y) {
        this.limitX = 10000;
        this.limitY = 10000;
    }

    /** Base update — intended to be overridden by subclasses. */
    public void update() {
    }

    /** Base draw method — intended to be overridden by subclasses. */
    public void draw(final Graphics g) {
    }
}
