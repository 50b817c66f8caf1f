/*
 * Runs a three-by-three keypad whack-a-mole round. setup loads the sheet, builds the cell sprites
 * and shadow containers, draws the numbered cells and starts a chain of prompts. onStateChanged
 * moves through the prompts by sprite kind until enterPlayPhase sets MODE_PLAY. From then on,
 * update spawns moles into free grid cells and handleKey maps keys 1 to 9 onto whack. grid holds
 * the live mole for each cell and is shared by spawnMole, whack, onHit and onStateChanged. Each
 * hit event counts toward nine, after which the remaining moles are removed and the bonus score is
 * shown.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** Simplified whack-a-mole mini-game: keypad determines which mole to hit. */
public class MoleScreen extends MenuScreen implements GameListener
{
	/* Constants and parameters */
	public static int sheetX, sheetY, cellW, cellH, hitW, hitH, boardW, boardH;
	public static int boardX, boardY;
	public static int popDistance, labelOffset, textOffset;
	public static final int[] TEXT_COLOR = {0xff, 0xee, 0};
	/**
	 * textOffset, set from this font just below, is the font's baseline position minus half its
	 * height. drawGrid adds it to each cell's y when it draws that cell's number label.
	 */
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	static { textOffset = font.getBaselinePosition() - font.getHeight()/2; }

	// Layout per screen size; this build uses the 32 pixel cells
	static {
		// boardX and boardY centre the three-by-three board on the screen. For example, a
		// 240-pixel-wide screen with boardW 96 gives boardX = (240-96)/2 = 72. boardH is taken
		// from cellW, which equals cellH in every branch.
		switch (8) {
		case 8:
			sheetX = 0; sheetY = 0; cellW = 32; cellH = 32; hitW = 32; hitH = 28; boardW = cellW * 3; boardH = cellW * 3; boardX = (GameUtil.screenWidth-boardW) / 2; boardY = (GameUtil.screenHeight-boardH) / 2; labelOffset = 23; popDistance = 5;
			break;
		case 12:
			sheetX = 0; sheetY = 0; cellW = 48; cellH = 48; hitW = 48; hitH = 44; boardW = cellW * 3; boardH = cellW * 3; boardX = (GameUtil.screenWidth-boardW) / 2; boardY = (GameUtil.screenHeight-boardH) / 2; labelOffset = 33; popDistance = 6;
			break;
		case 24:
			sheetX = 0; sheetY = 0; cellW = 96; cellH = 96; hitW = 96; hitH = 90; boardW = cellW * 3; boardH = cellW * 3; boardX = (GameUtil.screenWidth-boardW) / 2; boardY = (GameUtil.screenHeight-boardH) / 2; labelOffset = 64; popDistance = 9;
			break;
		default:
			sheetX = 0; sheetY = 0; cellW = 64; cellH = 64; hitW = 64; hitH = 60; boardW = cellW * 3; boardH = cellW * 3; boardX = (GameUtil.screenWidth-boardW) / 2; boardY = (GameUtil.screenHeight-boardH) / 2; labelOffset = 44; popDistance = 7;
			break;
		}
	}
	
	/**
	 * The transition and prompt kinds, together with CHAR_GRANNY and CHAR_COPPER, are matched in
	 * the single onStateChanged switch, so all these values must stay distinct.
	 */
	private static final short TRANS_DONE = 1;
	private static final short TRANS_NEXT = 2;
	
	private static final short PROMPT_INTRO = 3;
	private static final short PROMPT_WARNING = 4;
	private static final short PROMPT_START = 5;
	
	/**
	 * update acts only in these two modes, while key whacks and granny/copper spawns happen only
	 * in MODE_PLAY.
	 */
	private static final int MODE_PLAY = 1;
	private static final int MODE_HIT = 2;
	
	// Characters the player must not hit
	private static final int CHAR_GRANNY = 8;
	private static final int CHAR_COPPER = 9;
	
