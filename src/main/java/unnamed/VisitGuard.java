package unnamed;

/** Set while the player has taken something in another player's farm: no other farm can be visited until he leaves it. */
final class VisitGuard {
    /**
     * Static, so one flag is shared by every screen for the whole run.
     */
    public static boolean active;
}
