/*
 * Menu action that reaches the table through its settings action and opens the player-count menu.
 */
package unnamed;

final class SetCountAction implements Action {
   private SettingsAction owner;

   SetCountAction(SettingsAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.showPlayerCountMenu();
   }
}
