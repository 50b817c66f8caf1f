public class Slider {
	public Sprite instance;
	// 15 moves x, 16 moves y
	protected int kind;
	// 0 is the high end, 1 the low end, in pixels
	private int[] ends = { GameUtil.NO_LIMIT, -GameUtil.NO_LIMIT };
	// fixed point, signed
	private int velocity;
	private int command = 9;
	private int flags;
	private int fixed, last;

	public Slider(Sprite sprite, int kind) {
		instance = sprite;
		this.kind = kind;
	}

	public boolean setParam(int param, int value) {
		switch (param) {
			case 0:
			case 1: ends[param] = value; return true;
			case 3: velocity = GameUtil.toFixed(value); return true;
			case 4: command = value; return true;
			case 10220220: velocity = value; return true;
			case 10220222: flags = value; return true;
		}
		return false;
	}

	public int getParam(int param) {
		switch (param) {
			case 0:
			case 1: return ends[param];
			case 3: return GameUtil.fromFixed(velocity);
			case 4: return command;
			case 10220220: return velocity;
			case 10220222: return flags;
		}
		return 0;
	}

	public void set(int param, int value) {
		setParam(param, value);
	}

	public int get(int param) {
		return getParam(param);
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	// one frame of motion, run by the sprite that holds the slider
	public void update() {
		int axis = kind == 16 ? 1 : 0;
		if (velocity == 0)
			return;
		// the sprite was moved from outside: take over its position
		if (instance.position[axis] != last)
			fixed = GameUtil.toFixed(instance.position[axis]);
		fixed += velocity;
		if (velocity > 0 && fixed >= GameUtil.toFixed(ends[0]))
			end(0, axis);
		else if (velocity < 0 && fixed <= GameUtil.toFixed(ends[1]))
			end(1, axis);
		instance.position[axis] = last = GameUtil.toPixels(fixed);
	}

	/**
	 * At an end flag 8 bounces back. Otherwise the owner gets the command, then 7 wraps to the
	 * other end (as the owner left it), 9 stops, and any other turns back with nothing but the
	 * sprite's range to stop it.
	 */
	private void end(int e, int axis) {
		fixed = GameUtil.toFixed(ends[e]);
		if (hasFlag(8)) {
			velocity = -velocity;
			return;
		}
		int cmd = command;
		instance.position[axis] = last = ends[e];
		if (instance.owner != null)
			instance.owner.onTweenEvent(instance, kind, cmd);
		if (cmd == 7) {
			fixed = GameUtil.toFixed(ends[1 - e]);
		} else if (cmd == 9) {
			velocity = 0;
		} else {
			velocity = -velocity;
			ends[1 - e] = e == 0 ? -GameUtil.NO_LIMIT : GameUtil.NO_LIMIT;
		}
	}
}
