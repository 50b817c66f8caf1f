import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// starts the game's MIDlet once in MicroEmulator, headless, and stops its ticker so tests run the frames
public class Phone {
	private static MainScreen screen;

	public static synchronized MainScreen start() {
		if (screen == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
					"game.jad", "GameMidlet" });
			GameUtil.ticker.stop();
			screen = ((GameMidlet) GameUtil.getMidlet()).screen;
		}
		return screen;
	}

	public static Graphics graphics() {
		return Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight).getGraphics();
	}
}
