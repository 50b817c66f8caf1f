/*
 * Keeps child sprites in a doubly linked list ordered by ascending zOrder and drives them as a
 * group: draw paints the background and children inside a clip rectangle, key events go head to
 * tail and pointer events tail to head. Bounds are either fixed at construction or rebuilt by
 * relayout as the union of the children's bounds, and getBounds shifts them by the current
 * position. draw narrows the shared GameUtil.clipRect for the duration of the children's paint
 * calls and restores it afterwards, so nested containers clip inside their parents.
 */
import javax.microedition.lcdui.Graphics;

public class Container extends Sprite {
	private Sprite firstChild;
	/**
	 * Tail of the child list, filled lazily by getLastChild; every method that relinks children
	 * sets it to null so it is recomputed.
	 */
	private Sprite cachedLast;

	public boolean visible = false;
	public boolean frozen = false;

	// 804001 means the container never times out
	public int timeout = 804001;

	private int[] backgroundColor = null;
	/**
	 * Fixed bounds from the four-argument constructor; when set, they take priority over
	 * contentBounds in updateBounds and insertChild skips relayout.
	 */
	private int[] baseBounds;
	private int[] contentBounds;
	/**
	 * Clip rectangle relative to the draw offset; null disables this container's own clipping.
	 */
	private int[] clipBounds = null;
	private int[] padding = new int[4];
	/**
	 * Returned by clipFor on every call, so its content is only valid until the next clipFor call.
	 */
	private int[] scratchBounds = new int[4];
	private int[] layoutBounds = null;
	public final static int[] EMPTY_BOUNDS = new int[] { 0, 0, 0, 0 };
	private boolean dragging = false;
	private int originX, originY;
	private int lastKey;
	
	/**
	 * Leaves baseBounds, layoutBounds and clipBounds null, so each insertChild runs relayout and
	 * getBounds yields EMPTY_BOUNDS until then.
	 */
	public Container() {
	}

	public Container(int x, int y, int w, int h) {
		super(new SpriteSheet());
		baseBounds = new int[] { x, y, w, h };
		layoutBounds = new int[] { x, y, w, h };
		clipBounds = new int[] { x, y, w, h };
		setBounds(new int[] { x, y, w, h });
	}
	
	/**
	 * Gives the container its own sheet first, so the shared SpriteSheet.EMPTY instance is not
	 * written to.
	 */
	public void setBounds(int[] b) {
		if (getSheet() == SpriteSheet.EMPTY)
			setSheet(new SpriteSheet());
		getSheet().setBounds(b);
	}

	/**
	 * Returns the live layoutBounds array with x and y refreshed from position; with baseBounds
	 * {10,20,50,50} and position {5,5} it holds {15,25,50,50}.
	 */
	public int[] getBounds() {
		updateBounds(position[0], position[1]);
		return layoutBounds != null ? layoutBounds : EMPTY_BOUNDS;
	}

	// children are kept sorted by ascending zOrder
	public final void insertChild(Sprite sprite, int zOrder) {
		cachedLast = null;
		sprite.zOrder = zOrder;
		if (firstChild != null) {
			Sprite e = firstChild;
			while (e != null) {
				if (e.zOrder > zOrder) {
					sprite.nextSibling = e;
					sprite.prevSibling = e.prevSibling;
					if (sprite.prevSibling != null)
						sprite.prevSibling.nextSibling = sprite;
					e.prevSibling = sprite;
					if (firstChild == e)
						firstChild = sprite;
					break;
				} else if (e.nextSibling == null) {
					e.nextSibling = sprite;
					sprite.prevSibling = e;
					sprite.nextSibling = null;
					break;
				}
				e = e.nextSibling;
			}
		} else {
			firstChild = sprite;
			sprite.nextSibling = null;
			sprite.prevSibling = null;
		}
		if (baseBounds == null)
			relayout();
		// Bit 0x800 is set here and cleared again by removeChild.
		sprite.flags |= 0x800;
		sprite.parent = this;
	}

	public final void addChild(Sprite e) {
		insertChild(e, e.zOrder);
	}

	/**
	 * Only children present now receive the listener; children added later keep their own.
	 */
	public void setListener(GameListener listener) {
		super.setListener(listener);

		Sprite e = firstChild;
		while (e != null) {
			e.setListener(listener);
			e = e.nextSibling;
		}
	}

