package unnamed;

import main.GameMidlet;

/** "Bỏ" on an equipment cell of the profile: asks to drop the item (own, removable items only). */
final class DropEquipmentAction implements Action {
	private final ParkScreen owner;
	private final SpriteFrame item;
	private final int ownerId;

	DropEquipmentAction(ParkScreen owner, SpriteFrame item, int ownerId) {
		this.owner = owner;
		this.item = item;
		this.ownerId = ownerId;
	}

	public final void run() {
		// Acts only on the player's own profile, where ownerId equals player.amount, and only on
		// parts that are not farm layers. Otherwise nothing happens.
		if (this.ownerId == GameMidlet.player.amount && !ImageBank.isFarmLayer(this.item.category)) {
			this.owner.confirmDrop(this.item.frameId);
		}
	}
}
