package unnamed;

// One line of the reply 37 match result (outcome -1 lost, 0 draw, 1 won).
final class ResultEntry {
    /**
     * A byte is enough for the three outcome values.
     */
    byte outcome;
    int playerId;
    int experienceDelta;
    int moneyDelta;
    String name;
    int levelPercent;
}
