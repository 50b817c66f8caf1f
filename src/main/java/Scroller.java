/**
 * Slider that moves its sprite each update by velocity scaled by speed in fixed point, clamps the
 * position to optional limits, reverses direction at a limit when flag 8 is set, and lowers speed
 * by friction down to minSpeed. The step is recomputed only after a change marks it dirty.
 * Parameters are set and read by numeric id, with unknown ids passed to Slider.
 */
public class Scroller extends Slider {
	private int[] velocity = new int[] {0, 0};
	private int[] step = new int[] {0, 0};
	private int[] target = new int[] {0, 0};
	private int[] position = new int[] {0, 0};
	private int speed = 0;
	private int minSpeed = 0;
	private int friction = 0;
	private boolean dirty = true;
	private int lastX, lastY;
	private int minX = Integer.MIN_VALUE, maxX = Integer.MAX_VALUE, minY = Integer.MIN_VALUE, maxY = Integer.MAX_VALUE;
	
	public Scroller(Sprite sprite) {
		super(sprite, 17);
	}
	
	public final void update() {
		// the sprite was moved from outside: take over its position
		if (lastX != instance.position[0] || lastY != instance.position[1]) {
			position[0] = GameUtil.toFixed(instance.position[0]);
			position[1] = GameUtil.toFixed(instance.position[1]);
		}
		// The step is recomputed only after speed or velocity changed.
		if (dirty) {
			target[0] = speed;
			target[1] = speed;
			step = GameUtil.multiply(velocity, target);
			dirty = false;
		}
		position[0] += step[0];
		position[1] += step[1];
		// Limits are compared with the fixed-point position and stored unconverted by setParam, so
		// they must be given in fixed point; by default they cover the whole int range.
		if (velocity[0] < 0 && position[0] <= minX) {
			position[0] = minX;
			bounceX();
		} else if (velocity[0] > 0 && position[0] >= maxX) {
			position[0] = maxX;
			bounceX();
		}
		if (velocity[1] < 0 && position[1] <= minY) {
			position[1] = minY;
			bounceY();
		} else if (velocity[1] > 0 && position[1] >= maxY) {
			position[1] = maxY;
			bounceY();
		}
		// Speed falls by friction per update but not below minSpeed: 100 with friction 30 and
		// minimum 20 gives 70, 40, 20, then stays at 20.
		if (friction != 0 && speed != 0) {
			speed -= friction;
			speed = Math.max(speed, minSpeed);
			dirty = true;
		}
		// Remembered so the next update can tell whether the sprite was moved from outside.
		lastX = GameUtil.toPixels(position[0]);
		lastY = GameUtil.toPixels(position[1]);
		if (instance != null) {
			instance.position[0] = lastX; 
			instance.position[1] = lastY;
		}
	}

	public final void bounceX() {
		// Without flag 8 the direction is kept and the position stays clamped at the limit.
		if (hasFlag(8)) {
			velocity[0] = 0 - velocity[0];
			dirty = true;
		}
	}

	public final void bounceY() {
		if (hasFlag(8)) {
			velocity[1] = 0 - velocity[1];
			dirty = true;
		}
	}

	/**
	 * Ids 0 and 1 are rejected; id 3 takes pixels and converts them, while 10220220 takes an
	 * already fixed-point speed.
	 */
	public boolean setParam(int param, int value) {
		switch (param) {
			case 0: return false;
			case 1: return false;
			// speed in pixels, stored as fixed point
			case 3: speed = GameUtil.toFixed(Math.abs(value)); dirty = true; return true;
			case 1105022: velocity[0] = value; dirty = true; return true;
			case 1105023: velocity[1] = value; dirty = true; return true;
			case 1105024: minX = value; return true;
			case 1105025: maxX = value; return true;
			case 1105026: minY = value; return true;
			case 1105027: maxY = value; return true;
			case 1506061: minSpeed = value; return true;
			// speed already in fixed point
			case 10220220: speed = Math.abs(value); dirty = true; return true;
			case 10220221: friction = value; return true;
		}
		return super.setParam(param, value);
	}

	/**
	 * Id 3 converts speed back from fixed point; 708031 to 708034 return position and step in
	 * fixed point.
	 */
	public int getParam(int param) {
		switch (param) {
			case 0: return -1;
			case 1: return -1;
			case 3: return GameUtil.fromFixed(speed);
			case 708031: return position[0];
			case 708032: return position[1];
			case 708033: return step[0];
			case 708034: return step[1];
			case 1105022: return velocity[0];
			case 1105023: return velocity[1];
			case 1105024: return minX;
			case 1105025: return maxX;
			case 1105026: return minY;
			case 1105027: return maxY;
			case 1506061: return minSpeed;
			case 10220220: return speed;
			case 10220221: return friction;
		}
		return super.getParam(param);
	}
}
