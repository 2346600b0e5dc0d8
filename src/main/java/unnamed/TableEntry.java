package unnamed;

public final class TableEntry {

   public byte roomType;
   public byte roomLevel;
   public byte roomState;
   public boolean locked;
   public boolean ready;
   public int roomId;
   public String roomName;
}
