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
    /** Level, level %, friendly, angry, stylish, cheerful, healthy (the 7 stat bytes of -4 and -22). */
    public final byte[] stats = {1, 0, 50, 0, 50, 50, 100};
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
