/*
 * Runs a game canvas. initialize sizes the screen, makes an offscreen buffer and the score table,
 * and loads a splash. The splash ends after a count of frames or on the first key. Each frame
 * clears the buffer to black, paints and updates the root, then asks for a repaint. Keys are
 * routed by state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class BaseCanvas extends GameHost {
	// the set of pointer events that Sprite.dispatchPointer hands to onDrag
	public static final int POINTER_RELEASED = 408033;

	public int scale = 1;
	public boolean fullScreen;
	public int frameDelay = 100;
	public boolean keyRepeat;
	// the zOrder screens are shown at
	public int layer;
	public Container root = new Container();
	public SpriteSheet[] frames;

	private MIDlet midlet;
	private int width, height;
	private Image buffer;
	private int splashTicks;

	// -1 takes the display's size
	public BaseCanvas(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
	}

	public abstract void loadSplash();

	public abstract void dispose();

	public abstract void loadSprites();

	public abstract void applyTheme();

	public abstract void reset();

	public void initialize() {
		setFullScreenMode(fullScreen);
		// Each dimension falls back to the display separately, so a width of -1 with a fixed
		// height still works.
		screenWidth = width < 0 ? getWidth() : width;
		screenHeight = height < 0 ? getHeight() : height;
		clipRect = makeBounds(0, 0, screenWidth, screenHeight);
		buffer = Image.createImage(screenWidth, screenHeight);
		scores = new HighScores(this, 1, 5);
		loadSplash();
		// Counts splash frames as 2000 ms divided by frameDelay, so 20 at the default 100;
		// frameDelay must not be 0.
		splashTicks = 2000 / frameDelay;
	}

	public String getProperty(String name) {
		return midlet.getAppProperty(name);
	}

	// a theme is a list of RRGGBB colours; n picks the one that colours the screens
	public void setTheme(String name, int n) {
		if (name == null)
			return;
		// Each entry takes 7 characters, six hex digits and one separator, so n = 1 reads
		// characters 7 to 12.
		int c = Integer.parseInt(name.substring(n * 7, n * 7 + 6), 16);
		// The colour splits into red, green and blue bytes.
		colors[0] = c >> 16 & 0xff;
		colors[1] = c >> 8 & 0xff;
		colors[2] = c & 0xff;
	}

	// a name no game knows shows as its text
	public Sprite createTemplate(String name) {
		SpriteSheet sheet = new SpriteSheet(false);
		sheet.setChildren(new Drawable[] { new TextLabel(name) });
		return new Sprite(sheet);
	}

	public void showScreen(Container screen) {
		root.clearChildren();
		root.insertChild(screen, layer);
	}

	public synchronized void frame() {
		// The count falls only while the splash shows; when it reaches zero, the splash ends just
		// as a key would end it.
		if (state == splashState && --splashTicks == 0)
			endSplash();
		Graphics g = buffer.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		root.paint(0, 0, g);
		// Painting comes before updateAll, so each frame shows the state before that frame's
		// update.
		root.updateAll();
		repaint();
	}

	protected void paint(Graphics g) {
		if (buffer != null)
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void endSplash() {
		dispose();
		loadSprites();
		applyTheme();
		setState(STATE_PLAY);
	}

	protected synchronized void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		// Any key ends the splash, and that key is not passed on to the sprites.
		if (state == splashState)
			endSplash();
		else if (state == STATE_PLAY)
			root.dispatchPress((byte) keyCode);
		else if (state == STATE_ENTRY)
			scores.onKey(keyCode);
		else {
			// In any other state, such as the score table, a key starts a new round.
			reset();
			setState(STATE_PLAY);
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
		if (state == STATE_PLAY)
			root.dispatchRelease((byte) keyCode);
	}

	protected void keyRepeated(int keyCode) {
		// Repeats count as presses only when keyRepeat is set.
		if (keyRepeat)
			keyPressed(keyCode);
	}

	protected synchronized void pointerReleased(int x, int y) {
		root.dispatchPointer(POINTER_RELEASED, x, y);
	}
}