	/* Fields */
	private Sprite[][] cells;
	private Container[][] shadows;
	private SpriteSheet sheet;
	private TextLabel label;
	/**
	 * Holds the live mole for each cell, indexed [x][y] with x as the column; null means the cell
	 * is free. spawnMole fills it, while whack, onHit and the granny/copper kind handler read or
	 * clear it.
	 */
	private Sprite[][] grid;
	/**
	 * Scales the spawn chance in update, which spawns when random(timer*2) returns 0. The starting
	 * 48 therefore rolls random(96), and onHit drops timer to 3.
	 */
	private int timer = 48;
	/**
	 * Set when spawnMole last found no free cell. update then calls spawnMole on every frame until
	 * a cell frees up.
	 */
	private boolean gridFull;
	/**
	 * filledCount counts hit events toward the nine that end the round. score only counts whacks
	 * made in MODE_PLAY, at 10 each.
	 */
	private int filledCount, score;
	
	public MoleScreen(int x, int y, int width, int height, GameView view)
	{
		super(x, y, width, height, view);
	}
	
	public void buildContent()
	{
		setup();
	}
	
	private final void setup()
	{
		// The counters are reset first. loadImages must then run before the other steps, because
		// layoutCells needs sheet, and drawGrid needs both label and the cells that layoutCells
		// builds.
		grid = new Sprite[3][3];
		filledCount = 0;
		score = 0;

		/* Load assets */
		loadImages();
		
		/* Generate layout */
		layoutCells();
		drawGrid();

		/* Message */
		showIntroText();
	}
	
	/** Starts main play phase. */
	private final void enterPlayPhase()
	{
		// Only the PROMPT_START state change reaches this, ending the intro, warning and start
		// prompt chain.
		mode = MODE_PLAY;
	}
	
	/** Shows the opening instructions. */
	private final void showIntroText()
	{
		// onStateChanged treats the PROMPT_INTRO kind as the cue to show the warning prompt.
		setPrompt("Use the keypad on your phone to nobble the approaching hoodies...", PROMPT_INTRO, 96);
	}

	/** Shows the warning not to hit a granny or a copper. */
	private final void showWarningText()
	{
		setPrompt("...just don't get a granny or a copper by mistake!", PROMPT_WARNING, 96);
	}
	
	private final void showStartText()
	{
		setPrompt("Press a key to start...", PROMPT_START, 96);
	}
	
	public boolean update()
	{
		switch (mode) {
			case MODE_PLAY:
			case MODE_HIT:
				// A spawn is tried on every frame while gridFull stays set, when random(timer*2)
				// returns 0, or while the key whose code equals timer is held.
				if (gridFull || GameUtil.random(timer*2) == 0 || view.canvas.isKeyDown(timer)) {
					spawnMole();
				}
				// Holding key code 36 lowers timer by one per frame, never below 1, which shrinks
				// the random range above.
				if (view.canvas.isKeyDown(36) && timer > 1) timer--;
				break;
		}
		return true;
	}

