public class TextStyle {
	// -1 draws in the block's own colour
	public int color;
	public int width;
	private int gap;
	private int align;

	public TextStyle(int color, int gap, int align, int width) {
		this.color = color;
		this.gap = gap;
		this.align = align;
		this.width = width;
	}

	public int gap() {
		return gap;
	}

	// 32, 33 and 34 give 0 left, 1 right and 2 centre, as TextLabel numbers them
	public int getAlign() {
		return align - 32;
	}
}
