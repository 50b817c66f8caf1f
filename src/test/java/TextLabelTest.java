import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextLabelTest {
	@Test
	public void wrapFillsLinesGreedilyAndCentresTheBlock() {
		Phone.start();
		TextLabel l = new TextLabel("ab ab ab ab ab");
		int line = l.getBounds()[3];
		// 0 keeps one line
		l.wrap(0);
		assertEquals(line, l.getBounds()[3]);
		int w = TextLabel.defaultFont.stringWidth(" ab ab") + 1;
		l.wrap(w);
		assertEquals(3 * line, l.getBounds()[3]);
		assertEquals(w, l.getBounds()[2]);
		assertEquals(-w / 2, l.getBounds()[0]);
		// a word too long for any line still gets one of its own
		l.wrap(1);
		assertEquals(5 * line, l.getBounds()[3]);
		// a lone newline between spaces breaks the line
		l = new TextLabel("ab \n ab");
		l.wrap(1000);
		assertEquals(2 * line, l.getBounds()[3]);
		// the text changing wraps again at the stored width
		l.setText("ab ab ab ab ab");
		assertEquals(line, l.getBounds()[3]);
		// emptied, a wrapped label draws nothing
		l.wrap(1);
		l.setColor(new int[] { 0, 0, 0 });
		l.setText("");
		Image image = Image.createImage(200, 200);
		l.draw(image.getGraphics(), 100, 100);
		int[] rgb = new int[200 * 200];
		image.getRGB(rgb, 0, 200, 0, 0, 200, 200);
		for (int i = 0; i < rgb.length; i++)
			assertEquals(0xffffffff, rgb[i]);
	}
}
