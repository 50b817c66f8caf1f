import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// starts the game's MIDlet once in MicroEmulator, headless, stops its ticker so tests run the frames,
// and ends the splash
public class Phone {
	private static MainScreen screen;

	public static synchronized MainScreen start() {
		if (screen == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
					"game.jad", "GameMidlet" });
			GameUtil.ticker.stop();
			screen = ((GameMidlet) GameUtil.getMidlet()).screen;
			// a key ends the splash
			screen.keyPressed('5');
		}
		return screen;
	}

	public static Graphics graphics() {
		return Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight).getGraphics();
	}
}
