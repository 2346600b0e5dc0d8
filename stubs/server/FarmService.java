// Plain stand-in for the game's server (not the game's own code): service 10, the farm. It sends the farm catalogue
// (51 image list, 54 images, 55 frames, 56 crops / items / animals: a few of each, blank images made here) and keeps
// each player's farm in memory: plots with crops and their growth times, animals, stock (seeds, items, produce) and the
// farm account (Account.farm). It answers the farm requests 60-74 of the player and of visitors (neighbour lists 30/31,
// visit 61, stealing 66 with the dog 67, "farm busy" as a 61 with owner -1 until the visitor walks out, 68, or leaves
// the farm service). The rules of the game stay the client's.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.imageio.ImageIO;

public final class FarmService implements Service {
    static final int VERSION = 1;
    /** Crops {grow hours, keep hours, xu price, gold price, sell price, yield, colour}; crop id = index, image id = index + 1. */
    static final int[][] CROPS = {{1, 2, 20, 1, 5, 10, 0xE07020}, {2, 4, 40, 2, 9, 12, 0x60C040}, {4, 8, 80, 3, 15, 15, 0xE02040}};
    static final String[] CROP_NAMES = {"Cà rốt", "Bắp cải", "Dâu tây"};
    /** Items 101..110 {xu price, gold price}. */
    static final int[][] ITEMS = {{30, 1}, {20, 1}, {20, 1}, {40, 2}, {30, 1}, {30, 1}, {10, 0}, {20, 0}, {20, 0}, {10, 0}};
    /** Animals 50..53 {xu price, gold price, grow minutes, product price}. */
    static final int[][] ANIMALS = {{200, 2, 60, 10}, {800, 8, 180, 30}, {500, 5, 120, 0}, {300, 3, 60, 0}};
    static final String[] ANIMAL_NAMES = {"Gà", "Bò", "Heo", "Chó"};
    static final String[] ANIMAL_TEXTS = {"Đẻ trứng.", "Cho sữa.", "Bán lấy thịt.", "Giữ nhà, bắt trộm."};
    static final int MAX_PLOTS = 48, FIRST_PLOTS = 6, MAX_ANIMALS = 8, PLOT_PRICE = 500, PLOT_GOLD = 5, HUNGRY_AFTER = 60;

    /** One plot: crop (-1 none), planting time, fertiliser level and when it was set, harvested %, needs, pests, weeds. */
    public static final class Plot {
        public int crop = -1, fertilizer, harvested;
        public long planted, fertilized, watered;
        public boolean pests, weeds;
    }

    /** One animal: kind 50..53, birth time, stamina, when it last ate and gave produce, since when hunger harms it, sickness. */
    public static final class Animal {
        public int kind, stamina = 100;
        public long born, fed, collected, harmed;
        public boolean hungry = true, diarrhoea, flu;
    }

    /** One player's farm: plots, animal slots (null = empty), stock by id and level. */
    public static final class Farm {
        public final Account owner;
        public final Vector<Plot> plots = new Vector<Plot>();
        public final Vector<Animal> animals = new Vector<Animal>();
        public final Hashtable<Integer, Integer> stock = new Hashtable<Integer, Integer>();
        public final Hashtable<Integer, Integer> produce = new Hashtable<Integer, Integer>();
        public int level = 1, percent;

        Farm(Account owner) {
            this.owner = owner;
            for (int i = 0; i < FIRST_PLOTS; i++) {
                plots.addElement(new Plot());
            }
        }
    }

    private static final Hashtable<Account, Farm> farms = new Hashtable<Account, Farm>();
    static final Hashtable<Session, Integer> visiting = new Hashtable<Session, Integer>();
    private final GameServer server;
    private final Random random = new Random();
    private static byte[][] images;

    FarmService(GameServer server) {
        this.server = server;
    }

    /** The player's farm, made on first use with its first plots and a few seeds of each crop. */
    public static synchronized Farm farm(Account account) {
        Farm farm = farms.get(account);
        if (farm == null) {
            farm = new Farm(account);
            for (int i = 0; i < CROPS.length; i++) {
                farm.stock.put(i, 5);
            }
            // a new farm comes with a few seeds of each crop and 1000 xu on the farm account
            account.farm += 1000;
            farms.put(account, farm);
        }
        return farm;
    }

