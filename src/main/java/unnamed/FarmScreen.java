/*
 * Runs the farm screen: it shows one player's farm, either the player's own or another player's,
 * lets the player tend plots and animals, and reports each action through FarmSender. Most of its
 * state is static and shared: the plot, seed, item, produce, animal and falling-grain vectors, the
 * sprites loaded from the "/farm.av" archive, the selected tile and the current action. enterFarm
 * takes a plot list and an animal list, sets the animal growth stages, loads their sprites, and
 * calls rebuildPlots to lay the plots onto map tiles in blocks of 12. Each tick, updateLogic finds
 * the plot tile in front of the player, sets the soft commands, plays the chosen action for about
 * 30 ticks and then calls finishAction to commit it. Public static methods such as applyPlotState,
 * harvestPlot, buyItem and reportAnimalSale take new values, quantities and balances and write
 * them into the shared vectors and the player's money.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * Singleton screen: getInstance creates the instance on first use. The constructor is public and
 * writes static sprites and menus, so each extra instance overwrites the shared ones.
 */
public final class FarmScreen extends BaseScreen
{
	// ///
	// Singleton
	// ///
	private static FarmScreen instance;

	/**
	 * Each screen compares it with GameMidlet.player.amount to tell the player's own farm from a
	 * visit, and it goes with every FarmSender request. enterFarm sets it.
	 */
	public static int ownerId; // id cua chu nong trai dang xem
	/**
	 * enterFarm sets it from FarmSender.players only on a visit. paint reads it only when ownerId
	 * differs from the player.
	 */
	private Character owner; // thong tin chu nong trai dang xem

	// ///
	// Vector
	// ///
	private static Vector plots = new Vector(); // cac o dat cua nong trai
	/**
	 * Seed entries are ItemInfo objects whose limit is the count. loadLists replaces the whole
	 * vector, and an entry is removed when its count reaches zero.
	 */
	private static Vector storage = new Vector(); // hat giong trong kho
	/**
	 * Stays null until loadLists assigns it, and the plot and animal menus read it without a null
	 * check. Ids start at 101, and id - 101 indexes OptionLists.itemNames.
	 */
	private static Vector inventory; // vat pham (phan bon, thuoc, thuc an)
	/**
	 * Ids below 50 are crops and ids from 50 up to 99 are animal produce. reportTreeSale empties
	 * it after a sale.
	 */
	private static Vector harvest = new Vector(); // nong san da thu hoach
	/**
	 * Holds Customer objects. enterFarm replaces it only while it is empty, so later entries keep
	 * the existing animals.
	 */
	public static Vector animals = new Vector(); // gia suc
	/**
	 * Holds grains that are also in FarmMap.overlays. updateLogic moves each grain until its mapY
	 * reaches its flag value.
	 */
	public static Vector feedItems = new Vector(); // thuc an cho ga dang roi
	public static Image[] pestImages;
	public static Image[] eggImages;
	public static Image buyLandImage;
	public static Image coinImage;
	public static SpriteSheet itemSprite;
	public static SpriteSheet livestockIcon;
	public static SpriteSheet pestSprite;
	public static SpriteSheet foodSprite;
	public static SpriteSheet feedBowlSprite;
	public static SpriteSheet milkBucketSprite;
	public static SpriteSheet cutSprite;

	public static SpriteSheet sickIcon;
	/**
	 * enterFarm allocates four origins. Each origin is the top-left tile of a 6x2 block of 12
	 * plots, so a plot's index is block*12 + row*6 + column.
	 */
	public Point[] plotOrigins; // toa do goc cua tung khu dat
	/**
	 * Tile values by plot state. [1] is tilled and empty, the only state that accepts a seed. [2]
	 * is an empty owned plot as rebuildPlots draws it, [3] needs water, and [4] is planted or
	 * watered. A tile equal to [0] stops the plot layout in rebuildPlots.
	 */
	private int[] plotStates = {41, 42, 43, 44, 45};
	/**
	 * Holds -1,-1 when the player faces no plot. updateLogic mutates this same Point in place
	 * every tick.
	 */
	public static Point selectedTile; // o dat dang dung truoc mat

	public Point warehouseEntry;
	public static Point nameBoard;

	/**
	 * setAction sets it and finishAction clears it. It holds the tile the running action will
	 * apply to.
	 */
	private Point targetTile; // o dat dang duoc xu ly

