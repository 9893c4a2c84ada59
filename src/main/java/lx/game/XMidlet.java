package lx.game;

/**
 * The application: StartApp creates the game window.
 */
public class XMidlet {
	public static Win GameWin;

	public void StartApp() {
		GameWin = new Win();
	}
}
