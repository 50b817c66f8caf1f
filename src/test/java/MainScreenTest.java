/*
 * Checks the shapes createTemplate returns. The two grid names give Containers of exactly five
 * children: the second sits right of the first, the third below the first, the fourth right of the
 * second and the fifth below the third. The five item names give sprites that are not Containers,
 * and an unknown name gives a sprite as wide as a TextLabel of that text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MainScreenTest {
	@Test
	public void templatesAreItemGridsSingleItemsOrTheBaseLabel() {
		MainScreen s = Phone.start();
		String[] grids = { "<hoodies>", "<specials>" };
		for (int i = 0; i < grids.length; i++) {
			Sprite first = ((Container) s.createTemplate(grids[i])).getFirstChild();
			Sprite second = first.nextSibling, third = second.nextSibling, fourth = third.nextSibling;
			Sprite fifth = fourth.nextSibling;
			assertNull(fifth.nextSibling);
			assertEquals(first.width(), second.position[0]);
			assertEquals(first.height(), third.position[1]);
			assertEquals(second.width(), fourth.position[0]);
			assertEquals(third.height(), fifth.position[1]);
			// The first child sits at the origin, the second is on row 0 and the third is in
			// column 0.
			assertEquals(0, first.position[0] + first.position[1] + second.position[1] + third.position[0]);
		}
		String[] items = { "<granny>", "<copper>", "<joker>", "<bombster>", "<doom>" };
		for (int i = 0; i < items.length; i++)
			assertFalse(s.createTemplate(items[i]) instanceof Container);
		assertEquals(new TextLabel("<other>").getBounds()[2], s.createTemplate("<other>").width());
	}
}
