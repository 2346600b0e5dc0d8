package unnamed;

final class QueueAction implements Action {
	private SettingsAction owner;

	QueueAction(SettingsAction owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.owner.showPasswordDialog();
	}
}
