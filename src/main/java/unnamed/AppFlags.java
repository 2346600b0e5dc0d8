package unnamed;

/** Start-up flag read by CityMapScreen: true while data is still loading (keeps the loading dialog up). */
public final class AppFlags {
	/**
	 * Static, so there is one value for the whole application.
	 */
	public static boolean busy;
}
