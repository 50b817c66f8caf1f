import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSurface implements Drawable {
	private Image image;
	private int[] bounds;

	public ImageSurface(Image image) {
		this.image = image;
		bounds = new int[] { 0, 0, image.getWidth(), image.getHeight() };
	}

	// the point of the image that is drawn at the given position
	public void setOrigin(int x, int y) {
		bounds[0] = -x;
		bounds[1] = -y;
	}

	public boolean draw(Graphics g, int x, int y) {
		g.drawImage(image, x + bounds[0], y + bounds[1], Graphics.TOP | Graphics.LEFT);
		return true;
	}

	public int[] getBounds() {
		return bounds;
	}
}
