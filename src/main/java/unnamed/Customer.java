/*
 * Animates a wandering farm animal. update, called each tick, advances a 12-frame cycle. An idle
 * animal waits, picks a target and turns to face it. A moving animal steps along a straight
 * heading measured from its home point until it is blocked or has covered the distance to the
 * target. draw paints the sprite for its kind and stage; for the selected animal it also adds
 * status icons, a progress bar and a countdown. chooseTarget and tickAI are empty in this class.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public class Customer extends MovableEntity
{
	public static boolean[] feedPlaced;
	private int moveTicks;
	private int heading;
	public int arrivalRange;
	public int stage;
	public int frame;
	private int frameStep;
	public int waitTicks;
	public boolean seated;
	public int elapsed;
	public int progress;
	public boolean entering;
	public boolean[] showMarks;
	public byte kind;
	/**
	 * One row per move state (0 idle, 1 moving, 2 resting pose) and one column per frame of the
	 * 12-tick cycle. Each entry is the sprite frame shown for that state and tick.
	 */
	private byte[][] frameMap;
	public Point target;
	public int pathIndex;

	static
	{
		Customer.feedPlaced = new boolean[4];
	}

	public Customer()
	{
		this.stage = 0;
		this.seated = false;
		this.showMarks = new boolean[2];
		this.pathIndex = 0;
	}

	public Customer(final int x, final int y, final int direction, final byte state)
	{
		this.stage = 0;
		this.seated = false;
		this.showMarks = new boolean[2];
		this.pathIndex = 0;
		this.mapX = (this.homeX = x);
		this.mapY = (this.homeY = y);
		this.defaultState = 0;
		this.moveState = 0;
		// The direction argument is stored in amount, the field findByTableId matches on.
		this.amount = direction;
		this.stage = 0;
		this.frameStep = 1;
		this.speed = 4;
		this.pendingDy = this.speed;
		this.stepSize = 1;
		this.kind = state;
		if (this.kind == 50)
		{
			this.frameMap = new byte[][]
			{
				new byte[12],
				new byte[]
				{
					0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1
				},
				new byte[]
				{
					2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3
				}
			};
		}
		else
		{
			this.frameMap = new byte[][]
			{
				new byte[]
				{
					1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
				},
				new byte[]
				{
					0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1
				},
				new byte[]
				{
					2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
				}
			};
		}
	}

	public final void draw(final Graphics g)
	{
		// Skips drawing when the sprite, using half its frame width, lies wholly left or right of
		// the visible screen.
		if (this.mapX + FarmScreen.animalSprites[this.kind - 50][this.stage].frameWidth / 2 < Camera.viewX || this.mapX - FarmScreen.animalSprites[this.kind - 50][this.stage].frameWidth / 2 > Camera.viewX + GameScreen.screenWidth)
		{
			return;
		}
		FarmScreen.animalSprites[this.kind - 50][this.stage].paintFrame(this.frameMap[this.moveState][this.frame], this.mapX, this.mapY, this.defaultState, 33, g);
		if (FarmMap.target == this)
		{
			final int height = FarmScreen.animalSprites[this.kind - 50][this.stage].frameHeight;
			final int distance = this.stage * 5;
			if (this.showMarks[0])
			{
				FarmScreen.sickIcon.paintFrame(0, this.mapX - 10, this.mapY - height - 20, 0, 3, g);
			}
			if (this.showMarks[1])
			{
				FarmScreen.sickIcon.paintFrame(1, this.mapX + 10, this.mapY - height - 20, 0, 3, g);
			}
			g.setColor(1);
			// The bar grows wider with stage: it is 22 pixels at stage 0 and 32 at stage 2. The
			// green fill is progress percent of the inner width.
			g.fillRect(this.mapX - 10 - distance / 2, this.mapY - height - 16, distance + 22, 5);
			g.setColor(65280);
			g.fillRect(this.mapX - 9 - distance / 2, this.mapY - height - 15, this.progress * (distance + 20) / 100, 3);
			final int n = FarmCatalog.findItemData(this.kind).y * 60 - this.elapsed;
			if (this.elapsed <= FarmCatalog.findItemData(this.kind).y * 60)
			{
				final Drawer smallFont = Drawer.smallFont;
				final Graphics graphics = g;
				final StringBuffer sb = new StringBuffer(String.valueOf(n / 60));
				sb.append(":");
				// The time left is split into quotient and remainder by 60 with no zero padding,
				// so 125 shows as "2:5".
				smallFont.drawString(graphics, sb.append(n - n / 60 * 60).toString(), this.mapX, this.mapY - height - 9, 2);
			}
		}
	}

	public void update()
	{
		if (++this.frame >= 12)
		{
			this.frame = 0;
		}
		this.tickAI();
		if (this.moveState != 1)
		{
			if (this.frame == 0)
			{
				// The roll happens only at frame 0, once per 12-tick cycle. Only a roll of exactly
				// 2 keeps state 2 and picks a random facing; higher kinds pass a wider range, so
				// the resting pose comes up less often.
				this.moveState = (byte) MathUtil.randomInt(5 + (this.kind - 50) * 5);
				if (this.moveState != 2)
				{
					this.moveState = 0;
				}
				else
				{
					this.defaultState = (byte) MathUtil.randomRange(0, MovableEntity.STATE_WAITING);
				}
			}
			if (this.waitTicks > 0)
			{
				--this.waitTicks;
			}
			else
			{
				this.chooseTarget();
				// The animal faces right (state 0) when the target lies to the right, and
				// otherwise takes the other facing.
				if (this.target.x > this.mapX)
				{
					this.defaultState = 0;
				}
				else
				{
					this.defaultState = MovableEntity.STATE_WAITING;
				}
				this.computeHeading();
				this.moveState = 1;
			}
		}
		else
		{
			// step along the heading; sin and cos are fixed-point values scaled by 1024
			final int v = this.stepSize * (this.moveTicks * MathUtil.sin(MathUtil.toAngle(this.heading)) >> 10);
			final int n = -this.stepSize * (this.moveTicks * MathUtil.cos(MathUtil.toAngle(this.heading))) >> 10;
			if (this.tryMove(v, n))
			{
				this.reset();
				return;
			}
			// Position is rebuilt from home and the tick count each time, rather than added to, so
			// rounding does not build up over the trip. If sin is 1024 and cos is 0, the animal
			// sits moveTicks pixels right of home.
			this.mapX = this.homeX + v;
			this.mapY = this.homeY + n;
			++this.moveTicks;
			// The walk ends once the distance from home passes the target distance, so the animal
			// may overshoot the target by one step.
			if (MathUtil.distance(this.homeX, this.homeY, this.mapX, this.mapY) > this.arrivalRange)
			{
				this.reset();
			}
		}
	}

	public void chooseTarget()
	{
	}

	public void tickAI()
	{
	}

	public final void setTarget(final Point target)
	{
		this.target = target;
	}

	public void computeHeading()
	{
		this.arrivalRange = MathUtil.distance(this.mapX, this.mapY, this.target.x, this.target.y);
		// dy is negated, so the angle is measured from screen-up toward +x. This matches update,
		// which uses sin for x and -cos for y.
		this.heading = MathUtil.atan2Deg(this.target.x - this.mapX, -(this.target.y - this.mapY));
	}

	public void pickTarget()
	{
		// Both coordinates are random multiples of 4, drawn over six times the map's column and
		// row counts.
		final Point target = new Point(MathUtil.randomInt(FarmMap.mapCols * 6) << 2, MathUtil.randomInt(FarmMap.mapRows * 6) << 2);
		this.target = target;
	}

	/**
	 * Rebases home at the current position and clears the tick count, so the next walk starts from
	 * zero displacement.
	 */
	public void reset()
	{
		this.moveState = 0;
		this.homeX = this.mapX;
		this.homeY = this.mapY;
		this.pendingDx = 0;
		this.pendingDy = 0;
		this.moveTicks = 0;
	}

	/**
	 * Returns the first customer whose amount equals n, or null if there is none.
	 */
	public static Customer findByTableId(final Vector vector, final int n)
	{
		for (int i = 0; i < vector.size(); ++i)
		{
			if (((Customer) vector.elementAt(i)).amount == n)
			{
				return (Customer) vector.elementAt(i);
			}
		}
		return null;
	}
}