	/**
	 * -1 means no action is running. Any other value is also the row used in frameTable.
	 */
	public static byte actionType = -1; // 0 = xoa o dat, 1 = cham soc o dat, 2 = phan bon, 3 = phun thuoc, 4 = chua gia suc
	public static byte animFrame;
	/**
	 * Cycles from 0 to 9 and indexes the columns of frameTable.
	 */
	private int animTick;
	/**
	 * With plotRowWidth 6, a block of 12 plots is two rows of six tiles.
	 */
	private static int plotsPerBlock = 12;
	private static int plotRowWidth = 6;
	/**
	 * Counts ticks while an action runs. Once it passes 30, finishAction commits the action.
	 */
	private int actionTicks;
	/**
	 * updateLogic reloads the farm when more than 300 seconds have passed since this time. Using
	 * fertilizer and entering the farm both reset it.
	 */
	public long lastActionTime;
	/**
	 * Used to add one second of age to each plot when at least a second has passed.
	 */
	private long lastUpdateTime;
	/**
	 * Static, so the countdown for animal status bubbles keeps going when the screen is
	 * re-entered.
	 */
	private static int randomTick = 0;
	/**
	 * Each row plays two frames for five ticks each. For example, action 2 shows frame 4 on ticks
	 * 0 to 4 and frame 5 on ticks 5 to 9.
	 */
	private static final byte[][] frameTable = {
		{0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
		{2, 2, 2, 2, 2, 3, 3, 3, 3, 3},
		{4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
		{6, 6, 6, 6, 6, 7, 7, 7, 7, 7},
		{8, 8, 8, 8, 8, 9, 9, 9, 9, 9}
	};

	// ///
	// LocalMenu
	// ///
	private static MenuItem menuFarmActions; // hien khi dung tren o dat
	private static MenuItem menuMain; // menu chinh
	private static MenuItem menuAnimal; // hien khi chon gia suc
	/**
	 * Indexed by animal kind - 50 and then by growth stage. enterFarm fills entries lazily, and
	 * type 3 has only one stage.
	 */
	public static SpriteSheet[][] animalSprites;
	/**
	 * Loads the sprites that do not change between farms once per class. Every load from the
	 * archive here and elsewhere ends by setting ResourceArchive.instance to null, which drops the
	 * archive reference until the next load.
	 */
	static
	{
		ResourceArchive.load("/farm.av");
		coinImage = ResourceArchive.getImage("coin");
		sickIcon = new SpriteSheet(ResourceArchive.getImage("iconBenh"), 9, 13);
		foodSprite = new SpriteSheet(ResourceArchive.getImage("mangAn"), 27, 17);
		feedBowlSprite = new SpriteSheet(ResourceArchive.getImage("toChoAn"), 13, 13);
		milkBucketSprite = new SpriteSheet(ResourceArchive.getImage("thungsuabo"), 11, 14);
		eggImages = new Image[2];
		eggImages[0] = ResourceArchive.getImage("oga");
		eggImages[1] = ResourceArchive.getImage("trunga");
		ResourceArchive.instance = null;
	}

	// kich thuoc frame cua tung loai gia suc theo tung giai doan
	private static byte[][] spriteSizes = {
		{13, 13}, {15, 14}, {19, 18},
		{29, 22}, {32, 25}, {37, 28},
		{22, 15}, {24, 18}, {29, 23},
		{28, 23}
	};
	/**
	 * get instance
	 * @return this instance
	 */
	public static FarmScreen getInstance()
	{
		if (instance == null)
		{
			instance = new FarmScreen();
		}
		return instance;
	}

	/**
	 * Stops the music before the base screen's enter logic runs.
	 */
	public final void onEnter()
	{
		MusicPlayer.stopMusic();
		super.onEnter();
	}
	/**
	 * Counts from 0 to 7. paint divides it by 2, so the focus arrow bobs down by 0 to 3 pixels.
	 */
	private int blinkFrame = 0;
	/**
	 * farm screen
	 */
	public FarmScreen()
	{
		warehouseEntry = new Point();
		animalSprites = new SpriteSheet[4][];
		ResourceArchive.load("/farm.av");
		cutSprite = new SpriteSheet(ResourceArchive.getImage("cut"), 24, 24);

		buyLandImage = ResourceArchive.getImage("buyLand");
		itemSprite = new SpriteSheet(ResourceArchive.getImage("vatPham"), 16, 16);
		pestImages = new Image[2];
		pestImages[0] = ResourceArchive.getImage("worm");
		pestImages[1] = ResourceArchive.getImage("grass");
		pestSprite = new SpriteSheet(ResourceArchive.getImage("coSauCo"), 13, 9);
		livestockIcon = new SpriteSheet(ResourceArchive.getImage("iconGiasuc"), 16, 16);
		ResourceArchive.instance = null;

		menuFarmActions = new MenuItem("", new PlotMenuAction(this));
		menuMain = new MenuItem("Menu", new FarmMenuAction(this));
		menuAnimal = new MenuItem("", new AnimalMenuAction(this));
		leftCommand = menuMain;
	}

	/**
	 * While VisitGuard.active is set, the exit entry is left out, so only settings is offered.
	 */
	public final void showMenu()
	{
		Vector v = new Vector();
		v.addElement(GameScreen.parkScreen.settingsItem);
		MenuItem exitItem = new MenuItem("Thoát", new FarmExitAction(this));
		if (!VisitGuard.active)
		{
			v.addElement(exitItem);
		}
		GameScreen.itemMenu.openList(v, 0);
	}

	/**
	 * Shows the wait screen before asking NetworkSender for service 8.
	 */
	protected static void openCityMap()
	{
		GameScreen.showPleaseWait();
		NetworkSender.getInstance().requestService(8);
	}

	/**
	 * Handles a touch on the tile in front of the player. An owned empty plot opens the tilling
	 * menu if it is not tilled yet, and the seed menu if it is.
	 */
	protected final void onPlotTouched()
	{
		int plotIndex;
		if ((plotIndex = findPlotIndex(selectedTile.x, selectedTile.y)) < plots.size())
		{
			FarmPlot plot;
			if ((plot = (FarmPlot) plots.elementAt(plotIndex)).cropId == -1 && plot.tile != plotStates[1])
			{
				showPlotMenu();
				return;
			}
			if (plot.cropId == -1 && plot.tile == plotStates[1])
			{
				showStorageMenu();
				return;
			}
		}

		// The second pass runs only while the player is moving and the map is not 14. An index
		// equal to plots.size() is the next plot that can be bought, so the screen asks for its
		// price.
		if (GameMidlet.player.moveState != -1 && FarmMap.mapIndex != 14)
		{
			int plotIdx = findPlotIndex(selectedTile.x, selectedTile.y);

			// o dat ke tiep chua mo: hoi gia mua
			if (plotIdx - plots.size() == 0)
			{
				GameScreen.showMessage("Đang lấy giá ô đất.");
				FarmSender.getInstance().sendPlotQuery(ownerId);
			}

			if (plotIdx < plots.size())
			{
				FarmPlot plot = (FarmPlot) plots.elementAt(plotIdx);
				if (plot.cropId == -1)
				{
					showStorageMenu();
				}
				else if (plot.frame == 5)
				{
					// The owner can always open a plot at the last growth stage. A visitor can
					// only while harvested is under 20, and doing so sets VisitGuard.active, which
					// blocks visits to other farms and hides the exit entry.
					if (GameMidlet.player.amount == ownerId || plot.harvested < 20)
					{
						VisitGuard.active = (GameMidlet.player.amount != ownerId);
						FarmSender.getInstance().sendPlotOpen(ownerId, plotIdx);
					}
					else
					{
						GameScreen.showMessage("Đừng tham lam quá.");
					}
				}
				else
				{
					showPlotMenu();
				}
			}
		}
	}

	/**
	 * show storage
	 */
	private void showStorageMenu()
	{
		if (storage.size() == 0)
		{
			GameScreen.showMessage("Kho đã hết giống.");
			return;
		}

		Vector v = new Vector();
		for (int i = 0; i < storage.size(); i++)
		{
			ItemInfo item = (ItemInfo) storage.elementAt(i);
			v.addElement(new PlantSeedMenuItem(this, String.valueOf(item.description) + "(" + item.limit + ")", new PlantSeedAction(this, i), item));
		}

		GameScreen.itemMenu.openRing(v, GameScreen.centerX, GameScreen.screenHeight - 48, 24);
	}

	/**
	 * ask which currency to pay with
	 * @param message
	 */
	public final void showPriceMenu(String message)
	{
		Vector v = new Vector();
		v.addElement(new MenuItem("xu", new BuyPlotWithCoinsAction(this)));
		v.addElement(new MenuItem("lượng", new BuyPlotWithGoldAction(this)));
		v.addElement(GameScreen.closeButton);
		GameScreen.showDialogWithButtons(message, v);
	}

	/**
	 * show plot menu
	 */
	private void showPlotMenu()
	{
		Vector v = new Vector();
		WaterMenuItem waterItem = new WaterMenuItem(this, "Tưới nước", new WaterAction(this));
		v.addElement(new TillMenuItem(this, "Làm đất", new TillAction(this)));
		v.addElement(waterItem);
		for (int i = 0; i < 3; i++)
		{
			ItemInfo item;
			if ((item = ItemInfo.findById(inventory, i + 101)) != null)
			{
				String name = String.valueOf(item.description) + "(" + item.limit + ")";
				v.addElement(new ItemMenuEntry(this, name, new UseItemAction(this, item, i), i));
			}
		}
		GameScreen.itemMenu.openRing(v, GameScreen.centerX, GameScreen.screenHeight - 48, 24);
	}

	/**
	 * Applies an item to the animal in FarmMap.target. Item 104 is refused at full progress. Items
	 * 105 and 106 need the matching disease flag: 105 checks showMarks[0] and 106 checks
	 * showMarks[1]. The animal is reset and action 4 starts the treatment animation. The item is
	 * then sent, and one unit is taken from the local count, which is removed at zero.
	 */
	protected final void useItem(ItemInfo item)
	{
		if (FarmMap.target == null)
		{
			return;
		}

		Customer a = Customer.findByTableId(animals, FarmMap.target.amount);
		switch (item.id)
		{
			case 104: // thuoc bo cho gia suc
				if (a.progress == 100)
				{
					GameScreen.showMessage("Không cần thuốc bổ");
					return;
				}
				break;
			case 105: // thuoc tri tieu chay
			case 106: // thuoc tri cum
				if (!a.showMarks[item.id - 105])
				{
					GameScreen.showMessage("Không có bệnh");
					return;
				}
				a.reset();
				setAction((byte) 4);
				break;
			default:
				break;
		}

		// dung item
		FarmSender.getInstance().sendItemUse(ownerId, FarmMap.target.amount, item.id);

		// remove item
		item.limit--;
		if (item.limit <= 0)
		{
			inventory.removeElement(item);
		}
	}

	/**
	 * Returns with no message when the tile is not an owned plot or the inventory is empty. Frame
	 * 6 marks a plot that is expired or harvested, so it counts as having no crop.
	 */
	protected final void useItemOnPlot(int itemId)
	{
		int plotIndex;
		if ((plotIndex = findPlotIndex(selectedTile.x, selectedTile.y)) >= plots.size() || inventory.size() == 0)
		{
			return;
		}
		ItemInfo item = ItemInfo.findById(inventory, itemId);
		if (item.limit <= 0)
		{
			return;
		}

		FarmPlot p = (FarmPlot) plots.elementAt(plotIndex);
		if (p.cropId == -1 || p.frame > 5)
		{
			GameScreen.showMessage("Không có cây.");
			return;
		}

		// xac nhan su dung item
		if (item.id == 102) // thuoc diet sau
		{
			if (!p.pests)
			{
				GameScreen.showMessage("Không có sâu.");
				return;
			}
			setAction((byte) 3);
		}
		if (item.id == 103) // thuoc diet co
		{
			if (!p.weeds)
			{
				GameScreen.showMessage("Không có cỏ.");
				return;
			}
			setAction((byte) 3);
		}
		// Fertilizer also resets lastActionTime, which pushes back the 5-minute reload. Item ids
		// with no check of their own are sent without an animation.
		if (item.id == 101) // phan bon cho cay trong
		{
			if (p.fertilizer >= 100)
			{
				GameScreen.showMessage("Cây đã đủ phân.");
				return;
			}
			lastActionTime = System.currentTimeMillis();
			setAction((byte) 2);
		}

		// dung item
		FarmSender.getInstance().sendItemUse(ownerId, plotIndex, item.id);

		// remove item
		item.limit--;
		if (item.limit <= 0)
		{
			inventory.removeElement(item);
		}
	}

	/**
	 * use item on plot
	 * @param plotIndex
	 * @param itemId
	 * @param value 
	 */
	public static void applyPlotState(int plotIndex, int itemId, byte value)
	{
		FarmPlot p = (FarmPlot) plots.elementAt(plotIndex);
		switch (itemId)
		{
			case 101: // phan bon
				if (p.fertilizer != value)
				{
					GameScreen.addOverlaySimple(value - p.fertilizer, p.gridX * 24 + 12, p.gridY * 24 - 12, -1);
				}
				p.fertilizer = value;
				break;
			case 102: // thuoc diet sau
				p.pests = false;
				break;
			case 103: // thuoc diet co
				p.weeds = false;
				break;
		}
	}

	/**
	 * use item on animal
	 * @param petId
	 * @param itemId
	 * @param value 
	 */
	public static void applyAnimalState(int petId, int itemId, byte value)
	{
		Customer c;
		if ((c = Customer.findByTableId(animals, petId)) == null)
		{
			return;
		}
		switch (itemId)
		{
			case 104: // thuoc bo gia suc
				if (c.progress != value)
				{
					GameScreen.addOverlaySimple(value - c.progress, c.mapX, c.mapY - 30, -1);
				}
				c.progress = value;
				break;
			case 105: // thuoc tri tieu chay
			case 106: // thuoc tri cum
				c.showMarks[itemId - 105] = false;
				break;
		}
	}

	/**
	 * find the plot index at a tile
	 * @param col
	 * @param row
	 * @return plot index, or -1 if the tile is not a plot
	 */
	private int findPlotIndex(int col, int row)
	{
		for (int i = 0; i < plotOrigins.length; i++)
		{
			for (int j = 0; j < plotsPerBlock; j++)
			{
				int pc = plotOrigins[i].x + (j % plotRowWidth);
				int pr = plotOrigins[i].y + (j / plotRowWidth);
				if ((col == pc) && (row == pr))
				{
					return (i * plotsPerBlock + j);
				}
			}
		}
		return -1;
	}

	/**
	 * Action 4 targets the tile under the selected animal (pixel position / 24). Other actions
	 * target the selected tile. The player's home point is the tile's vertical center and either
	 * its right edge or its left edge, depending on which way the player faces, so the player
	 * walks to the side of the tile.
	 */
	private void setAction(byte action)
	{
		actionType = action;
		if (action == 4)
		{
			targetTile = new Point(FarmMap.target.mapX / 24, FarmMap.target.mapY / 24);
		}
		else
		{
			targetTile = selectedTile;
		}

		GameMidlet.player.homeY = targetTile.y * FarmMap.tileSize + FarmMap.tileSize / 2;
		if (GameMidlet.player.defaultState == MovableEntity.STATE_WAITING)
		{
			GameMidlet.player.homeX = targetTile.x * FarmMap.tileSize + FarmMap.tileSize;
		}
		else
		{
			GameMidlet.player.homeX = targetTile.x * FarmMap.tileSize;
		}
	}

	/**
	 * Marks every slot of every block as plot type 51 in the tile map. For each owned plot it sets
	 * the positions and picks its frame and tile, then adds it to mapObjects.
	 */
	private void rebuildPlots()
	{
		lastUpdateTime = System.currentTimeMillis();
		for (int i = 0; i < plotOrigins.length; i++)
		{
			for (int j = 0; j < plotsPerBlock; j++)
			{
				int pc = plotOrigins[i].x + (j % plotRowWidth);
				int pr = plotOrigins[i].y + (j / plotRowWidth);
				FarmMap.setTileAt(pc, pr, (short) 51);
				if (i * plotsPerBlock + j < plots.size())
				{
					FarmPlot plot = (FarmPlot) plots.elementAt(i * plotsPerBlock + j);
					plot.gridX = pc;
					plot.gridY = pr;
					plot.mapX = pc * 24;
					plot.mapY = pr * 24;
					if (plot.cropId == -1) // chua trong cay
					{
						plot.tile = (byte) plotStates[2];
					}
					else
					{
						CropType crop = FarmCatalog.getCharacterItem(plot.cropId);
						// Growth has five stages over growHours. For example, growHours 10 gives
						// 120 minutes per stage, so an age of 300 minutes is frame 2, and frames
						// are capped at 5.
						int stageMinutes = 60 * crop.growHours / 5;
						plot.frame = plot.ageMinutes / stageMinutes;
						if (plot.frame >= 5)
						{
							plot.frame = 5;
						}
						// Frame 6 means dead or done: the age is negative, the plot has been kept
						// more than keepHours past ripe, or it has been harvested.
						if (plot.ageMinutes < 0 || plot.ageMinutes - 60 * crop.growHours > 60 * crop.keepHours || plot.harvested == 100 || plot.frame < 0)
						{
							plot.frame = 6;
						}
						if (plot.needsWater)
						{
							plot.tile = (byte) plotStates[3];
						}
						else
						{
							plot.tile = (byte) plotStates[4];
						}
					}
					FarmMap.mapObjects.addElement(plot);
					FarmMap.tiles[pr * FarmMap.mapCols + pc] = plot.tile;
				}
				else
				{
					// Only the first unowned slot gets the buy-land marker, type -3, which
					// enterFarm removes before the next rebuild. A slot whose tile already equals
					// plotStates[0] ends the layout early. Other unowned slots get tile 5.
					if (i * plotsPerBlock + j == plots.size())
					{
						FarmMap.mapObjects.addElement(new ItemSprite(-3, pc * FarmMap.tileSize + 20, pr * FarmMap.tileSize + 20, buyLandImage.getWidth()));
					}
					if (FarmMap.tiles[pr * FarmMap.mapCols + pc] == (byte) plotStates[0])
					{
						FarmMap.mapObjects = FarmMap.sortByY(FarmMap.mapObjects);
						return;
					}
					FarmMap.tiles[pr * FarmMap.mapCols + pc] = 5;
				}
			}
		}
		// Sorting by y keeps the drawing order correct after the plots and markers are appended.
		FarmMap.mapObjects = FarmMap.sortByY(FarmMap.mapObjects);
	}

	/**
	 * Runs once per tick: the action animation, timed reload and plot aging, the map update, the
	 * selection of the tile in front, the soft commands, the tool sprite, falling grain and random
	 * animal status.
	 */
	public final void updateLogic()
	{
		// update frame farm
		animTick++;
		if (animTick >= 10)
		{
			animTick = 0;
		}
		// actionTicks is incremented before the test, so an action ends on its 31st tick.
		if (actionType != -1)
		{
			animFrame = frameTable[actionType][animTick];
			actionTicks++;
			if (actionTicks > 30)
			{
				actionTicks = 0;
				finishAction();
			}
		}

		if (FarmMap.mapIndex == 13)
		{
			// The reload goes through visitFarm, so it is refused on another player's farm while
			// VisitGuard.active is set.
			long t = (System.currentTimeMillis() - lastActionTime) / 1000L;
			if (t > 300L)
			{ // > 5 phut: tai lai nong trai
				lastActionTime = System.currentTimeMillis();
				visitFarm(ownerId);
			}

			// Adds only one second per call, however many seconds have passed, because
			// lastUpdateTime is reset each time.
			t = (System.currentTimeMillis() - this.lastUpdateTime) / 1000L;
			if (t > 0L)
			{ // moi giay
				lastUpdateTime = System.currentTimeMillis();
				for (int i = 0; i < plots.size(); i++)
				{
					FarmPlot p = (FarmPlot) plots.elementAt(i);
					p.ageSeconds += 1L;
				}
			}
		}

		GameScreen.farmMap.update();

		// Looks 23 pixels ahead in the facing direction. For example, with mapX 100 facing right,
		// (100 + 23) / 24 gives column 5.
		if (FarmMap.mapIndex != 14)
		{
			int colCurrent;
			if (GameMidlet.player.defaultState == MovableEntity.STATE_WAITING)
			{
				colCurrent = (GameMidlet.player.mapX - 23) / FarmMap.tileSize;
			}
			else
			{
				colCurrent = (GameMidlet.player.mapX + 23) / FarmMap.tileSize;
			}
			int rowCurrent = GameMidlet.player.mapY / FarmMap.tileSize;
			int currentTile = FarmMap.tileTypes[rowCurrent * FarmMap.mapCols + colCurrent];
			int plotIndex = findPlotIndex(colCurrent, rowCurrent);

			// chon o dat truoc mat
			if ((currentTile != 51) || (plotIndex > plots.size()))
			{
				if (centerCommand == menuFarmActions)
				{
					centerCommand = null;
				}
				selectedTile.x = -1;
				selectedTile.y = -1;
			}
			else
			{
				selectedTile.x = colCurrent;
				selectedTile.y = rowCurrent;
				// Hides the plot menu while clearing or watering is in progress.
				if ((actionType == 0) || (actionType == 1))
				{
					centerCommand = null;
				}
				else
				{
					centerCommand = menuFarmActions;
				}
			}

			// chi kich khi co gia suc duoc chon
			if (FarmMap.target != null)
			{
				if (centerCommand == null)
				{
					if (rightCommand == null)
					{
						rightCommand = FarmMap.nextTargetItem;
					}
					centerCommand = menuAnimal;
				}
			}
			else
			{
				if (centerCommand == menuAnimal)
				{
					centerCommand = null;
					rightCommand = null;
				}
			}	
		}

		// quay mat ve o dat dang xu ly va hien dung cu
		if (actionType != -1 && GameMidlet.player.moveState == 0)
		{
			int targetIndex = -1;
			if (targetTile != null)
			{
				targetIndex = findPlotIndex(targetTile.x, targetTile.y); 
			}
			if (actionType == 4)
			{
				targetIndex = 0;
			}

			if (targetTile.x * 24 < GameMidlet.player.mapX)
			{
				GameMidlet.player.defaultState = MovableEntity.STATE_WAITING;
			}
			else
			{
				GameMidlet.player.defaultState = 0;
			}
			// A target that is not a plot ends the action at once. Otherwise the tool sprite, type
			// -2, is placed 10 pixels toward the facing side. Setting moveState to -1 keeps this
			// block from running again until finishAction sets moveState back to 0.
			if (targetIndex == -1)
			{
				finishAction();
			}
			else
			{
				Sprite sprite = new ItemSprite(-2, GameMidlet.player.mapX, GameMidlet.player.mapY - 10, FarmScreen.cutSprite.frameWidth);
				FarmMap.mapObjects.addElement(sprite);
				if (GameMidlet.player.defaultState == 0)
				{
					sprite.mapX = GameMidlet.player.mapX + 10;
				}
				else
				{
					sprite.mapX = GameMidlet.player.mapX - 10;
				}
				sprite.mapY = GameMidlet.player.mapY - 12;
				GameMidlet.player.setMoveState((byte) -1); 
			}
		}

		// thuc an cho ga roi xuong dat
		for (int i = 0; i < feedItems.size(); i++)
		{
			FilledRect c = (FilledRect) feedItems.elementAt(i);
			if (c.mapY < c.flag)
			{
				c.mapX += c.offsetX;
				c.mapY += c.offsetY;
				c.offsetY++;
			}
		}

		// thinh thoang hien tinh trang cua mot con gia suc
		if (FarmMap.mapIndex == 13 && animals.size() > 0)
		{
			randomTick++;
			if (randomTick > 150)
			{
				randomTick = 0;
				int idx = MathUtil.randomInt(animals.size());
				Customer t = (Customer)animals.elementAt(idx);
				String s = "";
				if (t.showMarks[0])
				{
					s = s + "Bị tiêu chảy";
				}
				if (t.showMarks[1])
				{
					if (!s.equals(""))
					{
						s = s + ", ";
					}
					s = s + "Bị cúm";
				}
				if (t.entering)
				{
					if (!s.equals(""))
					{
						s = s + ", ";
					}
					s = s + "Đói bụng";
				}
				if (t.progress < 20)
				{
					if (!s.equals(""))
					{
						s = s + ", ";
					}
					s = s + "Mệt quá";
				}
				if (!s.equals(""))
				{
					GameTable.showMessage(s, 75, t);
				}
			}
		}
	}

	/**
	 * Removes every tool sprite, then finds the target plot by its grid position in plots. If none
	 * is found, the action is just dropped.
	 */
	private void finishAction()
	{

		for (int i = 0; i < FarmMap.mapObjects.size(); i++)
		{
			ItemSprite s = (ItemSprite) FarmMap.mapObjects.elementAt(i);
			if (s.type == -2)
			{
				FarmMap.mapObjects.removeElementAt(i);
				i--;
			}
		}

		int targetIndex = -1;
		int i;
		if (targetTile != null)
		{
			int j = targetTile.x;
			int k = targetTile.y;
			for (i = 0; i < plots.size(); i++)
			{
				FarmPlot p = (FarmPlot) plots.elementAt(i);
				if (p.gridX == j && p.gridY == k)
				{
					targetIndex = i;
					break;
				}
			}
		}
		if (targetIndex == -1)
		{
			actionType = -1;
			GameMidlet.player.moveState = 0;
			return;
		}
		FarmPlot p = (FarmPlot) plots.elementAt(targetIndex);
		switch (actionType)
		{
			// Clearing sets the tile back to tilled. The server is told, with crop -1, only when a
			// crop was there.
			case 0: // xoa cay, tra ve dat trong
				p.tile = (byte) plotStates[1];
				FarmMap.tiles[p.gridY * FarmMap.mapCols + p.gridX] = p.tile;
				if (p.cropId != -1)
				{
					FarmSender.getInstance().sendPlot(ownerId, findPlotIndex(p.gridX, p.gridY), -1);
				}
				p.cropId = -1;
				p.frame = 0;
				break;
			// Watering sends item id 100. Actions 2 to 4 have already been sent, so here they only
			// reset the state.
			case 1:
				p.tile = (byte) plotStates[4];
				p.needsWater = false;
				FarmMap.tiles[p.gridY * FarmMap.mapCols + p.gridX] = p.tile;
				FarmSender.getInstance().sendItemUse(ownerId, findPlotIndex(p.gridX, p.gridY), 100);
				break;
		}
		targetTile = null;
		actionType = -1;
		GameMidlet.player.moveState = 0;
	}

	/**
	 * update farm
	 */
	public final void updateInput()
	{
		GameMidlet.player.handleKeys();
		if (GameScreen.keyPressedFlags[5])
		{
			if (FarmMap.mapIndex == 13)
			{
				if (leftCommand != null && centerCommand == null)
				{
					leftCommand.action.run();
					GameScreen.keyPressedFlags[5] = false;
				}
			}
		}

		super.updateInput();
	}

	/**
	 * Draws the map, the sprites, the bobbing focus arrow and the farm owner's name on the board,
	 * then the map transition and the base screen on top.
	 */
	public final void paint(Graphics g)
	{
		GameScreen.farmMap.paint(g);
		GameScreen.farmMap.paintSprites(g);
		if (selectedTile != null && selectedTile.x != -1 && FarmMap.mapIndex == 13)
		{
			if (blinkFrame >= 8)
			{
				blinkFrame = 0;
			}
			g.drawImage(ParkScreen.arrowFocusImage, selectedTile.x * FarmMap.tileSize + 12, selectedTile.y * FarmMap.tileSize - 4 + blinkFrame / 2, 3);
			blinkFrame++;
		}
		if (FarmMap.mapIndex == 13)
		{
			if (ownerId != GameMidlet.player.amount)
			{
				Drawer.textFont.drawString(g, owner.shortName, nameBoard.x + 26, nameBoard.y - 14, 2);
			}
			else
			{
				Drawer.textFont.drawString(g, GameMidlet.player.shortName, nameBoard.x + 26, nameBoard.y - 14, 2);
			}
		}

		GameScreen.farmMap.paintTransition(g);
		super.paint(g);
	}

	/**
	 * load seed, harvest and item lists
	 * @param seeds
	 * @param products
	 * @param items
	 */
	public static void loadLists(Vector seeds, Vector products, Vector items)
	{
		storage = seeds;
		for (int i = 0; i < storage.size(); i++)
		{
			ItemInfo item = (ItemInfo) storage.elementAt(i);
			CropType crop = FarmCatalog.getCharacterItem(item.id);
			if (crop != null)
			{
				item.description = crop.name;
			}
		}
		harvest = products;
		for (int i = 0; i < harvest.size(); i++)
		{
			ItemInfo item = (ItemInfo) harvest.elementAt(i);
			if (item.id < 50)
			{
				item.amount = FarmCatalog.characterItems[item.id].sellPrice;
				item.description = FarmCatalog.characterItems[item.id].name;
			}
			else if (item.id < 100)
			{
				item.amount = FarmCatalog.findItemData(item.id).level;
				if (item.id == 51)
				{
					item.description = "Sữa bò";
				}
				else if (item.id == 50)
				{
					item.description = "Trứng gà";
				}
			}
		}
		inventory = items;
		for (int i = 0; i < inventory.size(); i++)
		{
			ItemInfo item = (ItemInfo) inventory.elementAt(i);
			if (item.id - 101 < OptionLists.itemNames.length)
			{
				item.description = OptionLists.itemNames[item.id - 101];
			}
		}
	}

	/**
	 * bought item
	 * @param item
	 * @param balance
	 * @param currency
	 */
	public static void buyItem(ItemInfo item, int balance, byte currency)
	{
		if (currency == 1)
		{
			GameMidlet.player.setFarmMoney(balance);
		}
		else if (currency == 2)
		{
			GameMidlet.player.setGold(balance);
		}
		if (item.limit <= 0)
		{
			return;
		}

		if (item.id > 100)
		{
			ItemInfo obj = ItemInfo.findById(inventory, item.id);
			if (obj != null)
			{
				obj.limit += item.limit;
				return;
			}
			if (item.id - 101 < OptionLists.itemNames.length)
			{
				item.description = OptionLists.itemNames[item.id - 101];
			}
			inventory.addElement(item);
			return;
		}

		if (item.id < 50)
		{
			ItemInfo obj = ItemInfo.findById(storage, item.id);
			if (obj != null)
			{
				obj.limit += item.limit;
			}
			else
			{
				storage.addElement(item);
				item.description = FarmCatalog.characterItems[item.id].name;
			}
			if (storage.size() == 0)
			{
				storage.addElement(item);
			}
		}
	}

	/**
	 * custId -1 means the farm is busy. On a visit the owner must be in FarmSender.players, and
	 * leftover grains are cleared.
	 */
	public final void enterFarm(int custId, Vector plotList, Vector animalList)
	{
		lastActionTime = System.currentTimeMillis();
		if (custId == -1)
		{
			GameScreen.showMessage("Nông trại đang có người.");
			return;
		}
		ownerId = custId;
		if (custId != GameMidlet.player.amount)
		{
			if ((owner = Character.findById(FarmSender.players, custId)) == null)
			{
				GameScreen.showMessage("Không vào được nông trại.");
				return;
			}
			feedItems.removeAllElements();
		}
		plots.removeAllElements();
		plots = plotList;
		// Only on the first entry (the map is not yet 13): resets the action state, loads map 14,
		// adopts the animal list if none is held yet, and adds the animals as actors.
		if (FarmMap.mapIndex != 13)
		{
			selectedTile = new Point();
			actionType = -1;
			actionTicks = 0;
			lastActionTime = 0;
			plotOrigins = new Point[4];
			GameScreen.farmMap.loadMap(14);
			GameScreen.closeDialog();
			if (animals.size() == 0)
			{
				animals = animalList;
			}
			for (int i = 0; i < animals.size(); i++)
			{
				Customer s = (Customer) animals.elementAt(i);
				FarmMap.actors.addElement(s);
			}
		}
		// Removes objects of type 100 or above and the buy-land marker, so that rebuildPlots can
		// add them again.
		for (int i = 0; i < FarmMap.mapObjects.size(); i++)
		{
			ItemSprite s = (ItemSprite) FarmMap.mapObjects.elementAt(i);
			if (s.type >= 100 || s.type == -3)
			{
				FarmMap.mapObjects.removeElement(s);
				i--;
			}
		}
		Customer s;
		int stageMinutes;
		for (int i = 0; i < animals.size(); i++)
		{
			s = (Customer) animals.elementAt(i);
			AnimalKind itemData = FarmCatalog.findItemData(s.kind);
			// Animals have three stages over y hours. For example, y = 6 gives 120 minutes per
			// stage, so elapsed 250 is stage 2, the cap. Elapsed -1 and kind 53 always stay at
			// stage 0.
			stageMinutes = 60 * itemData.y / 3;
			if (stageMinutes > 0)
			{
				s.stage = s.elapsed / stageMinutes;
			}
			if (s.stage > 2)
			{
				s.stage = 2;
			}
			if (s.elapsed == -1 || s.kind == 53)
			{
				s.stage = 0;
			}
			// A positive pathIndex marks produce waiting to be collected: eggs for the wandering
			// chickens and milk for kind 51.
			if (s.pathIndex > 0)
			{
				if (s instanceof WanderingCharacter)
				{
					WanderingCharacter.eggsReady = 1;
				}
				else if (s instanceof PenAnimal && s.kind == 51)
				{
					PenAnimal.milkCount = 1;
				}
			}
			// Loads each type and stage sprite once. The image name is the type followed by the
			// stage, for example type 1 stage 2 gives "12", and the frame size comes from
			// spriteSizes.
			int spriteType = s.kind - 50;
			int spriteFrame = s.stage;
			if (animalSprites[spriteType] == null)
			{
				if (spriteType == 3)
				{
					animalSprites[spriteType] = new SpriteSheet[1];
				}
				else
				{
					animalSprites[spriteType] = new SpriteSheet[3];
				}
			}
			if (animalSprites[spriteType][spriteFrame] == null)
			{
				ResourceArchive.load("/farm.av");
				animalSprites[spriteType][spriteFrame] = new SpriteSheet(ResourceArchive.getImage(new StringBuffer(String.valueOf(spriteType)).append(spriteFrame).toString()), spriteSizes[spriteType * 3 + spriteFrame][0], spriteSizes[spriteType * 3 + spriteFrame][1]);
				ResourceArchive.instance = null;
			}
		}
		lastActionTime = System.currentTimeMillis();
		rebuildPlots();
	}

	/**
	 * plant a seed on a plot
	 * @param plotIndex
	 * @param itemType
	 */
	public final void plantSeed(int plotIndex, int itemType)
	{
		ItemInfo item;
		if ((item = ItemInfo.findById(storage, itemType)) != null)
		{
			FarmPlot p = (FarmPlot) plots.elementAt(plotIndex);
			p.cropId = itemType;
			p.tile = (byte) plotStates[4];
			FarmMap.tiles[p.gridY * FarmMap.mapCols + p.gridX] = p.tile;
			p.frame = 0;
			p.weeds = false;
			p.pests = false;
			p.ageMinutes = 0;
			p.fertilizer = 100;
			item.limit--;
			if (item.limit <= 0)
			{
				storage.removeElement(item);
			}
		}
	}

	/**
	 * show harvest
	 * @param plotIndex
	 * @param quantity
	 */
	public static void harvestPlot(int plotIndex, int quantity)
	{
		FarmPlot p = (FarmPlot) plots.elementAt(plotIndex);
		ItemInfo item = new ItemInfo();
		item.id = (short) p.cropId;
		item.limit = quantity;
		CropType crop = FarmCatalog.characterItems[p.cropId];
		RegionFrame icon = FarmCatalog.getFrame(crop.partIds[5]);
		Image image = FarmCatalog.images[icon.imageId];
		GameScreen.addOverlayCallback(quantity, p.gridX * 24 + 16, p.gridY * 24, -1, new SpriteSheet(image, icon.width, icon.width), new Point(icon.srcX, icon.srcY));
		ItemInfo i = ItemInfo.findById(harvest, p.cropId);
		if (i != null)
		{
			i.limit += quantity;
		}
		else
		{
			ItemInfo i2 = new ItemInfo();
			i2.id = (byte) p.cropId;
			i2.limit = quantity;
			i2.amount = FarmCatalog.characterItems[p.cropId].sellPrice;
			i2.description = FarmCatalog.characterItems[p.cropId].name;
			harvest.addElement(i2);
		}
		if (ownerId == GameMidlet.player.amount)
		{ // chu nong trai tu thu hoach
			p.frame = 6;
			p.harvested = 100;
			p.weeds = false;
			p.pests = false;
		}
	}

	/**
	 * collect animal produce
	 * @param petId
	 * @param quantity
	 */
	public static void addAnimalProduce(int petId, int quantity)
	{
		if (quantity <= 0)
		{
			return;
		}
		Customer a = Customer.findByTableId(animals, petId);
		AnimalKind animalData = FarmCatalog.findItemData(a.kind);

		ItemInfo i = ItemInfo.findById(harvest, a.kind);
		if (i != null)
		{
			i.limit += quantity;
		}
		else
		{
			ItemInfo item = new ItemInfo();
			item.id = (short) a.kind;
			item.limit = quantity;
			item.description = animalData.name;
			item.amount = animalData.level;
			harvest.addElement(item);
		}
		if (a.kind == 50)
		{
			GameScreen.addOverlayCallback(quantity, WanderingCharacter.nestPosition.x, WanderingCharacter.nestPosition.y - 25, -1, new SpriteSheet(eggImages[1], eggImages[1].getWidth(), eggImages[1].getHeight()), new Point(0, 0));
		}
		else if (a.kind == 51)
		{
			GameScreen.addOverlayCallback(quantity, PenAnimal.milkBucket.x, PenAnimal.milkBucket.y - 25, -1, milkBucketSprite, new Point(0, 14));
		}
	}

	/**
	 * buy land
	 * @param custId
	 * @param balance
	 * @param currency
	 */
	public static void notifyLandBought(int custId, int balance, byte currency)
	{
		if (custId != ownerId)
		{
			return;
		}
		String message = "Bạn đã mở thêm ô đất mới với giá: ";
		if (currency == 1)
		{
			message = message + (GameMidlet.player.getFarmMoney() - balance);
			GameMidlet.player.setFarmMoney(balance);
		}
		else
		{
			message = message + (GameMidlet.player.getGold() - balance);
			GameMidlet.player.setGold(balance);
		}
		GameScreen.showMessage(message);
	}

	/**
	 * visit
	 * @param custId
	 */
	public static void visitFarm(int custId)
	{
		if (VisitGuard.active && custId != GameMidlet.player.amount)
		{
			GameScreen.showMessage("Bạn đã bị chó cắn nên không được vào nông trại người khác.");
			return;
		}
		FarmSender.getInstance().sendVisit(custId);
	}

	/**
	 * p.x gates the coin option and p.count the gold option. When only one is positive, that one
	 * becomes a plain yes button, and when neither is, only close is shown.
	 */
	protected final void buyAnimal(AnimalKind p)
	{
		String message = null;
		Action coinAction = new BuyAnimalWithCoinsAction(this, p);
		Action goldAction = new BuyAnimalWithGoldAction(this, p);
		Vector v = new Vector();
		if (p.x > 0 && p.count > 0)
		{
			message = "Bạn muốn mua vật này bằng gì?";
			v.addElement(new MenuItem("xu", coinAction));
			v.addElement(new MenuItem("lượng", goldAction));
		}
		else
		{
			if (p.x > 0)
			{
				v.addElement(new MenuItem("Có", coinAction));
			}
			if (p.count > 0)
			{
				v.addElement(new MenuItem("Có", goldAction));
			}
			message = "Bạn có muốn mua không?";
		}
		v.addElement(GameScreen.closeButton);
		GameScreen.showDialogWithButtons(message, v);
	}

	/**
	 * show shop
	 */
	public final void showFarmShop()
	{
		Vector v = new Vector();
		for (int i = 0; i < FarmCatalog.characterItems.length; i++)
		{
			v.addElement(new CropButton(this, "Chọn", new BuySeedAction(this, i), i));
		}
		for (int i = 0; i < FarmCatalog.animalKinds.size(); i++)
		{
			AnimalKind itemData = (AnimalKind) FarmCatalog.animalKinds.elementAt(i);
			v.addElement(new SelectItemMenuItem(this, "Chọn", new BuyAnimalAction(this, itemData), i, itemData));
		}

		ItemShopScreen.getInstance().onEnter();
		ItemShopScreen.getInstance().setup(new String[]
						{
							"Giống",
							"Vật Phẩm",
							"Kho hàng"
						}, new Vector[]
						{
							v,
							buildShopItems(),
							buildStoreItems()
						}, null);
	}

	/**
	 * Builds one entry per item name, each with catalog data for id i + 101.
	 */
	private Vector buildShopItems()
	{
		Vector items = new Vector();
		for (int i = 0; i < OptionLists.itemNames.length; i++)
		{
			ItemInfo itemInfo = FarmCatalog.createItemInfo(i + 101);
			items.addElement(new FoodMenuItem(this, "Chọn", new SelectFoodAction(this, i), i, itemInfo));
		}
		return items;
	}

	/**
	 * Builds one entry per produce kind, and every entry triggers the same sell-all prompt.
	 */
	private Vector buildStoreItems()
	{
		Vector items = new Vector();
		for (int i = 0; i < harvest.size(); i++)
		{
			items.addElement(new ItemMenuItem(this, "Bán hết", new SellAllPromptAction(this), i));
		}
		return items;
	}

	/**
	 * show harvest + seed
	 *
	 */
	public final void showStorage()
	{
		if (GameMidlet.player.amount != ownerId)
		{
			GameScreen.showMessage("Không được vào nhà kho người khác.");
			return;
		}
		Vector v = new Vector();
		for (int i = 0; i < storage.size(); i++)
		{
			v.addElement(new SeedMenuItem(this, "", new StoredSeedAction(this), i));
		}
		for (int i = 0; i < inventory.size(); i++)
		{
			v.addElement(new StoredItemMenuItem(this, "", new StoredItemAction(this), i));
		}

		ItemShopScreen.getInstance().onEnter();
		ItemShopScreen.getInstance().setup(new String[]
						{
							"Kho hàng",
							"Kho Giống"
						}, new Vector[]
						{
							buildStoreItems(),
							v
						}, null);
	}

	/**
	 * bi bat khi dang an trom
	 */
	public final void showThiefWarning()
	{
		GameScreen.showOkWithAction("Bạn đã bị bắt trong lúc đang ăn trộm.", new LeaveFarmAction(this));
	}

	// a chicken ate a grain (the grain is already gone from feedItems and the overlays)
	static void refreshFeed()
	{
	}

	public static void openVillageMenu()
	{
		FarmSender.getInstance().showVillage();
	}

	/**
	 * visit farm 1 id
	 * @param custId 
	 */
	public final void visitFarmById(int custId)
	{
		visitFarm(custId);
	}

	/**
	 * use an animal feed item
	 * @param animal
	 * @param animalId
	 */
	public static void feedAnimal(int animal, int animalId)
	{
		ItemInfo item;
		if ((item = ItemInfo.findById(inventory, animal + 107)).limit <= 0)
		{
			return;
		}
		item.limit--;
		FarmSender.getInstance().sendItemUse(ownerId, animalId, animal + 107);
	}

	/**
	 * The "not bought" message reads itemNames[animal + 6], which is the same entry as id animal +
	 * 107, since names are indexed by id - 101.
	 */
	public final void showFeedMenu(int animal)
	{
		ItemInfo item;
		if ((item = ItemInfo.findById(inventory, animal + 107)) == null)
		{
			GameScreen.showMessage((new StringBuffer("Bạn chưa mua thức ăn cho ")).append(OptionLists.itemNames[animal + 6]).toString());
			return;
		}
		String message = "";
		switch (animal)
		{
			// Grains already in the air count against the stock. For example, 5 units with 3
			// grains falling allows only 2 more. At most 3 grains are thrown per call, each with a
			// random arc toward the facing side and a random landing height.
			case 0:
				int direction = GameMidlet.player.defaultState == 0 ? 1 : -1;
				int idx = feedItems.size();
				if (item.limit - idx <= 0)
				{
					GameScreen.showMessage("Đã hết thức ăn cho gà");
					return;
				}
				for (int i = 0; i < 3; i++)
				{
					if (i >= item.limit - idx)
					{
						break;
					}
					FilledRect ch = new FilledRect(GameMidlet.player.mapX, GameMidlet.player.mapY - 40, 2, 2);
					ch.offsetY = -(4 + MathUtil.randomInt(3));
					ch.offsetX = direction * (2 + MathUtil.randomInt(3));
					ch.color = 5921542;
					ch.flag = GameMidlet.player.mapY - 20 + MathUtil.randomInt(4) * 5;
					feedItems.addElement(ch);
					FarmMap.overlays.addElement(ch);
				}
				break;
			case 1:
				message = "Bạn muốn cho bò ăn không ?";
				break;
			case 2:
				message = "Bạn muốn cho heo ăn không ?";
				break;
			case 3:
				message = "Bạn muốn cho chó ăn không ?";
		}
		// Other animals ask for confirmation, and FlagSetAction carries the animal index.
		if (animal != 0)
		{
			GameScreen.showConfirm(message, new FlagSetAction(this, animal));
		}
	}

	/**
	 * collect product
	 * @param produce
	 */
	public static void collectProduce(int produce)
	{
		if (produce == 0 && WanderingCharacter.eggsReady == 0)
		{
			return;
		}
		if (produce == 1 && PenAnimal.milkCount == 0)
		{
			return;
		}
		VisitGuard.active = (GameMidlet.player.amount != ownerId);
		for (int i = 0; i < animals.size(); i++)
		{
			Customer animal = (Customer) animals.elementAt(i);
			if (animal.pathIndex > 0)
			{
				if (produce == 0 && animal.kind == 50)
				{ // ga
					WanderingCharacter.eggsReady = 0;
					FarmSender.getInstance().sendAnimalFeed(ownerId, animal.amount);
					if (VisitGuard.active)
					{
						break;
					}
				}
				if (produce == 1 && animal.kind == 51)
				{ // bo
					PenAnimal.milkCount = 0;
					FarmSender.getInstance().sendAnimalFeed(ownerId, animal.amount);
					if (VisitGuard.active)
					{
						break;
					}
				}
			}
		}
	}

	/**
	 * update money
	 * @param earned
	 * @param balance
	 */
	public static void reportTreeSale(int earned, int balance)
	{
		GameMidlet.player.setFarmMoney(balance);
		GameScreen.showMessage("Tiền bán nông sản: " + earned + '$');
		harvest.removeAllElements();
	}

	/**
	 * sell animal
	 * @param animalId
	 * @param balance
	 */
	public static void reportAnimalSale(int animalId, int balance)
	{
		Sprite a = Customer.findByTableId(animals, animalId);
		if (a != null)
		{
			GameScreen.addOverlay(balance - GameMidlet.player.getFarmMoney(), a.mapX, a.mapY - 30, -1);
			FarmMap.target = null;
			animals.removeElement(a);
			FarmMap.actors.removeElement(a);
		}
		GameMidlet.player.setFarmMoney(balance);
	}

	/**
	 * call confirm
	 * @param value
	 * @param message
	 */
	public final void confirmPrompt(byte value, String message)
	{
		GameScreen.showConfirm(message, new ByteSendAction(this, value));
	}

	/**
	 * farm menu
	 */
	public final void showFarmMenu()
	{
		Vector v = new Vector();
		v.addElement(new MenuItem(FarmSender.menuLabels[4], new ResumeAction(this)));
		v.addElement(new MenuItem(FarmSender.menuLabels[3], new FarmRankingAction(this)));
		v.addElement(new MenuItem("Thông tin bản thân", new InfoAction(this)));
		GameScreen.itemMenu.openList(v, 2);
	}

	/**
	 * A visitor clears VisitGuard.active and reports leaving, then map 15 is loaded in either
	 * case.
	 */
	public static void leaveFarm()
	{
		if (ownerId != GameMidlet.player.amount)
		{
			VisitGuard.active = false;
			FarmSender.getInstance().sendLeave(ownerId);
		}
		GameScreen.farmMap.loadMap(15);
	}

	/**
	 * FarmMap.target must be set. Feeding is offered only for kind 50, then items 104 to 106 if
	 * owned, and selling always.
	 */
	static void showAnimalMenu(FarmScreen farmScreen)
	{
		Vector items = new Vector();
		Customer customer;
		if ((customer = Customer.findByTableId(animals, FarmMap.target.amount)).kind == 50)
		{
			items.addElement(new FeedMenuItem(farmScreen, "Cho ăn", new FeedAction(farmScreen)));
		}

		for (int i = 0; i < 3; i++)
		{
			ItemInfo item;
			if ((item = ItemInfo.findById(inventory, i + 104)) != null)
			{
				String name = String.valueOf(item.description) + "(" + item.limit + ")";
				items.addElement(new ItemOptionMenuItem(farmScreen, name, new UseAnimalItemAction(farmScreen, item), i));
			}
		}

		items.addElement(new ImageButton(farmScreen, "Bán", new SellAnimalAction(farmScreen)));

		GameScreen.itemMenu.openRing(items, GameScreen.centerX, GameScreen.screenHeight - 48, 24);
	}

	/**
	 * Static bridge that lets the menu action classes start a private action.
	 */
	static void setActionType(FarmScreen farmScreen, byte action)
	{
		farmScreen.setAction(action);
	}

	/**
	 * Checks in order: the plot is owned, it is not dead, it has no crop, and it is tilled. Then
	 * it sends the plant request with the seed's id and leaves the local plot unchanged.
	 */
	static void plantFromStorage(FarmScreen farmScreen, int index)
	{
		int plotIndex;
		if ((plotIndex = farmScreen.findPlotIndex(selectedTile.x, selectedTile.y)) >= plots.size())
		{
			GameScreen.showMessage("Bạn chưa được phép sử dụng ô này.");
			return;
		}

		FarmPlot plot = (FarmPlot) plots.elementAt(plotIndex);

		String notTilled = "Đất chưa được cầy.";
		if (plot.frame == 6)
		{
			GameScreen.showMessage(notTilled);
			return;
		}

		if (plot.cropId != -1)
		{
			GameScreen.showMessage("Đã có cây trồng.");
			return;
		}

		if (plot.tile != farmScreen.plotStates[1])
		{
			GameScreen.showMessage(notTilled);
			return;
		}

		ItemInfo seed = (ItemInfo) storage.elementAt(index);
		FarmSender.getInstance().sendPlot(ownerId, plotIndex, seed.id);
	}

	/**
	 * For kinds other than 3, the first call only turns on amount mode, and the prices are built
	 * on the next call. Kind 0 reads crop prices and kind 2 reads item prices. Other kinds leave
	 * both prices at 0, so only close is shown.
	 */
	static void showShopOptions(FarmScreen farmScreen, int index, int kind)
	{
		if (kind != 3 && !ItemShopScreen.isAmountMode())
		{
			ItemShopScreen.enableAmountMode();
			return;
		}

		String message;
		int amount = ItemShopScreen.getAmount();
		int coinPrice = 0;
		short goldPrice = 0;
		if (kind == 0)
		{
			CropType crop = FarmCatalog.getCharacterItem(index);
			coinPrice = crop.coinPrice;
			goldPrice = crop.goldPrice;
		}
		else if (kind == 2)
		{
			coinPrice = FarmCatalog.createItemInfo(index).amount;
			goldPrice = FarmCatalog.createItemInfo(index).cost;
		}

		Action buyCoin = new CoinBuyAction(farmScreen, coinPrice, amount, index);
		Action buyGold = new GoldBuyAction(farmScreen, goldPrice, amount, index);
		Vector items = new Vector();
		if (coinPrice > 0 && goldPrice > 0)
		{
			items.addElement(new MenuItem("xu", buyCoin));
			items.addElement(new MenuItem("lượng", buyGold));
			message = "Bạn muốn mua vật này bằng gì?";
		}
		else
		{
			message = "Bạn có muốn mua không?";
			if (coinPrice > 0)
			{
				items.addElement(new MenuItem("Có", buyCoin));
			}
			if (goldPrice > 0)
			{
				items.addElement(new MenuItem("Có", buyGold));
			}
		}
		items.addElement(GameScreen.closeButton);
		GameScreen.showDialogWithButtons(message, items);
	}

	/**
	 * Refuses when the produce list is empty, and otherwise asks before SellAllAction runs.
	 */
	static void sellAllProduce(FarmScreen farmScreen)
	{
		if (harvest.size() == 0)
		{
			GameScreen.showMessage("không có nông sản để bán.");
			return;
		}

		GameScreen.showConfirm("Bạn có muốn bán hết nông sản không ?", new SellAllAction(farmScreen));
	}

	/**
	 * clear the plot, asking first if a crop is growing
	 * @param farmScreen
	 */
	static void destroyPlot(FarmScreen farmScreen)
	{
		Action confirm = new ClearPlotAction(farmScreen);
		int plotIndex = farmScreen.findPlotIndex(selectedTile.x, selectedTile.y);
		FarmPlot plot;
		if ((plot = (FarmPlot) plots.elementAt(plotIndex)).cropId != -1 && plot.frame < 6)
		{
			if (GameMidlet.player.amount != ownerId)
			{
				GameScreen.showMessage("Không được phá cây trồng người khác.");
			}
			else
			{
				GameScreen.showConfirm("Đang có cây trồng, bạn muốn phá không ?", confirm);
			}
		}
		else
		{
			confirm.run();
		}
	}

	/**
	 * @return the harvest
	 */
	static Vector getHarvest()
	{
		return harvest;
	}

	/**
	 * @return the storage
	 */
	static Vector getStorage()
	{
		return storage;
	}

	/**
	 * @return the inventory
	 */
	static Vector getInventory()
	{
		return inventory;
	}
}
