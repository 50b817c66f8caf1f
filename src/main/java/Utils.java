import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public class Utils {
	private static GameFont font;

	public static GameFont defaultFont() {
		if (font == null)
			font = new GameFont(TextLabel.defaultFont);
		return font;
	}

	public static Sprite createLabel(Container parent, String text, short id, int width) {
		return createLabel(parent, text, id, width, TextLabel.defaultPadding);
	}

	/**
	 * A label in the middle of parent, which it is added to and reports to; width wraps its text
	 * (0 keeps one line) and padding is top, left, bottom, right.
	 */
	public static Sprite createLabel(Container parent, String text, short id, int width, int[] padding) {
		int[] plain = TextLabel.defaultPadding;
		TextLabel.defaultPadding = padding;
		TextLabel label = new TextLabel(text);
		TextLabel.defaultPadding = plain;
		label.wrap(width);
		SpriteSheet sheet = new SpriteSheet(false);
		sheet.setChildren(new Drawable[] { label });
		Sprite sprite = new Sprite(GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, sheet);
		sprite.setId(id);
		sprite.listener = parent;
		parent.addChild(sprite);
		return sprite;
	}

	// the record store's record; throws when there is none
	public static DataInputStream openRecord(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		} finally {
			store.closeRecordStore();
		}
	}

	public static void saveRecord(String name, byte[] data) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		try {
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
		} finally {
			store.closeRecordStore();
		}
	}
}
