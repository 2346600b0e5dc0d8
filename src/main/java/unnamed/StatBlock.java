/*
 * Plain holder for seven integer stats, with no behaviour.
 */
package unnamed;

public final class StatBlock {
   public int friendliness;
   public int mischief;
   public int cheer;
   public int health;
   public int style;
   public int progress;
   public int rank;
}
