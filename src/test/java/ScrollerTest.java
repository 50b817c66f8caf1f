/*
 * Checks Scroller moving a sprite along x. rightward sets four numbered parameters; run calls
 * update once per frame and records position[0] after each call. Traced from 0, steps of 4 stop at
 * the limit of 10 unless 10220222 is set, in which case the motion turns back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrollerTest {
	private static String run(Scroller r, Sprite s, int frames) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < frames; i++) {
			r.update();
			b.append(s.position[0]).append(' ');
		}
		return b.toString().trim();
	}

	private static Scroller rightward(Sprite s) {
		Scroller r = new Scroller(s);
		r.setParam(1105022, GameUtil.toFixed(1));
		r.setParam(3, 4);
		r.setParam(1105025, GameUtil.toFixed(10));
		return r;
	}

	@Test
	public void stopsAtItsLimitUnlessItBounces() {
		Sprite s = new Sprite();
		assertEquals("4 8 10 10", run(rightward(s), s, 4));
		s = new Sprite();
		Scroller r = rightward(s);
		r.setParam(10220222, 8);
		// 4 and 8, then 10 clamped, then back by 4 to 6 and 2; the stored value of 1105022 has
		// flipped sign.
		assertEquals("4 8 10 6 2", run(r, s, 5));
		assertEquals(-GameUtil.toFixed(1), r.getParam(1105022));
	}

	@Test
	public void frictionSlowsItDownToTheLeastSpeed() {
		Sprite s = new Sprite();
		Scroller r = rightward(s);
		r.setParam(1105025, GameUtil.toFixed(100));
		r.setParam(10220221, GameUtil.toFixed(1));
		r.setParam(1506061, GameUtil.toFixed(1));
		// The steps shrink 4, 3, 2, 1 and then stay at 1 instead of reaching 0.
		assertEquals("4 7 9 10 11", run(r, s, 5));
		assertEquals(1, r.getParam(3));
	}

	@Test
	public void takesOverAPositionSetFromOutside() {
		Sprite s = new Sprite();
		Scroller r = rightward(s);
		run(r, s, 1);
		s.position[0] = -20;
		// The next step starts from -20, not from the sprite's last position.
		assertEquals("-16", run(r, s, 1));
	}
}
