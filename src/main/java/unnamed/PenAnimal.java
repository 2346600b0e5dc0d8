/*
 * New animals are placed at a random 4-pixel-aligned spot in the pen, and the cow and pig counters
 * are bumped. tickAI sets seated once the matching feed slot is placed. chooseTarget then sends a
 * seated animal to its own trough instead of a random pen spot. reset, once the animal is within
 * 20 by 15 of that trough, clears the flags and reports the feeding to FarmScreen.
 */
package unnamed;

/** The cows (kind 51) and pigs (kind 52) of the farm: they roam the pen and go to their trough when hungry and it is full. */
public final class PenAnimal extends Customer
{
	public static int milkCount;
	private static Point penOrigin;
	public static Point pigTrough;
	public static Point cowTrough;
	public static Point milkBucket;
	public static byte pigCount;
	public static byte cowCount;

	static
	{
		PenAnimal.milkCount = 0;
		PenAnimal.penOrigin = new Point(24, 144);
		PenAnimal.pigCount = 0;
		PenAnimal.cowCount = 0;
	}

	public PenAnimal()
	{
	}

	public PenAnimal(final int index, final byte kind)
	{
		// Offsets are multiples of 4; for example, if randomInt returns 10 the x is 24 + 40 = 64.
		super(PenAnimal.penOrigin.x + (MathUtil.randomInt(42) << 2), PenAnimal.penOrigin.y + (MathUtil.randomInt(6) << 2), index, kind);
		if (kind == 51)
		{
			++PenAnimal.cowCount;
		}
		else
		{
			++PenAnimal.pigCount;
		}
	}

	@Override
	public final void chooseTarget()
	{
		this.target = new Point();
		if (!this.seated)
		{
			this.setTarget(new Point(PenAnimal.penOrigin.x + (MathUtil.randomInt(60) << 2), PenAnimal.penOrigin.y + (MathUtil.randomInt(12) << 2)));
		}
		else if (this.kind == 52)
		{
			this.setTarget(PenAnimal.pigTrough);
		}
		else
		{
			this.setTarget(PenAnimal.cowTrough);
		}
	}

	@Override
	public final void tickAI()
	{
		if (this.entering && !this.seated && ((this.kind == 52 && Customer.feedPlaced[2]) || (this.kind == 51 && Customer.feedPlaced[1])))
		{
			this.seated = true;
		}
	}

	@Override
	public final void reset()
	{
		super.reset();
		if (this.seated && ((this.kind == 52 && main.GameScreen.absolute(PenAnimal.pigTrough.x - this.mapX) < 20 && main.GameScreen.absolute(PenAnimal.pigTrough.y - this.mapY) < 15) || (this.kind == 51 && main.GameScreen.absolute(PenAnimal.cowTrough.x - this.mapX) < 20 && main.GameScreen.absolute(PenAnimal.cowTrough.y - this.mapY) < 15)))
		{
			this.seated = false;
			this.entering = false;
			FarmScreen.getInstance();
			// kind - 50 maps cow 51 to 1 and pig 52 to 2, the same indices tickAI checks in
			// feedPlaced.
			FarmScreen.feedAnimal(this.kind - 50, this.amount);
		}
		// The wait grows with kind: 150 ticks for cows and 200 for pigs.
		this.waitTicks = 100 + 50 * (this.kind - 50);
	}
}
