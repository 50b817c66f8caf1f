/*
 * Draws a non-negative integer as digit frames from a sprite sheet across digitCount places, most
 * significant digit first. setValue keeps value between 0 and maxValue-1, draw splits it by powers
 * of ten, and getBounds rebuilds the bounds that widen and setAlign discard by nulling them. align
 * 2 centres the number on x, and blankMode decides how leading zeros are handled.
 */
import javax.microedition.lcdui.Graphics;

public class NumberDisplay extends Sprite {
	public int digitCount;
	public int maxValue;
	public int value;
	public int digitWidth;
	public int[] bounds = new int[4];
	
	private int pendingValue = 0;
	private int align = 0;
	private int blankMode = 0;
	private int wrapMode = 2;

	public NumberDisplay(int digitCount, SpriteSheet sheet) {
		this(0, 0, digitCount, sheet);
	}
	
	public NumberDisplay(int x, int y, int digits, SpriteSheet sheet) {
		super(x, y);
		setSheet(sheet);
		getSheet().reset();
		// One past the largest value that can be shown; for example, 3 digits give 1000. draw
		// starts dividing at maxValue/10.
		maxValue = GameUtil.pow(10, digits);
		digitCount = digits;
		value = 0;
		getSheet().prepare();
		digitWidth = getSheet().getFrameBounds()[2];
		bounds[2] = digitWidth * digits;
		bounds[3] = getSheet().getFrameBounds()[3];
		setFlag(1024, false);
	}
	
	public void setSheet(SpriteSheet sheet)
	{
		super.setSheet(sheet);
		sheet.prepare();
		digitWidth = sheet.getFrameBounds()[2];
		if (bounds == null) bounds = new int[4];
		bounds[2] = digitWidth * digitCount;
		bounds[3] = sheet.getFrameBounds()[3];
	}
	
	public void setValue(int val)
    {
        pendingValue = val;
        // wrapMode 2 keeps the last digitCount digits, so 1234 shows as 234 when maxValue is 1000.
        // Other modes clamp the value to 999 instead. A negative result, which % can return,
        // becomes 0.
        if (wrapMode == 2) value = pendingValue % maxValue;
        else {
        	value = pendingValue;
        	if (value >= maxValue) value = maxValue - 1;
        }
        if (value < 0) value = 0;
    }

	public void widen(int pixels)
	{
		bounds = null;
		digitWidth = getSheet().getFrameBounds()[2];
		digitWidth += pixels;
	}
	
	public boolean draw(int x, int y, Graphics g)
	{
		int currentX = x;
		int mul = maxValue / 10;
		int val = value, div = 0;
		SpriteSheet sheet = getSheet();
		// To centre the number, drawing starts at x minus half the total width plus half a frame
		// width.
		if (align == 2) currentX = x - (getBounds()[2]/2) + sheet.getFrameBounds()[2] / 2;
		while (mul >= 1) {
			div = val / mul;
			val -= (div * mul);
			// A digit is drawn when blanking is off, when it is the units digit, or when it is not
			// a leading zero. For 402, the tens 0 is drawn because 402 >= 100. For 42 in blankMode
			// 1, the hundreds 0 is skipped, and its space is kept in full for align 1 or halved
			// for align 2.
			if (blankMode == 0 || mul == 1 || value >= (mul * 10) || div > 0) {
				sheet.setFrame(div);
				sheet.draw(g, currentX, y);
				currentX += digitWidth;
	        } else if (blankMode == 1 && align == 1) {
	        	currentX += digitWidth;
	        } else if (blankMode == 1 && align == 2) {
	        	currentX += digitWidth/2;
	        }
			mul /= 10;
		}
		return true;
	}
	
	public void setBlankMode(int blankMode)
	{
		this.blankMode = blankMode;
	}
	
	public int[] getBounds()
	{
		if (bounds == null) bounds = new int[4];
		bounds[0] = super.position[0] + getSheet().getFrameBounds()[0];
		bounds[1] = super.position[1] + getSheet().getFrameBounds()[1];
		bounds[2] = digitCount * digitWidth;
		bounds[3] = getSheet().getFrameBounds()[3];
		if (align == 2) bounds[0] = super.position[0] - bounds[2] / 2;
		return bounds;
	}
	
	public void setAlign(int align)
	{
		bounds = null;
		this.align = align;
	}
}
