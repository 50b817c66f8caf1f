/*
 * Multi-tap phone-keypad text entry drawn as a sprite. Characters live in chars[0..length-1],
 * whose last slot is the one being edited and holds '_' while it is empty. handleKey maps keypad
 * and direction keys to pressKey, backspace and advance, and timers scheduled on the sprite either
 * commit a character after a pause or clear the field once an entry is finished. Each change ends
 * in redraw(), which paints the text twice into two off-screen images, with and without the last
 * slot, and hands both to the cursor sheet. state blocks input from finishEntry until the
 * TIMER_CLEAR callback restores STATE_ENTRY.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextEntry extends Sprite implements GameListener
{

   private GameListener listener;
   
   public boolean autoAdvance = false;
   private int mode = KEYMODE_TEXTSIMPLE;
   public static final int KEYMODE_NUMERIC = 0;
   public static final int KEYMODE_TEXTSIMPLE = 1;
   public static final int KEYMODE_TEXT = 2;
   public boolean numericMode = false;
   private int limit;
   private int[] foreground;
   private int[] background;
   private SpriteSheet cursor;
   private Drawable[] children;
   private int capacity;
   /**
    * Number of used slots, including the one being edited; clear() resets it to 1.
    */
   private int length = 1;
   private char[] chars;
   /**
    * Row of keyMap being cycled, or KEY_NONE; clear() in the constructor replaces the -1 start
    * value.
    */
   private int currentKey = -1;
   /**
    * Counts repeat presses of the current key; taken modulo the row length to pick the character.
    */
   private int keyPressCount = 0;
   /**
    * Rows 0 to 7 belong to keys 2 to 9, row 8 to key 1 and row 9 to key 0, as handleKey maps them.
    */
   private char[][] keyMap;
   
   private GameUtil canvas;
   
   
   public static final int DISPLAYMODE_TEXT = 1;
   
   private int displayMode = DISPLAYMODE_TEXT;

   // no key is currently being cycled
   private static final int KEY_NONE = -2;

   /**
    * Focus and blur are always allowed; the pointer and onKey callbacks accept the event without
    * acting, so keys are processed only through handleKey.
    */
   public boolean canFocus(Sprite sprite)
   {
      return true;
   }

   public boolean canBlur(Sprite sprite)
   {
      return true;
   }

   public void onFocus(Sprite focus)
   {
   }
   
   
   public boolean onPointer(Sprite s, int x, int y)
   {
      return true;
   }
   
   /**
    * Repaints both buffers at once so the new fill shows.
    */
   public void setBackground(int[] b)
   {
      background = b;
      redraw();
   }

   public void onAttach(Sprite containerSprite, SpriteSheet containerSheet)
   {
   }
   
   public boolean onKey(Sprite s, int keyCode, int up, int repeat)
   {
      return true;
   }
   
   
   public void setKeyMode(int mode)
   {
      if (mode == KEYMODE_NUMERIC)
      {
         //numeric only - 0-9
         this.numericMode = true;
         // One character per row, so pressKey schedules an immediate advance after each digit.
         keyMap = new char[][]{{'2'},{'3'},{'4'},{'5'},{'6'},{'7'},{'8'},{'9'},{'1'},{'0'}};
      }
      else if (mode == KEYMODE_TEXT)
      {
         // up to 6 characters per key
             //   a b c   2
             //   d e f   3
             //   g h i   4
             //   j k l   5
             //   m n o   6
             //   p q r s 7
             //   t u v   8
             //   w x y z 9
             //   . @ * # =   1
             //   0

         
         keyMap = new char[][]{
            {'a','b','c','2'},
            {'d','e','f','3'},
            {'g','h','i','4'},
            {'j','k','l','5'},
            {'m','n','o','6'},
            {'p','q','r','s','7'},
            {'t','u','v','8'},
            {'w','x','y','z','9'},
            {'.','@','*','#','=','1'},
            {'0'}
         };
          
      }
      else
      {
         // Letters only; handleKey sends key 1 here only while numericMode is set, and key 0 only
         // in KEYMODE_NUMERIC.
         keyMap = new char[][]{{'a','b','c'},{'d','e','f'},{'g','h','i'},{'j','k','l'},{'m','n','o'},{'p','q','r','s'},{'t','u','v'},{'w','x','y','z'},{'.','@','*','#','='},{'0'}};
      }
      
      this.mode = mode;
   }
   
   public TextEntry(GameUtil canvas, GameListener listener, GameFont metrics, TextStyle style, int[] foreground, int capacity, int height, int limit)
   {
      this.canvas = canvas;
      this.metrics = metrics;
      this.style = style;
      
      this.height = height;
      this.limit = limit;
      this.listener = listener;
      this.capacity = capacity;
      this.chars = new char[capacity];
      // Set to capacity so that clear() below wipes every slot; clear() then sets it to 1.
      this.length = capacity;
      this.foreground = foreground;
      this.background = GameUtil.defaultBackground;
      useForeground = false;
      // The width of "m" sizes each character cell: with width 8, gap 2 and capacity 6, each
      // buffer is (8+2)*6+1 = 61 pixels wide.
      charWidth = metrics.measure("m", style);
      
      System.out.println("width space is "+charWidth);
     
      StringBuffer b = new StringBuffer();
      
      for (int i = 0; i < capacity; i++)
      {
         b.append('*');
      }
      
      // One asterisk per slot, used for masked display.
      maskText = new String(b);
     
      // Default multi-tap letters; setKeyMode can replace them later.
      setKeyMode(KEYMODE_TEXTSIMPLE);
      owner = this;
      buffer = GameUtil.createImage(((charWidth+style.gap()) * capacity + 1), height, 0);
      secondBuffer = GameUtil.createImage(((charWidth+style.gap()) * capacity + 1), height, 0);
      
      topView = new ImageSurface(buffer);
      bottomView = new ImageSurface(secondBuffer);
      topText = new TextBlock(metrics, style, "", null);
      bottomText = new TextBlock(metrics, style, "", null);
      cursor = new SpriteSheet(false);
      children = new Drawable[2];
      clear();

      // centered text is drawn from the middle of the buffer
      if (style.getAlign() == 2)
      {
         textOriginX = buffer.getWidth()/2;
      }
      else
      {
         // Other alignments draw from x 0 and instead move each view's origin to the centre of its
         // buffer.
         topView.setOrigin(buffer.getWidth()/2, buffer.getHeight()/2);
         bottomView.setOrigin(secondBuffer.getWidth()/2, secondBuffer.getHeight()/2);
      }


      redraw();
      // Both renderings become the cursor sheet's children; they differ only in the last slot.
      cursor.setChildren(children);
      setSheet(cursor);
      cursor.setSpeed(2);

   }

   private final void scheduleTick()
   {
      schedule((short) 1, TIMER_TICK);
   }
   
   private static final byte TIMER_TICK = 0;
   private static final byte TIMER_ADVANCE = 2;
   private static final byte TIMER_CLEAR = 3;
   
   public static final int STATE_DISABLED = 3;
   public static final int STATE_ENTRY = 4;
   
   private int state;

   /**
    * TIMER_ADVANCE commits the pending character and TIMER_CLEAR re-enables entry after
    * finishEntry; other ids, TIMER_TICK included, do nothing here.
    */
   public void onTimer(Sprite sender, int timerId)
   {
      System.out.println("text entry timed event: "+timerId);
      
      switch(timerId)
      {
         case TIMER_ADVANCE:
            advance();
            redraw();
         break;
         case TIMER_CLEAR:
            //fired after an entry was finished
            clear();
            redraw();
            state = STATE_ENTRY;
         break;
      }
      
   }

   

   public void handleKey(int key)
   {
      // Keys are ignored while disabled after a finished entry.
      if (state != STATE_ENTRY)
         return;

      int action = canvas.getGameAction(key);
      
      // Direction keys become star (delete) and pound (advance), except when the game action came
      // from keys 4 or 6, which still type.
      if ((action == Canvas.LEFT)&&(key!=Canvas.KEY_NUM4))
      {
         //backspace
         key = Canvas.KEY_STAR;
      }
      else if ((action == Canvas.RIGHT)&&(key!=Canvas.KEY_NUM6))
      {
         key = Canvas.KEY_POUND;
      }
      
      switch(key)
      {
         case Canvas.KEY_STAR:
            backspace();
            redraw();
         break;
         case Canvas.KEY_POUND:
            advance();
            redraw();
         break;
         case Canvas.KEY_NUM0:
            // mode, not numericMode, decides whether 0 types.
            if (mode == KEYMODE_NUMERIC)
            {
               //only numerics allows 0 key
               pressKey(9);
            }
         break;
         case Canvas.KEY_NUM1:
            if (numericMode)
            {
               pressKey(8);
            }
         break;
     
      
         case Canvas.KEY_NUM2:
            pressKey(0);
         break;
         case Canvas.KEY_NUM3:
            pressKey(1);
         break;
         case Canvas.KEY_NUM4:
            pressKey(2);
         break;
         case Canvas.KEY_NUM5:
            pressKey(3);
         break;
         case Canvas.KEY_NUM6:
            pressKey(4);
         break;
         case Canvas.KEY_NUM7:
            pressKey(5);
         break;
         case Canvas.KEY_NUM8:
            pressKey(6);
         break;
         case Canvas.KEY_NUM9:
            pressKey(7);
         break;
      }
   }

   private int height;
   private int charWidth;
   private Image buffer;
   private Image secondBuffer;
   private ImageSurface topView;
   private ImageSurface bottomView;
   private TextBlock topText;
   private TextBlock bottomText;
   private boolean useForeground;
   private int textOriginX;
   private GameFont metrics;
   private TextStyle style;
   private String maskText;
   
   public void redraw()
   {
      // The fill colour is the background unless useForeground is set, which the constructor
      // clears.
      Graphics g = buffer.getGraphics();
      
      if (useForeground)
      {
         g.setColor(foreground[0], foreground[1], foreground[2]);
      }
      else
      {
         g.setColor(background[0], background[1], background[2]);
      }
      
      g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());

      
      if (displayMode == DISPLAYMODE_TEXT)
      {
         topText.setText(new String(chars, 0, length));
      }
      else
      {
         //masked, showing only the last entered char
         topText.setText(maskText.substring(0, length-1)+chars[length-1]);
      }
      
      topText.draw(g, textOriginX, 0);
      children[0] = topView;

      Graphics g2 = secondBuffer.getGraphics();
      
      if (useForeground)
      {
         g2.setColor(foreground[0], foreground[1], foreground[2]);
      }
      else
      {
         g2.setColor(background[0], background[1], background[2]);
      }

      g2.fillRect(0, 0, secondBuffer.getWidth(), secondBuffer.getHeight());
      
      if (displayMode == DISPLAYMODE_TEXT)
      {
         // The same text minus the slot being edited, so the two images differ only in that last
         // character or '_'.
         bottomText.setText(new String(chars, 0, length-1));
      }
      else
      {
         bottomText.setText(maskText.substring(0, length-1));
      }
      
      if (style.getAlign() == 2)
      {
         // Shifts the shorter string left by half the difference of the two boxes' bounds[2]
         // values: 40 and 32 give 20-16 = 4, so it is painted at textOriginX-4.
         int centerOffset = topText.getBounds()[2] / 2 - bottomText.getBounds()[2] / 2;
         bottomText.draw(g2, textOriginX - centerOffset, 0);
      }
      else
      {
         bottomText.draw(g2, textOriginX, 0);
      }

      children[1] = bottomView;

      cursor.refresh();
   }
   
   public void clear()
   {
      // Only slots below length are zeroed, which is why the constructor sets length to capacity
      // first.
      for (int i = 0; i < length; i++)
         chars[i] = '\0';
         
      length = 1;
      chars[0] = '_';
      currentKey = KEY_NONE;
      state = STATE_ENTRY;
      keyPressCount = 0;
      scheduleTick();
      cursor.reset();
   }
   
   /**
    * Commits the slot being edited. An empty '_' slot first gets keyMap row 0's first character,
    * such as 'a'. At capacity the last slot stays editable: the entry finishes if autoAdvance is
    * set, and otherwise the key cycle ends so the next press overwrites that slot. Otherwise
    * length grows by one with a new '_' slot: [a,b] with length 2 becomes [a,b,_] with length 3.
    */
   private void advance()
   {
      if (chars[length-1] == '_')
      {
         pressKey(0);
      }

      // A zero char means there is nothing to commit, so only a tick is scheduled.
      if (chars[length-1] > '\0')
      {
         if (length == capacity)
         {
            if (autoAdvance)
            {
               finishEntry();
            }
            else
            {
               currentKey = KEY_NONE;
            }

            return;
         }

         currentKey = KEY_NONE;
         keyPressCount = 0;
         length++;
         chars[length-1] = '_';
      }

      scheduleTick();
   }
   
   
   /**
    * Does nothing while only one slot is in use. An idle '_' slot is dropped and the previous
    * character becomes the '_' slot: [a,b,_] with length 3 becomes [a,_] with length 2. Otherwise
    * the character being typed turns back into '_' and length stays.
    */
   private void backspace()
   {
      if (length > 1)
      {
         if (currentKey == KEY_NONE && chars[length-1] == '_')
         {
            chars[length-1] = '\0';
            currentKey = KEY_NONE;
            length--;
            chars[length-1] = '_';
         }
         else
         {
            chars[length-1] = '_';
            currentKey = KEY_NONE;
         }
         scheduleTick();
      }
   }

   /**
    * A different key pressed while another is cycling first commits the old character through
    * advance(); at capacity it instead finishes the entry if autoAdvance is set, and otherwise
    * overwrites the last slot. The same key again steps through its row: presses on row
    * {'a','b','c'} give counts 0, 1, 2, 3 and characters a, b, c, a.
    */
   private void pressKey(int key)
   {
      if (key != currentKey && currentKey != KEY_NONE)
      {
         if (length == capacity)
         {
            if (autoAdvance)
            {
               finishEntry();
               return;
            }
         }
         else
         {
            advance();
         }

         keyPressCount = 0;
         currentKey = key;
      }
      else if(currentKey == KEY_NONE)
      {
         keyPressCount = 0;
         currentKey = key;
      }
      else
      {
         if (chars[length-1] != '_')
         {
            //only increment the key press count if we have something to change
            keyPressCount++;
         }
      }
      
      chars[length-1] = keyMap[currentKey][keyPressCount % keyMap[currentKey].length];

      redraw();
      
      // A one-character row has nothing to cycle, so it commits at once; longer rows wait a delay
      // of 24 so the same key can be pressed again.
      if (keyMap[key].length == 1)
      {
         //only one character - advance automatically
         schedule((short) 1,TIMER_ADVANCE);
      }
      else
      {
         System.out.println("Text entry setting timed event");
         //multiple characters - wait for timer
         schedule((short) 24,TIMER_ADVANCE);
      }
   }
   
   

   private void finishEntry()
   {
      // Hides the cursor and blocks input until TIMER_CLEAR empties the field; the listener reads
      // the text before that.
      cursor.setFrame(0);
      cursor.hide();
      
      //fire timed event to clear buffer
      schedule((short) 1, TIMER_CLEAR);
      state = STATE_DISABLED;
      listener.onStateChanged(this);
   }
   
   public void setValue(String value)
   {
      // value must be no longer than capacity, or copying runs past chars. After the copy,
      // advance() opens a new '_' slot if there is room: "ab" with capacity 5 becomes [a,b,_] with
      // length 3. At full capacity with autoAdvance set, the entry finishes.
      if (value == null || value.length() == 0)
         clear();
      else
      {
         for (int i = 0; i < chars.length; i++)
            chars[i] = '\0';
         
         int len = value.length();

         for (int i = 0; i < len; i++)
         {
            chars[i] = value.charAt(i);
         }
         
         length = len;
         advance();
         redraw();
      }
   }
   
   public String getText()
   {
      // Leaves out a trailing '_' slot: [a,b,_] gives "ab", while a full field [a,b,c] gives
      // "abc".
      if (chars[length-1] == '_' || chars[length-1] == KEY_NONE)
         return new String(chars, 0, length-1);
      else
         return new String(chars, 0, length);
   }
   

}
