/*
 * Static helpers shared by the game: fixed point math with 8 bits of fraction, bounds as x, y,
 * width and height arrays, a shared Random, image loading and held-key tracking. The constructor
 * hands the canvas to the static Keys and Ticker. From then on the Ticker's thread calls that
 * canvas's frame every delay ms until stop.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class GameUtil extends Canvas {
	// fixed point numbers keep this many bits below the pixel
	public static final int FIXED = 8;
	public static final int NO_LIMIT = 32767;
	public static final int SPACING = toFixed(4);
	public static final int MARGIN = toFixed(4);
	public static final int[] DEFAULT_COLOR = { 0x80, 0x80, 0x80 };
	public static int[] palette = { 0xff, 0xff, 0xff };
	public static int[] defaultBackground = { 0, 0, 0 };

	public static int screenWidth, screenHeight;
	public static int[] clipRect = new int[4];
	// 2 makes visible containers draw under the whole clip
	public static int clipMode;
	public static byte splashState = 0;
	public static Keys keys = new Keys();
	public static Ticker ticker = new Ticker();
	static MIDlet midlet;
	private static Random random = new Random();

	protected GameUtil() {
		// Keys and Ticker are static, so the canvas constructed last is the one they serve.
		keys.canvas = this;
		ticker.canvas = this;
	}

	public static MIDlet getMidlet() {
		return midlet;
	}

	public static int random(int n) {
		// Returns 0 to n - 1; Random.nextInt throws when n is not positive.
		return random.nextInt(n);
	}

	public static int[] makeBounds(int x, int y, int w, int h) {
		return new int[] { x, y, w, h };
	}

	public static int[] union(int[] a, int[] b) {
		int x = Math.min(a[0], b[0]);
		int y = Math.min(a[1], b[1]);
		// Smallest box holding both, for example {0,0,10,10} and {5,5,10,10} give {0,0,15,15}.
		return makeBounds(x, y, Math.max(a[0] + a[2], b[0] + b[2]) - x, Math.max(a[1] + a[3], b[1] + b[3]) - y);
	}

	public static int toFixed(int pixels) {
		return pixels << FIXED;
	}

	// to the nearest pixel
	public static int toPixels(int fixed) {
		// Adds half a pixel (128) before shifting: 384 (1.5) gives 2 and 383 gives 1.
		return (fixed + (1 << FIXED - 1)) >> FIXED;
	}

	// the whole pixels
	public static int fromFixed(int fixed) {
		// The arithmetic shift floors, so -1 gives -1, not 0.
		return fixed >> FIXED;
	}

	// a length in pixels as the engine's fixed point lengths
	public static int scale(int pixels) {
		return toFixed(pixels);
	}

	public static int combine(int a, int b) {
		return a + b;
	}

	// each of a times the same of b, both fixed point
	public static int[] multiply(int[] a, int[] b) {
		// Each product must fit in an int before the shift.
		return new int[] { (a[0] * b[0]) >> FIXED, (a[1] * b[1]) >> FIXED };
	}

	public static int pow(int base, int exp) {
		int r = 1;
		// A zero or negative exp returns 1.
		while (exp-- > 0)
			r *= base;
		return r;
	}

	public static String formatScore(int value, int digits) {
		StringBuffer b = new StringBuffer(String.valueOf(value));
		while (b.length() < digits)
			b.insert(0, '0');
		return b.toString();
	}

	public static Image createImage(int w, int h, int color) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return image;
	}

	public static Image loadImage(String name) throws IOException {
		// The name is taken from the root of the application's resources.
		return Image.createImage("/" + name);
	}

	public boolean isKeyDown(int keyCode) {
		// Vector.contains compares with equals, so a new Integer matches the stored one.
		return keys.down.contains(new Integer(keyCode));
	}

	protected void keyPressed(int keyCode) {
		// Kept free of duplicates because removeElement takes out only the first match.
		if (!isKeyDown(keyCode))
			keys.down.addElement(new Integer(keyCode));
	}

	protected void keyReleased(int keyCode) {
		keys.down.removeElement(new Integer(keyCode));
	}

	public abstract void showScreen(Container screen);

	// one frame of the game
	public abstract void frame();

	// the keys held down
	public static class Keys {
		private Vector down = new Vector();
		private Canvas canvas;

		public int getGameAction(int keyCode) {
			return canvas.getGameAction(keyCode);
		}

		public void reset() {
			down.removeAllElements();
		}
	}

	// runs the canvas's frames every delay ms between start and stop
	public static class Ticker implements Runnable {
		private int delay = 50;
		private volatile Thread thread;
		private GameUtil canvas;

		public void setDelay(int ms) {
			delay = ms;
		}

		public void start() {
			// Each call starts a new thread; any earlier thread exits at its next check, because
			// the field no longer holds it.
			thread = new Thread(this);
			thread.start();
		}

		public void stop() {
			// Does not interrupt the thread: the loop ends after its current frame and sleep.
			thread = null;
		}

		public void run() {
			Thread me = Thread.currentThread();
			// thread is volatile so this loop sees a stop made from another thread.
			while (thread == me) {
				canvas.frame();
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
