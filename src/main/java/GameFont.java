import javax.microedition.lcdui.Font;

public class GameFont {
	public Font font;

	public GameFont(Font font) {
		this.font = font;
	}

	// pixel width of s with the style's gap between its characters
	public int measure(String s, TextStyle style) {
		int w = font.stringWidth(s);
		if (s.length() > 1)
			w += style.gap() * (s.length() - 1);
		return w;
	}
}
