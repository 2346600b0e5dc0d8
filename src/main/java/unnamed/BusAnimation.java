/*
 * Plays a scripted bus ride. start places the bus 300 pixels right of the stop and freezes the
 * camera. update, called once per tick, slides the bus left, slowing it to a halt and then
 * speeding it away, and render draws it. Direction 1 carries the player in on the bus and drops
 * them at the stop. Direction -1 picks the player up after the stop and sends one service request.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class BusAnimation
{
	private static Image busImage;
	private int x;
	private int y;
	private int speed;
	private int bounceHeight;
	private int timer;
	private static byte stepSign;
	private static byte busDirection;
	public static Point busPosition;
	public static boolean active;
	private static boolean requestSent;

	/**
	 * Runs once, when the class loads: it opens the archive, takes the bus image and releases the
	 * archive.
	 */
	static
	{
		BusAnimation.active = false;
		BusAnimation.requestSent = false;
		ResourceArchive.load("/home.av");
		BusAnimation.busImage = ResourceArchive.getImage("bus");
		ResourceArchive.release();
	}

	public final void start(final byte direction)
	{
		// Ignored while a ride is active, or while the player is already in move state -1, which
		// this method sets below.
		if (!BusAnimation.active && GameMidlet.player.moveState != -1)
		{
			BusAnimation.busDirection = direction;
			if (direction == 1)
			{
				Camera.viewX = BusAnimation.busPosition.x - GameScreen.centerX;
			}
			this.y = BusAnimation.busPosition.y - 58;
			this.x = BusAnimation.busPosition.x + 300;
			this.bounceHeight = 15;
			this.speed = 15;
			this.timer = 0;
			BusAnimation.stepSign = 1;
			BusAnimation.active = true;
			GameMidlet.player.setMoveState((byte) (-1));
			Camera.frozenX = true;
			BusAnimation.requestSent = false;
		}
	}

	public final void update()
	{
		if ((BusAnimation.stepSign == 1 && BusAnimation.busDirection == 1) || (BusAnimation.stepSign == -1 && BusAnimation.busDirection == -1))
		{
			GameMidlet.player.setX(this.x);
			GameMidlet.player.setY(this.y + 50);
			if (BusAnimation.busDirection == -1 && !BusAnimation.requestSent)
			{
				NetworkSender.getInstance().requestService(8);
				BusAnimation.requestSent = true;
			}
		}
		this.x -= this.speed;
		// With bounceHeight 15 and speed 15 the timer grows by 8 a tick, so speed drops by one
		// every third tick.
		this.timer += GameScreen.absolute(this.bounceHeight - this.speed / 2);
		// the bus slows down to a stop, then speeds up again
		if (this.timer >= 20)
		{
			this.timer = 0;
			this.speed -= BusAnimation.stepSign;
			// Once speed reaches 0 the sign flips, so later steps add one to speed, and the player
			// is put down and may move again.
			if (this.speed == 0)
			{
				BusAnimation.stepSign = -1;
				this.bounceHeight = 8;
				GameMidlet.player.setY(this.y + 30);
				GameMidlet.player.setMoveState((byte) 0);
				Camera.frozenX = false;
			}
		}
		// The ride ends once x plus 58 lies left of the camera's view X. A departing ride
		// (direction -1) then shows the wait screen.
		if (this.x + 58 < Camera.viewX)
		{
			BusAnimation.active = false;
			if (BusAnimation.busDirection == -1)
			{
				GameScreen.showPleaseWait();
			}
		}
	}

	public final void render(final Graphics graphics)
	{
		int frameAdvance = 0;
		if (this.speed > 1)
		{
			// While speed is above 1, the bus is drawn one pixel lower for three frames out of
			// every six.
			frameAdvance = GameScreen.frameCounter % 6 < 3 ? 1 : 0;
		}
		// Anchor 17 is TOP | HCENTER, so x is the horizontal centre of the bus.
		graphics.drawImage(BusAnimation.busImage, this.x, this.y + frameAdvance, 17);
	}
}
