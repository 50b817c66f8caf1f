import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the play screen: the board, the MoleScreen over it and the round's points
public class GameView extends Container {
	public static int atlasX = 0, atlasY = 0, cellSize = 16, cellHeight = 16;
	// item rows in the atlas start one cell below the marks; each row holds an item's states
	public static final int STATES = 8;
	// lifts the mole holders from below their cells' labels onto the cells
	public static int topMargin = -21;
	public static int points;
	private static Image atlas;

	public BaseCanvas canvas;
	public Graphics graphics;
	// the board drawn once; the mole holders are shifted by its left edge
	public Sprite board = new Sprite();
	private Container overlay = new Container();
	MoleScreen screen;

	public GameView(BaseCanvas canvas) {
		super(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		this.canvas = canvas;
		addChild(board);
		screen = new MoleScreen(0, 0, GameUtil.screenWidth, GameUtil.screenHeight, this);
		screen.listener = this;
		addChild(screen);
		insertChild(overlay, 1);
		screen.buildContent();
	}

	public Container getOverlay() {
		return overlay;
	}

	public boolean draw(int x, int y, Graphics g) {
		screen.update();
		return super.draw(x, y, g);
	}

	// the board image covers the screen; graphics draws on its viewport alone
	public void setViewport(int x, int y, int w, int h) {
		Image image = GameUtil.createImage(GameUtil.screenWidth, GameUtil.screenHeight, 0);
		graphics = image.getGraphics();
		graphics.setClip(x, y, w, h);
		board.setSheet(new SpriteSheet(image));
		board.setX(0);
		board.setY(0);
	}

	public boolean onKeyAction(Sprite e, int keyCode, int action) {
		if (action == 1)
			screen.handleKey(keyCode);
		return true;
	}

	// the MoleScreen hid itself: the round is over
	public void onStateChanged(Sprite e) {
		canvas.setState(GameHost.STATE_ENTRY);
	}

	public void addPoints(int n) {
		points += n;
	}

	// shows the state's frame of the sprite's item
	public void setSpriteState(Sprite sprite, int state) {
		((Container) sprite).getFirstChild().setFrame(state);
	}

	public void removeSprite(Sprite sprite) {
		sprite.parent.removeChild(sprite);
	}

	public static Image loadAtlas() throws IOException {
		if (atlas == null)
			atlas = GameUtil.loadImage("atlas.png");
		return atlas;
	}

	// ids 1 to 5 are hoodies, 6 the joker, 7 doom, 8 the copper, 9 the granny, 10 the bombster
	public static Sprite createItem(int id) {
		return new Sprite(new SpriteSheet(atlas, atlasX, atlasY + id * cellHeight, cellSize, cellHeight, STATES));
	}

	// items shown on their own run through their frames
	public static void styleItem(Sprite item) {
		item.setDelay((byte) 4);
	}

	// types 0 to 4 are hoodies, 8 the granny and 9 the copper
	public static Container createSprite(int type) {
		Container c = new Container();
		c.setKind((short) type);
		c.addChild(createItem(type < 5 ? type + 1 : type == 8 ? 9 : 8));
		return c;
	}

	public static void resetState() {
		points = 0;
	}
}
