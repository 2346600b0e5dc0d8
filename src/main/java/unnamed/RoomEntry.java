package unnamed;

// One room of the reply 6 room list: its number, the players seated and a room attribute.
final class RoomEntry {
    /**
     * Shown as "Phòng " followed by this number.
     */
    byte number;
    byte seated;
    byte status;
}
