/*
 * A positioned node that draws its SpriteSheet at its position plus the parent's origin. Its
 * bounds are the sheet's frame bounds moved by that position. Each paint runs one frame in a fixed
 * order: slider motion, the owner's tick, the timer and action countdowns, the range check, then
 * drawing. Presses and releases go to the listener as onKeyAction with action 1 and 0; pointer
 * events go there only inside the bounds. Its default GameListener answers let containers and
 * screens extend it and also act as listeners.
 */
import javax.microedition.lcdui.Graphics;

public class Sprite implements GameListener {
	public int[] position = new int[2];
	// where resetPosition puts the sprite back
	public int[] anchor = new int[2];
	public int zOrder;
	public Sprite nextSibling;
	public Sprite prevSibling;
	// 0x100 takes presses, 0x400 takes input, 0x800 is in a container
	public int flags = 0x500;
	public GameListener listener;
	public GameListener owner;
	public Object cellIndex;
	/**
	 * Shared by every sprite without a sheet; getSheet swaps it for a sheet of the sprite's own
	 * before any change.
	 */
	public SpriteSheet sheet = SpriteSheet.EMPTY;
	Container parent;

	private Slider slider;
	private int kind;
	private int id;
	/**
	 * Tick counts left; 0 means nothing is pending.
	 */
	private int timer, action;
	private byte timerId, actionId;
	private int[] range;
	private boolean hidden;
	private int[] box = new int[4];

	public Sprite() {
	}

	public Sprite(SpriteSheet sheet) {
		this.sheet = sheet;
	}

	public Sprite(int x, int y) {
		this(x, y, SpriteSheet.EMPTY);
	}

	public Sprite(int x, int y, SpriteSheet sheet) {
		this.sheet = sheet;
		position[0] = anchor[0] = x;
		position[1] = anchor[1] = y;
	}

	// a sprite changes a sheet of its own, never the shared empty one
	public SpriteSheet getSheet() {
		if (sheet == SpriteSheet.EMPTY)
			sheet = new SpriteSheet();
		return sheet;
	}

	public void setSheet(SpriteSheet sheet) {
		this.sheet = sheet;
	}

	public void setFrame(int f) {
		getSheet().setFrame(f);
	}

	public void setAnimation(short a) {
		setFrame(a);
	}

	// restarts the sheet's animation at d ticks a frame
	public void setDelay(byte d) {
		getSheet().setSpeed(d);
	}

	public void pause() {
		getSheet().setSpeed(0);
	}

	// x, y, width and height in the parent's space
	public int[] getBounds() {
		// Returns the same box array on every call, so a caller keeping it must copy it first. For
		// example, position (10,20) with frame bounds (-8,-8,16,16) gives (2,12,16,16).
		int[] f = sheet.getFrameBounds();
		box[0] = position[0] + f[0];
		box[1] = position[1] + f[1];
		box[2] = f[2];
		box[3] = f[3];
		return box;
	}

	public int getX() {
		return getBounds()[0];
	}

	public int getY() {
		return getBounds()[1];
	}

	public int getRight() {
		int[] b = getBounds();
		return b[0] + b[2];
	}

	public int getBottom() {
		int[] b = getBounds();
		return b[1] + b[3];
	}

	public int width() {
		return getBounds()[2];
	}

	public int height() {
		return getBounds()[3];
	}

	public void setX(int left) {
		// Moves by the gap between the wanted and the current left edge: with a left edge of 2 and
		// a position of 10, setX(0) makes the position 8.
		position[0] += left - getBounds()[0];
	}

	public void setY(int top) {
		position[1] += top - getBounds()[1];
	}

	public void setRight(int right) {
		position[0] += right - getRight();
	}

	public void setBottom(int bottom) {
		position[1] += bottom - getBottom();
	}

	public void alignRightOf(int w) {
		// Sets the draw point itself, not an edge of the bounds.
		position[0] = w;
	}

	public void alignBelow(int h) {
		position[1] = h;
	}

