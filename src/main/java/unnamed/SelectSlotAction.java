/*
 * Menu action that reports its fixed slot index to the owning shop's onItemSelected, so each entry
 * carries its own slot.
 */
package unnamed;

final class SelectSlotAction implements Action {
    private ShopScreen owner;
    private final int slot;

    SelectSlotAction(ShopScreen owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
	public final void run() {
        this.owner.onItemSelected(this.slot);
    }
}
