/*
 * Lets the player scroll through a grid of sprites supplied by layout, showing one at a time in a
 * w-by-h window with direction marks around it. A direction key in STATE_MOVE starts a slide on
 * xTrack or yTrack and enters STATE_CONTROL. tick drives the slide, tween command 7 wraps col or
 * row and picks the next sprite, and command 9 returns everything home and calls layout.place.
 * FIRE enters STATE_PAUSED, shaking first when layout.canMove refuses, and resume returns to
 * STATE_MOVE.
 */
import javax.microedition.lcdui.Canvas;

public class SlotPicker extends Container implements GameListener {
	public static final int PAD = GameUtil.scale(8);
	public static final int STEP = GameUtil.combine(PAD, GameUtil.SPACING + GameUtil.MARGIN);
	public static final int SMALL_STEP = GameUtil.combine(PAD, GameUtil.scale(4));
	/**
	 * Delay given to token on every return to STATE_MOVE. Because it is a mutable static, changing
	 * it affects every picker.
	 */
	public static byte MOVE_DELAY = 6;
	
	private int cols;
	private int rows;
	/**
	 * col and row start at 0, wrap within cols and rows, and choose which layout sprite is shown.
	 */
	private int col;
	private int row;
	private int markWidth;
	private int markHeight;
	private int homeX;
	private int homeY;
	private int xLimit;
	private int yLimit;
	
	private Container cursor;
	private Sprite selected;
	private Sprite upMark;
	private Sprite downMark;
	private Sprite leftMark;
	private Sprite rightMark;
	private Layout layout;
	private Container token;
	private Slider xTrack;
	private Slider yTrack;
	private int state;
	/**
	 * Per-tick change that tick adds to the moving slider. handleKey sets its sign and command 7
	 * flips it.
	 */
	private int moveSpeed;
	private int depth;
	
	private static final int STATE_CONTROL = 1;
	private static final int STATE_MOVE = 2;
	private static final int STATE_PAUSED = 3;
	
	/**
	 * Shows layout's sprites one at a time in a w x h window, each column and row of them a slide
	 * away; marks are the up, down, left and right sheets shown round the sprite.
	 */
	public SlotPicker(Layout layout, int depth, int cols, int rows, int w, int h, SpriteSheet[] marks)
	{
		super(0, 0, w, h);
		this.layout = layout;
		this.depth = depth;
		this.cols = cols;
		this.rows = rows;
		xLimit = w;
		yLimit = h;
		homeX = w / 2;
		homeY = h / 2;
		upMark = new Sprite(homeX, homeY, marks[0]);
		downMark = new Sprite(homeX, homeY, marks[1]);
		leftMark = new Sprite(homeX, homeY, marks[2]);
		rightMark = new Sprite(homeX, homeY, marks[3]);
		markWidth = leftMark.width();
		markHeight = upMark.height();
		token = new Container();
		// An axis gets its marks only when it has more than one slot, matching handleKey, which
		// ignores a single-slot axis.
		if (rows > 1) {
			token.addChild(upMark);
			token.addChild(downMark);
		}
		if (cols > 1) {
			token.addChild(leftMark);
			token.addChild(rightMark);
		}
		cursor = new Container();
		cursor.anchor = new int[] { homeX, homeY };
		cursor.resetPosition();
		cursor.owner = this;
		// col and row are still 0 here, so the first sprite shown is layout's (0,0) at this depth.
		selected = layout.pick(depth, col, row);
		cursor.addChild(selected);
		addChild(cursor);
		addChild(token);
		xTrack = new Slider(cursor, 15);
		yTrack = new Slider(cursor, 16);
		xTrack.set(4, 7);
		yTrack.set(4, 7);
		// A sprite runs one slider, so the picker runs the cursor's vertical one.
		cursor.setSlider(xTrack);
		setSlider(yTrack);
		alignMarks();
		token.setDelay(MOVE_DELAY);
		state = STATE_MOVE;
	}

