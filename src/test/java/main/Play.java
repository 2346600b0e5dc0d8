package main;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import server.Account;
import server.GameServer;
import unnamed.ItemMenu;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.MessagePopup;

/** Plays the game as a player does: the MIDlet runs headless in this JVM, beside the stand-in game server. */
public final class Play {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static GameServer server;
    private static boolean started;

    /** Starts the server and the MIDlet once per JVM and points the game at the server from the login menu. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        server = new GameServer(0);
        server.start();
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "main.GameMidlet"});
        waitFor("the login screen", () -> GameScreen.currentScene == GameScreen.mainMenu && GameScreen.currentScene != null);
        key(SOFT_LEFT);
        choose("Đổi máy chủ kết nối");
        clearInput();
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
        logout();
        Account account = server.findAccount(name);
        if (account == null) {
            account = server.addAccount(name, "pw" + name);
            account.type = 1;
        }
        LoginScreen screen = GameScreen.mainMenu;
        if (field(LoginScreen.class, "focusField").get(screen) != screen.usernameField) {
            key(DOWN);
        }
        clearInput();
        type(name);
        key(DOWN);
        clearInput();
        type(account.password);
        key(FIRE);
        waitFor("the login to end", () -> GameScreen.currentScene != screen && GameScreen.activeDialog == null);
        return account;
    }

    /** Back to the login screen: the server drops the connection, OK on "Mất kết nối". */
    public static void logout() throws Exception {
        if (GameScreen.currentScene != GameScreen.mainMenu) {
            server.stop();
            waitFor("the connection to drop", () -> message().length() > 0);
            key(FIRE);
            server.start();
        }
        waitFor("the login screen", () -> GameScreen.currentScene == GameScreen.mainMenu && GameScreen.activeDialog == null);
    }

    public static void key(int code) throws InterruptedException {
        GameScreen.instance.keyPressed(code);
        GameScreen.instance.keyReleased(code);
        Thread.sleep(150);
    }

    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    public static void clearInput() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            key(8);
        }
    }

    /** Moves the open menu to the item with this label and picks it. */
    public static void choose(String label) throws Exception {
        waitFor("a menu", () -> GameScreen.loadingScreen.active);
        Vector items = (Vector) field(ItemMenu.class, "items").get(GameScreen.loadingScreen);
        Field selected = field(ItemMenu.class, "selected");
        int next = field(ItemMenu.class, "listMode").getBoolean(GameScreen.loadingScreen) ? RIGHT : DOWN;
        for (int i = 0; i < items.size() && !((MenuItem) items.elementAt(selected.getInt(GameScreen.loadingScreen))).label.equals(label); i++) {
            key(next);
        }
        if (!((MenuItem) items.elementAt(selected.getInt(GameScreen.loadingScreen))).label.equals(label)) {
            throw new AssertionError("no menu item " + label);
        }
        key(FIRE);
    }

    /** The text of the message box on screen, or "" when none shows. */
    public static String message() throws Exception {
        if (GameScreen.activeDialog != GameScreen.dialogBox) {
            return "";
        }
        String[] lines = (String[]) field(MessagePopup.class, "lines").get(GameScreen.dialogBox);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(i > 0 ? " " : "").append(lines[i]);
        }
        return text.toString();
    }

    public static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (check.ok()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what + "; message: " + message());
    }

    public static Field field(Class type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public interface Check {
        boolean ok() throws Exception;
    }
}
