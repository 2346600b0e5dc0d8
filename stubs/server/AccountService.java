// Plain stand-in for the game's server (not the game's own code): the kinds the client sends in any service:
// service switch (-1), provider (-17), login (-2), register by SMS (-30, then the SMS report 57), support and
// forgotten password (72), character creation (-35).
package server;

import java.io.DataInputStream;
import java.io.IOException;

final class AccountService implements Service {
    /** The SMS text of a registration is PREFIX + account + " " + password, sent to NUMBER. */
    static final String PREFIX = "DK ";
    static final String NUMBER = "8000";

    private final GameServer server;

    AccountService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        switch (kind) {
        case -1: {
            // before login this is the client's hello (its service id): kept, not answered
            if (session.service == 10) {
                // leaving the farm service (the farm's "Thoát") ends a visit to a neighbour's farm
                FarmService.visiting.remove(session);
            }
            session.service = in.readByte();
            if (session.account != null) {
                Packet reply = new Packet(-1);
                reply.out.writeByte(session.service);
                session.send(reply);
            }
            return true;
        }
        case -17:
            return true;
        case -2:
            login(session, in.readUTF(), in.readUTF());
            return true;
        case -30: {
            String name = in.readUTF();
            Packet reply = new Packet(-30);
            reply.out.writeUTF(name);
            reply.out.writeBoolean(name.length() > 0 && name.indexOf(' ') < 0 && server.findAccount(name) == null);
            reply.out.writeUTF(PREFIX);
            reply.out.writeUTF(NUMBER);
            session.send(reply);
            return true;
        }
        case 57: {
            // the SMS report [UTF text][UTF number]; a one-byte 57 is the park's pose (service 9)
            if (in.available() < 4) {
                return false;
            }
            String text = in.readUTF();
            String number = in.readUTF();
            if (number.equals(NUMBER) && text.startsWith(PREFIX)) {
                String rest = text.substring(PREFIX.length());
                int space = rest.indexOf(' ');
                server.addAccount(space < 0 ? rest : rest.substring(0, space), space < 0 ? "" : rest.substring(space + 1));
            } else {
                System.out.println("server: SMS to " + number + " \"" + text + "\": nothing credited");
            }
            return true;
        }
        case 72: {
            // in the farm (service 10) 72 is the farm's own answer to its prompt
            if (session.service == 10) {
                return false;
            }
            byte code = in.readByte();
            String text = in.readUTF();
            Packet reply = new Packet(-9);
            if (code == 5 || text.length() == 0) {
                reply.out.writeUTF("Máy chủ thử nghiệm. Mọi thắc mắc xin gửi cho người quản trị máy chủ này.");
            } else {
                Account account = server.findAccount(text);
                if (account == null) {
                    reply.out.writeUTF("Không có tài khoản " + text + ".");
                } else {
                    // the phone the account was registered from is this machine: the SMS is printed
                    System.out.println("SMS to " + account.name + ": Mat khau cua ban la " + account.password);
                    reply.out.writeUTF("Mật khẩu đã được gửi tới số điện thoại đăng ký tài khoản " + account.name + ".");
                }
            }
            session.send(reply);
            return true;
        }
        case -35: {
            Account account = session.account;
            if (account == null) {
                return true;
            }
            byte type = in.readByte();
            short[] items = new short[in.readByte()];
            boolean ok = items.length > 0;
            for (int i = 0; i < items.length; i++) {
                items[i] = in.readShort();
                ok &= DataService.isPart(items[i]);
            }
            if (ok) {
                account.type = type > 0 ? type : 1;
                account.items = items;
            }
            Packet reply = new Packet(-35);
            reply.out.writeBoolean(ok);
            session.send(reply);
            return true;
        }
        default:
            return false;
        }
    }

    private void login(Session session, String name, String password) throws IOException {
        Account account = server.findAccount(name.trim());
        if (account == null || !account.password.equals(password)) {
            Packet reply = new Packet(-5);
            reply.out.writeUTF("Sai tên tài khoản hoặc mật khẩu.");
            session.send(reply);
            return;
        }
        session.account = account;
        session.service = 8;
        Packet reply = new Packet(-4);
        reply.out.writeInt(account.id);
        reply.out.writeByte(account.items.length);
        for (int i = 0; i < account.items.length; i++) {
            reply.out.writeShort(account.items[i]);
        }
        reply.out.writeByte(account.type);
        reply.out.writeByte(account.stats[0]);
        reply.out.writeByte(account.stats[1]);
        reply.out.writeInt(account.xu);
        for (int i = 2; i < 6; i++) {
            reply.out.writeByte(account.stats[i]);
        }
        reply.out.writeByte(ParkService.fullness(account));
        reply.out.writeInt(account.farm);
        session.send(reply);
        session.send(DataService.infoBoards());
    }
}
