/*
 * Back action for the item shop that undoes one level per press: it leaves amount mode first, then
 * clears the selected index, and when nothing is selected it clears the shop and re-enters the
 * parent screen.
 */
package unnamed;

import main.GameScreen;

final class ClearSelectionAction implements Action {
    ClearSelectionAction(final ItemShopScreen screen) {
        super();
    }

    public final void run() {
        if (ItemShopScreen.amountMode) {
            ItemShopScreen.amountMode = false;
        } else if (ItemShopScreen.selectedIndex == -1) {
            ItemShopScreen.clearSelection(null);
            ItemShopScreen.parentScreen.onEnter();
        } else {
            GameScreen.clearPressedFlags();
            ItemShopScreen.selectedIndex = -1;
        }
    }
}
