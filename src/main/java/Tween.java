// slides its sprite up or down by a distance at the speed set with 3
public class Tween extends Slider {
	private int distance;
	private boolean started;

	public Tween(Sprite sprite) {
		super(sprite, 16);
	}

	public boolean setParam(int param, int value) {
		if (param == 21100213) {
			distance = Math.abs(value);
			started = false;
			return true;
		}
		return super.setParam(param, value);
	}

	public void update() {
		// the distance runs from where the sprite is on its first frame
		if (!started) {
			int y = instance.position[1];
			int d = GameUtil.toPixels(distance);
			if (getParam(10220220) < 0)
				setParam(1, y - d);
			else
				setParam(0, y + d);
			started = true;
		}
		super.update();
	}
}
