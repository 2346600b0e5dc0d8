/*
 * Drives the character-creation screen. It keeps four lists of free catalogue frames (hair, shirt,
 * pants, face) filtered by the chosen gender, and writes the current pick of each into the
 * player's equipped item holders. onEnter gives the player random parts, and updateInput moves a
 * five-row cursor: gender, hair, face, shirt and pants. paint draws the farm map behind a panel,
 * the preview figure and labels. updateLogic switches the preview between move states 0 and 1 at
 * random.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class CharacterCreator extends BaseScreen
{
	private static CharacterCreator instance;
	private byte gender;
	private int animTick;
	private int category;
	private int hairIndex;
	private int shirtIndex;
	private int pantsIndex;
	private int faceIndex;
	private Vector hairs;
	private Vector shirts;
	private Vector pants;
	private Vector faces;
	private Random random;
	private int tickCounter;

	public CharacterCreator()
	{
		this.gender = 1;
		this.animTick = 0;
		this.category = 0;
		this.hairIndex = 0;
		this.shirtIndex = 0;
		this.tickCounter = 0;
	}

	/**
	 * Lazily creates one shared instance, which keeps its choices between visits.
	 */
	public static CharacterCreator getInstance()
	{
		if (CharacterCreator.instance == null)
		{
			CharacterCreator.instance = new CharacterCreator();
		}
		return CharacterCreator.instance;
	}

	/**
	 * Needs at least one pants, shirt, face and hair frame, because Random.nextInt requires a
	 * positive bound. The parts are added in the order pants, shirt, face, eyes, hair.
	 */
	public final void onEnter()
	{
		GameMidlet.player.defaultState = 0;
		this.loadItems();
		this.centerCommand = new MenuItem("Xong", new CharacterCreateCommand(this));
		this.random = new Random();
		final ShortHolder pantsPart = new ShortHolder();
		this.pantsIndex = this.random.nextInt(this.pants.size());
		pantsPart.value = ((SpriteFrame) this.pants.elementAt(this.pantsIndex)).frameId;
		GameMidlet.player.addItem(pantsPart);
		final ShortHolder shirtPart = new ShortHolder();
		this.shirtIndex = this.random.nextInt(this.shirts.size());
		shirtPart.value = ((SpriteFrame) this.shirts.elementAt(this.shirtIndex)).frameId;
		GameMidlet.player.addItem(shirtPart);
		final ShortHolder facePart = new ShortHolder();
		this.faceIndex = this.random.nextInt(this.faces.size());
		facePart.value = ((SpriteFrame) this.faces.elementAt(this.faceIndex)).frameId;
		GameMidlet.player.addItem(facePart);
		final ShortHolder eyesPart = new ShortHolder();
		final Enumeration elements = ImageBank.items.elements();
		int n = 0;
		while (elements.hasMoreElements())
		{
			final SpriteFrame spriteFrame;
			// Only free, status-0 items of category 40 qualify. The loop keeps the eighth one it
			// meets, or the last one if there are fewer than eight.
			if ((spriteFrame = (SpriteFrame) elements.nextElement()).category != 40 || spriteFrame.status != 0 || spriteFrame.cashPrice > 0 || spriteFrame.goldPrice > 0)
			{
				continue;
			}
			eyesPart.value = spriteFrame.frameId;
			if (++n == 8)
			{
				break;
			}
		}
		GameMidlet.player.addItem(eyesPart);
		final ShortHolder hairPart = new ShortHolder();
		this.hairIndex = this.random.nextInt(this.hairs.size());
		hairPart.value = ((SpriteFrame) this.hairs.elementAt(this.hairIndex)).frameId;
		GameMidlet.player.addItem(hairPart);
		super.onEnter();
	}

	/**
	 * Rebuilds all four lists from the catalogue each time the gender changes, puts every index
	 * back to 0 and re-dresses the player with the first item of each list.
	 */
	private void loadItems()
	{
		GameMidlet.player.gender = this.gender;
		if (this.hairs != null)
		{
			this.hairs.removeAllElements();
			this.shirts.removeAllElements();
			this.pants.removeAllElements();
			this.faces.removeAllElements();
		}
		this.hairs = new Vector();
		this.shirts = new Vector();
		this.pants = new Vector();
		this.faces = new Vector();
		final Enumeration elements = ImageBank.items.elements();
		while (elements.hasMoreElements())
		{
			final SpriteFrame spriteFrame;
			// Items whose gender is 0 pass for both genders. Items of any other gender, and any
			// item with a non-zero status, are skipped.
			if (((spriteFrame = (SpriteFrame) elements.nextElement()).gender != this.gender && spriteFrame.gender != 0) || spriteFrame.status != 0)
			{
				continue;
			}
			if (spriteFrame.category == 50)
			{
				this.hairs.addElement(spriteFrame);
			}
			else if (spriteFrame.category == 20)
			{
				this.shirts.addElement(spriteFrame);
			}
			else if (spriteFrame.category == 10)
			{
				this.pants.addElement(spriteFrame);
			}
			else
			{
				if (spriteFrame.category != 30)
				{
					continue;
				}
				this.faces.addElement(spriteFrame);
			}
		}
		this.shirtIndex = 0;
		this.faceIndex = 0;
		this.hairIndex = 0;
		this.pantsIndex = 0;
		this.refreshSelection();
		// Move state 10 is left untouched here, as it is in updateLogic.
		if (GameMidlet.player.moveState != 10)
		{
			GameMidlet.player.setMoveState((byte) 1);
		}
		GameMidlet.player.sortItems();
	}

	@Override
	public final void updateLogic()
	{
		// Acts on every 51st tick, since the counter resets only after passing 50. A roll of 0
		// gives state 1 (one time in three); otherwise the state is 0.
		if (++this.tickCounter > 50)
		{
			this.tickCounter = 0;
			final int nextInt = this.random.nextInt(3);
			if (GameMidlet.player.moveState != 10)
			{
				if (nextInt == 0)
				{
					GameMidlet.player.setMoveState((byte) 1);
				}
				else
				{
					GameMidlet.player.setMoveState((byte) 0);
				}
			}
		}
		GameMidlet.player.update();
	}

	@Override
	public final void updateInput()
	{
		// Only one key is handled per call, because of the else-if chain. Each flag is cleared so
		// that a held key acts once. Flags 2 and 8 move the row cursor, with wraparound from 0 to
		// 4.
		if (GameScreen.keyPressedFlags[2])
		{
			GameScreen.keyPressedFlags[2] = false;
			--this.category;
			if (this.category < 0)
			{
				this.category = 4;
			}
		}
		else if (GameScreen.keyPressedFlags[4])
		{
			GameScreen.keyPressedFlags[4] = false;
			// On the gender row both directions simply toggle between 1 and 2. On the other rows
			// the index wraps: with three hairs, stepping back from 0 gives 2.
			switch (this.category)
			{
			case 0:
			{
				if (this.gender == 1)
				{
					this.gender = 2;
				}
				else
				{
					this.gender = 1;
				}
				this.loadItems();
				break;
			}
			case 1:
			{
				--this.hairIndex;
				if (this.hairIndex >= 0)
				{
					break;
				}
				// With an empty list this leaves the index at -1. refreshSelection and paint both
				// skip a list whose size is 0.
				this.hairIndex = this.hairs.size() - 1;
				break;
			}
			case 2:
			{
				--this.faceIndex;
				if (this.faceIndex >= 0)
				{
					break;
				}
				this.faceIndex = this.faces.size() - 1;
				break;
			}
			case 3:
			{
				--this.shirtIndex;
				if (this.shirtIndex >= 0)
				{
					break;
				}
				this.shirtIndex = this.shirts.size() - 1;
				break;
			}
			case 4:
			{
				--this.pantsIndex;
				if (this.pantsIndex >= 0)
				{
					break;
				}
				this.pantsIndex = this.pants.size() - 1;
				break;
			}
			}
			this.refreshSelection();
		}
		else if (GameScreen.keyPressedFlags[6])
		{
			GameScreen.keyPressedFlags[6] = false;
			switch (this.category)
			{
			case 0:
			{
				if (this.gender == 1)
				{
					this.gender = 2;
				}
				else
				{
					this.gender = 1;
				}
				this.loadItems();
				break;
			}
			case 1:
			{
				++this.hairIndex;
				if (this.hairIndex <= this.hairs.size() - 1)
				{
					break;
				}
				this.hairIndex = 0;
				break;
			}
			case 2:
			{
				++this.faceIndex;
				if (this.faceIndex <= this.faces.size() - 1)
				{
					break;
				}
				this.faceIndex = 0;
				break;
			}
			case 3:
			{
				++this.shirtIndex;
				if (this.shirtIndex <= this.shirts.size() - 1)
				{
					break;
				}
				this.shirtIndex = 0;
				break;
			}
			case 4:
			{
				++this.pantsIndex;
				if (this.pantsIndex <= this.pants.size() - 1)
				{
					break;
				}
				this.pantsIndex = 0;
				break;
			}
			}
			this.refreshSelection();
		}
		else if (GameScreen.keyPressedFlags[8])
		{
			++this.category;
			if (this.category > 4)
			{
				this.category = 0;
			}
			GameScreen.keyPressedFlags[8] = false;
		}
		super.updateInput();
	}

	/**
	 * Each equipped holder is matched to a list through the category of its current frame and
	 * swapped to that list's selected frame. Eyes (category 40) and any other category stay as
	 * they are.
	 */
	private void refreshSelection()
	{
		for (int i = 0; i < GameMidlet.player.items.size(); ++i)
		{
			final ShortHolder shortHolder = (ShortHolder) GameMidlet.player.items.elementAt(i);
			final SpriteFrame item = ImageBank.getFrame(shortHolder.value);
			if (item.category == 50 && this.hairs.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.hairs.elementAt(this.hairIndex)).frameId;
			}
			if (item.category == 20 && this.shirts.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.shirts.elementAt(this.shirtIndex)).frameId;
			}
			if (item.category == 10 && this.pants.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.pants.elementAt(this.pantsIndex)).frameId;
			}
			if (item.category == 30 && this.faces.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.faces.elementAt(this.faceIndex)).frameId;
			}
		}
	}

	@Override
	public final void paint(final Graphics graphics)
	{
		GameScreen.farmMap.paint(graphics);
		GameScreen.farmMap.paintSprites(graphics);
		GameScreen.farmMap.paintTransition(graphics);
		PanelRenderer.drawListPanel(graphics, "T\u1ea1o nh\u00e2n v\u1eadt", 0, 1, 110, 160, 85);
		// animTick runs from 0 to 5, so animTick / 3 nudges both arrows one pixel in and out. The
		// arrow rows are 10 pixels apart, one per category.
		if (++this.animTick >= 6)
		{
			this.animTick = 0;
		}
		Drawer.font.drawString(graphics, (this.gender == 1) ? "Nam" : "N\u1eef", GameScreen.centerX, GameScreen.centerY - 35, 2);
		PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX - 30 + this.animTick / 3, GameScreen.centerY - 34 + this.category * 10, 4, graphics);
		PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX + 19 - this.animTick / 3, GameScreen.centerY - 33 + this.category * 10, 7, graphics);
		GameMidlet.player.drawAt(graphics, GameScreen.centerX, GameScreen.centerY + 15);
		String s = "";
		// The gender row (category 0) shows no item label, so s stays empty.
		switch (this.category)
		{
		case 1:
		{
			if (this.hairs.size() != 0)
			{
				final StringBuffer sb = new StringBuffer("T\u00f3c ");
				sb.append(((SpriteFrame) this.hairs.elementAt(this.hairIndex)).imageName);
				s = sb.toString();
				break;
			}
			break;
		}
		case 2:
		{
			if (this.faces.size() != 0)
			{
				final StringBuffer sb = new StringBuffer("m\u1eb7t ");
				sb.append(((SpriteFrame) this.faces.elementAt(this.faceIndex)).imageName);
				s = sb.toString();
				break;
			}
			break;
		}
		case 3:
		{
			if (this.shirts.size() != 0)
			{
				final StringBuffer sb = new StringBuffer("\u00e1o ");
				sb.append(((SpriteFrame) this.shirts.elementAt(this.shirtIndex)).imageName);
				s = sb.toString();
				break;
			}
			break;
		}
		case 4:
		{
			if (this.pants.size() != 0)
			{
				final StringBuffer sb = new StringBuffer("Qu\u1ea7n ");
				sb.append(((SpriteFrame) this.pants.elementAt(this.pantsIndex)).imageName);
				s = sb.toString();
				break;
			}
			break;
		}
		}
		Drawer.font.drawString(graphics, s, GameScreen.centerX, GameScreen.centerY + 20, 2);
		final StringBuffer nameLine = new StringBuffer("T\u00ean: ");
		nameLine.append(GameMidlet.player.name);
		Drawer.font.drawString(graphics, nameLine.toString(), GameScreen.centerX, GameScreen.centerY + 40, 2);
		final StringBuffer moneyLine = new StringBuffer("Ti\u1ec1n: ");
		moneyLine.append(GameMidlet.player.moneyText);
		Drawer.font.drawString(graphics, moneyLine.toString(), GameScreen.centerX, GameScreen.centerY + 53, 2);
		super.paint(graphics);
	}
}
