/*
 * When run, opens the screen's feed menu with the argument 0.
 */
package unnamed;

final class FeedAction implements Action {
   private FarmScreen screen;

   FeedAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.showFeedMenu(0);
   }
}
