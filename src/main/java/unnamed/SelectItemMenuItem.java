/*
 * draw paints the animal's livestock frame. When the shop cursor sits on this cell, update refills
 * the shop's message lines with the animal's name, price, description and the player's farm money.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

/** An animal cell of the farm shop; the animals follow the crops on the first page. */
final class SelectItemMenuItem extends MenuItem {
    private final int index;
    private final AnimalKind animal;

    SelectItemMenuItem(FarmScreen screen, String label, Action action, int index, AnimalKind animal) {
        super(label, action);
        this.index = index;
        this.animal = animal;
    }

    public final void draw(Graphics g, int x, int y) {
        // The frame is the type minus 50, so type 51 gives frame 1.
        FarmScreen.livestockIcon.paintFrame(this.animal.type - 50, x + 12, y + 12, 0, 3, g);
    }

    public final void update() {
        // Animal cells follow all crop cells, so the cursor is crop count + index; with 8 crops,
        // the animal at index 2 matches cursor 10.
        if (FarmCatalog.characterItems.length + this.index == ItemShopScreen.cursor) {
            ItemShopScreen.messages.removeAllElements();
            ItemShopScreen.addMessage(this.animal.name);
            ItemShopScreen.addMessage(new StringBuffer("Giá: ").append(GameScreen.formatQuantityWithUnit(this.animal.x, this.animal.count)).toString());
            ItemShopScreen.addMessage(this.animal.description);
            ItemShopScreen.addMessage(new StringBuffer("TK Nông trại: ").append(GameScreen.formatMoney(GameMidlet.player.getFarmMoney())).toString());
        }
    }
}
