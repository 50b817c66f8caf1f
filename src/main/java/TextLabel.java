/*
 * Draws a single string, or a stack of word-wrapped lines, around an anchor point whose y is the
 * text baseline. Every setter that affects size calls layout(), which measures the text with the
 * current font, places it by alignment and fills bounds, then re-wraps if wrap() has already
 * stored a width. Wrapping builds one child TextLabel per line, each shifted vertically so the
 * whole block is centred on the anchor. paint() then hands drawing to those children instead of
 * drawing the text itself.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel implements Drawable
{
     private int baseline;
     private int offsetY = 0;
     private String text;
     private Font font;
     private int align;
     /**
      * RGB triple read as color[0..2]; the array reference is stored, so later changes to a shared
      * array such as defaultColor show up here.
      */
     private int[] color;
     /**
      * Four entries read as top, left, bottom, right by layout() and wrap().
      */
     private int[] padding;
     private int textWidth;
     private int textX;
     /**
      * Stays Integer.MAX_VALUE until wrap() is called with a usable width; layout() passes it back
      * to wrap(), so from then on every text, font or alignment change re-wraps.
      */
     private int maxWidth = Integer.MAX_VALUE;
     private int lineGap;
     private int descent;
     /**
      * x, y, width and height relative to the anchor; y is the top edge, negative because it lies
      * above the baseline.
      */
     private int[] bounds;
     private static Graphics currentGraphics;

     public static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
     public static int[] defaultColor = GameUtil.palette;
     public static int[] defaultPadding = {0,0,0,0};
     // 1 = right-aligned, 2 = centered, anything else = left-aligned
     public static int defaultAlign = 2;
     public static int defaultLineGap = 0;

     private int[] background = null;

     private int spacing = 0;
     private int[] offset = {0,0};

     private Vector lines;
     private int lineWidth =Integer.MAX_VALUE;

     public TextLabel(String label)
     {
        bounds = new int[4];
        font = defaultFont;
        color = defaultColor;
        align = defaultAlign;
        lineGap = defaultLineGap;
        padding = defaultPadding;
        text = label;
        layout();
     }

     public void setAlign(int align)
     {
        this.align = align;
        layout();
     }

    public void setFont(Font font)
     {
        this.font = font;
        layout();
     }

     public void setText(String label)
     {
        text = label;
        layout();
     }

     /**
      * Colour does not change size, so no layout() is needed; wrapped lines get the same array so
      * they stay in step.
      */
     public void setColor(int[] c)
     {
        color = c;

        if (lines != null)
        {
           //lines are sub-labels
           Enumeration e = lines.elements();

           while(e.hasMoreElements())
           {
              ((TextLabel) e.nextElement()).setColor(c);
           }

        }

     }

    public final boolean draw(Graphics g, int x, int y)
    {
      currentGraphics = g;

      if (background != null)
      {
         g.setColor(background[0], background[1], background[2]);
         g.fillRect(x+bounds[0]+offset[0], y+bounds[1]+offset[1], bounds[2], bounds[3]);
      }

      // Unwrapped text is drawn with TOP|LEFT, so subtracting baseline puts the baseline at
      // y+offsetY.
      if (lines == null)
      {
         g.setFont(font);
         g.setColor(color[0], color[1], color[2]);
         g.drawString(text, x+textX+offset[0], y+offsetY+offset[1]-baseline, Graphics.TOP | Graphics.LEFT);
        return true;
      }

      // Only the child lines draw; each carries its own offsetY, so all of them receive the same x
      // and y.
      Enumeration e = lines.elements();
      while (e.hasMoreElements())
      {
        ((TextLabel) e.nextElement()).draw(g,x,y);
      }

      return true;
    }

    public int[] getBounds()
    {
      return bounds;
    }

    private void layout()
    {
        textWidth = font.stringWidth(text);
        int height = font.getHeight();
        baseline = font.getBaselinePosition();
        descent = height - baseline;

        switch(align)
        {
          case 1:
             textX = 0-textWidth;
          break;
          case 2:
             // Centred: with textWidth 51, textX is -25 and textWidth becomes 50, keeping the
             // width even and symmetric about the anchor.
             textX = 0-(textWidth/2);
             textWidth = 0-(textX*2);
          break;
          default:
             textX = 0;
          break;
        }

        bounds[0] = textX - padding[1];
        bounds[1] = 0-baseline - padding[0];
        bounds[2] = textWidth + padding[1] + padding[3];
        bounds[3] = baseline + descent + padding[0] + padding[2];

        wrap(maxWidth);

     }

     public void wrap(int maxWidth)
     {

        // Empty text drops the wrapped lines; a non-positive width, the unset marker or empty text
        // returns before anything else is stored or rebuilt.
        if (text.equals("")) lines = null;
        if ((maxWidth <= 0) || (maxWidth == Integer.MAX_VALUE) || (text.equals("")))
           return;

        this.maxWidth = maxWidth;

        lines = new Vector();
        StringBuffer line = new StringBuffer();

        Vector items = new Vector();

        // Splits on single spaces: the inner loop stops on a space and the for loop's i++ skips
        // it, so two spaces in a row yield an empty word, and a newline acts as a break only when
        // it stands alone between spaces.
        for (int i = 0; i < text.length(); i++)
        {
           StringBuffer nextItem = new StringBuffer();
           while ((i < text.length()) && (text.charAt(i) != ' '))
           {
              nextItem.append(text.charAt(i));
              i++;
           }

           items.addElement(nextItem.toString());
        }

        Enumeration e = items.elements();
        // At least one word exists here, because empty text returned early.
        String next = e.nextElement().toString();

        do
        {


           // Greedy fill: a word is added while the line plus a space and the word stays narrower
           // than maxWidth, and always when the line is empty, so an over-long word gets a line of
           // its own; every line starts with a space.
           while ((font.stringWidth(line+" "+next) < maxWidth)||(line.length()==0))
           {
              line.append(' ');
              line.append(next);

              if (e.hasMoreElements())
              {
                 next = e.nextElement().toString();
                 while (next.equals("\n"))
                 {

                    //we have a newline character
                        //either it's the first one
                           //then add an empty string
                       //or a continuation
                           //then add what we've got
                    lines.addElement(new TextLabel(line.toString()));
                  // The restarted line holds a space, so it is no longer empty and the next word
                  // must fit.
                  line = new StringBuffer(" ");

                  if (!e.hasMoreElements())
                  {
                      //nothing else is left
                         //let's break out
                      break;
                  }

                  next = e.nextElement().toString();

                 }
              }
              else
              {
                 next = null;
                 break;
              }

           }

           //add what we've got
           lines.addElement(new TextLabel(line.toString()));
           line = new StringBuffer();

        }
        while (next != null);

        // Line pitch; offsets start at minus half the block height: with height 20 and 3 lines
        // they are -30, -10 and 10.
        int height = baseline + descent + lineGap;

        int blockY = 0-(height * lines.size())/2;

        Enumeration i = lines.elements();
        while (i.hasMoreElements())
        {
            TextLabel line2 = ((TextLabel) i.nextElement());
            line2.setOffsetY(blockY);
            // Children keep maxWidth at Integer.MAX_VALUE, so these setters lay them out as single
            // lines and never wrap them again.
            line2.setFont(font);
            line2.setAlign(align);
            line2.setColor(color);


            blockY += height;
        }

        //recalc bounds for the wrapped block
        switch(align)
        {
           // Block bounds use maxWidth rather than measured line widths, placed by the same
           // alignment rule as layout().
           default:
             bounds[0] = 0;
          break;
          case 1:
             bounds[0] = 0-maxWidth;
          break;
          case 2:
             bounds[0] = 0-(maxWidth/2);
          break;
        }

        bounds[0] = bounds[0] - padding[1];
        // The top edge is the first line's top: its offsetY minus baseline, minus the top padding.
        bounds[1] = 0-(height * lines.size())/2-baseline - padding[0];
        bounds[2] = maxWidth + padding[1] + padding[3];
        bounds[3] = height * lines.size() + padding[0] + padding[2];

        shiftLines();



     }

     private void setOffset(int x, int y)
     {
       offset[0] = x;
       offset[1] = y;
     }

     public void setOffsetY(int oy)
     {
       offsetY = oy;
     }

     /**
      * Copies this label's offset values into every line, because children paint with their own
      * offset, not the parent's.
      */
     private void shiftLines()
     {
        if (lines == null)
           return;

         //we have to preserve the offset
         Enumeration i = lines.elements();
         while (i.hasMoreElements())
         {
            TextLabel line2 = (TextLabel) i.nextElement();
            line2.setOffset(offset[0], offset[1]);
         }
     }

}
