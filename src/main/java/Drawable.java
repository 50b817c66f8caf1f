/*
 * Something that draws itself at a point and reports its bounds.
 */
import javax.microedition.lcdui.Graphics;

public interface Drawable {
	boolean draw(Graphics g, int x, int y);

	int[] getBounds();
}
