package unnamed;

// Empty action - does nothing
final class NoOpAction implements Action
{
	/**
	 * Action whose run does nothing. The ParkScreen argument is not stored.
	 */
	NoOpAction(final ParkScreen parkScreen) {
	}

	public final void run() {
	}
}
