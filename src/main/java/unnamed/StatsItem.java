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
		PanelRenderer.drawProgressBar(graphics, "C.Độ: " + this.stats.radius, 2, 10, this.stats.cy);
		PanelRenderer.drawProgressBar(graphics, "T.Thiện", 2, 27, this.stats.x);
		PanelRenderer.drawProgressBar(graphics, "G.Rối", 2, 44, this.stats.y);
		PanelRenderer.drawProgressBar(graphics, "S.Điệu", 2, 61, this.stats.cx);
		PanelRenderer.drawProgressBar(graphics, "V.Vẻ", 2, 78, this.stats.w);
		PanelRenderer.drawProgressBar(graphics, "S.Khỏe", 2, 95, this.stats.h);
	}
}
