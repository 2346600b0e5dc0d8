/*
 * Exercises the login screen by sending keys to the running game and checking both the game's
 * state and the accounts the test server holds. Most tests first return to the login screen. They
 * replace a field's text by deleting its current length and then typing, open the soft-left menu
 * to pick entries, and wait on game state between keys so that each key reaches the screen it is
 * meant for. Tests that change shared state, such as the server port, stored records or whether
 * the server runs, put it back in finally blocks, so that later tests start from a usable game.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import main.GameMidlet;
import main.GameScreen;
import main.Play;
import server.Account;

/** The login screen, played on the keys against the stand-in server. */
public class LoginTest {
    /** Play.logout, then two frames of the game loop, so that the next key is not taken by the closing "Mất kết nối" box. */
    private static void logout() throws Exception {
        Play.logout();
        int frame = GameScreen.frameCounter;
        // If the counter has fallen below its start value, because it was reset or wrapped, the
        // difference check alone could wait forever; that case also ends the wait.
        Play.waitFor("two frames", () -> GameScreen.frameCounter - frame >= 2 || GameScreen.frameCounter < frame);
    }

    private static void menu(String label) throws Exception {
        logout();
        Play.key(Play.SOFT_LEFT);
        Play.waitFor("the login menu", () -> GameScreen.itemMenu.active);
        // A null label picks the register entry by the label the login screen holds, so callers
        // need not know its wording.
        Play.choose(label == null ? GameScreen.loginScreen.registerItem.label : label);
    }

    /** Types into the login screen's field (0 account, 1 password). */
    private static void field(int which, String text) throws Exception {
        LoginScreen screen = GameScreen.loginScreen;
        InputField field = which == 0 ? screen.usernameField : screen.passwordField;
        // focusField is private and is read by reflection. When the wanted field is not focused,
        // one DOWN is expected to move the focus onto it, because the screen has just these two
        // fields.
        if (Play.field(LoginScreen.class, "focusField").get(screen) != field) {
            Play.key(Play.DOWN);
        }
        retype(field, text);
    }

    private static void retype(InputField field, String text) throws Exception {
        // Key code 8 is ASCII backspace. One press for each character already in the field empties
        // it before typing, so the result does not depend on text left by an earlier test.
        for (int i = field.getText().length(); i > 0; i--) {
            Play.key(8);
        }
        Play.type(text);
    }

    private static void prompt(String text) throws Exception {
        Play.waitFor("the prompt", () -> GameScreen.activeDialog == GameScreen.messageDialog);
        // The message dialog's layout is passed as the field, so the prompt's text box is cleared
        // and typed the same way as the login fields.
        retype(GameScreen.messageDialog.layout, text);
        Play.key(Play.FIRE);
    }

    /** Logs in on the keys (as Play.login, typing only what the fields need); a new account has its character. */
    private static Account login(String name) throws Exception {
        Play.start();
        logout();
        // An account from an earlier test in the same run is reused as it is. Only a new one is
        // created, with password "pw" plus the name and type 1; for "keeper" that gives
        // "pwkeeper".
        Account account = Play.server.findAccount(name);
        if (account == null) {
            account = Play.server.addAccount(name, "pw" + name);
            account.type = 1;
        }
        field(0, name);
        field(1, account.password);
        Play.key(Play.FIRE);
        // Leaving the login scene is not enough: the wait also needs no dialog open, so that a box
        // still showing does not take the caller's next key.
        Play.waitFor("the login to end", () -> GameScreen.currentScene != GameScreen.loginScreen && GameScreen.activeDialog == null);
        return account;
    }

    private static void awaitMessage(String text) throws Exception {
        Play.waitFor("\"" + text + "\"", () -> Play.message().equals(text));
    }

    @Test
    public void changesTheServerAndKeepsItForTheNextStart() throws Exception {
        Play.start();
        // With the "AVIP" record deleted and the port set to 1, a successful login can only come
        // from the address typed into the prompt.
        Storage.delete("AVIP");
        GameMidlet.port = 1;
        try {
            menu("Đổi máy chủ kết nối");
            prompt("127.0.0.1:" + Play.server.getPort());
            Play.waitFor("the prompt to close", () -> GameScreen.activeDialog == null);
            // The entered address is both stored under "AVIP" as text and parsed into
            // GameMidlet.port.
            assertEquals("127.0.0.1:" + Play.server.getPort(), new String(Storage.load("AVIP")));
            assertEquals(Play.server.getPort(), GameMidlet.port);
            login("server");
        } finally {
            // Puts the real port back even if an assertion failed, because every later test
            // connects through it.
            GameMidlet.port = Play.server.getPort();
        }
    }

