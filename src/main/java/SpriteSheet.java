import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
	public static final SpriteSheet EMPTY = new SpriteSheet();

	private Image image;
	private int cellX, cellY;
	private Drawable[] children;
	private int count;
	private int frame;
	// frame bounds from the point the sheet is drawn at
	private int[] bounds = new int[4];
	private int speed, ticks;
	private boolean hidden;

	public SpriteSheet() {
	}

	// frames are the Drawable children given to setChildren
	public SpriteSheet(boolean hidden) {
		this.hidden = hidden;
	}

	// the whole image as one frame, hung from its top centre
	public SpriteSheet(Image image) {
		this(image, 0, 0, image.getWidth(), image.getHeight(), 1);
		bounds[1] = 0;
	}

	// count frames of cellW x cellH side by side in the image from x, y, each centred on its point
	public SpriteSheet(Image image, int x, int y, int cellW, int cellH, int count) {
		this.image = image;
		cellX = x;
		cellY = y;
		this.count = count;
		bounds[0] = -cellW / 2;
		bounds[1] = -cellH / 2;
		bounds[2] = cellW;
		bounds[3] = cellH;
	}

	public void setBounds(int[] b) {
		System.arraycopy(b, 0, bounds, 0, 4);
	}

	public void setContentBounds(int[] b) {
		setBounds(b);
	}

	public int[] getFrameBounds() {
		return bounds;
	}

	public void setFrame(int f) {
		frame = f;
		prepare();
	}

	public void setChildren(Drawable[] c) {
		children = c;
		count = c.length;
		prepare();
	}

	// takes the frame bounds from the child shown
	public void prepare() {
		if (children != null)
			setBounds(children[frame % count].getBounds());
	}

	public void refresh() {
		prepare();
	}

	// ticks per frame of the animation; 0 stops it
	public void setSpeed(int s) {
		speed = s;
		ticks = 0;
	}

	// one tick of the animation
	public void flush() {
		if (speed > 0 && count > 0 && ++ticks >= speed) {
			ticks = 0;
			frame = (frame + 1) % count;
			prepare();
		}
	}

	public void reset() {
		frame = 0;
		ticks = 0;
		hidden = false;
		prepare();
	}

	public void hide() {
		hidden = true;
	}

	public void release() {
		image = null;
	}

	public boolean draw(Graphics g, int x, int y) {
		if (hidden || count == 0)
			return true;
		int f = frame % count;
		if (children != null)
			return children[f].draw(g, x, y);
		if (image != null)
			g.drawRegion(image, cellX + f * bounds[2], cellY, bounds[2], bounds[3], 0, x + bounds[0],
					y + bounds[1], Graphics.TOP | Graphics.LEFT);
		return true;
	}
}
