/*
 * Precomputes a foreground and background color for every BMP code point, grouped by Unicode
 * block. It then restyles table cell components: block colors by internal glyph index, synced
 * font, HTML key text in column 1 for assigned slots, and centering plus a tooltip for
 * single-character values. GTVisibility translates between visible rows and internal glyph indexes
 * in both directions. scrollTo uses that translation to move the viewport, which works only after
 * setScroller has supplied a table and viewport. processCommand parses "jumpto" and "jumpfield"
 * commands into scrollTo calls.
 */
package guk.editIM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

// Colors and decorates the cells of the glyph table.
public class GTRenderer
{
  /**
   * Maps an Integer glyph index to its AssignObject. Only assigned glyphs get HTML key text.
   */
  Hashtable   usedSlots = null;
  GTVisibility visor = null;

  /**
   * One entry per BMP code point, indexed by internal glyph number.
   */
  Color       [] fgColor = new Color[65536];
  Color       [] bgColor = new Color[65536];

  public GTRenderer(Hashtable usedSlots, GTVisibility visor)
  {
    super();
    this.usedSlots = usedSlots;
    this.visor     = visor;
    // The constructor needs a MenuHelpers for hueByHash before setScroller can supply one. The
    // field initializer runs before this body, so this assignment stays in place.
    this.menu      = new MenuHelpers(null);

    System.out.print("Setting up GlyphTable colors...");
    int blockHash = -1;
    int newBlockHash;
    // Consecutive characters in the same block copy the previous colors; a new block gets
    // hash-derived colors. The offset is (i>>7)/32, so a block starting at 0x0100 gets 2/32 =
    // 0.0625 for foreground and 0.5625 for background. Characters in no block share the key -1, so
    // a run of them keeps one color.
    for (int i=0; i<65536; i++)
    {        
      Character.Subset ub = Character.UnicodeBlock.of((char)i);
      if (ub==null)
      {
        newBlockHash=-1;
      }
      else
      {
        newBlockHash=ub.hashCode();
      }
      if (blockHash==newBlockHash)
      {
        fgColor[i]=fgColor[i-1];
        bgColor[i]=bgColor[i-1];
      }
      else
      {
        float off = 0.03125f*(i>>7);
        fgColor[i] = menu.hueByHash(Color.black,blockHash=newBlockHash,off);
        bgColor[i] = menu.hueByHash(Color.white,blockHash=newBlockHash,off+0.5f);
      }
    }
    System.out.println(" done.");
  }

    /* =================== option scroller menu entries ===================== */
  JTable myTable       = null;
  JViewport myViewport = null;

  MenuHelpers menu     = null;

  public void setScroller(JViewport vp, JTable tab, MenuHelpers m)
  {
     myViewport = vp;
     myTable    = tab;
     if (m!=null) { menu=m; }
  }

  public void scrollTo (int row)
  {
     // A negative result means the glyph is hidden in the current view.
     int external = visor.internalToRow(row);
     if (external<0) 
     { 
       DebugEditIM.println(0,"Tried to scroll to invisible glyph "+row);
       return; 
     }
     else
     {
       DebugEditIM.println(2,"Scroll to row "+external+" glyph "+row);
     }
     row = external;

     if (myTable==null || myViewport==null)
     {
       DebugEditIM.println(2, "no viewport to scroll");
     }
     else
     {
       // Moves the top-left corner of the row's first cell, spacing included, to the viewport
       // origin.
       Rectangle target = myTable.getCellRect(row,0,true);
       myViewport.setViewPosition(target.getLocation());
       DebugEditIM.println(3,"setViewPosition to "+target.getLocation());
     }
  }

