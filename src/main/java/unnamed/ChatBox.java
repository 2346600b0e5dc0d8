/*
 * Holds a scrolling log of chat text. addText word-wraps incoming text into 13-pixel lines,
 * keeping at most the newest 100, and jumps the view to the end. paint draws only the lines inside
 * the view height. scroll moves the view one line at a time, bounded by maxScroll.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class ChatBox
{
	public boolean visible;
	public String title;
	public MenuItem confirmButton;
	public MenuItem cancelButton;
	private Vector lines;
	public String inputText;
	public int partnerId;
	public boolean hasInput;
	private int scrollOffset;
	public int viewHeight;
	private int lineHeight;
	private int maxScroll;

	public ChatBox(final String title, final int partnerId, final MenuItem confirmButton, final MenuItem cancelButton, final boolean hasInput)
	{
		this.lines = new Vector();
		this.inputText = "";
		this.lineHeight = 13;
		this.maxScroll = 0;
		this.title = title;
		this.partnerId = partnerId;
		this.confirmButton = confirmButton;
		this.cancelButton = cancelButton;
		this.hasInput = hasInput;
		// The visible height is the screen height minus twice the vertical padding and 54 pixels
		// for the other parts of the chat screen.
		this.viewHeight = GameScreen.screenHeight - (ChatScreen.padY << 1) - 54;
		this.visible = true;
	}

	public final void addText(final String s)
	{
		final String[] wrapped = Drawer.textFont.wrapText(s, GameScreen.screenWidth - ((ChatScreen.padX << 1) + 30));
		for (int i = 0; i < wrapped.length; ++i)
		{
			this.lines.addElement(wrapped[i]);
			if (this.lines.size() > 100)
			{
				this.lines.removeElementAt(0);
			}
		}
		this.updateScroll();
	}

	// scrolls to the last full page of lines
	public final void updateScroll()
	{
		ScrollBar.getInstance().setup(this.viewHeight, this.lines.size() * 13, this.scrollOffset);
		this.maxScroll = this.lines.size() * this.lineHeight - this.viewHeight;
		if (this.lines.size() * this.lineHeight > this.viewHeight)
		{
			// The offset snaps to whole lines. With 20 lines and viewHeight 100, it is 260 - 7 ×
			// 13 = 169, so the last 7 full lines show.
			this.scrollOffset = this.lines.size() * this.lineHeight - this.viewHeight / this.lineHeight * this.lineHeight;
		}
	}

	public final void paint(final Graphics graphics)
	{
		if (this.maxScroll > 0)
		{
			ScrollBar.getInstance().paint(graphics, GameScreen.screenWidth - 48, 0);
		}
		graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		graphics.translate(0, -this.scrollOffset);
		int i = this.scrollOffset / this.lineHeight;
		if (i < 0)
		{
			i = 0;
		}
		int size = i + this.viewHeight / this.lineHeight + 1;
		if (size > this.lines.size())
		{
			size = this.lines.size();
		}
		while (i < size)
		{
			Drawer.textFont.drawString(graphics, (String) this.lines.elementAt(i), 10, i * this.lineHeight + 5, 0);
			++i;
		}
	}

	public final void scroll(final int n)
	{
		if (n == -1 && this.scrollOffset >= this.lineHeight)
		{
			this.scrollOffset -= this.lineHeight;
			ScrollBar.getInstance().updateValue(this.scrollOffset, this.scrollOffset + 1);
		}
		// Scrolling down stops once the offset reaches maxScroll, so the last step may pass it by
		// less than one line.
		if (n == 1 && this.maxScroll > 0 && this.scrollOffset < this.maxScroll)
		{
			this.scrollOffset += this.lineHeight;
			ScrollBar.getInstance().updateValue(this.scrollOffset, this.scrollOffset + 1);
		}
	}
}