    private Farm farmOf(int ownerId) {
        synchronized (FarmService.class) {
            for (Enumeration<Farm> e = farms.elements(); e.hasMoreElements();) {
                Farm farm = e.nextElement();
                if (farm.owner.id == ownerId) {
                    return farm;
                }
            }
        }
        return null;
    }

    public static int count(Hashtable<Integer, Integer> stock, int id) {
        Integer n = stock.get(id);
        return n == null ? 0 : n;
    }

    static void add(Hashtable<Integer, Integer> stock, int id, int n) {
        int left = count(stock, id) + n;
        if (left > 0) {
            stock.put(id, left);
        } else {
            stock.remove(id);
        }
    }

    static int minutes(long since) {
        return (int) ((System.currentTimeMillis() - since) / 60000);
    }

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        if (session.account == null) {
            return false;
        }
        synchronized (FarmService.class) {
            return answer(session, farm(session.account), kind, in);
        }
    }

    private boolean answer(Session session, Farm mine, int kind, DataInputStream in) throws IOException {
        Account me = session.account;
        Packet reply = new Packet(kind);
        switch (kind) {
        case 30:
        case 31: {
            // 30 [1] neighbours (every other farm), 30 [0] the same; 31 [n] the ranking (every farm, best first)
            int list = in.readByte();
            Vector<Farm> shown = new Vector<Farm>();
            for (Enumeration<Farm> e = farms.elements(); e.hasMoreElements();) {
                Farm farm = e.nextElement();
                int i = 0;
                while (i < shown.size() && shown.elementAt(i).level * 100 + shown.elementAt(i).percent >= farm.level * 100 + farm.percent) {
                    i++;
                }
                if (kind == 31 || farm != mine) {
                    shown.insertElementAt(farm, i);
                }
            }
            if (shown.isEmpty()) {
                return message(session, "Chưa có hàng xóm nào.");
            }
            reply.out.writeByte(list);
            for (int i = 0; i < shown.size(); i++) {
                Farm farm = shown.elementAt(i);
                reply.out.writeInt(farm.owner.id);
                reply.out.writeUTF(farm.owner.name);
                reply.out.writeInt(farm.owner.xu);
                reply.out.writeByte(farm.owner.items.length);
                for (int j = 0; j < farm.owner.items.length; j++) {
                    reply.out.writeShort(farm.owner.items[j]);
                }
                reply.out.writeByte(farm.level);
                reply.out.writeByte(farm.percent);
            }
            break;
        }
        case 51:
            reply.out.writeByte(CROPS.length);
            for (int i = 0; i < CROPS.length; i++) {
                reply.out.writeShort(VERSION);
                reply.out.writeShort(i + 1);
            }
            reply.out.writeInt(VERSION);
            reply.out.writeInt(0);
            break;
        case 54: {
            int id = in.readShort();
            if (id < 1 || id > CROPS.length) {
                return true;
            }
            byte[] png = image(id);
            reply.out.writeShort(id);
            reply.out.writeShort(VERSION);
            reply.out.writeShort(png.length);
            reply.out.write(png);
            break;
        }
        case 55:
            // crop c, part j (stages 0-5, 6 withered, 7 icon): frame 100 + 8c + j, 24x24 at x 24j of image c + 1
            reply.out.writeShort(CROPS.length * 8);
            for (int c = 0; c < CROPS.length; c++) {
                for (int j = 0; j < 8; j++) {
                    reply.out.writeShort(100 + 8 * c + j);
                    reply.out.writeShort(c + 1);
                    reply.out.writeByte(24 * j);
                    reply.out.writeByte(0);
                    reply.out.writeByte(24);
                    reply.out.writeByte(24);
                }
            }
            break;
        case 56:
            reply.out.writeShort(CROPS.length);
            for (int c = 0; c < CROPS.length; c++) {
                reply.out.writeByte(c);
                reply.out.writeUTF(CROP_NAMES[c]);
                reply.out.writeByte(0);
                reply.out.writeByte(0);
                reply.out.writeShort(CROPS[c][0]);
                reply.out.writeShort(CROPS[c][1]);
                reply.out.writeShort(CROPS[c][2]);
                reply.out.writeShort(CROPS[c][4]);
                reply.out.writeShort(CROPS[c][5]);
                for (int j = 0; j < 8; j++) {
                    reply.out.writeShort(100 + 8 * c + j);
                }
            }
            reply.out.writeShort(ITEMS.length);
            for (int i = 0; i < ITEMS.length; i++) {
                reply.out.writeByte(101 + i);
                reply.out.writeShort(ITEMS[i][0]);
            }
            for (int c = 0; c < CROPS.length; c++) {
                reply.out.writeShort(CROPS[c][3]);
            }
            for (int i = 0; i < ITEMS.length; i++) {
                reply.out.writeShort(ITEMS[i][1]);
            }
            reply.out.writeShort(ANIMALS.length);
            for (int a = 0; a < ANIMALS.length; a++) {
                reply.out.writeByte(50 + a);
                reply.out.writeUTF(ANIMAL_NAMES[a]);
                reply.out.writeUTF(ANIMAL_TEXTS[a]);
                reply.out.writeInt(ANIMALS[a][0]);
                reply.out.writeShort(ANIMALS[a][1]);
                reply.out.writeShort(ANIMALS[a][2]);
                reply.out.writeShort(ANIMALS[a][3]);
            }
            break;
        case 60: {
            Vector<Integer> ids = new Vector<Integer>(mine.stock.keySet());
            reply.out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                reply.out.writeByte(ids.elementAt(i));
                reply.out.writeShort(count(mine.stock, ids.elementAt(i)));
            }
            ids = new Vector<Integer>(mine.produce.keySet());
            reply.out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                reply.out.writeByte(ids.elementAt(i));
                reply.out.writeShort(count(mine.produce, ids.elementAt(i)));
            }
            reply.out.writeInt(me.farm);
            reply.out.writeByte(mine.level);
            reply.out.writeByte(mine.percent);
            break;
        }
        case 61: {
            Farm farm = farmOf(in.readInt());
            if (farm == null) {
                return true;
            }
            if (busy(session, farm)) {
                reply.out.writeInt(-1);
                break;
            }
            visiting.put(session, farm.owner.id);
            farmReply(reply, farm);
            break;
        }
        case 62: {
            int id = in.readShort();
            int amount = in.readByte();
            int currency = in.readByte();
            int[] price = id < CROPS.length && id >= 0 ? new int[] {CROPS[id][2], CROPS[id][3]}
                : id >= 101 && id < 101 + ITEMS.length ? ITEMS[id - 101] : null;
            if (price == null || amount <= 0 || !pay(me, price[currency == 2 ? 1 : 0] * amount, currency)) {
                return message(session, "Bạn không đủ tiền.");
            }
            add(mine.stock, id, amount);
            reply.out.writeByte(id);
            reply.out.writeByte(amount);
            reply.out.writeInt(currency == 2 ? me.gold : me.farm);
            reply.out.writeByte(currency);
            break;
        }
        case 63: {
            int earned = 0;
            for (Enumeration<Integer> e = mine.produce.keys(); e.hasMoreElements();) {
                int id = e.nextElement();
                earned += count(mine.produce, id) * (id < 50 ? CROPS[id][4] : ANIMALS[id - 50][3]);
            }
            mine.produce.clear();
            me.farm += earned;
            reply.out.writeInt(earned);
            reply.out.writeInt(me.farm);
            break;
        }
        case 64: {
            Farm farm = farmOf(in.readInt());
            int index = in.readByte();
            int crop = in.readByte();
            if (farm == null || index < 0 || index >= farm.plots.size()) {
                return true;
            }
            Plot plot = farm.plots.elementAt(index);
            if (crop == -1) {
                if (farm == mine) {
                    plot.crop = -1;
                }
                return true;
            }
            if (plot.crop != -1 || crop >= CROPS.length || count(mine.stock, crop) <= 0) {
                return true;
            }
            add(mine.stock, crop, -1);
            plot.crop = crop;
            plot.planted = plot.fertilized = System.currentTimeMillis();
            plot.watered = 0;
            plot.fertilizer = 100;
            plot.harvested = 0;
            plot.pests = plot.weeds = false;
            reply.out.writeInt(farm.owner.id);
            reply.out.writeByte(index);
            reply.out.writeByte(crop);
            break;
        }
        case 65: {
            Farm farm = farmOf(in.readInt());
            int target = in.readByte();
            int item = in.readByte();
            if (farm == null || (item != 100 && count(mine.stock, item) <= 0)) {
                return true;
            }
            if (item != 100) {
                add(mine.stock, item, -1);
            }
            reply.out.writeByte(target);
            reply.out.writeByte(item);
            if (item <= 103) {
                if (target < 0 || target >= farm.plots.size()) {
                    return true;
                }
                Plot plot = farm.plots.elementAt(target);
                if (item == 100) {
                    plot.watered = System.currentTimeMillis();
                    return true;
                }
                if (item == 101) {
                    plot.fertilizer = Math.min(100, fertilizer(plot) + 30);
                    plot.fertilized = System.currentTimeMillis();
                    reply.out.writeByte(plot.fertilizer);
                }
                plot.pests &= item != 102;
                plot.weeds &= item != 103;
            } else {
                Animal animal = target >= 0 && target < farm.animals.size() ? farm.animals.elementAt(target) : null;
                if (animal == null) {
                    return true;
                }
                if (item >= 107) {
                    care(animal, System.currentTimeMillis() + HUNGRY_AFTER * 60000L);
                    animal.hungry = false;
                    animal.fed = System.currentTimeMillis();
                    return true;
                }
                care(animal, System.currentTimeMillis());
                if (item == 104) {
                    animal.stamina = Math.min(100, animal.stamina + 30);
                    reply.out.writeByte(animal.stamina);
                }
                animal.diarrhoea &= item != 105;
                animal.flu &= item != 106;
            }
            break;
        }
        case 66: {
            Farm farm = farmOf(in.readInt());
            int index = in.readByte();
            if (farm == null || index < 0 || index >= farm.plots.size()) {
                return true;
            }
            Plot plot = farm.plots.elementAt(index);
            // a visitor takes nothing more once a fifth is harvested, as his game refuses him ("Đừng tham lam quá.")
            if (plot.crop == -1 || minutes(plot.planted) < CROPS[plot.crop][0] * 60 || plot.harvested >= (farm == mine ? 100 : 20)) {
                return true;
            }
            int yield = CROPS[plot.crop][5];
            int qty;
            if (farm == mine) {
                qty = yield * (100 - plot.harvested) / 100;
                plot.harvested = 100;
                mine.percent += 10;
                if (mine.percent >= 100) {
                    mine.percent -= 100;
                    mine.level++;
                }
            } else {
                for (int i = 0; i < farm.animals.size(); i++) {
                    Animal dog = farm.animals.elementAt(i);
                    if (dog != null && dog.kind == 53 && !dog.hungry) {
                        // a fed dog guards the farm: the thief is caught
                        Packet caught = new Packet(67);
                        caught.out.writeInt(farm.owner.id);
                        session.send(caught);
                        return true;
                    }
                }
                qty = Math.max(1, yield / 10);
                plot.harvested += 10;
            }
            add(mine.produce, plot.crop, qty);
            reply.out.writeByte(index);
            reply.out.writeShort(qty);
            if (farm != mine) {
                // the visitor's game reads the share harvested only from the farm (61, taken in while in the farm)
                session.send(reply);
                reply = new Packet(61);
                farmReply(reply, farm);
            }
            break;
        }
        case 68:
            // the visitor walked out of the farm to the village: the farm is free for others
            visiting.remove(session);
            return true;
        case 69: {
            Farm farm = farmOf(in.readInt());
            if (farm != mine || mine.plots.size() >= MAX_PLOTS) {
                return true;
            }
            reply.out.writeUTF("Mua ô đất mới với giá " + plotPrice(mine, 1) + " xu hoặc " + plotPrice(mine, 2) + " lượng?");
            break;
        }
        case 70: {
            Farm farm = farmOf(in.readInt());
            int currency = in.readByte();
            if (farm != mine || mine.plots.size() >= MAX_PLOTS) {
                return true;
            }
            if (!pay(me, plotPrice(mine, currency), currency)) {
                return message(session, "Bạn không đủ tiền.");
            }
            mine.plots.addElement(new Plot());
            reply.out.writeInt(me.id);
            reply.out.writeInt(currency == 2 ? me.gold : me.farm);
            reply.out.writeByte(currency);
            break;
        }
        case 71: {
            int animalKind = in.readByte();
            int currency = in.readByte();
            if (animalKind < 50 || animalKind > 53) {
                return true;
            }
            int slot = mine.animals.indexOf(null);
            if (slot < 0 && mine.animals.size() >= MAX_ANIMALS) {
                return message(session, "Chuồng đã đầy.");
            }
            if (!pay(me, ANIMALS[animalKind - 50][currency == 2 ? 1 : 0], currency)) {
                return message(session, "Bạn không đủ tiền.");
            }
            Animal animal = new Animal();
            animal.kind = animalKind;
            animal.born = animal.fed = animal.collected = animal.harmed = System.currentTimeMillis();
            if (slot < 0) {
                mine.animals.addElement(animal);
            } else {
                mine.animals.setElementAt(animal, slot);
            }
            reply.out.writeByte(animalKind);
            reply.out.writeInt(currency == 2 ? me.gold : me.farm);
            reply.out.writeByte(currency);
            break;
        }
        case 72:
            // the farm asks no questions (72 from the server): a "yes" has nothing to answer
            return true;
        case 73: {
            Farm farm = farmOf(in.readInt());
            int index = in.readByte();
            if (farm != mine || index < 0 || index >= mine.animals.size() || mine.animals.elementAt(index) == null) {
                return true;
            }
            Animal animal = mine.animals.elementAt(index);
            int price = ANIMALS[animal.kind - 50][0];
            me.farm += grown(animal) ? price : price / 2;
            mine.animals.setElementAt(null, index);
            reply.out.writeInt(me.id);
            reply.out.writeByte(index);
            reply.out.writeInt(me.farm);
            break;
        }
        case 74: {
            Farm farm = farmOf(in.readInt());
            int index = in.readByte();
            Animal animal = farm != null && index >= 0 && index < farm.animals.size() ? farm.animals.elementAt(index) : null;
            int ready = animal == null ? 0 : products(animal);
            if (ready == 0) {
                return true;
            }
            int qty = farm == mine ? ready : (ready + 1) / 2;
            animal.collected = farm == mine || qty == ready ? System.currentTimeMillis() : animal.collected + qty * 30 * 60000L;
            add(mine.produce, animal.kind, qty);
            reply.out.writeByte(index);
            reply.out.writeShort(qty);
            break;
        }
        default:
            return false;
        }
        session.send(reply);
        return true;
    }

    /** Someone else than the owner, in the farm service, who last entered this farm is still in it. */
    private boolean busy(Session asker, Farm farm) {
        if (asker.account == farm.owner) {
            return false;
        }
        Session[] all = server.sessions();
        for (int i = 0; i < all.length; i++) {
            Integer in = visiting.get(all[i]);
            if (all[i] != asker && all[i].account != farm.owner && in != null && in == farm.owner.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 61: the farm's plots and animals as they are now (pests and weeds come now and then on growing crops; an animal
     * left hungry tires a point a minute, gets diarrhoea after ten minutes and the flu after twenty).
     */
    private void farmReply(Packet reply, Farm farm) throws IOException {
        reply.out.writeInt(farm.owner.id);
        reply.out.writeByte(farm.plots.size());
        for (int i = 0; i < farm.plots.size(); i++) {
            Plot plot = farm.plots.elementAt(i);
            reply.out.writeByte(plot.crop);
            if (plot.crop != -1) {
                int age = minutes(plot.planted);
                if (age < CROPS[plot.crop][0] * 60 && random.nextInt(4) == 0) {
                    plot.pests |= random.nextBoolean();
                    plot.weeds |= random.nextBoolean();
                }
                reply.out.writeShort(age);
                reply.out.writeByte(fertilizer(plot));
                reply.out.writeByte(plot.harvested);
                reply.out.writeBoolean(minutes(Math.max(plot.watered, plot.planted)) >= 30 || plot.watered == 0);
                reply.out.writeBoolean(plot.pests);
                reply.out.writeBoolean(plot.weeds);
            }
        }
        reply.out.writeByte(farm.animals.size());
        for (int i = 0; i < farm.animals.size(); i++) {
            Animal animal = farm.animals.elementAt(i);
            reply.out.writeByte(animal == null ? -1 : animal.kind);
            if (animal != null) {
                animal.hungry |= minutes(animal.fed) >= HUNGRY_AFTER;
                animal.diarrhoea |= animal.hungry && minutes(animal.harmed) >= 10;
                animal.flu |= animal.hungry && minutes(animal.harmed) >= 20;
                reply.out.writeInt((int) ((System.currentTimeMillis() - animal.born) / 1000));
                reply.out.writeByte(stamina(animal));
                reply.out.writeByte(0);
                reply.out.writeByte(products(animal));
                reply.out.writeBoolean(animal.hungry);
                reply.out.writeBoolean(animal.diarrhoea);
                reply.out.writeBoolean(animal.flu);
            }
        }
    }

    static int stamina(Animal animal) {
        return animal.hungry ? Math.max(0, animal.stamina - Math.max(0, minutes(animal.harmed))) : animal.stamina;
    }

    /** Keeps what hunger took so far; its harm counts anew from {@code from} (a meal: when hunger comes back). */
    static void care(Animal animal, long from) {
        animal.stamina = stamina(animal);
        animal.harmed = Math.max(animal.harmed, from);
    }

    static int fertilizer(Plot plot) {
        return Math.max(0, plot.fertilizer - minutes(plot.fertilized));
    }

    static boolean grown(Animal animal) {
        return minutes(animal.born) >= ANIMALS[animal.kind - 50][2];
    }

    /** Eggs or milk ready: one per half hour since the last collection once grown, at most 5. */
    static int products(Animal animal) {
        if (animal.kind > 51 || !grown(animal)) {
            return 0;
        }
        long since = Math.max(animal.collected, animal.born + ANIMALS[animal.kind - 50][2] * 60000L);
        return Math.min(5, minutes(since) / 30);
    }

    static int plotPrice(Farm farm, int currency) {
        int n = farm.plots.size() - FIRST_PLOTS + 1;
        return n * (currency == 2 ? PLOT_GOLD : PLOT_PRICE);
    }

    /** Takes the price from the farm account (currency 1, xu) or the gold (2); false if there is not enough. */
    static boolean pay(Account account, int price, int currency) {
        if (price <= 0 || (currency == 2 ? account.gold : account.farm) < price) {
            return false;
        }
        if (currency == 2) {
            account.gold -= price;
        } else {
            account.farm -= price;
        }
        return true;
    }

    private static boolean message(Session session, String text) throws IOException {
        Packet reply = new Packet(-9);
        reply.out.writeUTF(text);
        session.send(reply);
        return true;
    }

    /** Image c + 1 of crop c: eight 24x24 frames side by side, from a light sprout to the crop's colour, a grey withered one, the icon. */
    private static synchronized byte[] image(int id) throws IOException {
        if (images == null) {
            images = new byte[CROPS.length + 1][];
        }
        if (images[id] == null) {
            int colour = CROPS[id - 1][6];
            BufferedImage picture = new BufferedImage(24 * 8, 24, BufferedImage.TYPE_INT_RGB);
            for (int j = 0; j < 8; j++) {
                int c = j == 6 ? 0x808080 : j < 5 ? 0x40A040 : colour;
                for (int y = 24 - (j < 6 ? 4 + 4 * j : 24); y < 24; y++) {
                    for (int x = 24 * j + 2; x < 24 * j + 22; x++) {
                        picture.setRGB(x, y, c);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            images[id] = png.toByteArray();
        }
        return images[id];
    }
}
