package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class ParkScreen extends BaseScreen implements ScreenListener {
	public static byte parkId;
	public static byte slotId;
	public static Image arrowFocusImage;
	public static Image flowerIconImage;
	public static Image shadowImage;
	MenuItem menuCommand;
	private MenuItem emptyCommand;
	public MenuItem eventCommand;
	private MenuItem exitCommand;
	public static byte pendingArea = -1;
	public static Character selectedPlayer;
	public static byte pendingEffect = -1;
	static byte[] parkCodes = { 10, 4, 3, 5 };
	private Vector notices;
	private int noticeTimer;
	private int noticeDuration;
	static Waypoint startWaypoint = new Waypoint(0, 1);

	public final void show() {
		super.show();
		ParkEffects.reset();
	}

	public ParkScreen() {
		this.notices = new Vector();
		this.noticeDuration = 60;
		ResourceLoader.loadArchive("/effect.av");
		arrowFocusImage = ResourceLoader.getImage("arrow_focus");
		flowerIconImage = ResourceLoader.getImage("iconFlower");
		shadowImage = ResourceLoader.getImage("shadow");
		ResourceLoader.archiveData = null;
		this.menuCommand = new MenuItem("Menu", new MenuCommandAction(this));
		this.eventCommand = GameCanvas.menu.createItem("Sự kiện", new EventCommandAction(this), 15);
		this.emptyCommand = new MenuItem("", new SelectCommandAction(this));
		this.rightCommand = this.emptyCommand;
		this.exitCommand = new MenuItem("Thoát", new ExitCommandAction(this));
	}

	protected static void leavePark() {
		GameCanvas.showWaiting();
		pendingArea = -1;
		pendingEffect = -1;
		if (GameMidlet.state == 8) {
			CityMapScreen.getInstance().show();
		} else {
			StateManager.getInstance().changeState(8);
		}

	}

	protected static void openChat() {
		ChatScreen.getInstance().open(GameCanvas.currentScene);
	}

	protected final void showPlayerMenu() {
		if (selectedPlayer == null) {
			return;
		}
		Vector items = new Vector();
		MenuItem addFriendItem = GameCanvas.menu.createItem("Kết bạn", new AddFriendAction(this), 11);
		MenuItem giftItem = GameCanvas.menu.createItem("Tặng quà", new GiveGiftAction(this), 12);
		MenuItem fightItem = GameCanvas.menu.createItem("Đánh nhau", new FightAction(this), 13);
		MenuItem kissItem = GameCanvas.menu.createItem("Hôn", new KissAction(this), 21);
		MenuItem infoItem = GameCanvas.menu.createItem("Xem thông tin", new ViewInfoAction(this), 19);
		MenuItem privateChatItem = GameCanvas.menu.createItem("Nhắn tin riêng", new PrivateChatAction(this), 2);
		items.addElement(fightItem);
		items.addElement(privateChatItem);
		items.addElement(addFriendItem);
		items.addElement(giftItem);
		items.addElement(kissItem);
		items.addElement(infoItem);
		GameCanvas.menu.open(items);
	}

	protected final void openPrivateChat() {
		ChatScreen.getInstance().openPrivate(selectedPlayer.id, selectedPlayer.name);
		ChatScreen.getInstance().open(this);
	}

	protected final void openPlayerShop() {
		if (selectedPlayer == null) {
			return;
		}
		TradeScreen.getInstance().setup(3, selectedPlayer);
		TradeScreen.getInstance().setTarget(selectedPlayer);
		BuyMenuItem buyItem = new BuyMenuItem(this, "Mua", new BuyCommandAction(this));
		TabScreen.tabItems[TabScreen.currentTab].addElement(buyItem);
		TabScreen.getInstance().refresh();
	}

	protected final void showMainMenu() {
		if (GameMidlet.player.pose != 0) {
			return;
		}
		Vector items = new Vector();
		MenuItem actionItem = GameCanvas.menu.createItem("Hành động", new ActionMenuAction(this), 1);
		MenuItem emotionItem = GameCanvas.menu.createItem("Cảm xúc", new EmotionMenuAction(this), 0);
		MenuItem tradeItem = GameCanvas.menu.createItem("Giao dịch", new TradeMenuAction(this), 20);
		MenuItem selfItem = GameCanvas.menu.createItem("Bản thân", new SelfMenuAction(this), 17);
		MenuItem friendItem = GameCanvas.menu.createItem("Bạn bè", new FriendMenuAction(this), 18);
		items.addElement(friendItem);
		items.addElement(this.eventCommand);
		items.addElement(actionItem);
		items.addElement(emotionItem);
		items.addElement(tradeItem);
		items.addElement(selfItem);
		GameCanvas.menu.open(items);
	}

	protected final void showSettingsMenu() {
		Vector items = new Vector();
		items.addElement(new MenuItem("Cài đặt", new SettingsAction(this)));
		items.addElement(this.exitCommand);
		GameCanvas.menu.openAt(items, 0);
	}

	public static void playAction(byte action) {
		GameMidlet.player.playAction(action);
		ActionSender.getInstance().send((int) action);
	}

	public static void playEmotion(int emotion) {
		GameMidlet.player.playEmotion(emotion);
		ActionSender.getInstance().send(emotion + 100);
	}

	// values from 100 up are emotions, lower ones are actions
	public static void onPlayerAnimation(int playerId, byte animation) {
		if (playerId != GameMidlet.player.id) {
			Character other;
			if ((other = Character.find(AreaTile.actors, playerId)) != null) {
				if (animation >= 100) {
					other.playEmotion(animation - 100);
				} else {
					other.playAction(animation);
				}
			}
		}
	}

	protected final void showActionMenu() {
		Vector items = new Vector();

		for (int index = 0; index < 4; ++index) {
			items.addElement(GameCanvas.menu.createItem(OptionLists.actionNames[index], new ActionChoiceAction(this, index), index + 7));
		}

		GameCanvas.menu.open(items);
	}

	protected final void showEmotionMenu() {
		Vector items = new Vector();

		for (int index = 0; index < 9; ++index) {
			int emotion = index;
			items.addElement(new EmotionMenuItem(this, "" + emotion, new EmotionChoiceAction(this, emotion), emotion));
		}

		GameCanvas.menu.open(items);
	}

	public final void update() {
		if (AreaTile.mapIndex != -1) {
			GameCanvas.world.update();
		}

		if (this.rightCommand == null) {
			this.rightCommand = this.emptyCommand;
		}

		if (AreaTile.focusedObject != null) {
			this.centerCommand = AreaTile.focusCommand;
		}

		if (AreaTile.focusedObject == null && this.centerCommand == AreaTile.focusCommand) {
			this.centerCommand = null;
		}

		// the first queued notice stays for noticeDuration ticks, then the next one starts
		if (this.noticeTimer > 0) {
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

	public final void close() {
		GameMidlet.player.resetState();
		super.close();
	}

	public final void paint(Graphics g) {
		paintScene(g);
		super.paint(g);
	}

	public final void paintScene(Graphics g) {
		GameCanvas.world.paintBackground(g);
		GameCanvas.world.paintObjects(g);
		if (AreaTile.mapIndex == 10) {
			for (int index = 0; index < OptionLists.topLabels.length; ++index) {
				View.boldFont.drawString(g, OptionLists.topLabels[index], 179 + index * 48 + 48, 57, 2);
			}
		}

		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		if (this.notices.size() != 0) {
			String notice = (String) this.notices.elementAt(0);
			int steps;
			if ((steps = this.noticeDuration - this.noticeTimer) > 10) {
				steps = 10;
			}

			// the notice slides in from the right edge, halving its offset each tick
			int x = GameCanvas.width;

			for (int index = 0; index < steps; ++index) {
				x >>= 1;
			}

			View.normalFont.drawString(g, notice, x + 3, 2, 0);
		}

		GameCanvas.world.paintForeground(g);
	}

	public final void onJoinPark(byte area, byte slot, Vector players) {
		new StringBuffer("join park: ").append(area).append("   ").append(slot).toString();

		if (slot == -1) {
			GameCanvas.showAlert("Khu vực này đã hết chổ.", new AreaFullAction(this));
		} else {
			GameCanvas.clearReleasedFlags();
			parkId = area;
			slotId = slot;
			if (AreaTile.mapIndex != area) {
				GameCanvas.world.loadMap(area + 1);
			} else {
				AreaTile.actors.removeAllElements();
				AreaTile.actors.addElement(GameMidlet.player);
			}

			if (GameCanvas.currentScene != this) {
				show();
			}

			for (int index = 0; index < players.size(); ++index) {
				Character other;
				if ((other = (Character) players.elementAt(index)).id != GameMidlet.player.id) {
					applyGender(other);
				}

				other.targetX = other.posX;
				other.targetY = other.posY;
				other.refresh();
				AreaTile.actors.addElement(other);
			}

			GameMidlet.player.setAction(GameMidlet.player.action);
			if (Teleport.active) {
				moveTo(Teleport.target.x, Teleport.target.y - 33, GameMidlet.player.direction);
			} else {
				moveTo(GameMidlet.player.posX, GameMidlet.player.posY, GameMidlet.player.direction);
			}

			playEmotion(GameMidlet.player.emotion);
			if (AreaTile.mapIndex == 10) {
				Camera.snapToTarget();
			}

			this.leftCommand = this.menuCommand;
			selectedPlayer = null;
			GameCanvas.closeDialog();
			new StringBuffer("finish join park: ").append(area).append("   ").append(slot).toString();
		}
	}

	public static void joinDefaultPark() {
		RequestSender.getInstance().sendJoinPark(10, -1);
	}

	public final void playPendingEffect() {
		switch (pendingEffect) {
		case 0:
			EffectPlayer.getInstance().play(3);
			return;
		case 1:
			EffectPlayer.getInstance().play(7);
			return;
		case 2:
			EffectPlayer.getInstance().play(5);
			return;
		case 3:
			EffectPlayer.getInstance().play(1);
			break;
		default:
			break;
		}
	}

	public static void enterArea(byte area) {
		if (pendingArea == -1) {
			GameCanvas.showWaiting();
			pendingArea = area;
			StateManager.getInstance().changeState(8);
		}
	}

	public final void moveTo(int x, int y, int direction) {
		if (GameMidlet.state != 9) {
			return;
		}

		System.currentTimeMillis();
		GameMidlet.player.targetX = x;
		GameMidlet.player.targetY = y;
		RequestSender.getInstance().sendMove(x, y, direction);
	}

	public static void onPlayerMove(int playerId, int x, int y, int direction) {
		if (playerId != GameMidlet.player.id) {
			Character other;
			if ((other = Character.find(AreaTile.actors, playerId)) != null) {
				// a player who just joined is placed at the first position received
				if (other.justJoined) {
					other.justJoined = false;
					other.setX(x);
					other.setY(y);
				}

				if (other.action == -3) {
					other.action = 0;
				}

				other.path.addElement(new Waypoint(x, y, direction));
			}
		}
	}

	public final void onPlayerJoin(Character other) {
		applyGender(other);
		moveTo(GameMidlet.player.posX, GameMidlet.player.posY, GameMidlet.player.direction);
		playAction(GameMidlet.player.action);
		playEmotion(GameMidlet.player.emotion);
		other.refresh();
		other.justJoined = true;
		AreaTile.actors.addElement(other);
	}

	public static void applyGender(Character other) {
		SpriteFrame body;
		if ((body = ItemCatalog.findByCategory(other.items, 50)) != null) {
			other.gender = body.gender;
		}

	}

	public static void onPlayerLeave(int playerId) {
		int index;
		if ((index = Character.indexOf(AreaTile.actors, playerId)) != -1) {
			AreaTile.actors.removeElementAt(index);
		}

		if (selectedPlayer != null && selectedPlayer.id == playerId) {
			selectedPlayer = null;
			AreaTile.focusedObject = null;
		}

	}

	public final void onTimer(int value) {
		TimerDispatcher.getInstance().dispatch(value, this);
		super.onTimer(value);
	}

	public final void submitChat(String text) {
		if (text.trim().equals("")) {
			return;
		}

		// shortcut commands play an emotion instead of sending the text
		int emotion = -2;
		if (text.equals("*author")) {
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

		int handled = emotion == -2 ? 0 : 1;
		if (handled != 0) {
			playEmotion(emotion);
		} else {
			RequestSender.getInstance().sendText(text);
		}

	}

	public static void onChatMessage(int playerId, String text) {
		Character sender;
		if ((sender = Character.find(AreaTile.actors, playerId)) == null) {
			return;
		}

		// in action 2 only neighbouring tiles hear each other
		if (sender.id != GameMidlet.player.id && sender.action == 2) {
			if (GameMidlet.player.action != 2) {
				return;
			}

			int senderCol = sender.posX / AreaTile.tileSize;
			int senderRow = sender.posY / AreaTile.tileSize;
			int playerCol = GameMidlet.player.posX / AreaTile.tileSize;
			int playerRow = GameMidlet.player.posY / AreaTile.tileSize;
			if (Math.abs(senderRow * AreaTile.mapCols + senderCol - (playerRow * AreaTile.mapCols + playerCol)) > 1) {
				return;
			}
		}

		for (int index = 0; index < GameCanvas.popups.size(); ++index) {
			Renderable popup;
			ChatBubble bubble;
			if ((popup = (Renderable) GameCanvas.popups.elementAt(index)) instanceof ChatBubble
					&& (bubble = (ChatBubble) GameCanvas.popups.elementAt(index)).owner.id == playerId) {
				bubble.setText(100, text);
				return;
			}
		}

		ChatBubble bubble;
		(bubble = new ChatBubble()).show(100, text, sender);
		ChatScreen.getInstance().addMessage(sender.name + ": " + text);
	}

	protected static void kissSelected() {
		if (selectedPlayer == null || selectedPlayer.pose != 0) {
			return;
		}

		if (GameMidlet.player.gender == selectedPlayer.gender) {
			GameCanvas.showMessage("Bạn không được hôn người cùng giới tính.");
		} else {
			RequestSender.getInstance().sendInteraction(selectedPlayer.id, 101);
		}
	}

	protected static void fightSelected() {
		if (GameMidlet.stats.fullness < 10) {
			GameCanvas.showMessage("Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.");
		} else if (GameMidlet.stats.anger >= 80) {
			GameCanvas.showMessage("Đừng hung dữ quá.");
		} else {
			RequestSender.getInstance().sendInteraction(selectedPlayer.id, 100);
		}
	}

	public final void showBuyOptions(int itemId) {
		if (selectedPlayer == null) {
			return;
		}
		SpriteFrame item = ItemCatalog.get(itemId);
		BuyItemAction coinAction = new BuyItemAction(this, item);
		BuyAction goldAction = new BuyAction(this, item);
		Vector options = new Vector();
		String question;
		if (item.coinPrice > 0 && item.goldPrice > 0) {
			options.addElement(new MenuItem("xu", coinAction));
			options.addElement(new MenuItem("lượng", goldAction));
			question = "Bạn muốn mua vật này bằng gì?";
		} else {
			question = "Bạn có muốn mua không?";
			if (item.coinPrice > 0) {
				options.addElement(new MenuItem("Có", coinAction));
			}
			if (item.goldPrice > 0) {
				options.addElement(new MenuItem("Có", goldAction));
			}
		}
		options.addElement(GameCanvas.cancelCommand);
		GameCanvas.showOptions(question, options);
	}

	protected static void giveGift(int itemId) {
		new StringBuffer("do gift giving defferent: ").append(0).toString();
		if (GameMidlet.player.getCoins() <= 0) {
			GameCanvas.showMessage("Bạn không đủ tiền");
		} else {
			RequestSender.getInstance().sendInteraction(selectedPlayer.id, 0);
		}
	}

	public final void onInteraction(int sourceId, int targetId, int type, String error) {
		if (type == -1) {
			GameCanvas.showMessage(error);
		} else {
			this.startInteraction(sourceId, targetId, type);
		}

	}

	public final void onItemInteraction(int sourceId, int targetId, int type, String error, int amount, int currencyType) {
		if (type == -1) {
			GameCanvas.showMessage(error);
		} else {
			if (sourceId == GameMidlet.player.id) {
				if (currencyType == 1) {
					GameMidlet.player.setCoins(amount);
				} else if (currencyType == 2) {
					GameMidlet.player.gold = amount;
				}
			}

			this.startInteraction(sourceId, targetId, type);
		}
	}

	private void startInteraction(int sourceId, int targetId, int type) {
		Character source = Character.find(AreaTile.actors, sourceId);
		Character target = Character.find(AreaTile.actors, targetId);
		if (source != null && target != null) {
			source.targetId = target.id;
			source.initiatorId = source.id;
			target.initiatorId = source.id;
			target.targetId = target.id;
			target.interactionId = type;
			if (sourceId == GameMidlet.player.id) {
				GameMidlet.player.targetY = target.posY;
				// walk up beside the target on the near side
				int standX;
				if (GameMidlet.player.posX < target.posX) {
					standX = target.posX - 15;
				} else {
					standX = target.posX + 15;
				}

				GameMidlet.player.targetX = standX;
				this.moveTo(standX, target.posY, GameMidlet.player.direction);
			}

			if (targetId == GameMidlet.player.id) {
				this.moveTo(GameMidlet.player.posX, GameMidlet.player.posY, source.direction == 0 ? (int) SpriteUtil.MIRROR : 0);
			}

			switch (type) {
			case 0:
				source.pose = -3;
				target.pose = -3;
				addNotice(source.name + " tặng hoa rơi cho " + target.name);
				break;
			case 100:
				source.pose = -2;
				target.pose = -2;
				addNotice(target.name + " bị " + source.name + " đánh");
				break;
			case 101:
				source.pose = 11;
				target.pose = 11;
				addNotice(source.name + " hôn " + target.name);
				break;
			default:
				source.pose = 9;
				target.pose = 8;
				addNotice(source.name + " tặng quà cho " + target.name);
			}
		}
	}

	private void addNotice(String text) {
		this.notices.addElement(text);
		if (this.noticeTimer == 0) {
			this.noticeTimer = this.noticeDuration;
		}

	}

	public static void receiveItem(Character other) {
		SpriteFrame item;
		ShortHolder owned;
		if ((owned = ItemCatalog.findOwned((item = ItemCatalog.get(other.interactionId)).category, other.items)) == null) {
			other.addItem(new ShortHolder((short) other.interactionId));
			other.refresh();
		} else {
			owned.value = (short) other.interactionId;
		}

	}

	public static void sendFriendRequest(Character other) {
		if (other == null) {
			return;
		}

		if (FriendList.friends == null) {
			FriendService.getInstance().requestList();
			selectedPlayer = other;
			GameCanvas.showWaiting();
		} else if (Character.find(FriendList.friends, other.id) != null) {
			GameCanvas.showMessage("Người này đã là bạn của bạn.");
		} else {
			RequestSender.getInstance().sendFriendRequest(other.id);
			GameCanvas.showMessage("Đã gửi lời mời kết bạn. Xin chờ " + other.name + "  " + " đồng ý.");
		}

	}

	public final void onFriendRequest(Character other) {
		ChatBox dialog;
		(dialog = new ChatBox("Kết bạn", -2, new MenuItem("Đồng ý", new AcceptFriendAction(this, other)),
				new MenuItem("Từ chối", new RejectFriendAction(this, other)), false))
				.setMessage(other.name + " muốn kết bạn với bạn, bạn có đồng ý không?");
		ChatScreen.getInstance().addDialog(dialog);
		if (GameCanvas.currentScene != ChatScreen.getInstance()) {
			NoticeScreen.getInstance().count++;
		}

		if (GameCanvas.popups.size() == 0) {
			GameCanvas.popups.addElement(NoticeScreen.getInstance());
		}

	}

	public static void onFriendResponse(Character other, boolean accepted) {
		if (accepted) {
			if (FriendList.friends != null) {
				Character friend;
				if ((friend = Character.find(AreaTile.actors, other.id)) == null) {
					friend = other;
				}

				FriendList.getInstance().add(friend);
			}

			GameCanvas.showMessage(other.name + " đã chấp nhận lời mời kết bạn.");
		} else {
			GameCanvas.showMessage(other.name + " không chấp nhận yêu cầu kết bạn của bạn.");
		}

	}

	protected static void requestSelectedInfo() {
		GameCanvas.showProgress("Đang lấy thông tin...");
		RequestSender.getInstance().requestPlayerInfo(selectedPlayer.id);
	}

	public static void onItemRemoved(int playerId, int itemId) {
		if (playerId != GameMidlet.player.id) {
			Character other;
			ShortHolder owned;
			if ((other = Character.find(AreaTile.actors, playerId)) != null
					&& (owned = ItemCatalog.findOwnedById(other.items, itemId)) != null) {
				other.items.removeElement(owned);
			}

		}
	}

	public final void onListData(int[] values) {
		ResultScreen.getInstance().setData(values);
		ResultScreen.getInstance().open(this);
	}

	protected final void confirmDrop(int itemId) {
		SpriteFrame item = ItemCatalog.get(itemId);
		ItemMenuPopup confirm = new ItemMenuPopup(this, itemId, item);
		GameCanvas.showConfirm("Bạn co muốn bỏ " + item.name + " không ?", confirm);
	}

	public final void showPlayerInfo(Character other, StatBlock stats) {
		Character copy;
		(copy = new Character()).name = other.name;
		copy.setCoins(other.getCoins());
		copy.id = other.id;

		// categories 30, 40 and 50 are left out of the equipment tab
		for (int index = 0; index < other.items.size(); ++index) {
			ShortHolder owned;
			SpriteFrame item;
			if ((item = ItemCatalog.get((owned = (ShortHolder) other.items.elementAt(index)).value)).category != 30
					&& item.category != 40 && item.category != 50) {
				copy.addItem(owned);
			}
		}

		Vector equipment = new Vector();
		for (int index = 0; index < copy.items.size(); ++index) {
			int position = index;
			SpriteFrame item = ItemCatalog.get(((ShortHolder) copy.items.elementAt(position)).value);
			int ownerId = copy.id;
			String label = "";
			if (ownerId == GameMidlet.player.id && !ItemCatalog.isFixed(item.category)) {
				label = "Bỏ";
			}
			equipment.addElement(new CharacterItem2(this, label, new DropEquipmentAction(this, item, ownerId), item, position));
		}

		Vector footer = new Vector();
		footer.addElement(createDetailsItem(other));
		footer.addElement(new StatsItem(this, "", new NoOpAction(this), stats));
		TabScreen tabs = TabScreen.getInstance();
		String[] titles = { "Bản thân", "Chỉ số", "Đồ" };
		Vector[] tabContents = new Vector[3];
		tabContents[2] = equipment;
		tabs.setTabs(titles, tabContents, footer);
		TabScreen.getInstance().show();
	}

	public static MenuItem createDetailsItem(Character other) {
		String label = "";
		if (other.detailsId != -1) {
			label = "Chi tiết";
		}

		return new PlayerInfoItem(label, new ExitConfirmAction2(other), other);
	}

	private static void showStatChange(int oldValue, int newValue) {
		if (oldValue != newValue) {
			GameCanvas.showFloatingNumber(newValue - oldValue, GameMidlet.player.posX, GameMidlet.player.posY - 40, -1);
		}

	}

	public final void onPlayerStats(int playerId, StatBlock stats) {
		if (playerId == GameMidlet.player.id) {
			showStatChange(GameMidlet.stats.experience, stats.experience);
			showStatChange(GameMidlet.stats.health, stats.health);
			showStatChange(GameMidlet.stats.anger, stats.anger);
			showStatChange(GameMidlet.stats.charm, stats.charm);
			showStatChange(GameMidlet.stats.energy, stats.energy);
			showStatChange(GameMidlet.stats.fullness, stats.fullness);
			GameMidlet.stats = stats;
		} else {
			if (playerId == -1) {
				GameCanvas.showMessage("Không thể xem thông tin của người này.");
			} else {
				Character other;
				if ((other = Character.find(AreaTile.actors, playerId)) != null) {
					this.showPlayerInfo(other, stats);
				}

			}
		}
	}

	public final void showShopCategory(String title, int category) {
		Vector items = new Vector();

		for (int index = 0; index < ItemCatalog.shopItems.size(); ++index) {
			ItemInfo info;
			if ((info = (ItemInfo) ItemCatalog.shopItems.elementAt(index)).category == category) {
				items.addElement(info);
			}
		}

		Vector entries = new Vector();
		for (int index = 0; index < items.size(); ++index) {
			int position = index;
			ItemInfo info = (ItemInfo) items.elementAt(position);
			entries.addElement(new ShopItemEntry(this, "", new ShopItemSelectAction(this, info), info, position));
		}

		TabScreen.getInstance().show();
		TabScreen.getInstance().setTabs(new String[] { title }, new Vector[] { entries }, null);
	}

	protected final void confirmShopBuy(ItemInfo info) {
		GameCanvas.showConfirm("Bạn có muốn mua không?", new ConfirmShopBuyAction(this, info));
	}

	public static void onShopBuyResult(short itemId, int coins) {
		GameCanvas.closeDialog();
		if (itemId == -1) {
			GameCanvas.showMessage("Giao dịch không thành công.");
		} else {
			ItemInfo info;
			if ((info = ItemInfo.find(ItemCatalog.shopItems, itemId)) != null) {
				GameMidlet.player.setCoins(coins);
			}

		}
	}
}