	public Container getCursor() { return cursor; }
	public Sprite getSelected() { return selected; }
	
	private void alignMarks()
	{
		if (cols > 1) {
			// Each mark sits one mark width or height outside the matching edge of the cursor.
			leftMark.setX(cursor.getX() - markWidth);
			rightMark.setRight(cursor.getRight() + markWidth);
		}
		if (rows > 1) {
			upMark.setY(cursor.getY() - markHeight);
			downMark.setBottom(cursor.getBottom() + markHeight);
		}
	}
	
	public void handleKey(int key) {
		int action = GameUtil.keys.getGameAction(key);
		// vec and moveSpeed default to the positive step used for DOWN and RIGHT. UP and LEFT
		// negate both, but on a single-row or single-column picker the fall-through then does
		// nothing.
		int vec = STEP;
		moveSpeed = SMALL_STEP;
		// Keys are acted on only in STATE_MOVE, though moveSpeed is reset on every key.
		switch (state) {
		case STATE_MOVE:
			switch (action) {
			case Canvas.UP:
			case Canvas.KEY_NUM2:
				if (rows > 1) {
					vec = 0 - STEP;
					moveSpeed = 0 - SMALL_STEP;
				}
				// Falls through to move with the negated step
			case Canvas.DOWN:
			case Canvas.KEY_NUM8:
				if (rows > 1) {
					syncVertical(true);
					yTrack.set(10220220, vec);
					state = STATE_CONTROL;
				}
				break;
			case Canvas.LEFT:
			case Canvas.KEY_NUM4:
				if (cols > 1) {
					vec = 0 - STEP;
					moveSpeed = 0 - SMALL_STEP;
				}
				// Falls through to move with the negated step
			case Canvas.RIGHT:
			case Canvas.KEY_NUM6:
				if (cols > 1) {
					syncHorizontal(true);
					xTrack.set(10220220, vec);
					state = STATE_CONTROL;
				}
				break;
			case Canvas.FIRE:
			case Canvas.KEY_NUM5:
				// FIRE pauses on a slot that layout.canMove accepts; on any other it shakes.
				if (layout.canMove(depth, cursor, col, row)) {
					state = STATE_PAUSED;
					break;
				}
				shake();
				state = STATE_PAUSED;
				break;
			}	
			// Pauses the marks while a slide runs or the picker is paused.
			if (state == STATE_CONTROL || state == STATE_PAUSED) {
				token.pause();
			}
			break;
		}
	}
	
	public void suspend()
	{
		// Only a moving picker pauses, and resume only leaves STATE_PAUSED, so calling either one
		// twice has no extra effect.
		if (state == STATE_MOVE) {
			state = STATE_PAUSED;
			token.pause();
		}
	}
	
	public void resume()
	{
		if (state == STATE_PAUSED) {
			state = STATE_MOVE;
			token.setDelay(MOVE_DELAY);
			cursor.owner = this;
		}
	}
	
	private void shake() {
		// Sets xTrack indices 1 and 0 to one below and one above the cursor's x, then starts
		// cursor action 24 once.
		xTrack.set(3, 2);
		xTrack.set(1, cursor.position[0] - 1);
		xTrack.set(0, cursor.position[0] + 1);
		xTrack.set(10220222, 0x7f);
		cursor.setAction((short)24, (byte)1);
	}
	
	private void syncVertical(boolean force)
	{
		// Without force, an end is recomputed only when it no longer equals home. After command 7
		// has set one end to home, that end is kept and the other is recomputed for the new
		// sprite.
		if (force || yTrack.get(1) != homeY) yTrack.set(1, 0 - selected.getBottom());
		if (force || yTrack.get(0) != homeY) yTrack.set(0, yLimit - selected.getY());
	}
	
	private void syncHorizontal(boolean force)
	{
		if (force || xTrack.get(1) != homeX) xTrack.set(1, 0 - (selected.getBounds()[0] + selected.getBounds()[2]));
		if (force || xTrack.get(0) != homeX) xTrack.set(0, xLimit - selected.getBounds()[0]);
	}

