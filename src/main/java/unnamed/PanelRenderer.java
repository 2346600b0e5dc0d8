/*
 * Draws tabbed panels, framed boxes, progress bars and arrows from sprites loaded once in the
 * static block. open, flashSlot, selectItem and setCount set static state that render reads each
 * frame. open or setCount must run first so the per-tab arrays exist. The static draw helpers take
 * their geometry as arguments and share only the sprites and colors. drawBorderedBox builds the
 * rounded rectangles used by the other methods.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;

public final class PanelRenderer extends Renderable
{

    public static SpriteSheet arrowUpSprite;

    private static SpriteSheet roundSprite;

    public static SpriteSheet arrowSprite;

    private static Image barImage;
    private static PanelRenderer instance;
    /**
     * Index of the front tab; tabs before it are drawn behind from the left, the rest behind from
     * the right.
     */
    public static int selectedIndex;
    public static int barWidth;
    private static int originX;
    private static int originY;
    private static String label;
    public static int width;
    private static int height;
    /**
     * Six palette entries: 0/1 outer fill and border, 2/3 inner fill and border. 4/5 are reached
     * only when a flash level shifts the index.
     */
    public static int colors[];
    /**
     * Per-tab flash level, used as an offset into sprite frames and colors; 3 + level/2 must stay
     * within the six colors, so levels above 5 overflow.
     */
    private static int values[];
    /**
     * Per-tab tick counters cycling 0..20; a tab shows its flash only while its counter is 5 or
     * less.
     */
    private static int timers[];
    private static int count;
    private static int animTick;
    public static MenuItem popup;

    public PanelRenderer()
    {
    }

    public static PanelRenderer getInstance()
    {
        if(instance == null)
            instance = new PanelRenderer();
        return instance;
    }

    /**
     * Centers the panel on screen and allocates fresh per-tab arrays. barW is raised to at least
     * 40; for example, centerX 120 with w 200 gives originX 20.
     */
    public static void open(String text, int w, int h, int slots, int barW)
    {
        label = text;
        width = w;
        height = h;
        count = slots;
        barWidth = barW;
        if(barW < 40)
            barWidth = 40;
        originX = GameScreen.centerX - width / 2;
        originY = GameScreen.centerY - height / 2;
        selectedIndex = 0;
        values = new int[count];
        timers = new int[count];
        for(int i = 0; i < count; i++)
            values[i] = 0;
    }

    public final void close()
    {
        GameScreen.updatables.removeElement(this);
    }

    /**
     * Flashes a tab other than the selected one. A random start tick staggers when the flashes
     * appear.
     */
    public static void flashSlot(int level, int slot)
    {
        if(slot != selectedIndex)
        {
            values[slot] = level;
            timers[slot] = MathUtil.randomInt(20);
        }
    }

    /**
     * Clears the tab's flash and widens the tab to fit the label plus 20 pixels. The width only
     * grows, so a shorter label keeps the earlier width. Values is checked for null, but slot is
     * not range-checked.
     */
    public static void selectItem(String text, int slot)
    {
        if(values != null)
            values[slot] = 0;
        label = text;
        int needed = Drawer.textFont.stringWidth(label) + 20;
        if(needed > barWidth)
            barWidth = needed;
        selectedIndex = slot;
    }

    /**
     * Replaces both arrays, which also clears every flash level and timer.
     */
    public static void setCount(int value)
    {
        values = new int[value];
        timers = new int[value];
        count = value;
    }

    /**
     * Resets translation and clip so the panel draws in absolute screen coordinates. Each tab is
     * shifted 10 px per index. The selected tab is drawn last, on top of the others, and then
     * joined to the body by an extra filled strip.
     */
    public final void render(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        drawBorderedBox(g, originX, originY, width, height, colors[0], colors[1], 0);
        // Each pass advances a tab's timer; past 20 it wraps to 0, so the flash shows for 6 of
        // every 21 frames.
        for(int i = 0; i < selectedIndex; i++)
        {
            timers[i]++;
            if(timers[i] > 20)
                timers[i] = 0;
            int rx = values[i];
            if(timers[i] > 5)
                rx = 0;
            roundSprite.paintFrameAt(4 + rx, originX + 3 + i * 10, originY + 3, 0, g);
            g.setColor(colors[2 + rx / 2]);
            g.fillRect(originX + 11 + i * 10, originY + 3, barWidth - 16, 8);
            g.fillRect(originX + 3 + i * 10, originY + 11, barWidth - 1, barWidth + 10);
            g.setColor(colors[3 + rx / 2]);
            g.fillRect(originX + 11 + i * 10, originY + 3, barWidth - 16, 1);
            g.fillRect(originX + 3 + i * 10, originY + 11, 1, originY + 11);
            g.fillRect(originX + 2 + barWidth + i * 10, originY + 11, 1, originY + 11);
        }

        for(int i = count - 1; i >= selectedIndex; i--)
        {
            timers[i]++;
            if(timers[i] > 20)
                timers[i] = 0;
            int rx = values[i];
            if(timers[i] > 5)
                rx = 0;
            if(i == selectedIndex)
                roundSprite.paintFrameAt(4 + rx, originX + 3 + i * 10, originY + 3, 0, g);
            roundSprite.paintFrameAt(5 + rx, originX + 3 + barWidth - 8 + i * 10, originY + 3, 0, g);
            g.setColor(colors[2 + rx / 2]);
            g.fillRect(originX + 11 + i * 10, originY + 3, barWidth - 16, 8);
            g.fillRect(originX + 3 + i * 10, originY + 11, barWidth - 1, barWidth + 10);
            g.setColor(colors[3 + rx / 2]);
            g.fillRect(originX + 11 + i * 10, originY + 3, barWidth - 16, 1);
            g.fillRect(originX + 3 + i * 10, originY + 11, 1, originY + 11);
            g.fillRect(originX + 2 + barWidth + i * 10, originY + 11, 1, originY + 11);
        }

        drawBorderedBox(g, originX + 3, originY + 18, width - 6, height - 21, colors[2], colors[3], 1);
        g.setColor(colors[2]);
        g.fillRect(originX + 4 + selectedIndex * 10, originY + 14, barWidth - 2, 10);
        Drawer.textFont.drawString(g, label, originX + 3 + barWidth / 2 + selectedIndex * 10, (originY + 3) + 10 - 7, 2);
        if(popup != null)
            popup.draw(g, originX, originY);
    }

    /**
     * Same tab layout as render but without flashing, using only the arguments, so it can draw a
     * panel without touching the static state.
     */
    public static void drawListPanel(Graphics g, String text, int selected, int tabCount, int panelWidth, int panelHeight, int tabWidth)
    {
        int x = GameScreen.centerX - panelWidth / 2;
        int y = GameScreen.centerY - panelHeight / 2;
        drawBorderedBox(g, x, y, panelWidth, panelHeight, colors[0], colors[1], 0);
        
        for(int i = 0; i < selected; i++)
        {
            roundSprite.paintFrameAt(4, x + 3 + i * 10, y + 3, 0, g);
            g.setColor(colors[2]);
            g.fillRect(x + 11 + i * 10, y + 3, tabWidth - 16, 8);
            g.fillRect(x + 3 + i * 10, y + 11, tabWidth - 1, tabWidth + 10);
            g.setColor(colors[3]);
            g.fillRect(x + 11 + i * 10, y + 3, tabWidth - 16, 1);
            g.fillRect(x + 3 + i * 10, y + 11, 1, y + 11);
            g.fillRect(x + 2 + tabWidth + i * 10, y + 11, 1, y + 11);
        }

        for(int i = tabCount - 1; i >= selected; i--)
        {
            if(i == selected)
                roundSprite.paintFrameAt(4, x + 3 + i * 10, y + 3, 0, g);
            roundSprite.paintFrameAt(5, x + 3 + tabWidth - 8 + i * 10, y + 3, 0, g);
            g.setColor(colors[2]);
            g.fillRect(x + 11 + i * 10, y + 3, tabWidth - 16, 8);
            g.fillRect(x + 3 + i * 10, y + 11, tabWidth - 1, tabWidth + 10);
            g.setColor(colors[3]);
            g.fillRect(x + 11 + i * 10, y + 3, tabWidth - 16, 1);
            g.fillRect(x + 3 + i * 10, y + 11, 1, y + 11);
            g.fillRect(x + 2 + tabWidth + i * 10, y + 11, 1, y + 11);
        }

        drawBorderedBox(g, x + 3, y + 18, panelWidth - 6, panelHeight - 21, colors[2], colors[3], 1);
        g.setColor(colors[2]);
        g.fillRect(x + 4 + selected * 10, y + 14, tabWidth - 2, 10);
        Drawer.textFont.drawString(g, text, x + 3 + tabWidth / 2 + selected * 10, (y + 3) + 10 - 7, 2);
    }
    
     /**
      * A full panel without tabs: an outer box and an inner box inset 3 px.
      */
     public static void drawFrame(Graphics g, int x, int y, int width, int height)
    {
        drawBorderedBox(g, x, y, width, height, colors[0], colors[1], 0);
        drawBorderedBox(g, x + 3, y + 3, width - 6, height - 6, colors[2], colors[3], 1);
    }
    
    public static void fillBackground(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0xD9E1F1);
        g.fillRect(x, y, width, height);
    }
    
    /**
     * Value is a percentage of the bar image's inner width, clamped to that width. For example, a
     * 64 px image gives 60 px inside, so value 50 fills 30 px and value 150 fills 60.
     */
    public static void drawProgressBar(Graphics g, String text, int x, int y, int value)
    {
        g.drawImage(barImage, 40, y + 2, 0);
        int barWidth = barImage.getWidth() - 4;
        int width = value * barWidth / 100;
        if(width > barWidth)
            width = barWidth;
        if(width < 0)
            width = 0;
        Drawer.smallFont.drawString(g, text, 2, y, 0);
        g.setColor(0xB7EC);
        g.fillRect(42, y + 4, width, 4);
        g.setColor(0x82DBF6);
        g.fillRect(42, y + 5, width, 1);
        g.setColor(0x3443);
        g.fillRect(42 + width, y + 4, 1, 4);
    }
    
    /**
     * animTick runs 0..14, so each arrow moves 0 to 2 px outward per cycle; it advances once per
     * call, and several calls in one frame share the same counter.
     */
    public static void drawArrows(Graphics g, int frame, int x, int y, int gap)
    {
        arrowSprite.paintFrameAt(frame, x - animTick / 5, y, 0, g);
        arrowSprite.paintFrameAt(frame, x + gap + animTick / 5, y, 3, g);
        if(++animTick >= 15)
            animTick = 0;
    }
    
    /**
     * Corners come from the 8x8 round sprite. startFrame picks a group of four frames (0 gives
     * frames 0-3, 1 gives 4-7). The fill rectangles cover the edges between corners and the
     * middle, then 1 px border lines run along all four sides.
     */
    public static void drawBorderedBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, int startFrame)
    {
        roundSprite.paintFrameAt(0 + (startFrame << 2), x, y, 0, g);
        roundSprite.paintFrameAt(1 + (startFrame << 2), x + width - 8, y, 0, g);
        roundSprite.paintFrameAt(2 + (startFrame << 2), x, y + height - 8, 0, g);
        roundSprite.paintFrameAt(3 + (startFrame << 2), x + width - 8, y + height - 8, 0, g);
        g.setColor(fillColor);
        g.fillRect(x + 8, y, width - 16, 8);
        g.fillRect(x + 8, y + height - 8, width - 16, 7);
        g.fillRect(x, y + 8, width, height - 16);
        g.setColor(borderColor);
        g.fillRect(x + 8, y, width - 16, 1);
        g.fillRect(x + 8, y + height - 1, width - 16, 1);
        g.fillRect(x, y + 8, 1, height - 16);
        g.fillRect(x + width - 1, y + 8, 1, height - 16);
    }
    
    /**
     * A filled square with three nested outlines, each 1 px further inside.
     */
    public static void drawHighlight(Graphics g, int x, int y, int size)
    {
        g.setColor(colors[0]);
        g.fillRect(x, y, size, size);
        g.setColor(colors[2]);
        g.drawRect(x, y, size, size);
        g.setColor(0xBDFAA8);
        g.drawRect(x + 1, y + 1, size - 2, size - 2);
        g.setColor(0x579147);
        g.drawRect(x + 2, y + 2, size - 4, size - 4);
    }
    
    /**
     * Runs once on first use of the class. The archive is opened, the four images extracted, then
     * released, so resources from it must be taken here before release.
     */
    static 
    {
        ResourceArchive.load("/effect.av");
        roundSprite = new SpriteSheet(ResourceArchive.getImage("round"), 8, 8);
        arrowUpSprite = new SpriteSheet(ResourceArchive.getImage("arrowup"), 9, 6);
        arrowSprite = new SpriteSheet(ResourceArchive.getImage("ar2"), 4, 6);
        barImage = ResourceArchive.getImage("bar");
        ResourceArchive.release();
        colors = (new int[] {
            0x5EA09B, 0x244B52, 0x84D6CC, 0x29736B, 0xFED900, 0x6B7600
        });
        animTick = 0;
    }
}
