package unnamed;

// The owner of the global reply actions (RegisterDoneAction, RegisterFailAction, OpenUrlAction, DismissAction).
final class LobbyService {
	/**
	 * A static flag shared by the reply actions; it is false until set.
	 */
	static boolean promptOpen;
}
