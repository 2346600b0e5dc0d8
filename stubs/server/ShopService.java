// Plain stand-in for the game's server (not the game's own code): the shops and the money. The shop stock (avatar
// parts sold in the clothes shop, salon and gift shop, appended to the -16 catalogue), buying (-24, service 8),
// gifts and falling flowers for another player (58 and 59 type 0, service 9), the top-up list of the ATM (-23, any
// service; a billing stand-in: the SMS report 57 credits nothing, see AccountService) and the transfer between the
// main and the farm account (75, service 10). Tried before the current service's handler: it takes only these.
package server;

import java.io.DataInputStream;
import java.io.IOException;

final class ShopService implements Service {
    /** The top-up options {label, content (SMS text before the login name, or a link), number}. */
    static final String[][] TOP_UP = {
        {"Nạp 15.000 xu qua SMS", "NAP ", "8785"},
        {"Nạp bằng thẻ cào (web)", "http://localhost/napxu?user=@username", ""},
    };
    /** Price of the falling flowers (the client shows "Giá: 10000$"). */
    static final int FLOWERS = 10000;

    /**
     * The stock of the shops of area 9 {id, shop kind (1 clothes, 2 salon, 3 gift), slot, gender (0 both), xu, lượng,
     * region (the look of a catalogue part), base part (-1, else a colour variant of it drawn from image "region")};
     * area 12's shops (kinds 6-8) sell the same under id + 50.
     */
    private static final int[][] STOCK = {
        {101, 1, 20, 1, 2000, 0, 13, -1}, {102, 1, 20, 1, 2000, 0, 21, 101}, {103, 1, 10, 1, 1500, 5, 2, -1},
        {104, 1, 20, 2, 2000, 0, 22, -1}, {105, 1, 20, 2, 2000, 0, 23, 104}, {106, 1, 10, 2, 1500, 5, 19, -1},
        {108, 1, 20, 0, 50000, 0, 21, -1},
        {111, 2, 50, 1, 1000, 0, 16, -1}, {112, 2, 50, 2, 1000, 0, 18, -1}, {113, 2, 40, 0, 800, 0, 20, -1},
        {114, 2, 30, 0, 800, 3, 26, -1},
        {121, 3, 60, 0, 3000, 0, 2, -1}, {122, 3, 60, 0, 1000, 2, 13, -1},
    };
    /** Names; the clothes grid puts "áo " / "Quần " before shirts and pants, the salon "Tóc " / "Mắt " / "Mặt ". */
    private static final String[] NAMES = {"sơ mi", "", "jean", "đầm", "", "lửng", "vest",
        "dài", "xoăn", "to", "cười", "Gấu bông", "Hoa hồng"};

    private final GameServer server;

    ShopService(GameServer server) {
        this.server = server;
    }

    static int stockSize() {
        return STOCK.length * 2;
    }

    /** The row of a stock item (an area-12 copy has the row of its original), or null. */
    private static int[] find(int id) {
        for (int i = 0; i < STOCK.length; i++) {
            if (STOCK[i][0] == id || STOCK[i][0] + 50 == id) {
                return STOCK[i];
            }
        }
        return null;
    }

