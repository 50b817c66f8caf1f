/*
 * Entry point: the first start builds and initializes a MainScreen. Each start shows it and starts
 * the shared ticker, which pause and destroy stop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	MainScreen screen;

	protected void startApp() {
		if (screen == null) {
			GameUtil.midlet = this;
			screen = new MainScreen();
			screen.initialize();
		}
		Display.getDisplay(this).setCurrent(screen);
		GameUtil.ticker.start();
	}

	protected void pauseApp() {
		GameUtil.ticker.stop();
	}

	protected void destroyApp(boolean unconditional) {
		GameUtil.ticker.stop();
	}
}
