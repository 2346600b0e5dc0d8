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
	private int hatIndex;
	private Vector hairs;
	private Vector shirts;
	private Vector pants;
	private Vector hats;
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

	public static CharacterCreator getInstance()
	{
		if (CharacterCreator.instance == null)
		{
			CharacterCreator.instance = new CharacterCreator();
		}
		return CharacterCreator.instance;
	}

	public final void onEnter()
	{
		GameMidlet.recordStore.defaultState = 0;
		this.loadItems();
		this.centerCommand = new MenuItem("Xong", new CharacterCreateCommand(this));
		this.random = new Random();
		final ShortHolder shortHolder = new ShortHolder();
		final int nextInt = this.pantsIndex = this.random.nextInt(this.pants.size());
		shortHolder.value = ((SpriteFrame) this.pants.elementAt(nextInt)).frameId;
		GameMidlet.recordStore.addItem(shortHolder);
		final ShortHolder shortHolder2 = new ShortHolder();
		final int nextInt2 = this.shirtIndex = this.random.nextInt(this.shirts.size());
		shortHolder2.value = ((SpriteFrame) this.shirts.elementAt(nextInt2)).frameId;
		GameMidlet.recordStore.addItem(shortHolder2);
		final ShortHolder shortHolder3 = new ShortHolder();
		final int nextInt3 = this.hatIndex = this.random.nextInt(this.hats.size());
		shortHolder3.value = ((SpriteFrame) this.hats.elementAt(nextInt3)).frameId;
		GameMidlet.recordStore.addItem(shortHolder3);
		final ShortHolder shortHolder4 = new ShortHolder();
		final Enumeration elements = ImageBank.items.elements();
		int n = 0;
		while (elements.hasMoreElements())
		{
			final SpriteFrame spriteFrame;
			if ((spriteFrame = (SpriteFrame) elements.nextElement()).flagA != 40 || spriteFrame.flagD != 0 || spriteFrame.duration > 0 || spriteFrame.widthValue > 0)
			{
				continue;
			}
			shortHolder4.value = spriteFrame.frameId;
			if (++n == 8)
			{
				break;
			}
		}
		GameMidlet.recordStore.addItem(shortHolder4);
		final ShortHolder shortHolder5 = new ShortHolder();
		final int nextInt4 = this.hairIndex = this.random.nextInt(this.hairs.size());
		shortHolder5.value = ((SpriteFrame) this.hairs.elementAt(nextInt4)).frameId;
		GameMidlet.recordStore.addItem(shortHolder5);
		super.onEnter();
	}

	private void loadItems()
	{
		GameMidlet.recordStore.gender = this.gender;
		if (this.hairs != null)
		{
			this.hairs.removeAllElements();
			this.shirts.removeAllElements();
			this.pants.removeAllElements();
			this.hats.removeAllElements();
		}
		this.hairs = new Vector();
		this.shirts = new Vector();
		this.pants = new Vector();
		this.hats = new Vector();
		final Enumeration elements = ImageBank.items.elements();
		while (elements.hasMoreElements())
		{
			final SpriteFrame spriteFrame;
			if (((spriteFrame = (SpriteFrame) elements.nextElement()).flagC != this.gender && spriteFrame.flagC != 0) || spriteFrame.flagD != 0)
			{
				continue;
			}
			if (spriteFrame.flagA == 50)
			{
				this.hairs.addElement(spriteFrame);
			}
			else if (spriteFrame.flagA == 20)
			{
				this.shirts.addElement(spriteFrame);
			}
			else if (spriteFrame.flagA == 10)
			{
				this.pants.addElement(spriteFrame);
			}
			else
			{
				if (spriteFrame.flagA != 30)
				{
					continue;
				}
				this.hats.addElement(spriteFrame);
			}
		}
		this.shirtIndex = 0;
		this.hatIndex = 0;
		this.hairIndex = 0;
		this.pantsIndex = 0;
		this.refreshSelection();
		if (GameMidlet.recordStore.moveState != 10)
		{
			GameMidlet.recordStore.setMoveState((byte) 1);
		}
		GameMidlet.recordStore.sortItems();
	}

	@Override
	public final void updateLogic()
	{
		if (++this.tickCounter > 50)
		{
			this.tickCounter = 0;
			final int nextInt = this.random.nextInt(3);
			if (GameMidlet.recordStore.moveState != 10)
			{
				if (nextInt == 0)
				{
					GameMidlet.recordStore.setMoveState((byte) 1);
				}
				else
				{
					GameMidlet.recordStore.setMoveState((byte) 0);
				}
			}
		}
		GameMidlet.recordStore.update();
	}

	@Override
	public final void updateInput()
	{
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
				this.hairIndex = this.hairs.size() - 1;
				break;
			}
			case 2:
			{
				--this.hatIndex;
				if (this.hatIndex >= 0)
				{
					break;
				}
				this.hatIndex = this.hats.size() - 1;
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
				++this.hatIndex;
				if (this.hatIndex <= this.hats.size() - 1)
				{
					break;
				}
				this.hatIndex = 0;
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

	private void refreshSelection()
	{
		for (int i = 0; i < GameMidlet.recordStore.items.size(); ++i)
		{
			final ShortHolder shortHolder = (ShortHolder) GameMidlet.recordStore.items.elementAt(i);
			final SpriteFrame item = ImageBank.getFrame(shortHolder.value);
			if (item.flagA == 50 && this.hairs.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.hairs.elementAt(this.hairIndex)).frameId;
			}
			if (item.flagA == 20 && this.shirts.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.shirts.elementAt(this.shirtIndex)).frameId;
			}
			if (item.flagA == 10 && this.pants.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.pants.elementAt(this.pantsIndex)).frameId;
			}
			if (item.flagA == 30 && this.hats.size() != 0)
			{
				shortHolder.value = ((SpriteFrame) this.hats.elementAt(this.hatIndex)).frameId;
			}
		}
	}

	@Override
	public final void paint(final Graphics graphics)
	{
		GameScreen.gameData.paint(graphics);
		GameScreen.gameData.paintSprites(graphics);
		GameScreen.gameData.paintTransition(graphics);
		PanelRenderer.drawListPanel(graphics, "T\u1ea1o nh\u00e2n v\u1eadt", 0, 1, 110, 160, 85);
		final Graphics graphics2 = graphics;
		final CharacterCreator characterCreator = this;
		if (++characterCreator.animTick >= 6)
		{
			characterCreator.animTick = 0;
		}
		Drawer.font.drawString(graphics2, (characterCreator.gender == 1) ? "Nam" : "N\u1eef", GameScreen.centerX, GameScreen.centerY - 35, 2);
		PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX - 30 + characterCreator.animTick / 3, GameScreen.centerY - 34 + characterCreator.category * 10, 4, graphics2);
		PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX + 19 - characterCreator.animTick / 3, GameScreen.centerY - 33 + characterCreator.category * 10, 7, graphics2);
		GameMidlet.recordStore.drawAt(graphics2, GameScreen.centerX, GameScreen.centerY + 15);
		String s = "";
		switch (characterCreator.category)
		{
		case 1:
		{
			if (characterCreator.hairs.size() != 0)
			{
				final StringBuffer sb = new StringBuffer("T\u00f3c ");
				sb.append(((SpriteFrame) characterCreator.hairs.elementAt(characterCreator.hairIndex)).imageName);
				s = sb.toString();
				break;
			}
			break;
		}
		case 2:
		{
			if (characterCreator.hats.size() != 0)
			{
				final StringBuffer sb2 = new StringBuffer("m\u1eb7t ");
				sb2.append(((SpriteFrame) characterCreator.hats.elementAt(characterCreator.hatIndex)).imageName);
				s = sb2.toString();
				break;
			}
			break;
		}
		case 3:
		{
			if (characterCreator.shirts.size() != 0)
			{
				final StringBuffer sb3 = new StringBuffer("\u00e1o ");
				sb3.append(((SpriteFrame) characterCreator.shirts.elementAt(characterCreator.shirtIndex)).imageName);
				s = sb3.toString();
				break;
			}
			break;
		}
		case 4:
		{
			if (characterCreator.pants.size() != 0)
			{
				final StringBuffer sb4 = new StringBuffer("Qu\u1ea7n ");
				sb4.append(((SpriteFrame) characterCreator.pants.elementAt(characterCreator.pantsIndex)).imageName);
				s = sb4.toString();
				break;
			}
			break;
		}
		}
		Drawer.font.drawString(graphics2, s, GameScreen.centerX, GameScreen.centerY + 20, 2);
		final Drawer font = Drawer.font;
		final Graphics graphics3 = graphics2;
		final StringBuffer sb5 = new StringBuffer("T\u00ean: ");
		sb5.append(GameMidlet.recordStore.name);
		font.drawString(graphics3, sb5.toString(), GameScreen.centerX, GameScreen.centerY + 40, 2);
		final Drawer font2 = Drawer.font;
		final Graphics graphics4 = graphics2;
		final StringBuffer sb6 = new StringBuffer("Ti\u1ec1n: ");
		sb6.append(GameMidlet.recordStore.moneyText);
		font2.drawString(graphics4, sb6.toString(), GameScreen.centerX, GameScreen.centerY + 53, 2);
		super.paint(graphics);
	}
}
