/*
 * Plain data holder: five text fields and a vector of entries.
 */
package unnamed;

import java.util.Vector;

public final class InfoBoard {
   public String name;
   public String description;
   public String hint;
   public String value;
   public String tag;
   public Vector entries;
}
