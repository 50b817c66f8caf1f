public abstract class GameHost extends GameUtil {
	public static final byte STATE_PLAY = 1;
	public static final byte STATE_ENTRY = 2;
	public static final byte STATE_TABLE = 3;
	public static int[] colors = { 0, 0, 0x40 };
	public static boolean showKeyHints = true;

	public Container currentScreen;
	public byte state = splashState;
	HighScores scores;

	public abstract Container createScreen(int state);

	public abstract String getProperty(String name);

	// at the end of a round a score that makes the table is entered first
	public void setState(byte s) {
		state = s;
		if (s == STATE_ENTRY && scores.hasScoreBelow(0, GameView.points))
			scores.showEntry(0, GameView.points);
		else
			refresh();
	}

	// shows the state's screen; after a name entry that is the table
	public void refresh() {
		if (state == STATE_PLAY) {
			currentScreen = createScreen(state);
			showScreen(currentScreen);
		} else if (state != splashState) {
			state = STATE_TABLE;
			scores.showTable(0);
		}
	}

	public String text(String key, String fallback) {
		String value = getProperty(key);
		return value != null ? value : fallback;
	}
}