    @Test
    public void registersByTheSmsStandIn() throws Exception {
        Play.start();
        logout();
        // The password typed before registering is the one the server stores for the new account,
        // as the check on "secret" shows.
        field(1, "secret");
        menu(null);
        // "Newbie" is typed with a capital, yet the account is found as "newbie". Registering
        // "newbie" afterwards is refused as already taken, so names are matched without regard to
        // case.
        prompt("Newbie");
        Play.waitFor("the terms", () -> Play.message().startsWith("Bạn phải chấp nhận"));
        // FIRE on the terms question accepts them directly; LoginTermsTest presses LEFT first to
        // take the other answer.
        Play.key(Play.FIRE);
        awaitMessage("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
        Play.waitFor("the account", () -> Play.server.findAccount("newbie") != null);
        assertEquals("secret", Play.server.findAccount("newbie").password);
        Play.key(Play.FIRE);
        menu(null);
        prompt("newbie");
        Play.waitFor("the terms", () -> Play.message().startsWith("Bạn phải chấp nhận"));
        Play.key(Play.FIRE);
        awaitMessage("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
        Play.key(Play.FIRE);
    }

    @Test
    public void logsInAndCreatesTheCharacterTheFirstTime() throws Exception {
        Play.start();
        // Added directly, so login finds this account and keeps the type addAccount gave it; the
        // game then opens the character creator rather than the city map.
        Account account = Play.server.addAccount("fresh", "pwfresh");
        login("fresh");
        assertSame(CharacterCreator.getInstance(), GameScreen.currentScene);
        assertNotNull(Storage.load("img1"));
        assertTrue(ImageBank.items.size() > 0);
        // These keys change choices in the creator and confirm. The server then records type 2 and
        // five item ids, which must match the player's items one by one and in order.
        Play.key(Play.RIGHT);
        Play.key(Play.DOWN);
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
        assertEquals(2, account.type);
        assertEquals(5, account.items.length);
        for (int i = 0; i < account.items.length; i++) {
            assertEquals(((ShortHolder) GameMidlet.player.items.elementAt(i)).value, account.items[i]);
        }
        // Goes on into the park, so the newly made character is also shown to load there.
        Play.enterPark(1);
    }

    @Test
    public void aWrongPasswordShowsTheServersTextAndStays() throws Exception {
        Play.start();
        Play.server.addAccount("careful", "right");
        logout();
        field(0, "careful");
        field(1, "wrong");
        Play.key(Play.FIRE);
        awaitMessage("Sai tên tài khoản hoặc mật khẩu.");
        Play.key(Play.FIRE);
        // After the error box is closed, the login screen is still the current scene.
        assertSame(GameScreen.loginScreen, GameScreen.currentScene);
    }

    @Test
    public void loggingInWithTheServerDownSaysSo() throws Exception {
        Play.start();
        logout();
        // If a connection was open, stopping the server shows "Không thể đăng nhập." by itself.
        // That box is dismissed first, so that the login attempt below is tested on its own.
        boolean connected = NetworkConnection.getInstance().connected;
        Play.server.stop();
        try {
            if (connected) {
                awaitMessage("Không thể đăng nhập.");
                Play.key(Play.FIRE);
                Play.waitFor("the message to close", () -> GameScreen.activeDialog == null);
            }
            field(0, "nobody");
            field(1, "x");
            Play.key(Play.FIRE);
            awaitMessage("Không thể đăng nhập.");
            Play.key(Play.FIRE);
            assertSame(GameScreen.loginScreen, GameScreen.currentScene);
        } finally {
            // Restarts the server even when an assertion fails, because later tests log in through
            // it.
            Play.server.start();
        }
    }

    @Test
    public void rememberBringsTheAccountBackAtTheNextStart() throws Exception {
        Play.start();
        logout();
        // SOFT_RIGHT toggles remembering. Pressing it once when it is on, then once more, leaves
        // it on whatever an earlier test left; its label then reads "Bỏ".
        if (GameScreen.loginScreen.remember) {
            Play.key(Play.SOFT_RIGHT);
        }
        Play.key(Play.SOFT_RIGHT);
        assertEquals("Bỏ", GameScreen.loginScreen.rememberItem.label);
        login("keeper");
        // A new LoginScreen reads the stored account the way the game would at its next start.
        LoginScreen next = new LoginScreen();
        assertEquals("keeper", next.usernameField.getText());
        assertEquals("pwkeeper", next.passwordField.getText());
        assertTrue(next.remember);
        logout();
        // Turning remembering off before the second login makes that login remove the "AVLOGIN"
        // record.
        Play.key(Play.SOFT_RIGHT);
        login("keeper");
        assertNull(Storage.load("AVLOGIN"));
    }

    @Test
    public void forgotPasswordAnswersBothWays() throws Exception {
        Play.start();
        Play.server.addAccount("forgetful", "pw");
        menu("Quên mật khẩu");
        prompt("forgetful");
        Play.waitFor("the question", () -> Play.message().startsWith("Có phải bạn dùng số điện thoại"));
        Play.key(Play.FIRE);
        awaitMessage("Mật khẩu đã được gửi tới số điện thoại đăng ký tài khoản forgetful.");
        Play.key(Play.FIRE);
        menu("Quên mật khẩu");
        prompt("forgetful");
        Play.waitFor("the question", () -> Play.message().startsWith("Có phải bạn dùng số điện thoại"));
        // RIGHT moves to the other answer, which gets the refusal instead of the password being
        // sent.
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        awaitMessage("Mật khẩu chỉ được gửi tới số điện thoại đăng ký. Xin chọn Hỗ trợ để được giúp.");
        Play.key(Play.FIRE);
    }

    @Test
    public void supportShowsTheServersMessage() throws Exception {
        Play.start();
        menu("Hỗ trợ");
        awaitMessage("Máy chủ thử nghiệm. Mọi thắc mắc xin gửi cho người quản trị máy chủ này.");
        Play.key(Play.FIRE);
    }

    @Test
    public void clearingTheCacheMakesTheNextLoginDownloadAgain() throws Exception {
        login("cached");
        menu("Xóa bộ nhớ tạm");
        awaitMessage("Đã xóa bộ nhớ tạm.");
        Play.key(Play.FIRE);
        // Clearing sets ImageBank.dataVersion to -1 and deletes "img1", so the next login must
        // download the images again and store a new version.
        assertEquals(-1, ImageBank.dataVersion);
        assertNull(Storage.load("img1"));
        login("cached");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen);
        assertNotNull(Storage.load("img1"));
        assertTrue(ImageBank.dataVersion != -1);
    }

    @Test
    public void settingsAreSavedAndLoadedAfterLogin() throws Exception {
        login("tidy");
        Play.enterPark(0);
        Play.key(Play.SOFT_RIGHT);
        Play.choose("Cài đặt");
        SettingsScreen settings = SettingsScreen.getInstance();
        Play.waitFor("the settings", () -> GameScreen.currentScene == settings);
        // These keys change the three settings and the volume. After FIRE they are stored under
        // "ShowName" as the three values followed by the volume: 1, 1, 0, 20.
        Play.key(Play.RIGHT);
        Play.key(Play.DOWN);
        Play.key(Play.RIGHT);
        Play.key(Play.DOWN);
        Play.key(Play.RIGHT);
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        Play.waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen);
        assertArrayEquals(new byte[] {1, 1, 0, 20}, Storage.load("ShowName"));
        // The values and the private volume are reset in memory, so the checks after the next
        // login can pass only if login reloads them from storage.
        settings.values = new int[3];
        Play.field(SettingsScreen.class, "volume").setInt(settings, 0);
        logout();
        login("tidy");
        assertArrayEquals(new int[] {1, 1, 0}, settings.values);
        assertEquals(20, Play.field(SettingsScreen.class, "volume").getInt(settings));
    }

