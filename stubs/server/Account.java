// Plain stand-in for the game's server (not the game's own code): one player account, kept in memory.
package server;

public final class Account {
    public final int id;
    public final String name;
    public final String password;
    /** Character type (= gender, 1 or 2) chosen in the character creator; 0 = no character yet. */
    public int type;
    /** Avatar parts worn (SpriteFrame ids of the -16 catalogue). */
    public short[] items = new short[0];
    /** Level, level %, friendly, angry, stylish, cheerful, healthy (the 7 stat bytes of -4 and -22); healthy is the
     *  fullness the last meal left, which falls with time (ParkService.fullness). */
    public final byte[] stats = {1, 0, 50, 0, 50, 50, 100};
    /** When the player last ate (at first, when the account was made). */
    public long fed = System.currentTimeMillis();
    /** The mark before the name in a park (a frame of the game's "dauhoathi" strip); -1 = none, and no "Chi tiết". */
    public byte icon = 0;
    /** Main account (xu), farm account, gold (lượng). */
    public int xu = 10000;
    public int farm = 0;
    public int gold = 0;

    Account(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }
}
