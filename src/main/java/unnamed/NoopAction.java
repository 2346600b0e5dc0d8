/*
 * An action whose run does nothing.
 */
package unnamed;

final class NoopAction implements Action {
   NoopAction(GameTable table) {
   }

   public final void run() {
   }
}
