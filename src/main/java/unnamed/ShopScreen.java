/*
 * Runs a shop for one shop kind. open filters ImageBank.items into a general list and hair, eye
 * and face lists, each sorted by cash price, and enterWithState then copies the customer's items
 * into a preview character. When shopKind % 5 == 2 it becomes a salon, where keys choose a tab and
 * an item that updateLogic puts on the preview and paint describes; otherwise the general list
 * goes to ItemShopScreen. tryBuy checks ownership and rank before offering payment, and onBuy
 * applies the result to the player and the preview.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class ShopScreen extends BaseScreen {
	private static ShopScreen instance;
	public int shopKind = 0;
	private int hairIndex = 0;
	private int eyeIndex = 0;
	/**
	 * Salon tab: 0 hair, 1 eyes, 2 face; each tab keeps its own index.
	 */
	private int tab = 0;
	private int faceIndex = 0;
	public Vector allItems = new Vector();
	private Vector hairItems = new Vector();
	private Vector eyeItems = new Vector();
	private Vector faceItems = new Vector();
	private int level;
	private int frameLimit = 30;
	private int scrollOffset;
	private int pageOffset;
	private MenuItem closeButton;
	private MenuItem chooseButton;
	private boolean dirty;
	/**
	 * Built by enterWithState; onBuy, onItemSelected and salon-mode updateLogic and paint all
	 * dereference it, so enterWithState must run first.
	 */
	private Character previewCharacter;
	private boolean salonMode = false;
	private int animFrame = 0;
	String statusText = "";


	
	  public final void onEnter()
	  {
	    super.onEnter();
	  }

	  /**
	   * Loads map 15 + shopKind, so kind 2 loads map 17, then restores the park menu command and
	   * closes the dialog.
	   */
	  public final void confirm() {
	    GameScreen.farmMap.loadMap(15 + this.shopKind);
	    GameMidlet.player.setEmotion(4);
	    this.leftCommand = GameScreen.parkScreen.menuCommand;
	    GameScreen.closeDialog();
	  }
	public static ShopScreen getInstance() {
		if (instance == null) {
			instance = new ShopScreen();
		}
		return instance;
	}

	public ShopScreen() {
		this.closeButton = new MenuItem("Đóng", new SalonCloseAction(this));

		this.chooseButton = new MenuItem("Chọn", new SalonBuyAction(this));
	}

	/**
	 * Returns to the park menu command with no right or center command and leaves salon mode.
	 */
	protected final void reset() {
		this.leftCommand = GameScreen.parkScreen.menuCommand;
		this.rightCommand = null;
		this.centerCommand = null;
		this.salonMode = false;
	}

	/**
	 * Only character.gender is read; all four lists are rebuilt on every call.
	 */
	public final void open(int kind, Character character) {
		this.shopKind = kind;
		this.animFrame = 0;
		if (this.allItems != null) {
			this.allItems.removeAllElements();
		}
		this.eyeItems.removeAllElements();
		this.hairItems.removeAllElements();
		this.faceItems.removeAllElements();

		byte characterType = character.gender;
		for (Enumeration enumeration = ImageBank.items.elements(); enumeration
				.hasMoreElements();) {
			SpriteFrame item = (SpriteFrame) enumeration.nextElement();
			
			// Skips items with neither price positive and items made for the other gender; gender
			// 0 fits both.
			if (((item.cashPrice <= 0) && (item.goldPrice <= 0))
					|| ((characterType != item.gender) && (item.gender != 0)))
				continue;
			// Only items whose status equals the shop kind are kept.
			if (kind != item.status) {
				continue;
			}
			// Slot 50 is hair, 40 eyes and 30 face; the rest go to the general list.
			if (item.category == 50) {
				this.hairItems.addElement(item);
			} else if (item.category == 40) {
				this.eyeItems.addElement(item);
			} else if (item.category == 30) {
				this.faceItems.addElement(item);
			} else {
				// General items are kept only when their regionId is -1.
				if (item.regionId != -1)
					continue;
				this.allItems.addElement(item);
			}
		}
		
		sortByPrice(allItems);
		sortByPrice(eyeItems);
		sortByPrice(hairItems);
		sortByPrice(faceItems);
		
		this.level = Camera.viewY;
		this.dirty = false;
		this.scrollOffset = 0;
		this.pageOffset = 0;
	}
	/**
	 * Sorts in place by ascending cashPrice: each pass swaps any smaller later item into slot i.
	 * Example [5, 2, 8]: slot 0 swaps with the 2 to give [2, 5, 8], and no later pass swaps.
	 * Gold-only items have cashPrice 0 or less, so they come first. Equal prices may change order,
	 * and the returned vector is the one passed in.
	 */
	private static Vector sortByPrice(Vector vector) {

		 for (int i = 0; i < vector.size() - 1; i++) {

		  SpriteFrame min = (SpriteFrame) vector.elementAt(i);

		  for (int j = i + 1; j < vector.size(); j++) {

		   SpriteFrame itemTemp = (SpriteFrame) vector.elementAt(j);

		   if (itemTemp.cashPrice < min.cashPrice) {

		    vector.setElementAt(itemTemp, i);

		    vector.setElementAt(min, j);

		    min = itemTemp;

		   }

		  }

		 }

		 return vector;
		}
	/**
	 * itemIndex -1 reports failure and changes nothing. Otherwise currency 1 passes money to
	 * setMoney and 2 to setGold, any other value touching neither; the item then replaces the slot
	 * of its category in the player's and the preview's items, or is added and the list sorted.
	 */
	public final void onBuy(short itemIndex, int money, byte currency) {
		if (itemIndex == -1) {
			GameScreen.showMessage("Không giao dich được ?");
			return;
		}

		if (currency == 1)
			GameMidlet.player.setMoney(money);
		else if (currency == 2)
			GameMidlet.player.setGold(money);
		SpriteFrame gameItem = ImageBank.getFrame(itemIndex);

		ShortHolder ownHolder = ImageBank.findHolder(gameItem.category, GameMidlet.player.items);

		if (ownHolder != null)
			ownHolder.value = itemIndex;
		else {
			GameMidlet.player.addItem(new ShortHolder(itemIndex));
			GameMidlet.player.sortItems();
		}

		GameMidlet.player.setEmotion(11);
		GameMidlet.player.sortItems();

		ShortHolder previewHolder = ImageBank.findHolder(gameItem.category, this.previewCharacter.items);
		if (previewHolder != null) {
			previewHolder.value = itemIndex;
		} else {
			this.previewCharacter.addItem(new ShortHolder(itemIndex));
			this.previewCharacter.sortItems();
		}
	}

	public static void showMainMenu() {
		NetworkSender.getInstance().requestService(9);
	}

	public final void updateLogic() {
		
		GameScreen.farmMap.update();
		
		ShortHolder holder;
		// Only the salon previews; outside it nothing beyond the map update happens.
		if (salonMode) {
			SpriteFrame item = null;

			// The size checks leave item null when a tab's list is empty, as its index then stays
			// 0.
			if (tab == 0) {
				if (hairIndex < hairItems.size())
					item = (SpriteFrame) hairItems.elementAt(hairIndex);
			} else if (tab == 1) {
				if (eyeIndex < eyeItems.size())
					item = (SpriteFrame) eyeItems.elementAt(eyeIndex);
			} else if (faceIndex < faceItems.size()) {
				item = (SpriteFrame) faceItems.elementAt(faceIndex);
			}

			// Preview the highlighted item on the try-on character.
			if (item != null) {
				// Overwriting the slot of the same category every frame makes each left or right
				// press show on the preview at once.
				holder = ImageBank.findHolder(item.category, this.previewCharacter.items);
				if (holder != null)
					holder.value = item.frameId;
				else {
					this.previewCharacter.addItem(new ShortHolder(item.frameId));
				}
			}
		}
	}


	public final void updateInput() {
		// Flags 2 and 8 step the tab back and forward, wrapping across 0 to 2; flags 4 and 6 step
		// the current tab's index.
		if (salonMode) {
			if (GameScreen.keyPressedFlags[2]) {
				GameScreen.keyPressedFlags[2] = false;
				this.tab -= 1;
				if (this.tab < 0)
					this.tab = 2;
			} else if (GameScreen.keyPressedFlags[4]) {
				GameScreen.keyPressedFlags[4] = false;
				if (this.tab == 0) {
					this.hairIndex -= 1;
					// Math.max keeps the index at 0 for an empty list instead of -1.
					if (this.hairIndex < 0)
						this.hairIndex = Math.max(this.hairItems.size() - 1, 0);
				} else if (this.tab == 1) {
					this.eyeIndex -= 1;
					if (this.eyeIndex < 0)
						this.eyeIndex = Math.max(this.eyeItems.size() - 1, 0);
				} else {
					this.faceIndex -= 1;
					if (this.faceIndex < 0)
						this.faceIndex = Math.max(this.faceItems.size() - 1, 0);
				}
			} else if (GameScreen.keyPressedFlags[6]) {
				GameScreen.keyPressedFlags[6] = false;
				if (this.tab == 0) {
					this.hairIndex += 1;
					// Past the end wraps to 0; an empty list gives size - 1 = -1, so the index
					// also resets to 0.
					if (this.hairIndex > this.hairItems.size() - 1)
						this.hairIndex = 0;
				} else if (this.tab == 1) {
					this.eyeIndex += 1;
					if (this.eyeIndex > this.eyeItems.size() - 1)
						this.eyeIndex = 0;
				} else {
					this.faceIndex += 1;
					if (this.faceIndex > this.faceItems.size() - 1)
						this.faceIndex = 0;
				}
			} else if (GameScreen.keyPressedFlags[8]) {
				this.tab += 1;
				if (this.tab > 2)
					this.tab = 0;
				GameScreen.keyPressedFlags[8] = false;
			}
		} else {
			GameMidlet.player.handleKeys();
		}

		super.updateInput();
	}

	/**
	 * A variant already picked in ItemShopScreen (selectedIndex not -1) is bought here when this
	 * shop opened that screen; otherwise the dialog is closed, the park screen shows buy options
	 * and the item shop's right command runs. With nothing picked, index chooses an allItems entry
	 * whose variants plus itself open in ItemShopScreen on the preview.
	 */
	protected final void onItemSelected(int index) {
		int itemId;
		if (ItemShopScreen.selectedIndex != -1) {
			itemId = ((SpriteFrame) ItemShopScreen.selectedList.elementAt(ItemShopScreen.selectedIndex)).frameId;
			if (ItemShopScreen.parentScreen == getInstance()) {
				tryBuy(itemId);
			} else {
				GameScreen.closeDialog();
				GameScreen.parkScreen.showBuyOptions(itemId);
				ItemShopScreen.getInstance().rightCommand.action.run();
			}
			return;
		}

		SpriteFrame gameItem = (SpriteFrame) this.allItems.elementAt(index);
		Vector selectedList = ImageBank.getVariants(gameItem.frameId);
		selectedList.addElement(gameItem);
		
		ItemShopScreen.open(selectedList, this.previewCharacter);
	}

	/**
	 * itemIndex -1 takes the salon item under the current tab and index; any other value is looked
	 * up with ImageBank.getFrame.
	 */
	public final void tryBuy(int itemIndex) {
		SpriteFrame item = null;

		if (itemIndex == -1) {
			if (this.tab == 0)
				item = (SpriteFrame) this.hairItems.elementAt(this.hairIndex);
			else if (this.tab == 1)
				item = (SpriteFrame) this.eyeItems.elementAt(this.eyeIndex);
			else
				item = (SpriteFrame) this.faceItems.elementAt(this.faceIndex);

		} else {
			item = ImageBank.getFrame(itemIndex);
		}

		ShortHolder subItem = ImageBank.findHolder(item.category, GameMidlet.player.items);

		// Refuses when the player's slot of that category already holds this frame.
		if ((subItem != null) && (item.frameId == subItem.value)) {
			GameScreen.showMessage("Bạn đang sử dụng loại này.");
			return;
		}

		// Also refuses when the stats rank is below the item's required level, e.g. rank 3 for
		// level 5.
		if (GameMidlet.playerStats.rank < item.requiredLevel) {
			GameScreen.showMessage("Bạn chưa đủ cấp độ.");
			return;
		}

		BuyWithCashAction cashAction = new BuyWithCashAction(this, item);
		BuyWithGoldAction goldAction = new BuyWithGoldAction(this, item);

		String confirmText = null;
		Vector actionList = new Vector();
		    // Both prices positive gives one button per currency and a question asking which.
		    // Otherwise there is one yes button for whichever price is positive, and none if
		    // neither is.
		    if ((item.cashPrice > 0) && (item.goldPrice > 0)){
		      
		      actionList.addElement(new MenuItem("xu", cashAction));
		      actionList.addElement(new MenuItem("lượng", goldAction));
		      
		      confirmText = "Bạn muốn mua vật này bằng gì?";
		    }	
		    else {
		    	confirmText = "Bạn có muốn mua không?";
		    	
		    	if (item.cashPrice > 0){
		    		actionList.addElement(new MenuItem("Có", cashAction));
		    	}
		    	if (item.goldPrice > 0){
		    		actionList.addElement(new MenuItem("Có", goldAction));
		    	}
		    	
		    	
		    }
		    
		    actionList.addElement(GameScreen.closeButton);
		GameScreen.showDialogWithButtons(confirmText, actionList);
	}

	/**
	 * Copies each holder's value into a new holder, so changing a preview holder's value leaves
	 * the user's holders alone.
	 */
	public final void enterWithState(Character user) {
		this.previewCharacter = new Character();
		this.previewCharacter.items = new Vector();
		for (int i = 0; i < user.items.size(); i++) {
			ShortHolder holder = new ShortHolder();
			holder.value = ((ShortHolder) user.items.elementAt(i)).value;
			this.previewCharacter.addItem(holder);
		}

		// Kinds 2, 7, 12 and so on open the salon with choose and close commands and skip the
		// list.
		if (this.shopKind % 5 == 2) {	
			this.leftCommand = null;
			this.centerCommand = this.chooseButton;
			this.rightCommand = this.closeButton;
			this.salonMode = true;
			return;
		}
		final Vector visibleList = new Vector();
		// One buy button per general item, each with a SelectSlotAction bound to its index i.
		for (int i = 0; i < this.allItems.size(); i++) {
			visibleList.addElement(new ItemSlotButton(this, "Mua",
					new SelectSlotAction(this, i), i));
		}

		ItemShopScreen.getInstance().onEnter();
		ItemShopScreen.getInstance().setup(new String[] { "Đồ" },
				new Vector[] { visibleList }, null);
	}

	public final void paint(Graphics g) {

			// Map, sprites and transition are drawn first, so the panel and the commands from
			// super.paint sit on top.
			GameScreen.farmMap.paint(g);
		GameScreen.farmMap.paintSprites(g);
		GameScreen.farmMap.paintTransition(g);

		if (this.salonMode) {
			PanelRenderer.drawListPanel(g, "Thẩm mỹ viện", 0, 1, 120,
					140, 80);
			this.previewCharacter.drawAt(g, GameScreen.centerX - 5,
					GameScreen.centerY - 6);

			if (this.animFrame >= 8) {
				this.animFrame = 0;
			}

			// animFrame / 4 is 0 or 1, moving both arrows one pixel inward for half of each
			// 8-frame cycle; their row moves down 5 pixels per tab.
			PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX - 29
					+ this.animFrame / 4, GameScreen.centerY - 40 + this.tab
					* 5, 4, g);

			PanelRenderer.arrowUpSprite.paintFrameAt(0, GameScreen.centerX + 15
					- this.animFrame / 4, GameScreen.centerY - 40 + this.tab
					* 5, 7, g);

			this.animFrame += 1;

			SpriteFrame item = null;

			this.statusText = "";
			if (this.tab == 0) {
				if (this.hairIndex < this.hairItems.size()) {
					item = (SpriteFrame) this.hairItems
							.elementAt(this.hairIndex);
				}
				this.statusText = "Tóc "; 
			} else if (this.tab == 1) {
				if (this.eyeIndex < this.eyeItems.size()) {
					item = (SpriteFrame) this.eyeItems
							.elementAt(this.eyeIndex);
				}

				this.statusText = "Mắt "; 
			} else {
				if (this.faceIndex < this.faceItems.size()) {
					item = (SpriteFrame) this.faceItems
							.elementAt(this.faceIndex);
				} 
				this.statusText = "Mặt "; 
			}

			// The level, name, price and balance lines are drawn only when the tab has an item.
			if (item != null) {
				this.statusText += item.imageName;

				Drawer.infoFont.drawString(g, "Cấp độ sử dụng: " + item.requiredLevel,
						GameScreen.centerX, GameScreen.centerY + 14,
						2);

				Drawer.infoFont.drawString(g, this.statusText, GameScreen.centerX,
						GameScreen.centerY - 2, 2);
				Drawer.infoFont.drawString(g, "Giá: "
						+ GameScreen.formatQuantityWithUnit(
								item.cashPrice, item.goldPrice),
						GameScreen.centerX, GameScreen.centerY + 29,
						2);

				Drawer.infoFont.drawString(g, "Tiền: " + GameMidlet.player.moneyText,
						GameScreen.centerX, GameScreen.centerY + 44,
						2);
			}
		}

	
		super.paint(g);
	}
}
