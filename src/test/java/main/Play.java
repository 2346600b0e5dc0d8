package main;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import server.Account;
import server.GameServer;
import unnamed.InputField;
import unnamed.ItemMenu;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.MessagePopup;

/** Plays the game as a player does: the MIDlet runs headless in this JVM, beside the stand-in game server. */
public final class Play {
    /**
     * Arrows, fire and soft keys go to keyPressed as these negative codes; other keys go in as
     * characters.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static GameServer server;
    private static boolean started;

    /** Starts the server and the MIDlet once per JVM and points the game at the server from the login menu. */
    public static synchronized void start() throws Exception {
        // Only the first call starts anything; later calls return at once.
        if (started) {
            return;
        }
        started = true;
        server = new GameServer(0);
        server.start();
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "main.GameMidlet"});
        // Waits for the login screen before any key is pressed, since keys go straight to
        // GameScreen.
        waitFor("the login screen", () -> GameScreen.currentScene == GameScreen.loginScreen && GameScreen.currentScene != null);
        // Soft left opens the login menu, which holds the entry for changing the server address.
        key(SOFT_LEFT);
        choose("Đổi máy chủ kết nối");
        // The prompt's field is cleared key by key before the address is typed.
        clearInput(GameScreen.messageDialog.layout);
        type("127.0.0.1:" + server.getPort());
        key(FIRE);
        waitFor("the server prompt to close", () -> GameScreen.activeDialog == null);
    }

    /**
     * Logs in from the login screen with the account's name and password, as typed on the keys; an account made here on
     * the server side already has its character (type 1) unless the test makes it otherwise.
     */
    public static Account login(String name) throws Exception {
        start();
        // Each login starts from the login screen, ending any earlier session.
        logout();
        Account account = server.findAccount(name);
        if (account == null) {
            account = server.addAccount(name, "pw" + name);
            account.type = 1;
        }
        LoginScreen screen = GameScreen.loginScreen;
        // One DOWN is assumed to bring the focus to the username field.
        if (field(LoginScreen.class, "focusField").get(screen) != screen.usernameField) {
            key(DOWN);
        }
        clearInput(screen.usernameField);
        type(name);
        key(DOWN);
        clearInput(screen.passwordField);
        type(account.password);
        key(FIRE);
        // Done once the scene has left the login screen and no dialog shows.
        waitFor("the login to end", () -> GameScreen.currentScene != screen && GameScreen.activeDialog == null);
        return account;
    }

    /** Back to the login screen: the server drops the connection, OK on "Mất kết nối". */
    public static void logout() throws Exception {
        if (GameScreen.currentScene != GameScreen.loginScreen) {
            // Stopping the server is how the session is dropped; the box that follows is answered
            // with FIRE.
            server.stop();
            waitFor("the connection to drop", () -> message().length() > 0);
            key(FIRE);
            // Restarted at once so that the next login can connect.
            server.start();
        }
        waitFor("the login screen", () -> GameScreen.currentScene == GameScreen.loginScreen && GameScreen.activeDialog == null);
        Thread.sleep(150); // the frame that closes the box ends before the next key
    }

    public static void key(int code) throws InterruptedException {
        GameScreen.instance.keyPressed(code);
        GameScreen.instance.keyReleased(code);
        // A 150 ms pause after each key lets a game frame handle it before the next key.
        Thread.sleep(150);
    }

    /** Holds a key down (true) or lets it go (false), e.g. to walk in a shop. */
    public static void hold(int code, boolean down) {
        if (down) {
            GameScreen.instance.keyPressed(code);
        } else {
            GameScreen.instance.keyReleased(code);
        }
    }

    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            // Each character is sent as its own key code, as a keypad key would be.
            key(text.charAt(i));
        }
    }

    /** Deletes the field's text key by key. */
    public static void clearInput(InputField field) throws InterruptedException {
        while (field.getText().length() > 0) {
            // 8, the backspace code, deletes one character; the loop runs until the field is
            // empty.
            key(8);
        }
    }

    /** Moves the open menu to the item with this label and picks it. */
    public static void choose(String label) throws Exception {
        select(label);
        key(FIRE);
    }

    /** Moves the open menu to the item with this label. */
    public static void select(String label) throws Exception {
        waitFor("a menu", () -> GameScreen.itemMenu.active);
        Vector items = (Vector) field(ItemMenu.class, "items").get(GameScreen.itemMenu);
        Field selected = field(ItemMenu.class, "selected");
        // List menus step with RIGHT, other menus with DOWN.
        int next = field(ItemMenu.class, "listMode").getBoolean(GameScreen.itemMenu) ? RIGHT : DOWN;
        // At most one step per item, so a missing label ends after a full pass and fails below.
        for (int i = 0; i < items.size() && !((MenuItem) items.elementAt(selected.getInt(GameScreen.itemMenu))).label.equals(label); i++) {
            key(next);
        }
        if (!((MenuItem) items.elementAt(selected.getInt(GameScreen.itemMenu))).label.equals(label)) {
            throw new AssertionError("no menu item " + label);
        }
    }

    /** Turns the open wheel menu (ItemMenu.openWheel: it turns while an arrow key is held) to this label and picks it. */
    public static void chooseOnWheel(String label) throws Exception {
        ItemMenu menu = GameScreen.itemMenu;
        waitFor("a wheel", () -> menu.active);
        Vector items = (Vector) field(ItemMenu.class, "items").get(menu);
        Field selected = field(ItemMenu.class, "selected");
        Field turning = field(ItemMenu.class, "rotationDir");
        Field step = field(ItemMenu.class, "scrollStep");
        Field maxStep = field(ItemMenu.class, "maxStep");
        // The wheel is at rest when it is not turning and its scroll step has reached the maximum.
        Check still = () -> turning.getInt(menu) == 0 && step.getInt(menu) >= maxStep.getInt(menu);
        waitFor("the wheel to open", still);
        for (int i = 0; i < items.size() && !((MenuItem) items.elementAt(selected.getInt(menu))).label.equals(label); i++) {
            // One turn per hold: press, wait until it turns, release, then wait until it is at
            // rest.
            hold(DOWN, true);
            waitFor("the wheel to turn", () -> turning.getInt(menu) != 0);
            hold(DOWN, false);
            waitFor("the wheel to stop", still);
        }
        if (!((MenuItem) items.elementAt(selected.getInt(menu))).label.equals(label)) {
            throw new AssertionError("no wheel item " + label);
        }
        key(FIRE);
    }

    /** The text of the message box on screen, or "" when none shows. */
    public static String message() throws Exception {
        // Only dialogBox counts; any other dialog gives an empty string.
        if (GameScreen.activeDialog != GameScreen.dialogBox) {
            return "";
        }
        String[] lines = (String[]) field(MessagePopup.class, "lines").get(GameScreen.dialogBox);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Lines are joined with single spaces, and the tests compare against that form.
            text.append(i > 0 ? " " : "").append(lines[i]);
        }
        return text.toString();
    }

    public static void waitFor(String what, Check check) throws Exception {
        // Polls every 50 ms for up to 15 seconds; a timeout names the wait and the text of the
        // box.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (check.ok()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; message: " + message());
    }

    public static Field field(Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        // Lets the tests read private fields of the game's classes.
        f.setAccessible(true);
        return f;
    }

    /** From the city map: picks place 0 Khu giải trí, 1 Công viên or 2 Khu cao cấp, waits until the bus has brought the player in. */
    public static void enterPark(int place) throws Exception {
        waitFor("the city map", () -> GameScreen.currentScene instanceof unnamed.CityMapScreen && GameScreen.activeDialog == null);
        int from = unnamed.CityMapScreen.getInstance().selectedCity;
        if (from != 0) {
            // First moves back to city 0: RIGHT from city 1, LEFT from city 2, UP from any other.
            key(from == 1 ? RIGHT : from == 2 ? LEFT : UP);
        }
        if (place != 0) {
            // From city 0, LEFT reaches place 1 and RIGHT reaches place 2.
            key(place == 1 ? LEFT : RIGHT);
        }
        // Map index of each place: 0 gives 9, 1 gives 11, 2 gives 12.
        int map = place == 0 ? 9 : place == 1 ? 11 : 12;
        key(FIRE);
        // Waits until the bus is gone, the player is standing and no dialog shows.
        waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen && unnamed.FarmMap.mapIndex == map
                && !unnamed.BusAnimation.active && GameMidlet.player.moveState == 0 && GameScreen.activeDialog == null);
    }

    /** Holds the arrow keys to walk the player to this tile (column, row) of the park map, along the row first; stops early
     *  when the player stands still (a wall, or a door that fired). */
    public static void walkTo(int col, int row) throws Exception {
        walk(col, true);
        walk(row, false);
    }

    private static void walk(int goal, boolean across) throws Exception {
        unnamed.Character me = GameMidlet.player;
        int size = unnamed.FarmMap.tileSize;
        // The tile index comes from pixels: for example, mapX 50 with size 24 gives column 2.
        int at = (across ? me.mapX : me.mapY) / size;
        if (at == goal) {
            return;
        }
        int code = across ? (goal < at ? LEFT : RIGHT) : (goal < at ? UP : DOWN);
        GameScreen.instance.keyPressed(code);
        try {
            int last = -1;
            // Gives up after 800 ms without movement.
            for (long still = System.currentTimeMillis(); System.currentTimeMillis() - still < 800; Thread.sleep(20)) {
                int pos = across ? me.mapX : me.mapY;
                // Across, any pixel in the column counts; going down, the player must be past a
                // third of the row.
                if (pos / size == goal && (across || pos % size > size / 3)) {
                    break;
                }
                if (pos != last || GameScreen.activeDialog != null) {
                    last = pos;
                    still = System.currentTimeMillis();
                }
                // Leaving the park or a dialog coming up ends the walk at once.
                if (GameScreen.currentScene != GameScreen.parkScreen || GameScreen.activeDialog != null) {
                    break;
                }
            }
        } finally {
            // The key is always released, even on an exception, so the player does not keep
            // walking.
            GameScreen.instance.keyReleased(code);
            Thread.sleep(100);
        }
    }

    public interface Check {
        boolean ok() throws Exception;
    }
}
