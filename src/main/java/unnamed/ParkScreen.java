/*
 * Runs the shared park map where the local player and other players' characters meet. It builds
 * wheel and list menus, and sends the player's actions, emotions, moves, chat and interactions
 * through the sender singletons. It also applies server callbacks (join, move, animation, chat,
 * leave, interaction, stats, shop results) to the actors in FarmMap.actors. Menu actions read the
 * static selectedPlayer, and pendingArea and pendingGame hold requests that are in flight. A
 * notice queue is drawn one notice at a time. onJoinPark must fill the actor list before
 * onPlayerMove or onChatMessage can find anyone, and a player added by onPlayerJoin stays hidden
 * until its first move places it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;
import main.GameMidlet;

public final class ParkScreen extends BaseScreen implements MessageListener {
	/**
	 * Set in onJoinPark from the area and slot the server granted.
	 */
	public static byte parkId;
	public static byte slotId;
	/**
	 * These three images are static, so each new ParkScreen reloads and replaces them for every
	 * user.
	 */
	public static Image arrowFocusImage;
	public static Image flowerIconImage;
	public static Image shadowImage;
	MenuItem menuCommand;
	/**
	 * Blank placeholder; updateLogic puts it back whenever rightCommand becomes null.
	 */
	private MenuItem emptyCommand;
	public MenuItem eventCommand;
	private MenuItem exitCommand;
	public MenuItem settingsItem = new MenuItem("Cài đặt", new OpenSettingsAction(this));
	/**
	 * -1 means no area request is outstanding; enterArea sends only while it is -1, and leavePark
	 * resets it.
	 */
	public static byte pendingArea = -1;
	public static Character selectedPlayer;
	/**
	 * Index 0..3 that requestPendingGame turns into a slot code; -1 means none.
	 */
	public static byte pendingGame = -1;
	static byte[] poseCodes = { 10, 4, 3, 5 };
	/**
	 * Queued notice strings; only element 0 is drawn, and it is removed when noticeTimer runs out.
	 */
	private Vector notices;
	/**
	 * Counts down once per updateLogic tick; 0 means no notice is on display.
	 */
	private int noticeTimer;
	private int noticeDuration;
	static Point moneyScroll = new Point(0, 1);

	public final void onEnter() {
		super.onEnter();
		MusicPlayer.stopMusic();
	}

	/**
	 * The archive has to be loaded before getImage and released afterwards, so the three lookups
	 * must stay between load and release.
	 */
	public ParkScreen() {
		this.notices = new Vector();
		this.noticeDuration = 60;
		ResourceArchive.load("/effect.av");
		arrowFocusImage = ResourceArchive.getImage("arrow_focus");
		flowerIconImage = ResourceArchive.getImage("iconFlower");
		shadowImage = ResourceArchive.getImage("shadow");
		ResourceArchive.release();
		this.menuCommand = new MenuItem("Menu", new RoomRefreshAction(this));
		// Created once so the same event entry can be reused each time the main wheel opens.
		this.eventCommand = GameScreen.itemMenu.createItem("Sự kiện", new EventCommandAction(this), 15);
		this.emptyCommand = new MenuItem("", new SelectCommandAction(this));
		this.rightCommand = this.emptyCommand;
		this.exitCommand = new MenuItem("Thoát", new ExitCommandAction(this));
	}

	/**
	 * Clears both pending values so a later enterArea can send again. If service 8 is already
	 * active the city map is re-entered locally; otherwise service 8 is requested from the server.
	 */
	protected static void leavePark() {
		GameScreen.showPleaseWait();
		pendingArea = -1;
		pendingGame = -1;
		if (GameMidlet.serviceId == 8) {
			CityMapScreen.getInstance().onEnter();
		} else {
			NetworkSender.getInstance().requestService(8);
		}

	}

	protected static void openChat() {
		ChatScreen.getInstance().show(GameScreen.currentScene);
	}

	/**
	 * Builds a six-entry wheel for selectedPlayer. The wheel shows entries in the order they are
	 * added (fight, private chat, add friend, gift, kiss, info), not the order they are created.
	 */
	protected final void showPlayerMenu() {
		if (selectedPlayer == null) {
			return;
		}
		Vector items = new Vector();
		MenuItem addFriendItem = GameScreen.itemMenu.createItem("Kết bạn", new AddFriendAction(selectedPlayer), 11);
		MenuItem giftItem = GameScreen.itemMenu.createItem("Tặng quà", new GiveGiftAction(this), 12);
		MenuItem fightItem = GameScreen.itemMenu.createItem("Đánh nhau", new FightAction(this), 13);
		MenuItem kissItem = GameScreen.itemMenu.createItem("Hôn", new KissAction(this), 21);
		MenuItem infoItem = GameScreen.itemMenu.createItem("Xem thông tin", new ViewInfoAction(this), 19);
		MenuItem privateChatItem = GameScreen.itemMenu.createItem("Nhắn tin riêng", new PrivateChatAction(this), 2);
		items.addElement(fightItem);
		items.addElement(privateChatItem);
		items.addElement(addFriendItem);
		items.addElement(giftItem);
		items.addElement(kissItem);
		items.addElement(infoItem);
		GameScreen.itemMenu.openWheel(items);
	}

	protected final void openPrivateChat() {
		// The field amount serves as the player id throughout this screen, so the chat is keyed by
		// the selected player's id and name.
		ChatScreen.getInstance().openChat(selectedPlayer.amount, selectedPlayer.name);
		ChatScreen.getInstance().show(this);
	}

	/**
	 * Opens the shop in mode 3 for the selected player. It then appends a buy button to the list
	 * currently shown by ItemShopScreen; layoutGrid has to run afterwards so the new button gets a
	 * grid position.
	 */
	protected final void openPlayerShop() {
		if (selectedPlayer == null) {
			return;
		}
		ShopScreen.getInstance().open(3, selectedPlayer);
		ShopScreen.getInstance().enterWithState(selectedPlayer);
		FlowerItemButton buyItem = new FlowerItemButton(this, "Mua", new FlowerGiftConfirmAction(this));
		ItemShopScreen.lists[ItemShopScreen.index].addElement(buyItem);
		ItemShopScreen.getInstance().layoutGrid();
	}

	protected final void showMainMenu() {
		// Returns while the local player's actionState is non-zero, a value startInteraction sets
		// for both players in an interaction.
		if (GameMidlet.player.actionState != 0) {
			return;
		}
		Vector items = new Vector();
		MenuItem actionItem = GameScreen.itemMenu.createItem("Hành động", new ActionMenuAction(this), 1);
		MenuItem emotionItem = GameScreen.itemMenu.createItem("Cảm xúc", new EmotionMenuAction(this), 0);
		MenuItem tradeItem = GameScreen.itemMenu.createItem("Giao dịch", new TradeMenuAction(this), 20);
		MenuItem selfItem = GameScreen.itemMenu.createItem("Bản thân", new SelfInfoAction(this), 17);
		MenuItem friendItem = GameScreen.itemMenu.createItem("Bạn bè", new OpenFriendListAction(this), 18);
		items.addElement(friendItem);
		items.addElement(this.eventCommand);
		items.addElement(actionItem);
		items.addElement(emotionItem);
		items.addElement(tradeItem);
		items.addElement(selfItem);
		GameScreen.itemMenu.openWheel(items);
	}

	protected final void showSettingsMenu() {
		Vector items = new Vector();
		items.addElement(this.settingsItem);
		items.addElement(this.exitCommand);
		GameScreen.itemMenu.openList(items, 0);
	}

	/**
	 * Applies the action locally first, then sends the raw byte. Receivers treat any value below
	 * 100 as an action.
	 */
	public static void playAction(byte action) {
		GameMidlet.player.applyAction(action);
		DataRequestSender.getInstance().sendByteValue(action);
	}

	public static void playEmotion(int emotion) {
		GameMidlet.player.setEmotion(emotion);
		// Adds 100 so onPlayerAnimation can tell emotions from actions. For example, emotion 4
		// goes out as 104 and is applied as 104 - 100 = 4.
		DataRequestSender.getInstance().sendByteValue(emotion + 100);
	}

	// values from 100 up are emotions, lower ones are actions
	public static void onPlayerAnimation(int playerId, byte animation) {
		// Echoes of the local player's own animation are ignored because playAction and
		// playEmotion already applied it.
		if (playerId != GameMidlet.player.amount) {
			Character other;
			if ((other = Character.findById(FarmMap.actors, playerId)) != null) {
				if (animation >= 100) {
					other.setEmotion(animation - 100);
				} else {
					other.applyAction(animation);
				}
			}
		}
	}

	protected final void showActionMenu() {
		Vector items = new Vector();

		// Four poses named by OptionLists.poseNames, created with index + 7 as the third argument,
		// which gives 7 to 10.
		for (int index = 0; index < 4; ++index) {
			items.addElement(GameScreen.itemMenu.createItem(OptionLists.poseNames[index], new PoseAction(this, index), index + 7));
		}

		GameScreen.itemMenu.openWheel(items);
	}

	protected final void showEmotionMenu() {
		Vector items = new Vector();

		for (int index = 0; index < 9; ++index) {
			// Nine emotion buttons, each labelled with its own index "0" to "8".
			items.addElement(new IconButton(this, "" + index, new EmotionAction(this, index), index));
		}

		GameScreen.itemMenu.openWheel(items);
	}

	public final void updateLogic() {
		// The map is only stepped once one is loaded; mapIndex stays -1 until then.
		if (FarmMap.mapIndex != -1) {
			GameScreen.farmMap.update();
		}

		if (this.rightCommand == null) {
			this.rightCommand = this.emptyCommand;
		}

		// The center command follows the map target. It is cleared only if it is still
		// nextTargetItem, so any other center command survives a lost target.
		if (FarmMap.target != null) {
			this.centerCommand = FarmMap.nextTargetItem;
		}

		if (FarmMap.target == null && this.centerCommand == FarmMap.nextTargetItem) {
			this.centerCommand = null;
		}

		// the first queued notice stays for noticeDuration ticks, then the next one starts
		if (this.noticeTimer > 0) {
			// With two notices queued, the timer runs 60 to 0, the first notice is removed, and
			// the timer restarts at 60 for the second. Once the queue is empty the timer stays at
			// 0.
			this.noticeTimer--;
			if (this.noticeTimer == 0) {
				if (this.notices.size() > 0) {
					this.notices.removeElementAt(0);
				}

				if (this.notices.size() > 0) {
					this.noticeTimer = this.noticeDuration;
				}
			}
		}

	}

	public final void updateInput() {
		// The player's movement keys are read before the base class handles commands.
		GameMidlet.player.handleKeys();
		super.updateInput();
	}

	public final void close() {
		GameMidlet.player.resetActionState(0);
	}

	public final void paint(Graphics g) {
		paintScene(g);
		super.paint(g);
	}

	public final void paintScene(Graphics g) {
		GameScreen.farmMap.paint(g);
		GameScreen.farmMap.paintSprites(g);
		if (FarmMap.mapIndex == 10) {
			for (int index = 0; index < OptionLists.gameNames.length; ++index) {
				// Game names go in columns 48 pixels apart starting at x = 179 + 48, so 227, 275,
				// 323 and so on, on map 10 only.
				Drawer.boldFont.drawString(g, OptionLists.gameNames[index], 179 + index * 48 + 48, 57, 2);
			}
		}

		// Resets translation and clip to the whole screen so the notice is drawn in screen
		// coordinates whatever the map painting left behind.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		if (this.notices.size() != 0) {
			String notice = (String) this.notices.elementAt(0);
			int steps;
			// Steps is the number of ticks the notice has been shown, capped at 10.
			if ((steps = this.noticeDuration - this.noticeTimer) > 10) {
				steps = 10;
			}

			// the notice slides in from the right edge, halving its offset each tick
			int x = GameScreen.screenWidth;

			for (int index = 0; index < steps; ++index) {
				// For example, with a width of 240 the offset goes 120, 60, 30, 15, 7, 3, 1, 0, so
				// the text settles at x = 3 by the eighth tick.
				x >>= 1;
			}

			Drawer.textFont.drawString(g, notice, x + 3, 2, 0);
		}

		// The map transition is drawn last so it covers the notice and sprites.
		GameScreen.farmMap.paintTransition(g);
	}

	public final void onJoinPark(byte area, byte slot, Vector players) {
		// A slot of -1 from the server means the area is full.
		if (slot == -1) {
			GameScreen.showOkWithAction("Khu vực này đã hết chổ.", new AreaFullAction(this));
		} else {
			GameScreen.clearReleasedFlags();
			parkId = area;
			slotId = slot;
			// When the area differs from the current mapIndex, map area + 1 is loaded. Otherwise
			// the map is kept and the actor list is reset to just the local player.
			if (FarmMap.mapIndex != area) {
				GameScreen.farmMap.loadMap(area + 1);
			} else {
				FarmMap.actors.removeAllElements();
				FarmMap.actors.addElement(GameMidlet.player);
			}

			if (GameScreen.currentScene != this) {
				onEnter();
			}

			// Every listed character gets a home position equal to its current map position and
			// sorted items. Only entries whose id differs from the local player get a gender and
			// are added to actors.
			for (int index = 0; index < players.size(); ++index) {
				Character other;
				if ((other = (Character) players.elementAt(index)).amount != GameMidlet.player.amount) {
					applyGender(other);
				}

				other.homeX = other.mapX;
				other.homeY = other.mapY;
				other.sortItems();
				if (other.amount != GameMidlet.player.amount) {
					FarmMap.actors.addElement(other);
				}
			}

			GameMidlet.player.setMoveState(GameMidlet.player.moveState);
			// During the bus animation, the first reported position is 33 pixels above the bus
			// instead of the player's own coordinates.
			if (BusAnimation.active) {
				moveTo(BusAnimation.busPosition.x, BusAnimation.busPosition.y - 33, GameMidlet.player.defaultState);
			} else {
				moveTo(GameMidlet.player.mapX, GameMidlet.player.mapY, GameMidlet.player.defaultState);
			}

			// Re-sends the current emotion so players already in the area see it.
			playEmotion(GameMidlet.player.emotion);
			if (FarmMap.mapIndex == 10) {
				Camera.snapToTarget();
			}

			// Clearing selectedPlayer stops menus acting on someone from the previous area.
			this.leftCommand = this.menuCommand;
			selectedPlayer = null;
			GameScreen.closeDialog();
		}
	}

	public static void joinDefaultPark() {
		ParkSender.getInstance().doJoin(10, -1);
	}

	public final void requestPendingGame() {
		// Maps pending game 0, 1, 2, 3 to slot codes 3, 7, 5, 1; any other value sends nothing.
		switch (pendingGame) {
		case 0:
			NetworkSender.getInstance().sendSlot(3);
			return;
		case 1:
			NetworkSender.getInstance().sendSlot(7);
			return;
		case 2:
			NetworkSender.getInstance().sendSlot(5);
			return;
		case 3:
			NetworkSender.getInstance().sendSlot(1);
			break;
		default:
			break;
		}
	}

	public static void enterArea(byte area) {
		// Further calls are ignored until leavePark resets pendingArea, so repeated presses send
		// only one request.
		if (pendingArea == -1) {
			GameScreen.showPleaseWait();
			pendingArea = area;
			NetworkSender.getInstance().requestService(8);
		}
	}

	public final void moveTo(int x, int y, int direction) {
		// Moves are only stored and sent while service 9 is active; otherwise the call does
		// nothing.
		if (GameMidlet.serviceId != 9) {
			return;
		}

		GameMidlet.player.homeX = x;
		GameMidlet.player.homeY = y;
		ParkSender.getInstance().sendMove(x, y, direction);
	}

	public static void onPlayerMove(int playerId, int x, int y, int direction) {
		if (playerId != GameMidlet.player.amount) {
			Character other;
			if ((other = Character.findById(FarmMap.actors, playerId)) != null) {
				// a player who just joined is placed at the first position received
				if (other.hidden) {
					other.hidden = false;
					other.setX(x);
					other.setY(y);
				}

				// A moveState of -3 is cleared to 0 before the point is queued.
				if (other.moveState == -3) {
					other.moveState = 0;
				}

				// Positions are queued as points and consumed by the character, so moves are
				// replayed in arrival order.
				other.moveQueue.addElement(new Point(x, y, direction));
			}
		}
	}

	/**
	 * Re-sends the local player's position, move state and emotion so the newcomer learns them.
	 * The newcomer is added hidden until onPlayerMove supplies its first position.
	 */
	public final void onPlayerJoin(Character other) {
		applyGender(other);
		moveTo(GameMidlet.player.mapX, GameMidlet.player.mapY, GameMidlet.player.defaultState);
		playAction(GameMidlet.player.moveState);
		playEmotion(GameMidlet.player.emotion);
		other.sortItems();
		other.hidden = true;
		FarmMap.actors.addElement(other);
	}

	public static void applyGender(Character other) {
		SpriteFrame body;
		// Gender comes from the item in category 50, if the character has one; otherwise the
		// existing gender is kept.
		if ((body = ImageBank.findByCategory(other.items, 50)) != null) {
			other.gender = body.gender;
		}

	}

	public static void onPlayerLeave(int playerId) {
		int index;
		if ((index = Character.indexById(FarmMap.actors, playerId)) != -1) {
			FarmMap.actors.removeElementAt(index);
		}

		// If the departing player was selected, both the selection and the map target are cleared
		// so no menu acts on a removed character.
		if (selectedPlayer != null && selectedPlayer.amount == playerId) {
			selectedPlayer = null;
			FarmMap.target = null;
		}

	}

	public final void handleKey(int value) {
		ChatPanel.getInstance().open(value, this);
		super.handleKey(value);
	}

	/**
	 * Blank or whitespace-only text is dropped. Only exact matches of "*a" to "*i" become emotions
	 * 4 to 12; for example, "*c" plays emotion 6, while "*c " with a trailing space is sent as
	 * chat. The value -2 marks "no shortcut".
	 */
	public final void onMessage(String text) {
		if (text.trim().equals("")) {
			return;
		}

		// shortcut commands play an emotion instead of sending the text
		int emotion = -2;
		if (text.equals("*a")) {
			emotion = 4;
		}

		if (text.equals("*b")) {
			emotion = 5;
		}

		if (text.equals("*c")) {
			emotion = 6;
		}

		if (text.equals("*d")) {
			emotion = 7;
		}

		if (text.equals("*e")) {
			emotion = 8;
		}

		if (text.equals("*f")) {
			emotion = 9;
		}

		if (text.equals("*g")) {
			emotion = 10;
		}

		if (text.equals("*h")) {
			emotion = 11;
		}

		if (text.equals("*i")) {
			emotion = 12;
		}

		if (emotion != -2) {
			playEmotion(emotion);
		} else {
			ParkSender.getInstance().sendText(text);
		}

	}

	public static void onChatMessage(int playerId, String text) {
		Character sender;
		// Chat from a player not in the actor list is dropped.
		if ((sender = Character.findById(FarmMap.actors, playerId)) == null) {
			return;
		}

		// in action 2 only neighbouring tiles hear each other
		if (sender.amount != GameMidlet.player.amount && sender.moveState == 2) {
			if (GameMidlet.player.moveState != 2) {
				return;
			}

			int senderCol = sender.mapX / FarmMap.tileSize;
			int senderRow = sender.mapY / FarmMap.tileSize;
			int playerCol = GameMidlet.player.mapX / FarmMap.tileSize;
			int playerRow = GameMidlet.player.mapY / FarmMap.tileSize;
			// Distance is counted in whole tiles as row difference plus column difference. Sender
			// tile (3,4) and player tile (4,4) give 1 and are heard, but diagonal neighbours at
			// (4,5) give 2 and are dropped.
			if (Math.abs(senderRow - playerRow) + Math.abs(senderCol - playerCol) > 1) {
				return;
			}
		}

		// If the sender already has a bubble, its text is replaced instead of opening a second
		// one; in that case the message is not added to the inbox.
		for (int index = 0; index < GameScreen.updatables.size(); ++index) {
			ChatBubble bubble;
			if (GameScreen.updatables.elementAt(index) instanceof ChatBubble
					&& (bubble = (ChatBubble) GameScreen.updatables.elementAt(index)).owner.amount == playerId) {
				bubble.setText(100, text);
				return;
			}
		}

		new ChatBubble().show(100, text, sender);
		ChatScreen.getInstance().addToInbox(sender.name + ": " + text);
	}

	protected static void kissSelected() {
		// The selected player must be idle (actionState 0). The kiss request uses code 101, which
		// startInteraction handles as a kiss.
		if (selectedPlayer == null || selectedPlayer.actionState != 0) {
			return;
		}

		if (GameMidlet.player.gender == selectedPlayer.gender) {
			GameScreen.showMessage("Bạn không được hôn người cùng giới tính.");
		} else {
			ParkSender.getInstance().sendIdValue(selectedPlayer.amount, 101);
		}
	}

	protected static void fightSelected() {
		// Health below 10 or mischief of 80 or more blocks the fight; otherwise code 100 is sent.
		if (GameMidlet.playerStats.health < 10) {
			GameScreen.showMessage("Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.");
		} else if (GameMidlet.playerStats.mischief >= 80) {
			GameScreen.showMessage("Đừng hung dữ quá.");
		} else {
			ParkSender.getInstance().sendIdValue(selectedPlayer.amount, 100);
		}
	}

	public final void showBuyOptions(int itemId) {
		if (selectedPlayer == null) {
			return;
		}
		SpriteFrame item = ImageBank.getFrame(itemId);
		BuyItemAction coinAction = new BuyItemAction(this, item);
		GiftWithGoldAction goldAction = new GiftWithGoldAction(this, item);
		Vector options = new Vector();
		String question;
		// Both prices positive gives a choice between the two currencies. With one price, a single
		// "Có" button uses that currency. With neither, only the close button remains; close is
		// added last in every case.
		if (item.cashPrice > 0 && item.goldPrice > 0) {
			options.addElement(new MenuItem("xu", coinAction));
			options.addElement(new MenuItem("lượng", goldAction));
			question = "Bạn muốn mua vật này bằng gì?";
		} else {
			question = "Bạn có muốn mua không?";
			if (item.cashPrice > 0) {
				options.addElement(new MenuItem("Có", coinAction));
			}
			if (item.goldPrice > 0) {
				options.addElement(new MenuItem("Có", goldAction));
			}
		}
		options.addElement(GameScreen.closeButton);
		GameScreen.showDialogWithButtons(question, options);
	}

	/**
	 * Only the coin balance is checked. The item id travels in the same value slot as codes 100
	 * and 101, so the reply reaches startInteraction's default branch unless the id is 0, 100 or
	 * 101.
	 */
	protected static void giveGift(int itemId) {
		if (GameMidlet.player.getMoney() <= 0) {
			GameScreen.showMessage("Bạn không đủ tiền");
		} else {
			ParkSender.getInstance().sendIdValue(selectedPlayer.amount, itemId);
		}
	}

	public final void onInteraction(int sourceId, int targetId, int type, String error) {
		// Type -1 carries a failure, and error holds the text to show.
		if (type == -1) {
			GameScreen.showMessage(error);
		} else {
			this.startInteraction(sourceId, targetId, type);
		}

	}

	public final void onItemInteraction(int sourceId, int targetId, int type, String error, int amount, int currencyType) {
		if (type == -1) {
			GameScreen.showMessage(error);
		} else {
			// The balance is updated only when the local player paid: currencyType 1 sets coins, 2
			// sets gold, and other values leave both unchanged.
			if (sourceId == GameMidlet.player.amount) {
				if (currencyType == 1) {
					GameMidlet.player.setMoney(amount);
				} else if (currencyType == 2) {
					GameMidlet.player.setGold(amount);
				}
			}

			this.startInteraction(sourceId, targetId, type);
		}
	}

	/**
	 * Does nothing unless both players are in the actor list. It links their from and to ids,
	 * stores the type as the target's actionId, and moves the local player into place.
	 */
	private void startInteraction(int sourceId, int targetId, int type) {
		Character source = Character.findById(FarmMap.actors, sourceId);
		Character target = Character.findById(FarmMap.actors, targetId);
		if (source != null && target != null) {
			source.toId = target.amount;
			source.fromId = source.amount;
			target.fromId = source.amount;
			target.toId = target.amount;
			target.actionId = type;
			if (sourceId == GameMidlet.player.amount) {
				GameMidlet.player.homeY = target.mapY;
				// walk up beside the target on the near side
				int standX;
				// The local source stands 15 pixels beside the target on its own side. At x 100
				// with the target at 160 it walks to 145; at x 200 it walks to 175.
				if (GameMidlet.player.mapX < target.mapX) {
					standX = target.mapX - 15;
				} else {
					standX = target.mapX + 15;
				}

				GameMidlet.player.homeX = standX;
				this.moveTo(standX, target.mapY, GameMidlet.player.defaultState);
			}

			if (targetId == GameMidlet.player.amount) {
				// A local target stays in place and only re-sends its position, with a facing
				// value chosen from the source's defaultState.
				this.moveTo(GameMidlet.player.mapX, GameMidlet.player.mapY, source.defaultState == 0 ? (int) MovableEntity.STATE_WAITING : 0);
			}

			// The type selects the animation state for both players and the notice text; any type
			// other than 0, 100 and 101 counts as a gift, with states 9 for the source and 8 for
			// the target.
			switch (type) {
			case 0:
				source.actionState = -3;
				target.actionState = -3;
				addNotice(source.name + " tặng hoa rơi cho " + target.name);
				break;
			case 100:
				source.actionState = -2;
				target.actionState = -2;
				addNotice(target.name + " bị " + source.name + " đánh");
				break;
			case 101:
				source.actionState = 11;
				target.actionState = 11;
				addNotice(source.name + " hôn " + target.name);
				break;
			default:
				source.actionState = 9;
				target.actionState = 8;
				addNotice(source.name + " tặng quà cho " + target.name);
			}
		}
	}

	private void addNotice(String text) {
		this.notices.addElement(text);
		// The timer is started only when idle, so a new notice waits behind the one on display.
		if (this.noticeTimer == 0) {
			this.noticeTimer = this.noticeDuration;
		}

	}

	public static void receiveItem(Character other) {
		SpriteFrame item;
		ShortHolder owned;
		// The received item id is the character's actionId. It replaces an owned item of the same
		// category, or is added and the items re-sorted if there is none.
		if ((owned = ImageBank.findHolder((item = ImageBank.getFrame(other.actionId)).category, other.items)) == null) {
			other.addItem(new ShortHolder((short) other.actionId));
			other.sortItems();
		} else {
			owned.value = (short) other.actionId;
		}

	}

	public static void sendFriendRequest(Character other) {
		if (other == null) {
			return;
		}

		// Until the friend list is loaded, the list is requested and the candidate is parked in
		// selectedPlayer while a wait screen shows; otherwise existing friends are rejected before
		// the invitation is sent.
		if (PlayerListScreen.friends == null) {
			MessageSender.getInstance().requestFriendList();
			selectedPlayer = other;
			GameScreen.showPleaseWait();
		} else if (Character.findById(PlayerListScreen.friends, other.amount) != null) {
			GameScreen.showMessage("Người này đã là bạn của bạn.");
		} else {
			ParkSender.getInstance().sendInt(other.amount);
			GameScreen.showMessage("Đã gửi lời mời kết bạn. Xin chờ " + other.name + "  " + " đồng ý.");
		}

	}

	public final void onFriendRequest(Character other) {
		ChatBox dialog;
		(dialog = new ChatBox("Kết bạn", -2, new MenuItem("Đồng ý", new AcceptFriendAction(this, other)),
				new MenuItem("Từ chối", new RejectFriendAction(this, other)), false))
				.addText(other.name + " muốn kết bạn với bạn, bạn có đồng ý không?");
		ChatScreen.getInstance().addTab(dialog);
		// The unread count goes up only when the chat screen is not already showing, and
		// NoticeScreen is added to updatables at most once.
		if (GameScreen.currentScene != ChatScreen.getInstance()) {
			NoticeScreen.getInstance().unread++;
		}

		if (!GameScreen.updatables.contains(NoticeScreen.getInstance())) {
			GameScreen.updatables.addElement(NoticeScreen.getInstance());
		}

	}

	public static void onFriendResponse(Character other, boolean accepted) {
		if (accepted) {
			// The friend is added only if the list is already loaded. The instance on the map is
			// preferred over the one from the message.
			if (PlayerListScreen.friends != null) {
				Character friend;
				if ((friend = Character.findById(FarmMap.actors, other.amount)) == null) {
					friend = other;
				}

				PlayerListScreen.getInstance().add(friend);
			}

			GameScreen.showMessage(other.name + " đã chấp nhận lời mời kết bạn.");
		} else {
			GameScreen.showMessage(other.name + " không chấp nhận yêu cầu kết bạn của bạn.");
		}

	}

	protected static void requestSelectedInfo() {
		GameScreen.showLoading("Đang lấy thông tin...");
		// A reply for another player comes back through onPlayerStats, which opens showPlayerInfo.
		ParkSender.getInstance().sendId(selectedPlayer.amount);
	}

	public static void onItemRemoved(int playerId, int itemId) {
		// Removals for the local player are ignored here.
		if (playerId != GameMidlet.player.amount) {
			Character other;
			ShortHolder owned;
			if ((other = Character.findById(FarmMap.actors, playerId)) != null
					&& (owned = ImageBank.findOwnedById(other.items, itemId)) != null) {
				other.items.removeElement(owned);
			}

		}
	}

	public final void onListData(int[] values) {
		AreaMenu.getInstance().setCells(values);
		AreaMenu.getInstance().enter(this);
	}

	protected final void confirmDrop(int itemId) {
		SpriteFrame item = ImageBank.getFrame(itemId);
		DropConfirmedAction confirm = new DropConfirmedAction(this, itemId, item);
		GameScreen.showConfirm("Bạn co muốn bỏ " + item.imageName + " không ?", confirm);
	}

	/**
	 * The copy holds name, money, id and the filtered items, while rank and progress are written
	 * onto the original character. Only the third tab gets content; the first two are left null.
	 * The details and stats entries go in the footer.
	 */
	public final void showPlayerInfo(Character other, StatBlock stats) {
		Character copy;
		(copy = new Character()).name = other.name;
		copy.setMoney(other.getMoney());
		copy.amount = other.amount;
		other.rank = (byte) stats.rank;
		other.progress = (byte) stats.progress;

		// categories 30, 40 and 50 are left out of the equipment tab
		for (int index = 0; index < other.items.size(); ++index) {
			ShortHolder owned;
			SpriteFrame item;
			if ((item = ImageBank.getFrame((owned = (ShortHolder) other.items.elementAt(index)).value)).category != 30
					&& item.category != 40 && item.category != 50) {
				copy.addItem(owned);
			}
		}

		Vector equipment = new Vector();
		for (int index = 0; index < copy.items.size(); ++index) {
			SpriteFrame item = ImageBank.getFrame(((ShortHolder) copy.items.elementAt(index)).value);
			int ownerId = copy.amount;
			String label = "";
			// The drop label appears only for the local player's own items whose category is not a
			// farm layer.
			if (ownerId == GameMidlet.player.amount && !ImageBank.isFarmLayer(item.category)) {
				label = "Bỏ";
			}
			equipment.addElement(new EquipmentButton(this, label, new DropEquipmentAction(this, item, ownerId), item, index));
		}

		Vector footer = new Vector();
		footer.addElement(createDetailsItem(other));
		footer.addElement(new StatsItem(this, "", new NoOpAction(this), stats));
		ItemShopScreen tabs = ItemShopScreen.getInstance();
		String[] titles = { "Bản thân", "Chỉ số", "Đồ" };
		Vector[] tabContents = new Vector[3];
		tabContents[2] = equipment;
		tabs.setup(titles, tabContents, footer);
		ItemShopScreen.getInstance().onEnter();
	}

	public static MenuItem createDetailsItem(Character other) {
		String label = "";
		// The details label is empty when the character has no icon (-1).
		if (other.icon != -1) {
			label = "Chi tiết";
		}

		return new PlayerInfoItem(label, new ProfileDetailsAction(other), other);
	}

	/**
	 * Shows the signed change above the player, 40 pixels up. For example, 50 to 47 shows -3; an
	 * unchanged value shows nothing.
	 */
	private static void showStatChange(int oldValue, int newValue) {
		if (oldValue != newValue) {
			GameScreen.addOverlay(newValue - oldValue, GameMidlet.player.mapX, GameMidlet.player.mapY - 40, -1);
		}

	}

	public final void onPlayerStats(int playerId, StatBlock stats) {
		if (playerId == GameMidlet.player.amount) {
			// Each of the six stats is compared with the old block before the whole block is
			// replaced, so the overlays must run before the assignment.
			showStatChange(GameMidlet.playerStats.progress, stats.progress);
			showStatChange(GameMidlet.playerStats.friendliness, stats.friendliness);
			showStatChange(GameMidlet.playerStats.mischief, stats.mischief);
			showStatChange(GameMidlet.playerStats.style, stats.style);
			showStatChange(GameMidlet.playerStats.cheer, stats.cheer);
			showStatChange(GameMidlet.playerStats.health, stats.health);
			GameMidlet.playerStats = stats;
		} else {
			// An id of -1 means the server refused the info request.
			if (playerId == -1) {
				GameScreen.showMessage("Không thể xem thông tin của người này.");
			} else {
				Character other;
				if ((other = Character.findById(FarmMap.actors, playerId)) != null) {
					this.showPlayerInfo(other, stats);
				}

			}
		}
	}

	public final void showShopCategory(String title, int category) {
		Vector items = new Vector();

		// Keeps the shop items whose kind matches the category, in list order, and shows them in a
		// single tab.
		for (int index = 0; index < ImageBank.shopItems.size(); ++index) {
			ItemInfo info;
			if ((info = (ItemInfo) ImageBank.shopItems.elementAt(index)).kind == category) {
				items.addElement(info);
			}
		}

		Vector entries = new Vector();
		for (int index = 0; index < items.size(); ++index) {
			ItemInfo info = (ItemInfo) items.elementAt(index);
			entries.addElement(new ItemDetailButton(this, "", new ShopItemSelectAction(this, info), info, index));
		}

		// onEnter runs before setup here, the reverse of showPlayerInfo.
		ItemShopScreen.getInstance().onEnter();
		ItemShopScreen.getInstance().setup(new String[] { title }, new Vector[] { entries }, null);
	}

	protected final void confirmShopBuy(ItemInfo info) {
		GameScreen.showConfirm("Bạn có muốn mua không?", new BuyAction(this, info));
	}

	public static void onShopBuyResult(short itemId, int coins) {
		GameScreen.closeDialog();
		// An item id of -1 means the purchase failed. Otherwise the coin balance is set only when
		// the id is found in the shop list.
		if (itemId == -1) {
			GameScreen.showMessage("Giao dịch không thành công.");
		} else {
			if (ItemInfo.findById(ImageBank.shopItems, itemId) != null) {
				GameMidlet.player.setMoney(coins);
			}

		}
	}
}
