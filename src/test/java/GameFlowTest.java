/*
 * Plays whole rounds through MainScreen. The @Before step writes a high-score record with an empty
 * player name and five slots of "maturus" at 0, loads it into HighScores, and a key on the table
 * screen starts play. The helper key sends a press and then a release; play clears the prompts
 * until mode 1; hitAHoodie steps frames until a cell holds a sprite of kind below 5 and presses
 * that cell's digit; endRound steps frames until mode -1. The tests check the prompts, the 10
 * points for a hit, the bonus label and three ways out of name entry, reading back the store with
 * HighScoresTest.record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameFlowTest {
	private MainScreen s;

	/**
	 * What record(5) returns for the table written in newRound: the empty name, then " maturus0"
	 * for each slot.
	 */
	private static final String EMPTY = " maturus0 maturus0 maturus0 maturus0 maturus0";

	// a fresh table with no name to start from, then a key on it starts a round
	@Before
	public void newRound() throws Exception {
		s = Phone.start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Same layout HighScoresTest.record reads: the player name, then for each slot an int
		// score followed by a UTF name.
		out.writeUTF("");
		for (int i = 0; i < 5; i++) {
			out.writeInt(0);
			out.writeUTF("maturus");
		}
		Utils.saveRecord("highscore_agent", bytes.toByteArray());
		s.scores = new HighScores(s, 1, 5);
		s.setState(GameHost.STATE_TABLE);
		s.keyPressed('0');
		assertEquals(GameHost.STATE_PLAY, s.state);
	}

	private MoleScreen mole() {
		return ((GameView) s.currentScreen).screen;
	}

	private void key(int keyCode) {
		s.keyPressed(keyCode);
		s.keyReleased(keyCode);
	}

	private void play() {
		for (int i = 0; i < 3; i++)
			key('5');
		assertEquals(1, mole().mode);
	}

	// frames until a hoodie is up in play, then its cell's key
	private void hitAHoodie() {
		for (int f = 0; f < 5000; f++) {
			s.frame();
			Sprite shadow = mole().getFirstChild();
			// The mole screen's first nine children are the cells, each a Container whose first
			// child, when present, is the sprite in it; cell k answers to digit 1 + k.
			for (int k = 0; k < 9; k++, shadow = shadow.nextSibling) {
				Sprite hoodie = ((Container) shadow).getFirstChild();
				if (mole().mode == 1 && hoodie != null && hoodie.getKind() < 5) {
					key('1' + k);
					// A hit takes the sprite out of its cell at once.
					assertEquals(null, ((Container) shadow).getFirstChild());
					return;
				}
			}
		}
		fail("no hoodie came up, mode " + mole().mode);
	}

	// frames until the ninth hit puts up the closing footer, then a key for the bonus prompt
	private void endRound() {
		// The frame cap ends the loop if the round never closes, so the assertion below fails
		// instead of the test hanging.
		for (int f = 0; f < 20000 && mole().mode != -1; f++)
			s.frame();
		assertEquals(1, mole().footer.getKind());
		key('5');
	}

	/**
	 * Draws the label centred at (100, 50) on a fresh 200x100 image; comparing two such arrays
	 * shows two labels draw alike.
	 */
	private static int[] pixels(Sprite label) {
		Image image = Image.createImage(200, 100);
		label.draw(100, 50, image.getGraphics());
		int[] rgb = new int[200 * 100];
		image.getRGB(rgb, 0, 200, 0, 0, 200, 100);
		return rgb;
	}

	@Test
	public void thePromptsLeadToPlay() {
		Sprite intro = mole().prompt;
		key('5');
		assertTrue(intro != mole().prompt);
		assertEquals(-1, mole().mode);
		key('5');
		key('5');
		assertEquals(1, mole().mode);
	}

	@Test
	public void hittingAHoodieScoresTen() {
		play();
		hitAHoodie();
		assertEquals(10, GameView.points);
	}

	@Test
	public void nineHitsEndTheRoundWithTheBonus() {
		play();
		hitAHoodie();
		endRound();
		// The bonus prompt must draw exactly like a label built with the round's 10 points.
		assertArrayEquals(pixels(Utils.createLabel(new Container(), "ASBOnus: 10", (short) 0, 96)),
				pixels(mole().prompt));
		key('5');
		assertEquals(GameHost.STATE_ENTRY, s.state);
	}

	// a round of 10 points, to the name entry
	private void toTheEntry() {
		play();
		hitAHoodie();
		endRound();
		key('5');
		assertEquals(GameHost.STATE_ENTRY, s.state);
	}

	@Test
	public void aNameTypedOnTheKeypadGoesIntoTheTable() throws Exception {
		toTheEntry();
		// Multi-tap: 222 gives c, 666 gives o, 22 gives b, and # commits "cob".
		String keys = "22266622#";
		for (int i = 0; i < keys.length(); i++)
			key(keys.charAt(i));
		assertEquals(GameHost.STATE_TABLE, s.state);
		// The 10 goes above every 0, pushing the last maturus out of the five slots.
		assertEquals("cob cob10 maturus0 maturus0 maturus0 maturus0", HighScoresTest.record(5));
	}

	@Test
	public void tappingDoneSavesTheName() throws Exception {
		toTheEntry();
		key('2');
		// A tap two pixels in from the bottom-right corner commits the "a" typed by the single 2.
		s.pointerReleased(GameUtil.screenWidth - 2, GameUtil.screenHeight - 2);
		assertEquals(GameHost.STATE_TABLE, s.state);
		assertEquals("a a10 maturus0 maturus0 maturus0 maturus0", HighScoresTest.record(5));
	}

	@Test
	public void starLeavesTheTableAsItWas() throws Exception {
		toTheEntry();
		key('2');
		key('*');
		assertEquals(GameHost.STATE_TABLE, s.state);
		// Even the player name stays empty, so nothing was written.
		assertEquals(EMPTY, HighScoresTest.record(5));
	}
}
