package unnamed;

public final class Visitor extends Customer
{
	public static int customerCount;
	private static Point seatBase;
	public static Point seatForKind52;
	public static Point seatForKind51;
	public static Point seatSpare;
	public static byte count50;
	public static byte count51;

	static
	{
		Visitor.customerCount = 0;
		Visitor.seatBase = new Point(24, 144);
		Visitor.count50 = 0;
		Visitor.count51 = 0;
	}

	public Visitor()
	{
	}

	public Visitor(final int waitTicks, final byte customerType)
	{
		super(Visitor.seatBase.x + (MathUtil.randomInt(42) << 2), Visitor.seatBase.y + (MathUtil.randomInt(6) << 2), waitTicks, customerType);
		if (customerType == 51)
		{
			++Visitor.count51;
		}
		else
		{
			++Visitor.count50;
		}
	}

	@Override
	public final void chooseTarget()
	{
		this.target = new Point();
		if (!this.seated)
		{
			this.setTarget(new Point(Visitor.seatBase.x + (MathUtil.randomInt(60) << 2), Visitor.seatBase.y + (MathUtil.randomInt(12) << 2)));
		}
		else if (this.kind == 52)
		{
			this.setTarget(Visitor.seatForKind52);
		}
		else
		{
			this.setTarget(Visitor.seatForKind51);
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
		if (this.seated && ((this.kind == 52 && main.GameScreen.absolute(Visitor.seatForKind52.x - this.mapX) < 20 && main.GameScreen.absolute(Visitor.seatForKind52.y - this.mapY) < 15) || (this.kind == 51 && main.GameScreen.absolute(Visitor.seatForKind51.x - this.mapX) < 20 && main.GameScreen.absolute(Visitor.seatForKind51.y - this.mapY) < 15)))
		{
			this.seated = false;
			this.entering = false;
			FarmScreen.getInstance();
			FarmScreen.feedAnimal(this.kind - 50, this.amount);
		}
		this.waitTicks = 100 + 50 * (this.kind - 50);
	}
}
