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
	}
}
