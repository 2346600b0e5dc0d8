/*
 * A farm animal that walks on its own until it is entering and feed slot 3 holds food, then heads
 * for the shared bowl point. Each reset checks whether it has reached the bowl and, if so, feeds
 * it and sets its next wait.
 */
package unnamed;

/** The farm dog (kind 53): wanders the farm and goes to its bowl when hungry and the bowl is full. */
public final class WanderingAnimal extends Customer
{
	public static int dogCount;
	public static Point bowl;

	public WanderingAnimal(final int index)
	{
		super(24 + (MathUtil.randomInt(42) << 2), 144 + (MathUtil.randomInt(6) << 2), index, (byte) 53);
		++WanderingAnimal.dogCount;
	}

	@Override
	public final void chooseTarget()
	{
		if (this.seated)
		{
			this.setTarget(WanderingAnimal.bowl);
		}
		else
		{
			this.pickTarget();
		}
	}

	@Override
	public final void tickAI()
	{
		if (this.entering && !this.seated && Customer.feedPlaced[3])
		{
			this.seated = true;
		}
	}

	@Override
	public final void reset()
	{
		super.reset();
		if (this.seated && main.GameScreen.absolute(WanderingAnimal.bowl.x - this.mapX) < 20 && main.GameScreen.absolute(WanderingAnimal.bowl.y - this.mapY) < 15)
		{
			this.seated = false;
			this.entering = false;
			// Kind 53 gives feed index 3, the same slot tickAI checks before sending the animal to
			// the bowl.
			FarmScreen.feedAnimal(this.kind - 50, this.amount);
		}
		// For kind 53 this is 100 + 50 * 3 = 250 ticks.
		this.waitTicks = 100 + 50 * (this.kind - 50);
	}
}
