/*
 * Rectangle drawable in an RGB colour triple, filled or outlined, offset by the position it is
 * drawn at. The visible flag turns drawing off without losing the bounds.
 */
import javax.microedition.lcdui.Graphics;

public class RectShape implements Drawable {
	public int[] bounds;
	public int[] color = GameUtil.DEFAULT_COLOR;
	public boolean filled = true;
	public boolean visible;
	
	public RectShape(int x, int y, int width, int height)
	{
		bounds = GameUtil.makeBounds(x, y, width, height);
		visible = true;
	}
	
	public RectShape()
	{
		this(0, 0, 0, 0);
		// A shape built with no arguments has zero size and stays hidden until setBounds turns
		// visible back on.
		visible = false;
	}
	
	public boolean draw(Graphics g, int x, int y)
	{
		// A hidden or colourless shape draws nothing but still returns true.
		if (!visible || color == null) return true;
		g.setColor(color[0], color[1], color[2]);
		if (isFilled()) {
			g.fillRect(bounds[0] + x, bounds[1] + y, bounds[2], bounds[3]);
		} else {
			g.drawRect(bounds[0] + x, bounds[1] + y, bounds[2], bounds[3]);
		}
		return true;
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = width;
		bounds[3] = height;
		visible = true;
	}
	
	public int[] getBounds()
	{
		return bounds != null ? bounds : Container.EMPTY_BOUNDS;
	}

	public void setColor(int[] color) {
		this.color = color;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public boolean isFilled() {
		return filled;
	}
}
