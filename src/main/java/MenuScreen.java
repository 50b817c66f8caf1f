/**
 * Abstract full-screen container that subclasses fill through buildContent; setPrompt places a
 * label on the view and adds a footer sprite reporting to this screen, after which any key hides
 * both. Its listener callbacks do nothing.
 */
public abstract class MenuScreen extends Container implements GameListener {
	public GameView view;
	public Sprite prompt;
	public Sprite footer;
	public int mode;

	public MenuScreen(int x, int y, int w, int h, GameView view) {
		super(x, y, w, h);
		this.view = view;
	}

	public abstract void buildContent();

	public void handleKey(int code) {
		switch (mode) {
			// -1: a footer has been added
			case -1:
				if (prompt != null)
					prompt.hide();
				footer.hide();
			break;
		}
	}

	/**
	 * Hides any previous prompt, but each call adds another footer.
	 */
	public final void setPrompt(String text, short command, int labelId) {
		if (prompt != null)
			prompt.hide();
		prompt = Utils.createLabel(view, text, (short) 0, labelId);
		prompt.listener = null;
		addFooter(labelId, command);
	}
	public final void addFooter(int label, int command) {
		mode = -1;

		footer = new Sprite();
		footer.setKind((short)command);
		if (label > 0)
			footer.setId((short)label);
		footer.listener = this;
		addChild(footer);
	}

	public void hide() {
		// The footer stops reporting here before the screen hides.
		if (footer != null)
			footer.listener = null;
		super.hide();
	}
	
	public void onRemoved(Sprite e) {
	}

	public void onAttached(Sprite e, SpriteSheet s) {
	}

	public boolean tick(Sprite e) {
		return true;
	}

	public boolean isValid(Sprite e) {
		return true;
	}

	public boolean onKeyAction(Sprite e, int keyCode, int action) {
		return true;
	}

	public void onAction(Sprite e, int clickCount) {
	}

	public boolean onDrag(Sprite e, int set, int param, int value) {
		return true;
	}
}
