/*
 * Opens the password dialog of the screen reached through its settings action's owner.
 */
package unnamed;

final class AskPasswordAction implements Action {
	private SettingsAction owner;

	AskPasswordAction(SettingsAction owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.owner.showPasswordDialog();
	}
}
