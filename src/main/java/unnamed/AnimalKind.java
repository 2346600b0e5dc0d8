/*
 * Mutable record of one animal kind's type, map position, level, count, name and description.
 */
package unnamed;

public final class AnimalKind
{
    public byte type;
    public int x;
    public int y;
    public short level;
    public short count;

    public String name;
    public String description;
}
