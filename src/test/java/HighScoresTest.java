/*
 * Checks how HighScores orders, trims and stores its table in the "highscore_agent" record store.
 * enter opens the entry for a score, sets the name and commits with '#'; record reads the store
 * back as the player name followed by each slot's name and score.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoresTest {
	private static void enter(HighScores h, int points, String name) {
		h.showEntry(0, points);
		h.nameInput.setValue(name);
		h.onKey('#');
	}

	// the player's name, then each slot's name and score, as the record store holds them
	static String record(int slots) throws Exception {
		DataInputStream in = Utils.openRecord("highscore_agent");
		StringBuffer b = new StringBuffer(in.readUTF());
		for (int i = 0; i < slots; i++) {
			int score = in.readInt();
			b.append(' ').append(in.readUTF()).append(score);
		}
		return b.toString();
	}

	@Test
	public void tiesGoAboveTheLastSlotFallsOffAndTheTableIsSavedAndLoaded() throws Exception {
		MainScreen s = Phone.start();
		try {
			// The table must start from no stored record; the exception when the store does not
			// exist is ignored.
			RecordStore.deleteRecordStore("highscore_agent");
		} catch (Exception e) {
		}
		HighScores h = new HighScores(s, 1, 3);
		enter(h, 20, "b");
		enter(h, 30, "c");
		enter(h, 20, "d");
		// c30 goes above b20, then d's 20 ties b and goes above it; the player name becomes the
		// last one entered.
		assertEquals("d c30 d20 b20", record(3));
		// a score that every slot beats goes nowhere
		enter(h, 10, "e");
		// The name is kept even when the score places nowhere.
		assertEquals("e c30 d20 b20", record(3));

		h = new HighScores(s, 1, 3);
		h.showEntry(0, 25);
		// A new HighScores loads the stored table, and the entry starts with the saved name.
		assertEquals("e", h.nameInput.getText());
		// The star leaves without writing anything.
		h.onKey('*');
		assertEquals("e c30 d20 b20", record(3));
		enter(h, 25, "f");
		// 25 fits between 30 and 20, and b20 drops out of the three slots.
		assertEquals("f c30 f25 d20", record(3));
	}
}
