package unnamed;

// The owner of the global reply actions (RegisterDoneAction, RegisterFailAction, OpenUrlAction, DismissAction);
// the same class is called RegisterScreen in those actions.
final class LobbyService {
	static boolean promptOpen;
}
