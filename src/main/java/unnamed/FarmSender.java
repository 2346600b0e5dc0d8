package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameScreen;

/**
 * The farm requests.
 * Each request has the kind of the reply it asks for.
 */
public final class FarmSender {
    private static FarmSender instance;
    // the farm owners the player can visit (the last farm list shown)
    public static Vector players = new Vector();
    public static String[] menuLabels = {"Bạn bè", "Hàng xóm", "Nông trại", "Xếp hạng", "Đóng"};
    private NetworkConnection connection = NetworkConnection.getInstance();
    private DataStreamBuffer message;

    public static FarmSender getInstance() {
        if (instance == null) {
            instance = new FarmSender();
        }
        return instance;
    }

    /**
     * Sends and then closes the buffer, so each request builds a new DataStreamBuffer before
     * calling this.
     */
    private void send() {
        this.connection.send(this.message);
        this.message.close();
    }

    /**
     * Payload is the int ownerId, then one byte of value only when withValue is true. writeByte
     * keeps just the low 8 bits.
     */
    private void send(int kind, int ownerId, int value, boolean withValue) {
        this.message = new DataStreamBuffer((byte) kind);
        try {
            this.message.getOutput().writeInt(ownerId);
            if (withValue) {
                this.message.getOutput().writeByte(value);
            }
        } catch (IOException e) {
        }
        this.send();
    }

    // 51, 55, 56, 60: farm data without arguments
    public final void requestData(int kind) {
        // Header only, with no payload.
        this.message = new DataStreamBuffer((byte) kind);
        this.send();
    }

    // 54: one farm image
    public final void requestImage(short imageId) {
        // Payload is the image id as a short.
        this.message = new DataStreamBuffer((byte) 54);
        try {
            this.message.getOutput().writeShort(imageId);
        } catch (IOException e) {
        }
        this.send();
    }

    public final void sendVisit(int ownerId) {
        this.send(61, ownerId, 0, false);
    }

    // buy seeds (id < 50) or items (id > 100); currency 1 xu, 2 luong
    public final void sendBuyItem(short itemId, byte amount, int currency) {
        // Payload order is short item id, byte amount, byte currency. An amount above 127 arrives
        // as a negative byte.
        this.message = new DataStreamBuffer((byte) 62);
        try {
            this.message.getOutput().writeShort(itemId);
            this.message.getOutput().writeByte(amount);
            this.message.getOutput().writeByte(currency);
        } catch (IOException e) {
        }
        this.send();
    }

    public final void sellAll() {
        this.requestData(63);
    }

    // plant cropId on the plot, or clear it (-1)
    public final void sendPlot(int ownerId, int plotIndex, int cropId) {
        // Payload is int owner, byte plot, byte crop. A clear (-1) goes out as the byte 0xFF.
        this.message = new DataStreamBuffer((byte) 64);
        try {
            this.message.getOutput().writeInt(ownerId);
            this.message.getOutput().writeByte(plotIndex);
            this.message.getOutput().writeByte(cropId);
        } catch (IOException e) {
        }
        this.send();
    }

    // use item 100..110 on a plot or an animal
    public final void sendItemUse(int ownerId, int targetIndex, int itemId) {
        // Same layout as sendPlot: int owner, byte target index, byte item id.
        this.message = new DataStreamBuffer((byte) 65);
        try {
            this.message.getOutput().writeInt(ownerId);
            this.message.getOutput().writeByte(targetIndex);
            this.message.getOutput().writeByte(itemId);
        } catch (IOException e) {
        }
        this.send();
    }

    // harvest (or steal from) a plot
    public final void sendPlotOpen(int ownerId, int plotIndex) {
        this.send(66, ownerId, plotIndex, true);
    }

    // the visitor walked out of the farm (no reply)
    public final void sendLeave(int ownerId) {
        this.send(68, ownerId, 0, false);
    }

    // the price of the next plot
    public final void sendPlotQuery(int ownerId) {
        this.send(69, ownerId, 0, false);
    }

    // buy the next plot
    public final void sendMode(int ownerId, int currency) {
        this.send(70, ownerId, currency, true);
    }

    // buy an animal of the kind
    public final void buyItem(byte kind, int currency) {
        // No owner id here: only a byte kind and then a byte currency.
        this.message = new DataStreamBuffer((byte) 71);
        try {
            this.message.getOutput().writeByte(kind);
            this.message.getOutput().writeByte(currency);
        } catch (IOException e) {
        }
        this.send();
    }

    // yes to the question of 72
    public final void sendToFarm(int ownerId, byte type) {
        this.send(72, ownerId, type, true);
    }

    // sell an animal
    public final void sendRequest(int ownerId, int animalIndex) {
        this.send(73, ownerId, animalIndex, true);
    }

    // collect the eggs or milk of an animal
    public final void sendAnimalFeed(int ownerId, int animalIndex) {
        this.send(74, ownerId, animalIndex, true);
    }

    // move money: direction 0 farm account -> main account, 1 main account -> farm account
    public final void exchange(int amount, int direction) {
        // The amount takes the int slot that the other requests use for the owner id, followed by
        // the direction byte.
        this.send(75, amount, direction, true);
    }

    // the farm lists (answered by 30)
    public final void showVillage() {
        GameScreen.showPleaseWait();
        // The wait dialog is shown first. The request itself goes through MessageSender, not
        // through the farm connection.
        MessageSender.getInstance().sendInt(1);
    }
}
