/*
 * Checks Container's child list, which keeps children linked through nextSibling in zOrder:
 * insertChild places a child after others of equal zOrder, sortChildren re-sorts after a zOrder
 * change, removeChild unlinks, and drawing drops a hidden child. Other tests check key dispatch
 * gated by per-child flags and the frozen field, and setListener passing down to children. Each
 * test reads the list through order, which walks from getFirstChild along nextSibling and joins
 * the zOrders, so one string shows both which children remain and their sequence.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

public class ContainerTest {
	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	private static String order(Container c) {
		StringBuffer b = new StringBuffer();
		for (Sprite s = c.getFirstChild(); s != null; s = s.nextSibling)
			b.append(s.zOrder);
		return b.toString();
	}

	@Test
	public void childrenStayInZOrder() {
		Container c = new Container();
		Sprite a = new Sprite(), b = new Sprite(), d = new Sprite(), e = new Sprite();
		c.insertChild(a, 2);
		c.insertChild(b, 1);
		c.insertChild(d, 2);
		c.insertChild(e, 0);
		// Inserting zOrders 2, 1, 2, 0 in that sequence yields 0 (e), 1 (b), 2 (a), 2 (d).
		assertEquals("0122", order(c));
		// equal zOrders keep the order they came in
		assertSame(d, c.getLastChild());
		b.zOrder = 3;
		// Changing zOrder alone does not move b; only this call re-sorts.
		c.sortChildren();
		// b's new 3 puts it last, and a stays ahead of d: e, a, d, b.
		assertEquals("0223", order(c));
		assertSame(b, a.nextSibling.nextSibling);
		c.removeChild(a);
		assertEquals("023", order(c));
		assertSame(b, c.getLastChild());
		// a hidden child paints false and leaves the list
		d.hide();
		// The drawing pass, not hide, is what unlinks d.
		c.draw(0, 0, Phone.graphics());
		assertEquals("03", order(c));
	}

	@Test
	public void keysGoToChildrenByTheirFlags() {
		final StringBuffer got = new StringBuffer();
		Sprite listener = new Sprite() {
			public boolean onKeyAction(Sprite e, int keyCode, int action) {
				got.append(e.zOrder).append(action == 1 ? 'p' : 'r');
				return true;
			}
		};
		Container c = new Container();
		for (int i = 0; i < 3; i++) {
			Sprite s = new Sprite();
			s.listener = listener;
			c.insertChild(s, i);
		}
		// Children have zOrders 0, 1 and 2; the first loses flag 0x100 and the last loses 0x400.
		c.getFirstChild().setFlag(0x100, false);
		c.getLastChild().setFlag(0x400, false);
		c.dispatchPress((byte) '5');
		c.dispatchRelease((byte) '5');
		// Only child 1 saw the press, children 0 and 1 saw the release, and child 2 saw neither.
		assertEquals("1p0r1r", got.toString());
		c.frozen = true;
		// A frozen container passes the press to no child, so the log is unchanged.
		c.dispatchPress((byte) '5');
		assertEquals("1p0r1r", got.toString());
	}

	@Test
	public void aListenerSetOnAContainerReachesItsChildren() {
		Container c = new Container();
		Sprite a = new Sprite(), b = new Sprite();
		c.addChild(a);
		c.addChild(b);
		c.setListener(a);
		// addChild leaves each child at zOrder 0.
		assertEquals("00", order(c));
		assertSame(a, b.listener);
	}
}