	private final void spawnMole()
	{
		int x, y, sx, sy;
		sx = x = GameUtil.random(3);
		sy = y = GameUtil.random(3);
		// Scans forward in row-major order from a random cell, wrapping x at 3 into the next row
		// and row 2 back to row 0; for example, a start of (2,2) next visits (0,0). The scan stops
		// at the first free cell or on returning to the start.
		do {
			if (++x == 3) { y = y==2 ? 0 : y+1; x = 0; }
		} while (grid[x][y] != null && ((sx != x) || (sy != y)));
		// Arriving back at the start means every other cell was occupied; the start cell is
		// checked last.
		if ((sx == x) && (sy == y) && grid[x][y] != null) {
			// Went all the way round without finding a free cell
			gridFull = true;
			return;
		}
		gridFull = false;
		
		// A granny or copper can only be chosen in MODE_PLAY: when random(20) returns 0, the type
		// is CHAR_GRANNY offset by random(2). Otherwise random(5) picks the type.
		int type = mode == MODE_PLAY && GameUtil.random(20) == 0 ? CHAR_GRANNY + GameUtil.random(2) :
			GameUtil.random(5);
		Container mole = GameView.createSprite(type);
		mole.relayout();
		// The shadow container spans -hitH/2 to hitH/2, so this puts the mole's bottom on the
		// shadow's lower edge before the tween values are derived from it.
		mole.setBottom(hitH/2);
		grid[x][y] = mole;
		// onStateChanged uses this {x, y} pair to free the grid cell when a granny or copper
		// reports its kind.
		mole.cellIndex = new int[]{x, y};
		Tween tween = new Tween(mole);
		tween.set(21100214, 0);
		tween.set(21100213, GameUtil.scale((hitH/2) - (mole.getBottom()-mole.position[1])));
		tween.set(3, 0-popDistance);
		tween.set(21100211, 0);
		// A granny or copper gets tween code 4 set to 10 instead of 9, a vertical range capped at
		// hitH, and frame 19. whack later switches that code to 9.
		switch (type) {
		default:
			tween.set(4, 9);
			break;
		case CHAR_GRANNY:
		case CHAR_COPPER:
			tween.set(4, 10);
			mole.setRange(0, -32768, GameUtil.NO_LIMIT, hitH);
			mole.setFrame(19);
			break;
		}
		mole.addTween(tween);
		mole.owner = this;
		// Moles are children of the cell's shadow container, so their positions are relative to
		// it.
		shadows[x][y].addChild(mole);
	}
	
	private final void whack(int x, int y)
	{
		// Empty cells are ignored. A granny or copper stays in grid here, with its tween code 4
		// moved to 9, and is freed later in onStateChanged. Any other mole leaves grid at once and
		// moves to the view overlay with no owner.
		Sprite sprite = grid[x][y];
		if (sprite == null) return;
		switch (sprite.getKind()) {
		case CHAR_GRANNY:
		case CHAR_COPPER:
			sprite.getTween().set(4, 9);
			break;
		default:
			grid[x][y] = null;
			sprite.setParent(view.getOverlay());
			sprite.owner = null;
			if (sprite instanceof Container) {
				((Container)sprite).clearChildren();
			}
			// Points are given only in MODE_PLAY, so the sweep at TRANS_DONE, which runs after
			// onHit has set MODE_HIT, adds nothing unless mode has changed since.
			if (mode == MODE_PLAY) {
				view.addPoints(10);
				score += 10;
			}
			break;
		}
	}

	/** Draws the grid. */
	private final void drawGrid()
	{
		view.setViewport(boardX, boardY, boardW, boardH);
		for (int y = 0; y < 3; ++y) {
			for (int x = 0; x < 3; ++x) {
				cells[x][y].paint(0, 0, view.graphics);
				// Labels run 1 to 9 row by row; for example, x=2, y=1 gives 3+2+1 = 6, matching
				// KEY_NUM6 mapping to whack(2,1) in handleKey.
				label.setText(String.valueOf((y*3)+x+1));
				label.draw(view.graphics, cells[x][y].position[0], cells[x][y].position[1] + textOffset);
			}
		}
	}

	/** Loads images. */
	private final void loadImages()
	{
		Image image = null;
		try {
			image = GameUtil.loadImage("mole.png");
		} catch (Exception e) { e.printStackTrace(); }
		// If loading throws, the stack trace is printed and the null image is still passed to
		// SpriteSheet.
		sheet = new SpriteSheet(image, sheetX, sheetY, cellW, cellH, 1);
		label = new TextLabel("0");
		label.setFont(font);
		label.setColor(TEXT_COLOR);
	}

