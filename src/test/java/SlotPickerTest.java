/*
 * Drives SlotPicker through a stub Layout: pick logs its column and returns a 16x16 sprite whose
 * kind is that column, place logs the kind it receives, and canMove answers with the movable
 * field. key maps a game action to its key code and then paints a number of frames, since slides
 * and shakes only advance while painting. The tests check sideways slides that wrap round the
 * columns, a downward slide, and fire stopping the picker or shaking it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SlotPickerTest {
	private final StringBuffer log = new StringBuffer();
	private boolean movable;
	// picks hang from their top edge, not their centre
	private boolean hung;

	private final Layout layout = new Layout() {
		public boolean canMove(int depth, Container cursor, int col, int row) {
			return movable;
		}

		public Sprite pick(int depth, int col, int row) {
			log.append("pick").append(col).append(' ');
			// The hung field chooses the sheet made from an image, which the downward test expects
			// to hang from its top edge.
			Sprite s = new Sprite(hung ? new SpriteSheet(Image.createImage(16, 16))
					: new SpriteSheet(null, 0, 0, 16, 16, 1));
			s.setKind((short) col);
			return s;
		}

		public void place(int depth, Sprite s, int col, int row) {
			log.append("place").append(s.getKind()).append(' ');
		}
	};

	private SlotPicker picker(int cols, int rows) {
		Phone.start();
		SpriteSheet mark = new SpriteSheet(null, 0, 0, 8, 8, 1);
		// One 8x8 mark sheet serves all four mark slots.
		return new SlotPicker(layout, 0, cols, rows, 100, 40, new SpriteSheet[] { mark, mark, mark, mark });
	}

	private static void key(SlotPicker p, int action, int frames) {
		p.handleKey(Phone.start().getKeyCode(action));
		Graphics g = Phone.graphics();
		for (int i = 0; i < frames; i++)
			p.paint(0, 0, g);
	}

	@Test
	public void sidewaysKeysSlideInTheNextColumnRoundTheEnds() {
		SlotPicker p = picker(3, 1);
		key(p, Canvas.RIGHT, 30);
		// right slides the row right, so the column before comes in, here round from the first
		assertEquals("pick0 pick2 place2 ", log.toString());
		assertSame(p.getSelected(), p.getCursor().getFirstChild());
		// 50 is where the cursor rests when no slide is under way.
		assertEquals(50, p.getCursor().position[0]);
		key(p, Canvas.LEFT, 30);
		assertEquals("pick0 pick2 place2 pick0 place0 ", log.toString());
		key(p, Canvas.LEFT, 30);
		// Each left brings in the following column, here 0 and then 1.
		assertEquals("pick0 pick2 place2 pick0 place0 pick1 place1 ", log.toString());
		// the left and right marks stand either side of the sprite
		Sprite left = ((Container) p.getCursor().nextSibling).getFirstChild();
		// The left mark's right edge meets the cursor's left edge, and the right mark starts at
		// the cursor's right edge.
		assertEquals(p.getCursor().getX(), left.getRight());
		assertEquals(p.getCursor().getRight(), left.nextSibling.getX());
	}

	@Test
	public void downSlidesTheRowOutBelowAndTheNextInFromAbove() {
		hung = true;
		SlotPicker p = picker(1, 3);
		p.handleKey(Phone.start().getKeyCode(Canvas.DOWN));
		int top = 20;
		Graphics g = Phone.graphics();
		for (int i = 0; i < 30; i++) {
			p.paint(0, 0, g);
			top = Math.min(top, p.getCursor().position[1]);
		}
		// The incoming sprite starts a full 16-pixel height above the top.
		assertEquals(-16, top);
		assertEquals(20, p.getCursor().position[1]);
	}

	@Test
	public void fireStopsWhereTheLayoutAllowsAndShakesElsewhere() {
		SlotPicker p = picker(3, 1);
		movable = true;
		key(p, Canvas.FIRE, 1);
		// With movement allowed, fire stops the picker in state 3 until resume returns it to 2.
		assertEquals(3, p.getState());
		p.resume();
		assertEquals(2, p.getState());
		movable = false;
		key(p, Canvas.FIRE, 2);
		assertEquals(3, p.getState());
		// Two frames into the shake, the cursor is one pixel off its rest at 50.
		assertEquals(49, p.getCursor().position[0]);
		key(p, Canvas.FIRE, 22);
		assertEquals(2, p.getState());
		assertEquals(50, p.getCursor().position[0]);
		// A refused fire places nothing, so only the first pick is logged.
		assertEquals("pick0 ", log.toString());
	}
}
