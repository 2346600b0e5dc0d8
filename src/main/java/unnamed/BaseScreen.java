/*
 * Base class for game screens. It holds up to three soft-key commands. Each frame's paint draws
 * those commands along the bottom, or the chat panel's buttons while that panel is visible, and
 * puts a version or traffic readout at the top right. updateInput maps pressed-key flags 5, 12 and
 * 13 to the center, left and right actions. Static helpers tile a background image and cache it in
 * a screen-sized back buffer, and smoothValue eases currentValue toward targetValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;

public abstract class BaseScreen {
    /**
     * Row spacing of six pixels added to the text font height; subclasses step multi-line text by
     * it.
     */
    protected static final int lineHeight = Drawer.textFont.getHeight() + 6;
    /**
     * Vertical offset added to the command labels; paint and drawCommands reset it to 0 or 10 by
     * screen height on every call.
     */
    private static int slideY;
    /**
     * Gap under the command labels: 5 on screens taller than 200 pixels, otherwise 10.
     */
    private static int bottomMargin;
    public MenuItem leftCommand;
    public MenuItem centerCommand;
    protected MenuItem rightCommand;
    public static Image bannerImage;
    public static Image backBuffer;
    public static Image tileImage;
    /**
     * Destination that smoothValue moves currentValue toward.
     */
    public int targetValue;
    /**
     * Holds the fractional remainder, in sixteenths, left over between smoothValue steps.
     */
    private int velocity;
    public int currentValue;
    private int step;
    public int anchorX;
    public int offsetX;

    /**
     * Clears pending key flags so a press made on the previous screen does not fire this screen's
     * commands, then registers this screen as the current scene.
     */
    public void onEnter() {
        GameScreen.clearPressedFlags();
        GameScreen.currentScene = this;
        GameScreen.instance.setFullScreenMode(true);
    }

    /**
     * Shared overlay that subclasses call at the end of their own paint (BattleScreen does), so it
     * draws on top of their content.
     */
    public void paint(Graphics g) {
        if (GameScreen.screenHeight > 200) {
            slideY = 0;
            bottomMargin = 5;
        } else {
            slideY = 10;
            bottomMargin = 10;
        }

        // Undoes any translation a subclass left on the Graphics, so the overlay below is placed
        // in plain screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        // Kiểm tra xem ChatPanel có đang hiển thị không
        if (ChatPanel.getInstance().visible) {
            // Nếu đang hiển thị ChatPanel, hiển thị các nút của ChatPanel ở góc dưới
            this.drawCommands(g, ChatPanel.getInstance().closeButton, ChatPanel.getInstance().chatButton, ChatPanel.getInstance().deleteButton);
        } else if (!GameScreen.itemMenu.active && GameScreen.activeDialog == null) {
            // Nếu không, hiển thị các nút thông thường
            this.drawCommands(g, leftCommand, centerCommand, rightCommand);
        }

        // The login screen with no dialog open shows the fixed version string; every other case
        // shows the total bytes received and sent.
        if (GameScreen.currentScene == GameScreen.loginScreen && GameScreen.activeDialog == null) {
            String VERSION = "1.3.5";
            Drawer.infoFont.drawString(g, VERSION, GameScreen.screenWidth - 2, 2, 1);
        } else {
            int transferred = NetworkConnection.getInstance().receivedBytes + NetworkConnection.getInstance().sentBytes;
            // Formats as kilobytes with one truncated decimal, for example 2560 bytes gives
            // 2560/1024 = 2 and 512*10/1024 = 5, so "2.5Kb".
            String transferredText = new StringBuffer().append(transferred / 1024).append(".").append(transferred % 1024 * 10 / 1024).append("Kb").toString();
            Drawer.infoFont.drawString(g, transferredText, GameScreen.screenWidth - 2, 2, 1);
        }
    }

    /**
     * Draws the labels only while this screen is the current scene: left at x 5, center at
     * centerX, right ending at screenWidth - 5. With a 320-pixel screen and a 14-pixel font, y =
     * 320 - 14 - 5 + 0 = 301.
     */
    private void drawCommands(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        if (GameScreen.screenHeight > 200) {
            slideY = 0;
            bottomMargin = 5;
        } else {
            slideY = 10;
            bottomMargin = 10;
        }

        if (GameScreen.currentScene == this) {
            if (left != null) {
                Drawer.commandFont.drawString(g, left.label, 5, GameScreen.screenHeight - Drawer.textFont.getHeight() - bottomMargin + slideY, 0);
            }

            if (center != null) {
                Drawer.commandFont.drawString(g, center.label, GameScreen.centerX, GameScreen.screenHeight - Drawer.textFont.getHeight() - bottomMargin + slideY, 2);
            }

            if (right != null) {
                Drawer.commandFont.drawString(g, right.label, GameScreen.screenWidth - 5, GameScreen.screenHeight - Drawer.textFont.getHeight() - bottomMargin + slideY, 1);
            }
        }
    }

    public abstract void updateLogic();

    /**
     * Each flag is cleared before its action runs, so one press fires once. While the chat panel
     * is visible its buttons take the keys and the screen's own commands are skipped.
     */
    public void updateInput() {
        // Moves the label offset toward 0 in steps of 2.
        if (slideY > 0) {
            slideY -= 2;
        }

        if (GameScreen.keyPressedFlags[5]) {
            GameScreen.keyPressedFlags[5] = false;

            // Nếu ChatPanel đang hiển thị, xử lý phím center cho các nút của nó
            if (ChatPanel.getInstance().visible) {
                ChatPanel.getInstance().chatButton.action.run();
            } else if (centerCommand != null && centerCommand.action != null) {
                centerCommand.action.run();
            }
        }

        if (GameScreen.keyPressedFlags[12]) {
            GameScreen.keyPressedFlags[12] = false;

            // Nếu ChatPanel đang hiển thị, xử lý phím left cho các nút của nó
            if (ChatPanel.getInstance().visible) {
                ChatPanel.getInstance().closeButton.action.run();
            } else if (leftCommand != null && leftCommand.action != null) {
                leftCommand.action.run();
            }
        }

        if (GameScreen.keyPressedFlags[13]) {
            GameScreen.keyPressedFlags[13] = false;

            // Nếu ChatPanel đang hiển thị, xử lý phím right cho các nút của nó
            if (ChatPanel.getInstance().visible) {
                ChatPanel.getInstance().deleteButton.action.run();
            } else if (rightCommand != null && rightCommand.action != null) {
                rightCommand.action.run();
            }
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void handleKey(int timerId) {
    }

    /**
     * Tiles tileImage in 64 by 24 cells; the extra row and column cover partial tiles at the right
     * and bottom edges. For example, 240x320 gives 4 columns and 14 rows. col << 6 is col * 64.
     */
    public static void drawBackground(Graphics g) {
        for (int row = 0; row < GameScreen.screenHeight / 24 + 1; ++row) {
            for (int col = 0; col < GameScreen.screenWidth / 64 + 1; ++col) {
                g.drawImage(tileImage, col << 6, row * 24, 0);
            }
        }
    }

    /**
     * Builds the cached buffer on the first call only; later calls just copy it to the screen.
     */
    public static void drawCachedBackground(Graphics g) {
        if (backBuffer == null) {
            buildBackBuffer();
        }

        g.drawImage(backBuffer, 0, 0, 0);
    }

    /**
     * Reuses an existing buffer but always repaints it, so calling this again redraws the tiles
     * and rings.
     */
    public static void buildBackBuffer() {
        if (backBuffer == null) {
            backBuffer = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        }

        Graphics g = backBuffer.getGraphics();
        drawBackground(g);
        // A tenth of the larger screen side, used both as the ring count and as the spacing
        // between rings. For 240x320 that is 32 rings spaced 32 pixels apart.
        int ringSize = GameScreen.screenWidth < GameScreen.screenHeight ? GameScreen.screenHeight / 10 : GameScreen.screenWidth / 10;

        for (int ring = 0; ring < ringSize; ++ring) {
            g.setColor(6629892);
            // Each ring is drawn twice in two colours, the first shifted one pixel left and the
            // second one pixel down, giving a doubled outline.
            g.drawRect(GameScreen.centerX - ring * ringSize - 1, GameScreen.centerY - ring * ringSize, ring * ringSize << 1, ring * ringSize << 1);
            g.setColor(13399567);
            g.drawRect(GameScreen.centerX - ring * ringSize, GameScreen.centerY - ring * ringSize + 1, ring * ringSize << 1, ring * ringSize << 1);
        }
    }

    /**
     * Moves about a quarter of the remaining distance per call and keeps the fraction in
     * velocity's low four bits. From 0 toward 10: step 40, velocity 40, current becomes 2,
     * velocity 8; next step 32, velocity 40, current becomes 4.
     */
    public void smoothValue() {
        if (this.currentValue != this.targetValue) {
            this.step = this.targetValue - this.currentValue << 2;
            this.velocity += this.step;
            this.currentValue += this.velocity >> 4;
            this.velocity &= 15;
        }
    }
}
