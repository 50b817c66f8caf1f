/*
 * Sets up the game's canvas as a scaled, full-screen, key-repeating view with a frame delay of 50,
 * with GameView supplying the screen, the atlas coordinates and the item sprites. loadSplash()
 * puts a splash image on the root container until dispose() frees it. loadSprites() cuts four
 * frame sheets from the atlas. createTemplate() turns bracketed template names into single item
 * sprites or five-item grids and passes any other name to the superclass.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MainScreen extends BaseCanvas
{


   private SpriteSheet splash;

   public MainScreen()
   {
      super(GameUtil.getMidlet(), -1, -1);
      scale = 3;
      fullScreen = true;
      frameDelay = 50;
      keyRepeat = true;
      layer = 2;

      // Keeps the shared ticker's delay equal to the frameDelay just set.
      GameUtil.ticker.setDelay(frameDelay);
   }

   /**
    * Unlike the no-argument constructor, leaves scale, frame delay and the other settings as
    * BaseCanvas sets them.
    */
   public MainScreen(MIDlet midlet, int width, int height)
   {
      super(midlet, width, height);
   }

   public void initialize()
   {
      super.initialize();
   }

   public Container createScreen(int gameState)
   {
      // gameState is ignored: every state gets a new GameView bound to this canvas.
      return new GameView(this);
   }

   public void loadSplash()
   {
      setTheme(getProperty("theme"), 0);
      setState(GameUtil.splashState);

      try
      {
         // A failure while loading or adding the image is printed and the splash is skipped;
         // splash may already be set if the failure came after loading.
         splash = new SpriteSheet(GameUtil.loadImage("splash_2.png"));
         Sprite bg = new Sprite(splash);
         // Only x is set, to the horizontal centre of the screen.
         bg.position[0] = GameUtil.screenWidth / 2;
         bg.setFrame(0);

         super.root.addChild(bg);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The splash sheet is released once and nulled, so a second call skips it; root's children, the
    * splash sprite included, are removed on every call.
    */
   public void dispose()
   {
      if (null != splash)
      {
         splash.release();
         splash = null;
      }

      super.root.clearChildren();
   }


   public void loadSprites()
   {
      Image atlas = null;

      try
      {
         // A load failure is swallowed and atlas stays null for the sheets below.
         atlas = GameView.loadAtlas();
      }
      catch (Exception e)
      {

      }

      // All four sheets come from one atlas row, one cell each: with atlasX 0 and cellSize 16 the
      // columns start at x 0, 16, 32 and 48 and go into frames 3, 1, 0 and 2 in that order.
      frames = new SpriteSheet[4];
      frames[3] = new SpriteSheet(atlas, GameView.atlasX, GameView.atlasY, GameView.cellSize, GameView.cellHeight, 1);
      frames[1] = new SpriteSheet(atlas, GameView.atlasX + GameView.cellSize, GameView.atlasY, GameView.cellSize, GameView.cellHeight, 1);
      frames[0] = new SpriteSheet(atlas, GameView.atlasX + GameView.cellSize * 2, GameView.atlasY, GameView.cellSize, GameView.cellHeight, 1);
      frames[2] = new SpriteSheet(atlas, GameView.atlasX + GameView.cellSize * 3, GameView.atlasY, GameView.cellSize, GameView.cellHeight, 1);
   }

   /**
    * Gives the same name for every category; hasItem likewise reports every index as present.
    */
   public String getCategoryName(int category)
   {
      return "Hoodies";
   }

   public boolean hasItem(int index)
   {
      return true;
   }

   public void applyTheme()
   {
      setTheme(getProperty("theme"), 0);
   }

   public void reset()
   {
      GameView.resetState();
   }

   public Sprite createTemplate(String name)
   {
      // name must not be null, since equals is called on it.
      if (name.equals("<hoodies>"))
      {

         // Five styled items in a grid: the second is aligned right of the first's width, the
         // third below the first's height, the fourth right of the second's width and the fifth
         // below the third's height.
         Container item = new Container();
         Sprite first = GameView.createItem(5);
         GameView.styleItem(first);
         item.addChild(first);

         int alignX = first.width();
         int alignY = first.height();

         Sprite second = GameView.createItem(1);
         GameView.styleItem(second);
         second.alignRightOf(alignX);
         item.addChild(second);

         alignX = second.width();
         Sprite third = GameView.createItem(2);
         GameView.styleItem(third);
         third.alignBelow(alignY);
         item.addChild(third);
         alignY = third.height();

         Sprite fourth = GameView.createItem(3);
         GameView.styleItem(fourth);
         fourth.alignRightOf(alignX);
         item.addChild(fourth);


         Sprite fifth = GameView.createItem(4);
         GameView.styleItem(fifth);
         fifth.alignBelow(alignY);
         item.addChild(fifth);

         return item;

      }
      else if (name.equals("<specials>"))
      {
         // Same grid as <hoodies> with item ids 9, 8, 6, 10 and 7; the single-item names below use
         // these same ids, one each.
         Container item = new Container();
         Sprite first = GameView.createItem(9);
         GameView.styleItem(first);
         item.addChild(first);

         int alignX = first.width();
         int alignY = first.height();

         Sprite second = GameView.createItem(8);
         GameView.styleItem(second);
         second.alignRightOf(alignX);
         item.addChild(second);

         alignX = second.width();
         Sprite third = GameView.createItem(6);
         GameView.styleItem(third);
         third.alignBelow(alignY);
         item.addChild(third);
         alignY = third.height();

         Sprite fourth = GameView.createItem(10);
         GameView.styleItem(fourth);
         fourth.alignRightOf(alignX);
         item.addChild(fourth);


         Sprite fifth = GameView.createItem(7);
         GameView.styleItem(fifth);
         fifth.alignBelow(alignY);
         item.addChild(fifth);

         return item;

      }
      else if (name.equals("<granny>"))
      {
         Sprite item = GameView.createItem(9);
         GameView.styleItem(item);
         return item;
      }
      else if (name.equals("<copper>"))
      {
         Sprite item = GameView.createItem(8);
         GameView.styleItem(item);
         return item;
      }
      else if (name.equals("<joker>"))
      {
         Sprite item = GameView.createItem(6);
         GameView.styleItem(item);
         return item;
      }
      else if (name.equals("<bombster>"))
      {
         Sprite item = GameView.createItem(10);
         GameView.styleItem(item);
         return item;
      }
      else if (name.equals("<doom>"))
      {
         Sprite item = GameView.createItem(7);
         GameView.styleItem(item);
         return item;

      }


      // Names not matched above fall back to the superclass's template lookup.
      return super.createTemplate(name);
   }

}
