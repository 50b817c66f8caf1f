/*
 * Builds a demo screen once, on the first start. It creates a MainScreen, loads its sprites and
 * skips the splash. It then shows a container holding the picker, a frame round it, a press
 * counter and a moving sprite. Presses reach the picker through an anonymous listener that counts
 * each one and then either resumes the picker or passes it the key. The midlet itself is the
 * picker's Layout through pick, place and canMove.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * One screen of the game's MainScreen: a SlotPicker over the item templates, browsed with the
 * arrow keys and picked with FIRE or 5 (each once; a picked one shakes), a sprite a Scroller
 * carries round the screen, a count of the key presses and a frame round the picker.
 */
public class ExampleMidlet extends MIDlet implements Layout {
	private static final String[] ITEMS = { "<granny>", "<copper>", "<joker>", "<bombster>", "<doom>" };

	private MainScreen screen;
	private SlotPicker picker;
	private boolean[] picked = new boolean[ITEMS.length];
	private NumberDisplay presses;

	protected void startApp() {
		if (screen == null) {
			GameUtil.midlet = this;
			screen = new MainScreen();
			screen.initialize();
			// These are the dispose and loadSprites steps that ending the splash runs, done here
			// so the screen is ready at once.
			screen.dispose();
			screen.loadSprites();
			// past the splash, keys go to the screen's sprites
			screen.state = GameHost.STATE_PLAY;
			screen.showScreen(build());
		}
		// Runs on every start, including a resume after pauseApp, so the screen is shown again and
		// a fresh ticker thread starts.
		Display.getDisplay(this).setCurrent(screen);
		GameUtil.ticker.start();
	}

	private Container build() {
		int w = GameUtil.screenWidth, h = GameUtil.screenHeight;
		Container c = new Container(0, 0, w, h);

		picker = new SlotPicker(this, 0, ITEMS.length, 1, 96, 48, screen.frames);
		// Centres the 96 by 48 picker, for example (240 - 96) / 2 = 72 on a 240 pixel wide screen.
		picker.position[0] = (w - 96) / 2;
		picker.position[1] = (h - 48) / 2;
		picker.listener = new Sprite() {
			public boolean onKeyAction(Sprite e, int keyCode, int action) {
				if (action == 1) {
					presses.setValue(presses.value + 1);
					if (picker.getState() == 3)
						picker.resume();
					else
						picker.handleKey(keyCode);
				}
				// Every key action, press or release, is reported as handled.
				return true;
			}
		};
		c.addChild(picker);

		// The frame starts one pixel up and left of the picker.
		RectShape frame = new RectShape(picker.position[0] - 1, picker.position[1] - 1, 97, 49);
		frame.setFilled(false);
		c.addChild(new Sprite(sheet(new Drawable[] { frame })));

		// The digit frames are indexed by their own value, so frame i shows the digit i.
		Drawable[] digits = new Drawable[10];
		for (int i = 0; i < 10; i++)
			digits[i] = new TextLabel(String.valueOf(i));
		presses = new NumberDisplay(w / 2 - 12, 40, 3, sheet(digits));
		c.addChild(presses);

		Sprite ball = screen.createTemplate("<joker>");
		Scroller scroller = new Scroller(ball);
		scroller.setParam(1105022, GameUtil.toFixed(1));
		scroller.setParam(1105023, GameUtil.toFixed(1));
		scroller.setParam(1105024, GameUtil.toFixed(8));
		scroller.setParam(1105025, GameUtil.toFixed(w - 8));
		scroller.setParam(1105026, GameUtil.toFixed(8));
		scroller.setParam(1105027, GameUtil.toFixed(h - 8));
		scroller.setParam(3, 6);
		scroller.setParam(10220221, 2);
		scroller.setParam(1506061, GameUtil.toFixed(1));
		scroller.setParam(10220222, 8);
		ball.setSlider(scroller);
		c.addChild(ball);
		return c;
	}

	private static SpriteSheet sheet(Drawable[] frames) {
		SpriteSheet s = new SpriteSheet(false);
		s.setChildren(frames);
		return s;
	}

	public Sprite pick(int depth, int col, int row) {
		// Only the column chooses the item, so col must be below ITEMS.length; depth and row are
		// ignored.
		return screen.createTemplate(ITEMS[col]);
	}

	public void place(int depth, Sprite s, int col, int row) {
	}

	public boolean canMove(int depth, Container cursor, int col, int row) {
		// The first call for a column returns true and marks it picked; every later call for that
		// column returns false.
		boolean free = !picked[col];
		picked[col] = true;
		return free;
	}

	protected void pauseApp() {
		GameUtil.ticker.stop();
	}

	protected void destroyApp(boolean unconditional) {
		GameUtil.ticker.stop();
	}
}