	// a sprite whose position leaves the range hides
	public void setRange(int minX, int minY, int maxX, int maxY) {
		range = new int[] { minX, minY, maxX, maxY };
	}

	public void resetPosition() {
		position[0] = anchor[0];
		position[1] = anchor[1];
	}

	public void setParent(Container c) {
		// Leaves the old parent first so the sprite never sits in two containers.
		if (parent != null)
			parent.removeChild(this);
		c.addChild(this);
	}

	// one frame: motion, timers and drawing at the parent's origin x, y; false takes it out
	public boolean paint(int x, int y, Graphics g) {
		if (hidden)
			return false;
		if (slider != null)
			slider.update();
		if (owner != null)
			owner.tick(this);
		// Counts down only while the sprite paints. The callback comes on the paint that takes the
		// count from 1 to 0; with no owner that tick passes unheard.
		if (timer > 0 && --timer == 0 && owner != null)
			owner.onTimer(this, timerId);
		if (action > 0 && --action == 0 && owner != null)
			owner.onEvent(this, actionId);
		// Checked after motion, so a sprite that moves out is hidden and not drawn on that same
		// frame.
		if (range != null && (position[0] < range[0] || position[1] < range[1]
				|| position[0] > range[2] || position[1] > range[3]))
			hide();
		return !hidden && draw(x + position[0], y + position[1], g);
	}

	public boolean draw(int x, int y, Graphics g) {
		return sheet.draw(g, x, y);
	}

	// the listener, or the owner when there is none, hears of it
	public void hide() {
		// Nothing in Sprite clears this, so from here on paint returns false.
		hidden = true;
		GameListener l = listener != null ? listener : owner;
		if (l != null)
			l.onStateChanged(this);
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}

	public boolean dispatchPress(byte keyCode) {
		return listener != null && listener.onKeyAction(this, keyCode, 1);
	}

	public boolean dispatchRelease(byte keyCode) {
		return listener != null && listener.onKeyAction(this, keyCode, 0);
	}

	// x, y in the parent's space
	public boolean dispatchPointer(int type, int x, int y) {
		int[] b = getBounds();
		// The right and bottom edges are outside: a 16 wide box at x 2 takes x 2 to 17.
		return listener != null && x >= b[0] && y >= b[1] && x < b[0] + b[2] && y < b[1] + b[3]
				&& listener.onDrag(this, type, x, y);
	}

	public void setFlag(int flag, boolean on) {
		// For example, with flags 0x500, setFlag(0x100, false) leaves 0x400.
		flags = on ? flags | flag : flags & ~flag;
	}

	public void setKind(short kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public void setId(short id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setSlider(Slider slider) {
		this.slider = slider;
	}

	public void addTween(Tween tween) {
		// Tweens and sliders share one slot, so this replaces any slider.
		slider = tween;
	}

	public Tween getTween() {
		// Null when there is no slider; a ClassCastException when the slider is not a Tween.
		return (Tween) slider;
	}

	// owner.onTimer(this, id) after the ticks
	public void schedule(short ticks, byte id) {
		timer = ticks;
		timerId = id;
	}

	// owner.onEvent(this, id) after the ticks
	public void setAction(short ticks, byte id) {
		action = ticks;
		actionId = id;
	}

	public void onRemoved(Sprite e) {
	}

	public void onAttached(Sprite e, SpriteSheet s) {
	}

	/**
	 * By default tick and isValid answer true, and the other callbacks answer false or do nothing.
	 */
	public boolean tick(Sprite e) {
		return true;
	}

	public boolean isValid(Sprite e) {
		return true;
	}

	public boolean onKeyAction(Sprite e, int keyCode, int action) {
		return false;
	}

	public void onAction(Sprite e, int clickCount) {
	}

	public boolean onDrag(Sprite e, int set, int param, int value) {
		return false;
	}

	public void onStateChanged(Sprite e) {
	}

	public boolean onTweenEvent(Sprite e, int kind, int command) {
		return false;
	}

	public void onEvent(Sprite e, int event) {
	}

	public void onTimer(Sprite e, int id) {
	}
}
