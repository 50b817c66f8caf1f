/*
 * Checks that NumberDisplay keeps only three digits (1234 shows 234), shows 0 for negatives, and
 * is three frames wide: 24 with 8-pixel digits and 30 after switching to a 10-pixel sheet.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberDisplayTest {
	@Test
	public void valuesWrapToTheirLowDigitsAndNegativesShowZero() {
		Phone.start();
		NumberDisplay d = new NumberDisplay(3, new SpriteSheet(null, 0, 0, 8, 8, 10));
		d.setValue(1234);
		assertEquals(234, d.value);
		d.setValue(999);
		assertEquals(999, d.value);
		d.setValue(-5);
		assertEquals(0, d.value);
		assertEquals(24, d.getBounds()[2]);
		// a new sheet after a new alignment sizes the digits anew
		d.setAlign(2);
		d.setSheet(new SpriteSheet(null, 0, 0, 10, 8, 10));
		assertEquals(30, d.getBounds()[2]);
	}
}
