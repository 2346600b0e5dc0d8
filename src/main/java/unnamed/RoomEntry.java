package unnamed;

// One room of the reply 6 room list: room number and two room attributes.
final class RoomEntry {
    byte slotId;
    byte cardId;
    byte status;
}
