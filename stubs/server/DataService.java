// Plain stand-in for the game's server (not the game's own code): service 8, the game data the client downloads
// after login (-11 list and versions, -14 images, -15 regions, -16 avatar parts, -37 park shop items,
// -40 map object types, -41 their places) and the info boards (-42, sent after login). A plain catalogue:
// a few avatar parts per slot (10 pants, 20 shirt, 30 hat, 40 face, 50 hair) for both genders and the emotion wheel's
// icon background, each with one region of its own blank one-colour PNG, made here.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class DataService implements Service {
    static final int VERSION = 1;

    /**
     * Avatar parts {id, slot, gender (0 both), colour}; region id = image id = part id. Part 0 (slot 0, worn by no one) is
     * the background of the emotion wheel's icons, parts 4..12 its icons. The faces are the ids the client puts in the
     * face slot (Character.setEmotion): 4..12 the emotions (4 the usual face), 107 a kiss, 12 after it, 20 after a fight.
     */
    static final int[][] PARTS = {
        {0, 0, 0, 0xFFFFE0},
        {1, 10, 1, 0x203080}, {2, 10, 1, 0x604020}, {3, 10, 2, 0xC04080},
        {4, 40, 0, 0xF0C090}, {5, 40, 0, 0xF0B080}, {6, 40, 0, 0xF0A070}, {7, 40, 0, 0xE0C090}, {8, 40, 0, 0xF0C0A0},
        {9, 40, 0, 0xFFC090}, {10, 40, 0, 0xE0B080}, {11, 40, 0, 0xF0D090}, {12, 40, 0, 0xF0C080},
        {13, 20, 1, 0xC02020},
        {15, 50, 1, 0x101010}, {16, 50, 1, 0x603010}, {17, 50, 2, 0x101010}, {18, 50, 2, 0xA06020},
        {19, 10, 2, 0x602080},
        {20, 40, 0, 0xD09060},
        {21, 20, 1, 0x20A040}, {22, 20, 2, 0xE0A020}, {23, 20, 2, 0xE06000},
        {24, 30, 1, 0x404040}, {25, 30, 1, 0x808080}, {26, 30, 2, 0xA0A0FF}, {27, 30, 2, 0xFFFFFF},
        {107, 40, 0, 0xF0A0A0},
    };
    /**
     * The parts' names, by colour (no screen names a face): the character creator and the shops put the slot's word
     * before them.
     */
    private static final String[] NAMES = {"", "xanh", "nâu", "hồng", "", "", "", "", "", "", "", "", "", "đỏ",
        "đen", "nâu", "đen", "hạt dẻ", "tím", "", "xanh lá", "vàng", "cam", "xám", "bạc", "xanh nhạt", "trắng", ""};
    /** Per slot / 10: width, height, x and y offset from the character's feet (slot 0: from the wheel icon's corner). */
    static final int[][] SLOT_BOX = {{14, 14, -7, -34}, {10, 10, -5, -10}, {12, 12, -6, -22}, {12, 4, -6, -39},
        {10, 10, -5, -32}, {12, 4, -6, -35}};
    /** Other regions {id, width, height, colour}: a map object (a tree) and two food icons. */
    private static final int[][] OTHER_REGIONS = {{30, 24, 24, 0x208020}, {40, 16, 16, 0xC08040}, {41, 16, 16, 0x40A0E0}};

    private static final byte[][] images = new byte[128][];

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        Packet reply = new Packet(kind);
        switch (kind) {
        case -11: {
            reply.out.writeByte(PARTS.length + OTHER_REGIONS.length);
            for (int i = 0; i < PARTS.length; i++) {
                reply.out.writeShort(PARTS[i][0]);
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
                int[] box = SLOT_BOX[PARTS[i][1] / 10];
                region(reply, PARTS[i][0], box[0], box[1]);
            }
            for (int i = 0; i < OTHER_REGIONS.length; i++) {
                region(reply, OTHER_REGIONS[i][0], OTHER_REGIONS[i][1], OTHER_REGIONS[i][2]);
            }
            break;
        }
        case -16: {
            reply.out.writeShort(PARTS.length + ShopService.stockSize());
            for (int i = 0; i < PARTS.length; i++) {
                int id = PARTS[i][0], slot = PARTS[i][1];
                int[] box = SLOT_BOX[slot / 10];
                reply.out.writeShort(id);                 // frameId
                reply.out.writeInt(0);                    // xu price
                reply.out.writeShort(0);                  // lượng price
                reply.out.writeShort(-1);                 // a part of its own (no base part)
                reply.out.writeUTF(NAMES[i]);
                reply.out.writeByte(PARTS[i][2]);         // gender (1 male, 2 female, 0 both)
                reply.out.writeByte(slot);                // category (the slot)
                reply.out.writeByte(0);                   // status (0 = offered by the character creator)
                reply.out.writeByte(0);                   // requiredLevel
                reply.out.writeShort(id);                 // icon region
                for (int f = 0; f < 15; f++) {
                    reply.out.writeShort(id);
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

    /** The row of a part id, or null. */
    static int[] part(int id) {
        for (int i = 0; i < PARTS.length; i++) {
            if (PARTS[i][0] == id) {
                return PARTS[i];
            }
        }
        return null;
    }

    /** A part a character can wear (the wheel's background is none). */
    static boolean isPart(int id) {
        int[] part = part(id);
        return part != null && part[1] != 0;
    }

    /** The blank one-colour PNG of an image id, or null. */
    private static synchronized byte[] image(int id) throws IOException {
        if (id < 0 || id >= images.length) {
            return null;
        }
        if (images[id] == null) {
            int width = 0, height = 0, colour = 0;
            int[] part = part(id);
            if (part != null) {
                int[] box = SLOT_BOX[part[1] / 10];
                width = box[0];
                height = box[1];
                colour = part[3];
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