    /** Appends the stock to a -16 reply (the layout of DataService's parts). */
    static void writeStock(Packet reply) throws IOException {
        for (int copy = 0; copy <= 50; copy += 50) {
            for (int i = 0; i < STOCK.length; i++) {
                int[] item = STOCK[i];
                reply.out.writeShort(item[0] + copy);
                reply.out.writeInt(item[4]);
                reply.out.writeShort(item[5]);
                if (item[7] != -1) {
                    reply.out.writeShort(item[7] + copy);
                    reply.out.writeShort(item[6]);
                    continue;
                }
                reply.out.writeShort(-1);
                reply.out.writeUTF(NAMES[i]);
                reply.out.writeByte(item[3]);
                reply.out.writeByte(item[2]);
                reply.out.writeByte(item[1] + copy / 10);
                reply.out.writeByte(0);
                reply.out.writeShort(item[6]);
                int[] box = item[2] < 60 ? DataService.SLOT_BOX[item[2] / 10] : new int[] {0, 0, 3, -18};
                for (int f = 0; f < 15; f++) {
                    reply.out.writeShort(item[6]);
                    reply.out.writeByte(box[2]);
                    reply.out.writeByte(box[3]);
                }
            }
        }
    }

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        Account account = session.account;
        if (account == null) {
            return false;
        }
        if (kind == -23) {
            Packet reply = new Packet(-23);
            for (int i = 0; i < TOP_UP.length; i++) {
                reply.out.writeUTF(TOP_UP[i][0]);
                reply.out.writeUTF(TOP_UP[i][1]);
                reply.out.writeUTF(TOP_UP[i][2]);
            }
            session.send(reply);
        } else if (kind == -24 && session.service == 8) {
            short id = in.readShort();
            byte currency = in.readByte();
            Packet reply = new Packet(-24);
            int[] item = find(id);
            if (item == null || !pay(account, item, currency)) {
                reply.out.writeShort(-1);
            } else {
                wear(account, id, item[2]);
                reply.out.writeShort(id);
                reply.out.writeInt(currency == 1 ? account.xu : account.gold);
                reply.out.writeByte(currency);
            }
            session.send(reply);
        } else if (kind == 58 && session.service == 9) {
            int target = in.readInt();
            short id = in.readShort();
            byte currency = in.readByte();
            int[] item = find(id);
            Session receiver = findSession(target);
            Packet reply = new Packet(58);
            reply.out.writeInt(account.id);
            reply.out.writeInt(target);
            if (receiver == null || item == null || !pay(account, item, currency)) {
                reply.out.writeShort(-1);
                reply.out.writeUTF(receiver == null ? "Người này không còn ở đây." : "Bạn không đủ tiền");
                reply.out.writeInt(0);
                reply.out.writeByte(0);
                session.send(reply);
                return true;
            }
            wear(receiver.account, id, item[2]);
            reply.out.writeShort(id);
            reply.out.writeInt(currency == 1 ? account.xu : account.gold);
            reply.out.writeByte(currency);
            ParkService.toArea(session, reply);
        } else if (kind == 59 && session.service == 9) {
            // only the falling flowers (type 0) cost money; fights and kisses are the park's
            in.mark(8);
            int target = in.readInt();
            if (in.readShort() != 0) {
                in.reset();
                return false;
            }
            Packet reply = new Packet(59);
            reply.out.writeInt(account.id);
            reply.out.writeInt(target);
            if (account.xu < FLOWERS || findSession(target) == null) {
                reply.out.writeShort(-1);
                reply.out.writeUTF(account.xu < FLOWERS ? "Bạn không đủ tiền" : "Người này không còn ở đây.");
                session.send(reply);
                return true;
            }
            account.xu -= FLOWERS;
            Packet charge = new Packet(-33);
            charge.out.writeInt(-FLOWERS);
            charge.out.writeByte(1);
            session.send(charge);
            reply.out.writeShort(0);
            ParkService.toArea(session, reply);
        } else if (kind == 75 && session.service == 10) {
            int amount = in.readInt();
            byte direction = in.readByte();
            int from = direction == 0 ? account.farm : account.xu;
            if (amount <= 0 || amount > from) {
                Packet refused = new Packet(-9);
                refused.out.writeUTF("Giao dịch không thành công.");
                session.send(refused);
                return true;
            }
            account.farm += direction == 0 ? -amount : amount;
            account.xu += direction == 0 ? amount : -amount;
            Packet reply = new Packet(75);
            reply.out.writeInt(account.xu);
            reply.out.writeInt(account.farm);
            session.send(reply);
        } else {
            return false;
        }
        return true;
    }

    /** Takes the price in this currency (1 xu, 2 lượng); false if the item has no such price or the money is short. */
    private static boolean pay(Account account, int[] item, byte currency) {
        int price = currency == 1 ? item[4] : currency == 2 ? item[5] : 0;
        int money = currency == 1 ? account.xu : account.gold;
        if (price <= 0 || money < price) {
            return false;
        }
        if (currency == 1) {
            account.xu -= price;
        } else {
            account.gold -= price;
        }
        return true;
    }

    /** Puts the part on in place of the part worn in the same slot. */
    private static void wear(Account account, short id, int slot) {
        short[] items = account.items;
        for (int i = 0; i < items.length; i++) {
            int[] worn = find(items[i]);
            if ((worn != null ? worn[2] : DataService.isPart(items[i]) ? DataService.part(items[i])[1] : 0) == slot) {
                items[i] = id;
                return;
            }
        }
        short[] more = new short[items.length + 1];
        System.arraycopy(items, 0, more, 0, items.length);
        more[items.length] = id;
        account.items = more;
    }

    private Session findSession(int accountId) {
        Session[] all = server.sessions();
        for (int i = 0; i < all.length; i++) {
            if (all[i].account != null && all[i].account.id == accountId && all[i].service == 9) {
                return all[i];
            }
        }
        return null;
    }
}