	/**
	 * The sprite must belong to this container. Its parent field and this container's bounds are
	 * left as they are.
	 */
	public final void removeChild(Sprite sprite) {
		if (sprite.prevSibling != null)
			sprite.prevSibling.nextSibling = sprite.nextSibling;
		if (sprite.nextSibling != null)
			sprite.nextSibling.prevSibling = sprite.prevSibling;
		if (firstChild == sprite)
			firstChild = sprite.nextSibling;
		cachedLast = null;
		sprite.nextSibling = null;
		sprite.prevSibling = null;
		sprite.flags &= ~0x800;
	}

	public void setBackground(int[] color) {
		backgroundColor = color;
	}

	public int[] getBackground() {
		return backgroundColor;
	}

	/**
	 * A frozen container reports the press as handled without forwarding it; children need both
	 * bits 0x100 and 0x400 and their results are ignored.
	 */
	public final boolean dispatchPress(byte keyCode) {
		if (frozen)
			return true;
		Sprite c = firstChild;
		while (c != null) {
			if ((c.flags & 0x100) > 0 && (c.flags & 0x400) > 0)
				c.dispatchPress(keyCode);
			c = c.nextSibling;
		}
		return super.dispatchPress(keyCode);
	}

	/**
	 * Only bit 0x400 is checked here, so a child can receive a release whose press it never got.
	 */
	public final boolean dispatchRelease(byte keyCode) {
		if (frozen)
			return true;
		lastKey = keyCode;
		Sprite c = firstChild;
		while (c != null) {
			if ((c.flags & 0x400) > 0)
				c.dispatchRelease(keyCode);
			c = c.nextSibling;
		}
		return super.dispatchRelease(keyCode);
	}

	public void clearChildren() {
		Sprite c = firstChild;
		Sprite n;
		// The next link is read before the current node's links are cleared.
		while (c != null) {
			n = c;
			c = c.nextSibling;
			n.prevSibling = null;
			n.nextSibling = null;
		}
		firstChild = null;
		cachedLast = null;
	}

	/**
	 * Intersects a with b in place, clamping every field at 0: a={0,0,100,50}, b={20,10,200,200}
	 * gives x=20, y=10, w=100-20=80, h=50-10=40.
	 */
	private static void intersect(int[] a, int[] b) {
		int x = a[0] > b[0] ? a[0] : b[0];
		int y = a[1] > b[1] ? a[1] : b[1];
		int w = a[0] + a[2] < b[0] + b[2] ? a[0] + a[2] - x : b[0] + b[2] - x;
		int h = a[1] + a[3] < b[1] + b[3] ? a[1] + a[3] - y : b[1] + b[3] - y;
		a[0] = x > 0 ? x : 0;
		a[1] = y > 0 ? y : 0;
		a[2] = w > 0 ? w : 0;
		a[3] = h > 0 ? h : 0;
	}

	public boolean draw(int x, int y, Graphics g) {
		// At zero nothing is drawn; otherwise the counter drops by one per draw call.
		if (timeout == 0)
			return true;
		if (timeout != 804001)
			--timeout;

		originX = x - position[0];
		originY = y - position[1];
		int[] oldClip = GameUtil.clipRect;
		// In clip mode 2 a visible container reuses the inherited clip instead of its own.
		if (GameUtil.clipMode == 2 && visible)
			g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		else
			if (clipBounds != null) {
				int[] thisClip = clipFor(x, y);
				// Narrowing against the inherited clip keeps children inside the parent's area;
				// publishing it lets nested containers narrow further.
				intersect(thisClip, GameUtil.clipRect);
				GameUtil.clipRect = thisClip;
				g.setClip(thisClip[0], thisClip[1], thisClip[2], thisClip[3]);
			}

		if (backgroundColor != null && layoutBounds != null) {
			int[] b = getBounds();
			g.setColor(backgroundColor[0], backgroundColor[1],
					backgroundColor[2]);
			g.fillRect(b[0] + originX, b[1] + originY, b[2], b[3]);
		}
		if (sheet != SpriteSheet.EMPTY)
			super.draw(x, y, g);
		Sprite c = firstChild;
		Sprite n;
		while (c != null) {
			// The next link is saved first because removeChild clears c.nextSibling when paint
			// returns false.
			n = c.nextSibling;
			if (!c.paint(x, y, g)) {
				removeChild(c);
			}
			c = n;
		}
		// Restores the inherited clip for siblings drawn after this container.
		if (clipBounds != null) {
			GameUtil.clipRect = oldClip;
			g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
		}
		return true;
	}

