/**
 * Callbacks a sprite sends its listener or owner. Sprite implements each one with a default
 * answer, so subclasses override only the ones they use.
 */
public interface GameListener {
	void onRemoved(Sprite e);

	void onAttached(Sprite e, SpriteSheet s);

	boolean tick(Sprite e);

	boolean isValid(Sprite e);

	boolean onKeyAction(Sprite e, int keyCode, int action);

	void onAction(Sprite e, int clickCount);

	boolean onDrag(Sprite e, int set, int param, int value);

	void onStateChanged(Sprite e);

	boolean onTweenEvent(Sprite e, int kind, int command);

	void onEvent(Sprite e, int event);

	void onTimer(Sprite e, int id);
}
