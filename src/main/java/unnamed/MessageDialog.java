package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Command-bar dialog that shows wrapped message text above a single input field, with a close item
 * on the left and OK on the right. setMessage must run before paint, because it fills the lines.
 * It also clears the field, sets the input mode and rebuilds both side items. Keys and updates go
 * to the field first, then to the command bar.
 */
public final class MessageDialog extends CommandBar {
    private String[] lines;
    public InputField layout;
    private Action okAction;
    private Action closeAction;

    public MessageDialog() {
        super();
        this.layout = new InputField();
        // The field is 80 pixels wide, centred horizontally, 48 pixels above the bottom edge, and
        // one line height plus 2 tall.
        this.layout.x = GameScreen.centerX - 40;
        this.layout.y = GameScreen.screenHeight - 48;
        this.layout.width = 80;
        this.layout.height = BaseScreen.lineHeight + 2;
        this.layout.focused = true;
        // The centre command is the field's own command item.
        this.centerItem = this.layout.commandItem;
    }

    public final void setMessage(final String text, final Action okAction, final int inputMode) {
        this.layout.setText("");
        this.layout.setInputMode(inputMode);
        // Text wraps to the screen width minus 40 pixels.
        this.lines = Drawer.font.wrapText(text, GameScreen.screenWidth - 40);
        this.okAction = okAction;
        this.closeAction = new MessageDialogCloseAction(this);
        this.leftItem = new MenuItem("\u0110\u00f3ng", this.closeAction);
        this.rightItem = new MenuItem("OK", this.okAction);
    }

    public final void paint(final Graphics graphics) {
        PanelRenderer.drawFrame(graphics, GameScreen.centerX - 55, GameScreen.screenHeight - 87, 110, 69);
        // The block is raised by half its line count in line heights. For example, 4 lines of
        // height 12 on a 320-pixel screen give 320 - 85 - 24 = 211, and the first line is drawn at
        // 226.
        int lineY = GameScreen.screenHeight - 35 - 50 - (this.lines.length >> 1) * Drawer.font.getHeight();
        for (int i = 0; i < this.lines.length; ++i) {
            Drawer.font.drawString(graphics, this.lines[i], GameScreen.centerX, lineY + 15, 2);
            lineY += Drawer.font.getHeight();
        }
        this.layout.paint(graphics);
        super.paint(graphics);
    }

    public final void handleKey(final int keyCode) {
        this.layout.handleKey(keyCode);
        super.handleKey(keyCode);
    }

    public final void updateInput() {
        this.layout.update();
        super.updateInput();
    }
}