    @Test
    public void aLostConnectionReturnsToTheLoginScreen() throws Exception {
        login("dropped");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen);
        // Stopping the server while the city map is showing makes the game report "Mất kết nối".
        // After FIRE it returns to the login screen with no dialog open.
        Play.server.stop();
        awaitMessage("Mất kết nối");
        Play.key(Play.FIRE);
        Play.waitFor("the login screen", () -> GameScreen.currentScene == GameScreen.loginScreen && GameScreen.activeDialog == null);
        Play.server.start();
        // After the server restarts, the same account lands straight on the city map, because its
        // character already exists.
        login("dropped");
        assertSame(CityMapScreen.getInstance(), GameScreen.currentScene);
    }

    @Test
    public void serverNoticesShowAsTheirCodeMeans() throws Exception {
        login("noticed");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen);
        // Codes -9 and -10 each show the text in a message box that FIRE closes.
        Play.server.notice(-9, "Bảo trì lúc 22 giờ.", null);
        awaitMessage("Bảo trì lúc 22 giờ.");
        Play.key(Play.FIRE);
        Play.waitFor("the message to close", () -> GameScreen.activeDialog == null);
        Play.server.notice(-10, "Chúc mừng năm mới.", null);
        awaitMessage("Chúc mừng năm mới.");
        Play.key(Play.FIRE);
        Play.waitFor("the message to close", () -> GameScreen.activeDialog == null);
        ToastMessage toast = ToastMessage.getInstance(); // made here first: two threads making it at once could make two
        Play.server.notice(-8, "Có sự kiện mới.", null);
        // Code -8 shows no box: the text goes into the toast, which is added to
        // GameScreen.updatables.
        Play.waitFor("the toast", () -> GameScreen.updatables.contains(toast));
        assertEquals("Có sự kiện mới.", Play.field(ToastMessage.class, "text").get(toast));
        Play.server.notice(-7, "Có bản mới.", "http://wap.game.example/new");
        awaitMessage("Có bản mới.");
        // Code -7 shows a box whose first button, "OK", carries an action that opens the given
        // address; the options are read by reflection.
        Vector buttons = (Vector) Play.field(MessagePopup.class, "options").get(GameScreen.dialogBox);
        assertEquals("OK", ((MenuItem) buttons.elementAt(0)).label);
        assertEquals("http://wap.game.example/new", Play.field(OpenUrlAction.class, "url").get(((MenuItem) buttons.elementAt(0)).action));
        // RIGHT then FIRE picks the second button, which closes the box without opening the page,
        // so the city map stays current.
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        Play.waitFor("the prompt to close", () -> GameScreen.activeDialog == null);
        assertSame(CityMapScreen.getInstance(), GameScreen.currentScene);
    }
}