	public void onStateChanged(Sprite child) {
	}

	public void onAttached(Sprite child, SpriteSheet sheet) {
	}

	public boolean tick(Sprite sprite) {
		if (state == STATE_CONTROL) {
			int x = xTrack.get(10220220);
			int y = yTrack.get(10220220);
			if (x != 0) {
				// The horizontal slide takes priority. A value changes only while the sum stays at
				// least STEP away from zero, so once command 7 flips moveSpeed toward zero, the
				// value shrinks until the next step would cross inside ±STEP, and then holds.
				if (x + moveSpeed >= STEP || x + moveSpeed <= 0 - STEP) {
					xTrack.set(10220220, x + moveSpeed);
				}
			} else if (y != 0 && (y + moveSpeed >= STEP || y + moveSpeed <= 0 - STEP)) {
				yTrack.set(10220220, y + moveSpeed);
			}
		}
		return true;
	}

	public boolean isValid(Sprite sprite) {
		return true;
	}

	public boolean onTweenEvent(Sprite sprite, int kind, int command) {
		switch (command) {
		case 7:
			moveSpeed = 0 - moveSpeed;
			switch (kind) {
			case 15:
				// A negative value at index 3 advances col, wrapping cols to 0; otherwise col goes
				// back, wrapping -1 to cols-1. With cols 4, col 3 becomes 0 and col 0 becomes 3.
				if (xTrack.get(3) < 0) {
					xTrack.set(1, homeX);
					col++;
					if (col == cols) col = 0;
				} else {
					xTrack.set(0, homeX);
					col--;
					if (col < 0) col = cols -1;
				}
				xTrack.set(4, 9);
				break;
			case 16:
				if (yTrack.get(3) < 0) {
					yTrack.set(1, homeY);
					row++;
					if (row == rows) row = 0;
				} else {
					yTrack.set(0, homeY);
					row--;
					if (row < 0) row = rows -1;
				}
				yTrack.set(4, 9);
				break;
			}
			// Swaps in the sprite for the new slot: key state is reset, the cursor returns to its
			// anchor, and the old sprite is hidden before the cursor holds only the new one.
			cursor.pause();
			GameUtil.keys.reset();
			cursor.resetPosition();
			selected.hide();
			selected = layout.pick(depth, col, row);
			syncHorizontal(false);
			syncVertical(false);
			cursor.clearChildren();
			cursor.addChild(selected);
			cursor.relayout();
			break;
		case 9:
			// Return to normal operation
			state = STATE_MOVE;
			xTrack.set(3, 0);
			xTrack.set(4, 7);
			yTrack.set(3, 0);
			yTrack.set(4, 7);
			syncHorizontal(true);
			syncVertical(true);
			cursor.position[0] = homeX;
			cursor.position[1] = homeY;
			token.resetPosition();
			token.setDelay(MOVE_DELAY);
			alignMarks();
			layout.place(depth, selected, col, row);
			break;
		}
		return true;
	}

	public void onEvent(Sprite sprite, int event) {
		switch (event) {	
		case 1:
			// Event 1 returns the cursor, tracks, token and marks home after a shake, clearing the
			// value shake set at 10220222 and index 3. It then re-enters STATE_MOVE without
			// calling layout.place.
			cursor.position[0] = homeX;
			cursor.position[1] = homeY;
			syncHorizontal(true);
			syncVertical(true);
			xTrack.set(10220222, 0);
			xTrack.set(3, 0);
			token.resetPosition();
			token.setDelay(MOVE_DELAY);
			alignMarks();
			state = STATE_MOVE;
			break;
		case 6:
			resume();
			break;
		}		
	}

	public boolean onDrag(Sprite sprite, int set, int param, int value) {
		return true;
	}
	
	public int getState() { return state; }
	public void hide() { cursor.hide(); token.hide(); }
}
