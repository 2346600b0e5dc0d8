/*
 * Plain record of one table's number, seat counts, lock and play flags, and stake as a number and
 * as text.
 */
package unnamed;

public final class TableEntry {

   public byte number;
   public byte seated;
   public byte capacity;
   public boolean locked;
   public boolean playing;
   public int stake;
   public String stakeText;
}