	/** Sets up sprite cells. */
	private final void layoutCells()
	{
		cells = new Sprite[3][3];
		shadows = new Container[3][3];
		for (int y = 0; y < 3; ++y) {
			for (int x = 0; x < 3; ++x) {
				// Each cell sprite sits at its cell's centre; for example, with cellW 32, x=1
				// gives boardX+48.
				cells[x][y] = new Sprite(boardX+(x*cellW)+(cellW/2), boardY+(y*cellH)+(cellH/2), sheet);
				shadows[x][y] = new Container(0 - hitW/2, 0 - hitH/2, hitW, hitH);
				// Each shadow is placed at the cell's x shifted by the board's x, and at the
				// cell's y pushed down by labelOffset and GameView.topMargin.
				shadows[x][y].position[0] = cells[x][y].position[0] + view.board.getX();
				shadows[x][y].setY(cells[x][y].getY() + labelOffset + GameView.topMargin);
				addChild(shadows[x][y]);
			}
		}
	}

	private final void onHit(Sprite sprite)
	{
		// Reached through onEvent with event 1. Switching to MODE_HIT stops key whacks and
		// granny/copper spawns, and a timer of 3 makes update roll random(6) instead of a wider
		// range.
		filledCount++;
		mode = MODE_HIT;
		view.setSpriteState(sprite, 7);
		sprite.setAnimation((short)7);
		timer = 3;
		// On the ninth hit, the footer's TRANS_DONE kind is what onStateChanged matches to sweep
		// the grid and show the bonus.
		if (filledCount == 9) {
			for (int y = 0; y < 3; ++y) for (int x = 0; x < 3; ++x) if (grid[x][y] != null) view.removeSprite(grid[x][y]);
			addFooter(48, TRANS_DONE);
		}
	}

	// HANDLERS:
	public boolean onTweenEvent(Sprite sprite, int kind, int cmd)
	{
		switch (cmd) {
		case 9:
			sprite.setAction((short)6, (byte)1);
			break;
		}
		return true;
	}
	
	public final void onEvent(Sprite sprite, int evt)
	{
		switch (evt) {
		case 1:
			onHit(sprite);
			break;
		}
	}
	
	public void onStateChanged(Sprite sprite) {
		switch (sprite.getKind()) {
		case TRANS_DONE: {
			for (int y = 0; y < 3; ++y) {
				for (int x = 0; x < 3; ++x) {
					// A granny or copper still needs its tween in whack, so it is stopped after.
					Sprite cell = grid[x][y];
					whack(x, y);
					if (cell != null) cell.setSlider(null);
				}
			}
			// The bonus prompt carries TRANS_NEXT, whose state change hides this screen.
			setPrompt("ASBOnus: " + score, TRANS_NEXT, 96);
			break;
		}
		case TRANS_NEXT: {
			hide();
			break;
		}
		case PROMPT_INTRO: {
			showWarningText();
			break;
		}
		case PROMPT_WARNING: {
			showStartText();
			break;
		}
		case PROMPT_START: {
			enterPlayPhase();
			break;
		}
		case CHAR_GRANNY:
		case CHAR_COPPER:
			int[] cell = (int[])sprite.cellIndex;
			grid[cell[0]][cell[1]] = null;
			break;
		}
	}
	
	public void handleKey(int key)
	{
		switch (mode) {
		case MODE_PLAY:
			switch (key) {
			// Keypad digits map row by row: digit n selects x = (n-1)%3 and y = (n-1)/3, so 7
			// selects (0,2). In every other mode, keys go to the superclass.
			case Canvas.KEY_NUM1: whack(0, 0); break;
			case Canvas.KEY_NUM2: whack(1, 0); break;
			case Canvas.KEY_NUM3: whack(2, 0); break;
			case Canvas.KEY_NUM4: whack(0, 1); break;
			case Canvas.KEY_NUM5: whack(1, 1); break;
			case Canvas.KEY_NUM6: whack(2, 1); break;
			case Canvas.KEY_NUM7: whack(0, 2); break;
			case Canvas.KEY_NUM8: whack(1, 2); break;
			case Canvas.KEY_NUM9: whack(2, 2); break;
			}
			break;
		default:
			super.handleKey(key);
			break;
		}
	}
}
