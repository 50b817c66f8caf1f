/*
 * Checks TextEntry's keypad typing: repeated presses of one key cycle its letters in the same
 * slot, a different key starts a new slot, '*' erases, a full field overwrites its last slot, '#'
 * commits, and autoAdvance hands the text to the listener's onStateChanged. keys feeds each
 * character to handleKey and returns the text.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextEntryTest {
	private static TextEntry entry(int capacity) {
		return entry(capacity, null);
	}

	private static TextEntry entry(int capacity, GameListener listener) {
		return new TextEntry(Phone.start(), listener, Utils.defaultFont(), new TextStyle(-1, 1, 34, 100), GameHost.colors,
				capacity, 16, 100);
	}

	private static String keys(TextEntry t, String keys) {
		for (int i = 0; i < keys.length(); i++)
			t.handleKey(keys.charAt(i));
		return t.getText();
	}

	@Test
	public void keysCycleTheirLettersAndAnotherKeyMovesOn() {
		TextEntry t = entry(7);
		// Three presses of 2 step a, b, c in one slot.
		assertEquals("c", keys(t, "222"));
		// A fourth 2 wraps the same slot back to a.
		assertEquals("a", keys(t, "2"));
		assertEquals("am", keys(t, "6"));
		// 1 types nothing outside numeric mode
		assertEquals("am", keys(t, "1"));
	}

	@Test
	public void backspaceClearsTheTypedLetterThenTheOneBefore() {
		TextEntry t = entry(7);
		// 222 leaves c, and 3 moves on to a new slot with d.
		assertEquals("cd", keys(t, "2223"));
		assertEquals("c", keys(t, "*"));
		assertEquals("", keys(t, "*"));
		// Erasing an empty field leaves it empty.
		assertEquals("", keys(t, "*"));
	}

	@Test
	public void setValueOpensASlotAndAFullFieldOverwritesItsLast() {
		TextEntry t = entry(4);
		t.setValue("ab");
		// setValue leaves the next key to open a new slot after "ab".
		assertEquals("abg", keys(t, "4"));
		assertEquals("abgj", keys(t, "5"));
		// With four slots filled, 6 replaces the last letter instead of adding one.
		assertEquals("abgm", keys(t, "6"));
		// # commits, which a full field cannot grow by
		assertEquals("abgm", keys(t, "#"));
		t.setValue("");
		assertEquals("", t.getText());
	}

	@Test
	public void aFullFieldThatAdvancesItselfHandsOnItsText() {
		final StringBuffer got = new StringBuffer();
		TextEntry t = entry(2, new Sprite() {
			public void onStateChanged(Sprite e) {
				got.append(((TextEntry) e).getText());
			}
		});
		t.autoAdvance = true;
		keys(t, "234");
		// 2 and 3 fill both slots, and the listener receives "ad" once; the 4 adds nothing to it.
		assertEquals("ad", got.toString());
	}
}