  /**
   * Takes a component that is already prepared and restyles it. The view row is mapped to an
   * internal glyph index and the view column to a model column.
   */
  public Component getTableCellRendererComponent(JTable myTable, 
                                       Object value,
                                       boolean isSelected,
                                       boolean hasFocus, 
                                       int     row, 
                                       int     column,
                                       Component myComponent)
  {
    int realRow    = visor.rowToInternal(row);
    int realColumn = myTable.convertColumnIndexToModel(column);

    Integer rI = new Integer(realRow);
    String  s  = ""+value;

    // Indexes outside 0..0xFFFF, including -1 for unmapped rows, keep the component's existing
    // colors.
    if (realRow>=0 && realRow<0x10000)
    {
      myComponent.setForeground(fgColor[realRow]);
      myComponent.setBackground(bgColor[realRow]);
    }

    menu.syncFont(myComponent);

    if (realColumn==1 && usedSlots.containsKey(rI))
    {
      String HTMLized = ((AssignObject)usedSlots.get(rI)).exportKeys(2);
      // When a numeric character reference appears anywhere after the first character, the label
      // keeps its plain text instead of the HTML key text.
      if (HTMLized.indexOf("&#")>0)
      {
        DebugEditIM.println(4,"not HTMLizing: Unicode in use!");
      }
      else if (myComponent instanceof JLabel) 
      {
        DebugEditIM.println(5,"text: "+s);
        ((JLabel)myComponent).setText(HTMLized);
        DebugEditIM.println(5,"HTMLized: "+HTMLized);
      } 
      else
      {
         DebugEditIM.println(3,"No HTMLizeable renderer for: "+s);
      }
    } // end slot is used

    // The cast below assumes that a one-character value is a String.
    if (s.length()==1)
    {
      char c = ((String)value).charAt(0);

      if (realColumn==0 && myComponent instanceof JLabel) 
      {
        ((JLabel)myComponent).setHorizontalTextPosition(SwingConstants.CENTER);
        ((JLabel)myComponent).setHorizontalAlignment(SwingConstants.CENTER);
      }

      // set tool tip always
      if (myComponent instanceof JComponent)
      {
        ((JComponent)myComponent).setToolTipText("\\u"+MenuHelpers.toHex(c)+" ["+c
                                                         +"] in Range "
                                                         +Character.UnicodeBlock.of(c));
      }
    }
    return myComponent;
  }

  public void processCommand(String cmd, int flags, boolean checked)
  {
    try
    {
      StringTokenizer cmdS = new StringTokenizer(cmd);

      if (!cmdS.hasMoreTokens()) { return; }
      String action = cmdS.nextToken();

      if (!cmdS.hasMoreTokens()) { return; }
      // The delimiters now include '-', and they stay in effect for the next token. So "jumpto
      // 100-200" gives tok1 "100" and tok2 "200".
      String tok1 = cmdS.nextToken(" \t\n\r\f-");

      String tok2;
      if (cmdS.hasMoreTokens()) { tok2 = cmdS.nextToken(); }
      else { tok2 = ""; }
    
      if (action.equals("jumpto")) 
      { 
        scrollTo(Integer.parseInt(tok1,10));
      }
      else if (action.equals("jumpfield"))
      { 
        if (tok1.length()==1) 
        {
          // A single character jumps to its own code point, so "A" goes to glyph 65.
          scrollTo(tok1.charAt(0)); 
        }
        else if (tok1.startsWith("\\u") || tok1.startsWith("0x"))
        {
          scrollTo(Integer.parseInt(tok1.substring(2),16)); 
        }
        else
        {
          scrollTo(Integer.parseInt(tok1.trim(),10)); 
        }
      }
      else 
      {
        return;
      }
      
      // Only handled actions reach this log line. Unknown actions return silently above.
      DebugEditIM.println(1,action+", "+tok1+", "+tok2+", "+(checked==true ? "" : "un")+"checked, modifiers="+flags);
    }
    catch(Exception E)
    {
      DebugEditIM.println(0,"error in command: "+cmd+" [modifiers="+flags+", checked="+checked+"]");
      // Errors from jumpfield, such as free text that is not a number, are only logged. Other
      // failures also print a stack trace.
      if (!cmd.startsWith("jumpfield")) { E.printStackTrace(); }
    }
  }
}
