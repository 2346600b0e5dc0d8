package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * Match outcome panel. Each {@link ResultEntry} carries the outcome,
 * level percent and money deltas; this widget prints them as line items
 * inside a {@link PanelRenderer#drawFrame frame}. Its "OK" soft key calls
 * {@link CloseAction}.
 */
public final class ResultPopup extends CommandBar {
    /**
     * Must be set by callers before paint, which reads it without a null check.
     */
    public Vector results;

    private static ResultPopup instance;

    public static ResultPopup getInstance() {
        if (instance == null) {
            instance = new ResultPopup();
        }

        return instance;
    }

    public ResultPopup() {
        this.rightItem = new MenuItem("OK", new CloseAction(this));
    }

    public final void paint(Graphics g) {
        PanelRenderer.drawFrame(g, 8, GameScreen.screenHeight - 117, GameScreen.screenWidth - 16, 94);
        int lineY = GameScreen.screenHeight - 110;

        for (int i = 0; i < this.results.size(); ++i) {
            ResultEntry entry = (ResultEntry) this.results.elementAt(i);
            String title = entry.name;

            // Outcome 0, -1 and 1 each append a label to the name, and any other value shows the
            // name alone.
            if (entry.outcome == 0) {
                title = "" + title + ": H\u00f2a";
            } else if (entry.outcome == -1) {
                title = "" + title + ": Thua";
            } else if (entry.outcome == 1) {
                title = "" + title + ": Th\u1eafng";
            }

            Drawer.textFont.drawString(g, title, 40, lineY + 3, 0);
            String details = null;

            // When both deltas are zero, a single no-change line replaces the summary, even if
            // levelPercent is nonzero.
            if (entry.experienceDelta == 0 && entry.moneyDelta == 0) {
                details = "Ti\u1ec1n, c\u1ea5p kh\u00f4ng \u0111\u1ed5i";
            } else {
                String summary = "C\u1ea5p:";

                // Non-negative values get an explicit plus: levelPercent 5 and moneyDelta -20 read
                // as +5% and -20 followed by the currency suffix.
                if (entry.levelPercent >= 0) {
                    summary = "" + summary + "+" + entry.levelPercent;
                } else {
                    summary = "" + summary + entry.levelPercent;
                }

                summary = "" + summary + "%   Ti\u1ec1n:";

                if (entry.moneyDelta >= 0) {
                    summary = "" + summary + "+" + entry.moneyDelta;
                } else {
                    summary = "" + summary + entry.moneyDelta;
                }

                details = "" + summary + "xu.";
            }

            Drawer.textFont.drawString(g, details, 40, lineY + 20, 0);
            lineY += 40;
        }

        super.paint(g);
    }

    public final void updateInput() {
        // Adds nothing beyond the command bar's own input handling.
        super.updateInput();
    }
}
