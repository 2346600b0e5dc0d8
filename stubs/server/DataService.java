// Plain stand-in for the game's server (not the game's own code): service 8, the game data the client downloads
// after login (-11 list and versions, -14 images, -15 regions, -16 avatar parts, -37 park shop items,
// -40 map object types, -41 their places) and the info boards (-42, sent after login). A plain catalogue:
// a few avatar parts per slot (10 pants, 20 shirt, 30 hat, 40 face, 50 hair) for both genders, each with one
// region of its own blank one-colour PNG, made here.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class DataService implements Service {
    static final int VERSION = 1;

    /**
     * Avatar parts {slot, gender (0 both), colour}; part id = region id = image id = index + 1. Ids 4..12 are faces: the
     * client's emotions are face parts (Character.skill 4..12 is put in the face slot as a part id; 4 = the usual face).
     */
    static final int[][] PARTS = {
        {10, 1, 0x203080}, {10, 1, 0x604020}, {10, 2, 0xC04080},
        {40, 0, 0xF0C090}, {40, 0, 0xF0B080}, {40, 0, 0xF0A070}, {40, 0, 0xE0C090}, {40, 0, 0xF0C0A0},
        {40, 0, 0xFFC090}, {40, 0, 0xE0B080}, {40, 0, 0xF0D090}, {40, 0, 0xF0C080},
        {40, 0, 0xF0C090}, {40, 0, 0xD09060},
        {50, 1, 0x101010}, {50, 1, 0x603010}, {50, 2, 0x101010}, {50, 2, 0xA06020},
        {10, 2, 0x602080},
        {20, 1, 0xC02020}, {20, 1, 0x20A040}, {20, 2, 0xE0A020}, {20, 2, 0xE06000},
        {30, 1, 0x404040}, {30, 1, 0x808080}, {30, 2, 0xA0A0FF}, {30, 2, 0xFFFFFF},
    };
    /** Per slot / 10: name, width, height, x and y offset from the character's feet. */
    private static final String[] SLOT_NAMES = {"", "Quần", "Áo", "Mũ", "Mặt", "Tóc"};
    static final int[][] SLOT_BOX = {{}, {10, 10, -5, -10}, {12, 12, -6, -22}, {12, 4, -6, -39},
        {10, 10, -5, -32}, {12, 4, -6, -35}};
    /** Other regions {id, width, height, colour}: a map object (a tree) and two food icons. */
    private static final int[][] OTHER_REGIONS = {{30, 24, 24, 0x208020}, {40, 16, 16, 0xC08040}, {41, 16, 16, 0x40A0E0}};

    private static final byte[][] images = new byte[64][];

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        Packet reply = new Packet(kind);
        switch (kind) {
        case -11: {
            reply.out.writeByte(PARTS.length + OTHER_REGIONS.length);
            for (int i = 0; i < PARTS.length; i++) {
                reply.out.writeShort(i + 1);
                reply.out.writeShort(VERSION);
            }
            for (int i = 0; i < OTHER_REGIONS.length; i++) {
                reply.out.writeShort(OTHER_REGIONS[i][0]);
                reply.out.writeShort(VERSION);
            }
            for (int i = 0; i < 5; i++) {
                reply.out.writeShort(VERSION);
            }
            reply.out.writeByte(0);
            break;
        }
        case -14: {
            int id = in.readShort();
            byte[] png = image(id);
            if (png == null) {
                return true;
            }
            reply.out.writeShort(id);
            reply.out.writeShort(VERSION);
            reply.out.writeShort(png.length);
            reply.out.write(png);
            break;
        }
        case -15: {
            reply.out.writeShort(PARTS.length + OTHER_REGIONS.length);
            for (int i = 0; i < PARTS.length; i++) {
                int[] box = SLOT_BOX[PARTS[i][0] / 10];
                region(reply, i + 1, box[0], box[1]);
            }
            for (int i = 0; i < OTHER_REGIONS.length; i++) {
                region(reply, OTHER_REGIONS[i][0], OTHER_REGIONS[i][1], OTHER_REGIONS[i][2]);
            }
            break;
        }
        case -16: {
            reply.out.writeShort(PARTS.length + ShopService.stockSize());
            for (int i = 0; i < PARTS.length; i++) {
                int slot = PARTS[i][0];
                int[] box = SLOT_BOX[slot / 10];
                reply.out.writeShort(i + 1);              // frameId
                reply.out.writeInt(0);                    // xu price
                reply.out.writeShort(0);                  // lượng price
                reply.out.writeShort(-1);                 // a part of its own (no base part)
                reply.out.writeUTF(SLOT_NAMES[slot / 10] + " " + (i % 2 + 1));
                reply.out.writeByte(PARTS[i][1]);         // flagC: gender (1 male, 2 female, 0 both)
                reply.out.writeByte(slot);                // flagA: slot
                reply.out.writeByte(0);                   // flagD: status (0 = offered by the character creator)
                reply.out.writeByte(0);                   // flagB: level needed
                reply.out.writeShort(i + 1);              // icon region
                for (int f = 0; f < 15; f++) {
                    reply.out.writeShort(i + 1);
                    reply.out.writeByte(box[2]);
                    reply.out.writeByte(box[3]);
                }
            }
            ShopService.writeStock(reply);
            break;
        }
        case -37: {
            // park food stalls: id, name, icon name, price (xu), stall (category 4 or 5), icon region
            reply.out.writeShort(2);
            reply.out.writeShort(1);
            reply.out.writeUTF("Bánh mỳ");
            reply.out.writeUTF("banhmy");
            reply.out.writeInt(500);
            reply.out.writeByte(4);
            reply.out.writeShort(40);
            reply.out.writeShort(2);
            reply.out.writeUTF("Nước ngọt");
            reply.out.writeUTF("nuocngot");
            reply.out.writeInt(300);
            reply.out.writeByte(5);
            reply.out.writeShort(41);
            break;
        }
        case -40: {
            // map object types: id, name, description, region, unused, draw offsets, price, kind, blocked tiles
            reply.out.writeShort(1);
            reply.out.writeShort(1);
            reply.out.writeUTF("Cây");
            reply.out.writeUTF("Cây xanh");
            reply.out.writeShort(30);
            reply.out.writeShort(0);
            reply.out.writeByte(0);
            reply.out.writeByte(0);
            reply.out.writeInt(0);
            reply.out.writeByte(0);
            reply.out.writeByte(0);
            break;
        }
        case -41: {
            // map object places: variant, object type, tile x, tile y, map number
            reply.out.writeShort(1);
            reply.out.writeShort(0);
            reply.out.writeShort(1);
            reply.out.writeByte(4);
            reply.out.writeByte(2);
            reply.out.writeByte(12);
            break;
        }
        default:
            return false;
        }
        session.send(reply);
        return true;
    }

    private static void region(Packet reply, int id, int width, int height) throws IOException {
        reply.out.writeShort(id);       // region id
        reply.out.writeShort(id);       // image id
        reply.out.writeByte(0);         // x in the image
        reply.out.writeByte(0);         // y in the image
        reply.out.writeByte(width);
        reply.out.writeByte(height);
    }

    static boolean isPart(int id) {
        return id >= 1 && id <= PARTS.length;
    }

    /** The blank one-colour PNG of an image id, or null. */
    private static synchronized byte[] image(int id) throws IOException {
        if (id < 0 || id >= images.length) {
            return null;
        }
        if (images[id] == null) {
            int width = 0, height = 0, colour = 0;
            if (isPart(id)) {
                int[] box = SLOT_BOX[PARTS[id - 1][0] / 10];
                width = box[0];
                height = box[1];
                colour = PARTS[id - 1][2];
            }
            for (int i = 0; i < OTHER_REGIONS.length; i++) {
                if (OTHER_REGIONS[i][0] == id) {
                    width = OTHER_REGIONS[i][1];
                    height = OTHER_REGIONS[i][2];
                    colour = OTHER_REGIONS[i][3];
                }
            }
            if (width == 0) {
                return null;
            }
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    picture.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            images[id] = png.toByteArray();
        }
        return images[id];
    }

    /** -42: the info boards {short, name, description, hint, value, tag, places (map number, tile x, tile y)}. */
    static Packet infoBoards() throws IOException {
        Packet boards = new Packet(-42);
        boards.out.writeByte(1);
        boards.out.writeShort(1);
        boards.out.writeUTF("Bảng tin");
        boards.out.writeUTF("Chào mừng bạn đến công viên. Đi xe buýt để về bản đồ thành phố.");
        boards.out.writeUTF("");
        boards.out.writeUTF("");
        boards.out.writeUTF("");
        boards.out.writeByte(1);
        boards.out.writeByte(12);
        boards.out.writeByte(2);
        boards.out.writeByte(2);
        return boards;
    }
}
