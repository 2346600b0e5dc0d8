package unnamed;

/** "Từ chối" of a friend request tab: answers no (-19) and closes the tab. */
final class RejectFriendAction implements Action {
	private final Character player;

	RejectFriendAction(ParkScreen screen, Character player) {
		this.player = player;
	}

	public final void run() {
		// The tab is taken before sending, so the tab removed is the one selected when pressed.
		ChatBox tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().selected);
		ParkSender.getInstance().sendIntFlag(this.player.amount, false);
		ChatScreen.getInstance().removeTab(tab);
	}
}
