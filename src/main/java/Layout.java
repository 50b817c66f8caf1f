/**
 * Checks moves, picks and places sprites by depth, column and row.
 */
public interface Layout {
	boolean canMove(int depth, Container cursor, int col, int row);

	Sprite pick(int depth, int col, int row);

	void place(int depth, Sprite s, int col, int row);
}