	/**
	 * With no children, the arrays are allocated but keep their previous contents. Only x and y of
	 * layoutBounds are then shifted by position.
	 */
	public void relayout() {
		if (contentBounds == null) {
			contentBounds = new int[4];
			layoutBounds = new int[4];
		}
		Sprite f = firstChild;
		if (f == null) {
			return;
		}
		System.arraycopy(f.getBounds(), 0, contentBounds, 0, 4);
		Sprite c = f.nextSibling;
		while (c != null) {
			contentBounds = GameUtil.union(contentBounds, c.getBounds());
			c = c.nextSibling;
		}
		System.arraycopy(contentBounds, 0, layoutBounds, 0, 4);
		getSheet().setBounds(GameUtil.makeBounds(contentBounds[0], contentBounds[1],
				contentBounds[2], contentBounds[3]));
		getSheet().setContentBounds(contentBounds);
		updateBounds(position[0], position[1]);
	}

	/**
	 * Writes into the existing array, so an array passed to setClipBounds is changed as well.
	 */
	public void setClip(int x, int y, int w, int h) {
		if (clipBounds == null)
			clipBounds = new int[4];
		clipBounds[0] = x;
		clipBounds[1] = y;
		clipBounds[2] = w;
		clipBounds[3] = h;
	}

	public void setClipBounds(int[] b) {
		clipBounds = b;
	}

	public int[] getClipBounds() {
		return clipBounds;
	}
	
	private int[] clipFor(int x, int y) {
		if (clipBounds == null)
			return null;
		scratchBounds[0] = clipBounds[0] + x;
		scratchBounds[1] = clipBounds[1] + y;
		scratchBounds[2] = clipBounds[2];
		scratchBounds[3] = clipBounds[3];
		return scratchBounds;
	}

	/**
	 * Only x and y are updated; width and height keep the values from the constructor or relayout.
	 */
	private void updateBounds(int absX, int absY) {
		if (baseBounds != null) {
			layoutBounds[0] = baseBounds[0] + absX;
			layoutBounds[1] = baseBounds[1] + absY;
		} else if (contentBounds != null) {
			layoutBounds[0] = contentBounds[0] + absX;
			layoutBounds[1] = contentBounds[1] + absY;
		}
	}

	public Sprite getFirstChild() {
		return firstChild;
	}

	// insertion sort of the child list by zOrder
	public void sortChildren() {
		if (firstChild == null)
			return;
		cachedLast = null;

		// A child smaller than its predecessor is unlinked and relinked after the nearest earlier
		// node whose zOrder is not greater, or at the head if none exists; equal values keep their
		// order.
		Sprite c = firstChild.nextSibling;
		while (c != null) {
			if (c.prevSibling.zOrder > c.zOrder) {
				Sprite n = c.nextSibling;
				Sprite cmp = c.prevSibling;
				while (cmp != null && cmp.zOrder > c.zOrder) {
					cmp = cmp.prevSibling;
				}
				c.prevSibling.nextSibling = c.nextSibling;
				if (c.nextSibling != null)
					c.nextSibling.prevSibling = c.prevSibling;
				if (cmp == null) {
					c.prevSibling = null;
					c.nextSibling = firstChild;
					firstChild.prevSibling = c;
					firstChild = c;
				} else {
					c.nextSibling = cmp.nextSibling;
					c.prevSibling = cmp;
					cmp.nextSibling = c;
					c.nextSibling.prevSibling = c;
				}
				c = n;
				continue;
			}
			c = c.nextSibling;
		}
	}

	public Sprite getLastChild() {
		if (cachedLast == null) {
			Sprite l = firstChild;
			while (l != null && l.nextSibling != null)
				l = l.nextSibling;
			cachedLast = l;
		}
		return cachedLast;
	}

	/**
	 * Searches from the highest zOrder down with coordinates made local to this container,
	 * stopping at the first child that handles the event; only then does the container itself get
	 * the absolute coordinates.
	 */
	public boolean dispatchPointer(int type, int absX, int absY) {
		int localX = absX - position[0];
		int localY = absY - position[1];
		Sprite c = getLastChild();
		while (c != null) {
			if (c.dispatchPointer(type, localX, localY))
				return true;
			c = c.prevSibling;
		}
		return super.dispatchPointer(type, absX, absY);
	}
	/**
	 * Flushes descendants depth-first, each nested container's children before that container's
	 * own sheet.
	 */
	public void updateAll() {
		Sprite c = firstChild;
		while (c != null) {
			if (c instanceof Container)
				((Container)c).updateAll();
			c.getSheet().flush();
			c = c.nextSibling;
		}
	}
}
