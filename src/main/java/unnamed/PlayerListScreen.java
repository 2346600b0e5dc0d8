/*
 * One shared screen shows players in up to two tabs. showList hands a list in and marks it given.
 * open then shows that list, or, with none given, shows the cached friend list or first requests
 * it from the server. setPlayers stores the fetched friends and either reopens the screen or goes
 * on with a pending friend request. Input moves the selection and switches tabs, and paint draws
 * the previous screen underneath the framed list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/** The player list screen: the friend list (-18) and the two farm player lists. */
public final class PlayerListScreen extends BaseScreen {
	public static PlayerListScreen instance;
	public static Vector friends;
	public byte primaryTab;
	public byte secondaryTab;
	private Vector[] lists = new Vector[2];
	private int tab;
	private int selected;
	private BaseScreen previous;
	private boolean requested;
	private boolean listGiven;

	public static PlayerListScreen getInstance() {
		if (instance == null) {
			instance = new PlayerListScreen();
		}
		return instance;
	}

	public PlayerListScreen() {
		this.leftCommand = new MenuItem("Đóng", new PlayerListCloseAction(this));
	}

	public final void open() {
		// previous is remembered only when coming from another scene, so a reopen never points it
		// at this screen, which close would then re-enter.
		if (GameScreen.currentScene != this) {
			this.previous = GameScreen.currentScene;
		}
		// without a list just handed over (farm lists, -18 reply) this is the friend list
		if (!this.listGiven) {
			if (friends == null) {
				// Tells setPlayers that the reply should reopen this screen rather than send a
				// friend request.
				this.requested = true;
				GameScreen.showPleaseWait();
				MessageSender.getInstance().requestFriendList();
				return;
			}
			this.showList(0, friends, this.previous);
			// Clearing tab 1 leaves only the friend list, so the left and right keys cannot switch
			// to an older list.
			this.lists[1] = null;
		}
		// The flag is consumed here, so the next open without a showList falls back to the friend
		// list.
		this.listGiven = false;
		super.onEnter();
	}

	public final void setPlayers(Vector players) {
		friends = players;
		if (this.requested) {
			this.requested = false;
			this.open();
		} else {
			// the list was fetched for a friend request (ParkScreen.sendFriendRequest): send it now
			ParkScreen.sendFriendRequest(ParkScreen.selectedPlayer);
		}
	}

	public final void add(Character friend) {
		// The add is skipped while the list is not loaded yet, or when a player with the same
		// amount is already in it.
		if (friends != null && Character.findById(friends, friend.amount) == null) {
			friends.addElement(friend);
		}
	}

	public final void showList(int tab, Vector players, BaseScreen previous) {
		this.lists[tab] = players;
		this.tab = tab;
		this.selected = 0;
		this.listGiven = true;
		if (previous != this) {
			this.previous = previous;
		}
	}

	protected final void close() {
		if (this.previous != null) {
			this.previous.onEnter();
		} else {
			GameScreen.parkScreen.onEnter();
		}
	}

	public final void updateLogic() {
	}

	public final void updateInput() {
		Vector list = this.lists[this.tab];
		if (GameScreen.keyPressedFlags[2]) {
			GameScreen.keyPressedFlags[2] = false;
			if (this.selected > 0) {
				--this.selected;
			}
		}
		if (GameScreen.keyPressedFlags[8]) {
			GameScreen.keyPressedFlags[8] = false;
			// Up stops at row 0 and down stops at the last row; neither wraps.
			if (list != null && this.selected < list.size() - 1) {
				++this.selected;
			}
		}
		if (GameScreen.keyPressedFlags[4] || GameScreen.keyPressedFlags[6]) {
			GameScreen.keyPressedFlags[4] = GameScreen.keyPressedFlags[6] = false;
			// Left or right flips between tabs 0 and 1 only when the other tab holds a list, and
			// restarts the selection at the top.
			if (this.lists[1 - this.tab] != null) {
				this.tab = 1 - this.tab;
				this.selected = 0;
			}
		}
		if (GameScreen.keyPressedFlags[5] && FarmMap.mapIndex == 14 && list != null && list.size() > 0) {
			// in the farm village the lists are farms: choosing a player visits his farm
			GameScreen.keyPressedFlags[5] = false;
			FarmSender.players = list;
			this.close();
			FarmScreen.getInstance().visitFarmById(((Character) list.elementAt(this.selected)).amount);
		}
		super.updateInput();
	}

	public final void paint(Graphics g) {
		if (this.previous != null) {
			this.previous.paint(g);
		}
		// The translation is undone after the previous screen paints, so the frame and rows are
		// drawn in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		PanelRenderer.drawFrame(g, 2, 2, GameScreen.screenWidth - 4, GameScreen.screenHeight - 30);
		Vector list = this.lists[this.tab];
		String title = list == friends ? "Bạn bè" : "Danh sách";
		Drawer.boldFont.drawString(g, title, GameScreen.centerX, 4, 2);
		int rowHeight = 44;
		int first = 0;
		// Rows are 44 pixels high. A 320-pixel screen fits (320 - 50) / 44 = 6 rows; selecting row
		// 8 makes first 3, so rows 3 to 8 show.
		int visible = (GameScreen.screenHeight - 50) / rowHeight;
		if (this.selected >= visible) {
			first = this.selected - visible + 1;
		}
		for (int index = first; list != null && index < list.size() && index < first + visible; ++index) {
			Character player = (Character) list.elementAt(index);
			int y = 24 + (index - first) * rowHeight;
			if (index == this.selected) {
				g.setColor(0xFFE9A0);
				g.fillRect(4, y, GameScreen.screenWidth - 8, rowHeight - 2);
			}
			player.drawAt(g, 24, y + rowHeight - 4);
			Drawer.textFont.drawString(g, player.name, 48, y + rowHeight / 2 - 6, 0);
		}
		super.paint(g);
	}
}
