import javax.microedition.lcdui.Graphics;

public class TextBlock implements Drawable {
	private GameFont font;
	private TextStyle style;
	private String text;
	private int[] color;
	private int[] bounds = new int[4];

	public TextBlock(GameFont font, TextStyle style, String text, int[] color) {
		this.font = font;
		this.style = style;
		this.color = color != null ? color : GameUtil.palette;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		measure();
	}

	// x (by the style's alignment), y, width and height, from the point the block is drawn at
	public int[] measure() {
		int w = font.measure(text, style);
		int align = style.getAlign();
		bounds[0] = align == 1 ? -w : align == 2 ? -w / 2 : 0;
		bounds[2] = w;
		bounds[3] = font.font.getHeight();
		return bounds;
	}

	public int[] getBounds() {
		return bounds;
	}

	// y is the top of the text
	public boolean draw(Graphics g, int x, int y) {
		if (style.color < 0)
			g.setColor(color[0], color[1], color[2]);
		else
			g.setColor(style.color);
		g.setFont(font.font);
		x += bounds[0];
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
			x += font.font.charWidth(c) + style.gap();
		}
		return true;
	}
}
