package unnamed;

import java.util.Vector;

public final class ItemInfo2 {
   public String name;
   public String description;
   public String hint;
   public String value;
   public String tag;
   public Vector entries;
}
