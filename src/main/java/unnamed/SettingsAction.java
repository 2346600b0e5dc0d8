/*
 * Builds the table settings list and opens it as a left-aligned text list in the shared item menu;
 * each entry's action calls back into the same table.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

final class SettingsAction implements Action {
   final GameTable owner;

   SettingsAction(GameTable owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector entries = new Vector();
      MenuItem depositItem = new MenuItem("Đặt tiền cược", new SetDepositAction(this));
      MenuItem countItem = new MenuItem("Đặt số người", new SetCountAction(this));
      MenuItem passwordItem = new MenuItem("Đặt mật khẩu", new AskPasswordAction(this));
      entries.addElement(depositItem);
      // The player-count entry is offered only when the map index is 19, between the stake and
      // password entries.
      if (FarmMap.mapIndex == 19) {
         entries.addElement(countItem);
      }

      entries.addElement(passwordItem);
      GameScreen.itemMenu.openList(entries, 0);
   }
}
