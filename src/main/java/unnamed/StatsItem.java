/*
 * Menu entry that draws six labelled progress bars from a StatBlock at x 2, stacked 17 pixels
 * apart from y 10 to 95. It ignores the x and y it receives. The first label carries the rank, and
 * its bar shows progress.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatsItem extends MenuItem
{
	private final StatBlock stats;

	StatsItem(final ParkScreen parkScreen, final String s, final Action action, final StatBlock stats) {
		super(s, action);
		this.stats = stats;
	}

	public final void draw(final Graphics graphics, final int x, final int y) {
		PanelRenderer.drawProgressBar(graphics, "C.Độ: " + this.stats.rank, 2, 10, this.stats.progress);
		PanelRenderer.drawProgressBar(graphics, "T.Thiện", 2, 27, this.stats.friendliness);
		PanelRenderer.drawProgressBar(graphics, "G.Rối", 2, 44, this.stats.mischief);
		PanelRenderer.drawProgressBar(graphics, "S.Điệu", 2, 61, this.stats.style);
		PanelRenderer.drawProgressBar(graphics, "V.Vẻ", 2, 78, this.stats.cheer);
		PanelRenderer.drawProgressBar(graphics, "S.Khỏe", 2, 95, this.stats.health);
	}
}
