/*
 * Keeps rowCount tables of slotCount scores and names, each in descending order, and stores them
 * under the record "highscore_agent". showEntry opens a name entry screen; confirming by key or by
 * pointer runs confirmName, which inserts the score, saves and refreshes the host, while
 * cancelling only hides the screen. showTable builds one image sprite per row and highlights the
 * slot just inserted once. playerName is static, so the last name entered is shared by all
 * instances and prefilled in the next entry.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScores implements GameListener {
	private GameHost host;
	private int slotCount;
	private int rowCount;
	private String nameTemplate;
	private int state;
	private static String playerName = "";
	/**
	 * Indexed [row][slot]; slot 0 holds the highest score.
	 */
	private int[][] scores;
	private String[][] names;

	public GameFont font;
	public TextStyle scoreStyle, nameStyle;

	/**
	 * insertedSlot is set by insertScore and consumed by showTable, which resets it to -1 after
	 * highlighting.
	 */
	private int insertedSlot, row, points;
	
	private final static int STATE_TABLE = 1;
	private final static int STATE_ENTRY = 2;
	
	public TextEntry nameInput;

	/**
	 * Scores start at 0 and names at a placeholder; a failing load is only printed, so any values
	 * already read before the failure stay in place.
	 */
	public HighScores(GameHost host, int rows, int slots) {
		int i, j;
		font = Utils.defaultFont();
		scoreStyle = new TextStyle(-1, 1, 32, GameUtil.screenWidth);
		nameStyle = new TextStyle(-1, 1, 33, GameUtil.screenWidth);
		slotCount = slots;
		rowCount = rows;
		this.host = host;
		scores = new int[rowCount][slotCount];
		names = new String[rowCount][slotCount];
		for (i = 0; i < rowCount; ++i) {
			for (j = 0; j < slotCount; ++j) {
				names[i][j] = "maturus";
			}
		}

		// Seven wide letters used to measure the width of a name row.
		StringBuffer b = new StringBuffer();
		for (i = 0; i < 7; ++i) {
			b.append("M");
		}
		nameTemplate = b.toString();
	
		try {
			load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys are acted on only while the entry screen is shown.
	 */
	public final void onKey(int code) {
		switch (state) {
			case STATE_ENTRY:
				// 17 and '#' confirm, 15 and '*' cancel, everything else goes to the input
				if (code != 17 && code != Canvas.KEY_POUND) {
					if (code != 15 && code != Canvas.KEY_STAR) {
						nameInput.handleKey(code);
						break;
					}
					cancelEntry();
					break;
				}
				confirmName();
			break;
			
			default:
			break;
		}
		
	}

	public final void showEntry(int row, int points) {
		this.row = row;
		this.points = points;
		state = STATE_ENTRY;
		Container c = new Container(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		TextBlock b = new TextBlock(Utils.defaultFont(), nameStyle, nameTemplate, null);
		int[] t = b.measure();
		// Room for a score column and a name column side by side: a measured width of 40 gives 82.
		int w = t[2] * 2 + 2;
		int h = t[3];
		TextStyle s = new TextStyle(-1, 1, 34, w);
		Sprite o = Utils.createLabel(c, "enter your name", (short) 0, 0, new int[] { 4, 4, 4, 24});
		nameInput = new TextEntry(host, this, Utils.defaultFont(), s, GameHost.colors, 7, h, w);
		nameInput.setValue(playerName);
		nameInput.setBackground(GameHost.colors);
		nameInput.position[0] = GameUtil.screenWidth / 2;
		nameInput.setBottom(o.getX() - 8);
		c.addChild(nameInput);
		// label ids 1 and 2 are handled in onDrag
		o = Utils.createLabel(c, 
			(GameHost.showKeyHints ? "# " : "") + 
			host.text("M_DONE", "done"), (short) 1, 0);
		o.setBottom(GameUtil.screenHeight);
		o.setRight(GameUtil.screenWidth);
		// Labels 1 and 2 report to this object, so a pointer release on them reaches onDrag.
		o.listener = this;
		o = Utils.createLabel(c, 
			(GameHost.showKeyHints ? "* " : "") + 
			host.text("M_CANCEL", "cancel"), (short) 2, 0);
		o.setBottom(GameUtil.screenHeight);
		o.setX(0);
		o.listener = this;
		host.showScreen(c);
		host.currentScreen = c;
	}
	/**
	 * The screen is hidden before the table changes; a failed save is printed while the new score
	 * stays in memory.
	 */
	private final void confirmName() {
		String n = nameInput.getText();
		playerName = n;
		host.currentScreen.hide();
		insertedSlot = insertScore(n, row, points);
		try {
			save();
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
		host.refresh();
	}

	/**
	 * No score is inserted and the stored tables stay unchanged.
	 */
	private final void cancelEntry() {
		host.currentScreen.hide();
		host.setState(GameHost.STATE_TABLE);
	}

	/**
	 * Takes the first slot whose score is lower or equal, so a tie ranks above the older entry,
	 * and shifts lower entries down, dropping the last: {500,300,100} with 300 becomes {500,new
	 * 300,old 300}. Points below every slot return -1 and change nothing.
	 */
	private final int insertScore(String name, int row, int points) {
		insertedSlot = -1;
		int i;
		for (i = 0; i < slotCount; ++i) {
			if (scores[row][i] <= points) {
				insertedSlot = i;
				break;
			}
		}
		if (insertedSlot == -1)
			return -1;
		for (i = slotCount - 1; i > insertedSlot; --i) {
			scores[row][i] = scores[row][i - 1];
			names[row][i] = names[row][i - 1];
		}
		scores[row][insertedSlot] = points;
		names[row][insertedSlot] = name;
		return insertedSlot;
	}

	/**
	 * The comparison is strict, so a score that only ties the lowest entry returns false.
	 */
	public boolean hasScoreBelow(int row, int score) {
		for (int i = 0; i < slotCount; ++i) {
			if (scores[row][i] < score)
				return true;
		}
		return false;
	}

	public final void showTable(int row) {
		state = STATE_TABLE;
		Container c = new Container(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		c.setBackground(GameHost.colors);
		int y = GameUtil.screenHeight;
		int y2 = 8;
		TextBlock title = new TextBlock(font, scoreStyle, "0000000", null);
		TextBlock entry = new TextBlock(font, nameStyle, nameTemplate, null);
		
		int[] t = entry.measure();
		int w = t[2] * 2 + 2;
		int h = t[3];

		int bias = 1;
		// Row 0 is the title; rows 1 to slotCount show slot i-1.
		for (int i = 0; i <= slotCount; ++i) {
			if (i > 0) {
				title.setText(GameUtil.formatScore(scores[row][i - 1], 7));
				entry.setText(names[row][i - 1]);
			} else {
				title.setText(host.text("M_HIGHSCORES", "highscores"));
			}
			Image img = GameUtil.createImage(w, h, 0);
			Graphics g = img.getGraphics();
			g.setColor(GameHost.colors[0], GameHost.colors[1], GameHost.colors[2]);
			g.fillRect(0, 0, w, h);
			if (i > 0) {
				// The score is drawn from bias pixels right of centre and the name from bias
				// pixels left of it.
				title.draw(g, img.getWidth() / 2 + bias, 0);
				entry.draw(g, img.getWidth() / 2 - bias, 0);
			} else {
				title.draw(g, img.getWidth() / 2 - title.measure()[2] / 2, 0);
			}
			SpriteSheet sheet = new SpriteSheet(img);
			Sprite e = new Sprite(sheet);
			e.position[0] = GameUtil.screenWidth / 2;
			e.setY(y);
			// highlight the entry just made
			if (insertedSlot >= 0 && i - 1 == insertedSlot) {
				e.setFrame(6);
				insertedSlot = -1;
			}

			Slider slider = new BarSlider(e, 16);
			slider.setParam(1, y2);
			slider.setParam(4, 9);
			slider.setParam(10220222, 0);
			slider.setParam(3, -4);
			e.setSlider(slider);

			c.addChild(e);

			// Both y and y2 advance by the image height plus a gap of 4 after the title and 1
			// otherwise; y gets 2 more.
			y += img.getHeight() + (i == 0 ? bias * 4 : bias);
			y2 += img.getHeight() + (i == 0 ? bias * 4 : bias);
			y += 2;
		}
		host.showScreen(c);
		host.currentScreen = c;
	}

	/**
	 * Reads the name first, then score and name per slot, row by row, the same order save writes;
	 * rowCount and slotCount must match those used when the record was saved.
	 */
	private final void load() throws Exception {
		DataInputStream in = Utils.openRecord("highscore_agent");
		playerName = in.readUTF();
		int i, j;
		for (i = 0; i < rowCount; ++i) {
			for (j = 0; j < slotCount; ++j) {
				scores[i][j] = in.readInt();
				names[i][j] = in.readUTF();
			}
		}
		in.close();
	}

	/**
	 * The whole record is built in memory and written in one call.
	 */
	private final void save() throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(o);
		out.writeUTF(playerName);
		int i, j;
		for (i = 0; i < rowCount; ++i) {
			for (j = 0; j < slotCount; ++j) {
				out.writeInt(scores[i][j]);
				out.writeUTF(names[i][j]);
			}
		}
		out.close();
		Utils.saveRecord("highscore_agent", o.toByteArray());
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

	public void onStateChanged(Sprite e) {
	}

	public boolean onTweenEvent(Sprite e, int kind, int command) {
		return true;
	}

	public void onEvent(Sprite e, int event) {
	}

	public void onTimer(Sprite e, int id) {
	}

	public boolean onDrag(Sprite e, int set, int param, int value) {
		// Only a pointer release runs the done and cancel actions; every other call is reported as
		// handled and does nothing.
		if (set == BaseCanvas.POINTER_RELEASED) {
			switch(e.getId()) {
				case 1:
					confirmName();
				return true;

				case 2:
					cancelEntry();
				return true;
			}
		}
		return true;
	}
}
