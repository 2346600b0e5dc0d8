/*
 * When run, opens GameTable's static friend menu; the owner is ignored.
 */
package unnamed;

final class FriendAction implements Action {
    FriendAction(GameTable owner) {
    }

    public final void run() {
        GameTable.showFriendMenu();
    }
}
