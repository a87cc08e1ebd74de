/*
 * Tests GTRenderer on a full table with two hidden code points, so rows above each hidden point
 * shift down. One test checks that cells get their Unicode block's colors, a centred glyph with
 * tooltip and the helpers' font, and keys as HTML. The other checks that jump commands scroll the
 * viewport to a glyph's row and leave it alone when the target is hidden or unreadable.
 */
package guk.editIM;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.BitSet;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.Before;
import org.junit.Test;

public class GTRendererTest
{
  GTVisibility visor;
  GTRenderer   renderer;
  JTable       table;
  JViewport    viewport;
  /**
   * With a null listener, tellListener only logs at debug level 1.
   */
  MenuHelpers  menu = new MenuHelpers(null);

  @Before
  public void setUp()
  {
    // U+0041 and U+0100 are hidden, so U+00E4 is in row 0xE3
    BitSet visible = new BitSet();
    visible.set(0, 0x10000);
    visible.clear(0x41);
    visible.clear(0x100);
    visor = new GTVisibility(visible);

    Hashtable usedSlots = new Hashtable();
    usedSlots.put(Integer.valueOf(0xe4), new AssignObject("a\""));
    usedSlots.put(Integer.valueOf(0xdf), new AssignObject("\u00a7s"));
    renderer = new GTRenderer(usedSlots, visor);

    // One row per visible code point: 0x10000 minus the two hidden.
    table = new JTable(0x10000-2, 2);
    viewport = new JScrollPane(table).getViewport();
    // Jumps need the viewport, so this precedes every processCommand call.
    renderer.setScroller(viewport, table, menu);
  }

  JLabel render(int codePoint, int column, String text)
  {
    int row = visor.internalToRow(codePoint);
    // Same two-step rendering as the example window: the default renderer first, then GTRenderer
    // on its component.
    Component c = new DefaultTableCellRenderer().getTableCellRendererComponent(table, text, false, false, row, column);
    return (JLabel)renderer.getTableCellRendererComponent(table, text, false, false, row, column, c);
  }

  @Test
  public void rendersCellsByBlockSlotAndGlyph()
  {
    // colors of the Unicode block: U+0080 and U+00FF share Latin-1's, U+0101 (row 0xFF) has others
    Color fg = renderer.fgColor[0x80], bg = renderer.bgColor[0x80];
    for (int codePoint : new int[] { 0x80, 0xff })
    {
      JLabel label = render(codePoint, 0, ""+(char)codePoint);
      assertEquals(fg, label.getForeground());
      assertEquals(bg, label.getBackground());
    }
    // Both 0x41 and 0x100 lie below it, so 0x101 - 2 gives row 0xFF.
    JLabel label = render(0x101, 0, "\u0101");
    assertEquals(renderer.fgColor[0x101], label.getForeground());
    assertEquals(renderer.bgColor[0x101], label.getBackground());
    assertFalse(fg.equals(label.getForeground()) && bg.equals(label.getBackground()));

    // single glyph in column 0: centred, tooltip, helper's font
    label = render(0xe4, 0, "\u00e4");
    assertEquals(SwingConstants.CENTER, label.getHorizontalAlignment());
    assertEquals("\\u00e4 [\u00e4] in Range LATIN_1_SUPPLEMENT", label.getToolTipText());
    // The same Font instance the helpers cache, so the renderer takes its font from them.
    assertSame(menu.font, label.getFont());
    assertEquals("DejaVu Sans", label.getFont().getFamily());

    // keys in column 1: HTML, unless they hold a non-ASCII character
    assertEquals("<html>a\"</html>", render(0xe4, 1, "a\"").getText());
    assertEquals("\u00a7s", render(0xdf, 1, "\u00a7s").getText());
  }

  void assertJump(String cmd, Point expected)
  {
    // Resetting to the origin means a command that does nothing leaves (0,0).
    viewport.setViewPosition(new Point(0, 0));
    renderer.processCommand(cmd, 0, true);
    assertEquals(cmd, expected, viewport.getViewPosition());
  }

  @Test
  public void jumpsToTheRowOfAGlyph()
  {
    // The row lies below the top, so a jump can be told apart from no jump.
    Point row = table.getCellRect(0xe3, 0, true).getLocation();
    assertTrue(row.y > 0);
    // 228 is 0xE4 in decimal.
    assertJump("jumpto 228", row);
    assertJump("jumpfield \u00e4", row);
    assertJump("jumpfield 0xe4", row);
    assertJump("jumpfield 228", row);

    Point origin = new Point(0, 0);
    // 256 is U+0100, which is hidden, so there is no row to jump to.
    assertJump("jumpto 256", origin);
    assertJump("jumpfield xyz", origin);
    assertJump("jumpfield", origin);
    assertJump("scroll 228", origin);
  }
}
