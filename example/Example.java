/*
 * Builds a window that lists every defined character of the Basic Multilingual Plane in a
 * two-column table of glyph and assigned keys. The bit set of defined characters feeds a
 * GTVisibility that maps table rows to code points, and the table model uses it to look up each
 * row's AssignObject in usedSlots. GTRenderer shares that map and visibility. Text typed in the
 * top field becomes a jump command for the renderer, and the File menu items go to a
 * FileRequester. Commands sent back through the MenuHelpers reach actionPerformed here.
 */
package example;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import guk.editIM.AssignObject;
import guk.editIM.FileRequester;
import guk.editIM.GTRenderer;
import guk.editIM.GTVisibility;
import guk.editIM.MenuHelpers;

// A window built from the library: glyph table, jump field and File menu.
public class Example extends JFrame implements ActionListener
{
  public static void main(String[] args)
  {
    // Builds and shows the frame on the Swing event thread.
    SwingUtilities.invokeLater(() -> new Example().setVisible(true));
  }

  // prints each command that the helpers send
  public void actionPerformed(ActionEvent e)
  {
    // Per the file requester tests, a load command arrives as the command word, an encoding, a
    // type number and the file URL.
    System.out.println(e.getActionCommand());
  }

  Example()
  {
    super("editIM example");
    // The frame is a Component, so getBaseWin returns this window as the parent for dialogs.
    MenuHelpers menu = new MenuHelpers(this);

    BitSet defined = new BitSet();
    // Only code points 0 to 0xFFFF are checked, so every row holds a single char.
    for (int i=0; i<0x10000; i++) { defined.set(i, Character.isDefined(i)); }
    final GTVisibility visor = new GTVisibility(defined);
    // Equals the length of the visibility's row array, so rowToInternal never returns -1 for a row
    // the table asks for.
    final int rows = defined.cardinality();

    final Hashtable usedSlots = new Hashtable();
    usedSlots.put(Integer.valueOf(0xe4), new AssignObject("a\""));
    usedSlots.put(Integer.valueOf(0xdf), new AssignObject("s<s>"));
    usedSlots.put(Integer.valueOf(0x20ac), new AssignObject("\u00a7E"));

    final GTRenderer renderer = new GTRenderer(usedSlots, visor);
    JTable table = new JTable(new AbstractTableModel()
    {
      public int getRowCount() { return rows; }
      public int getColumnCount() { return 2; }
      public Object getValueAt(int row, int column)
      {
        // Row to code point; the rows skip undefined characters, so row and code point differ.
        int c = visor.rowToInternal(row);
        // The cast to char keeps the value, because every code point here is below 0x10000.
        if (column==0) { return String.valueOf((char)c); }
        AssignObject keys = (AssignObject)usedSlots.get(Integer.valueOf(c));
        // Format 0 returns the keys unchanged, and an unassigned glyph shows an empty cell.
        return keys==null ? "" : keys.exportKeys(0);
      }
    });
    table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                                                     boolean hasFocus, int row, int column)
      {
        // The default renderer sets up the label first, and GTRenderer then adjusts that same
        // component.
        Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
        return renderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column, c);
      }
    });
    JScrollPane scroll = new JScrollPane(table);
    // Gives the renderer the viewport and table that jump commands scroll.
    renderer.setScroller(scroll.getViewport(), table, menu);

    final JTextField field = new JTextField();
    // On Enter, a field holding "ä" sends "jumpfield ä"; the renderer tests show a glyph, "0xe4"
    // or "228" all reach the same row.
    field.addActionListener(e -> renderer.processCommand("jumpfield "+field.getText(), e.getModifiers(), true));

    FileRequester requester = new FileRequester(menu);
    JMenu file = new JMenu("File");
    // Each pair is a menu label and the action command the requester receives.
    String[][] items = { { "Load locale file", "loadlocale file" },
                         { "Merge locale file", "mergelocale file" },
                         { "Save locale file", "savelocale file" } };
    for (int i=0; i<items.length; i++)
    {
      JMenuItem item = new JMenuItem(items[i][0]);
      item.setActionCommand(items[i][1]);
      item.addActionListener(requester);
      file.add(item);
    }
    JMenuBar bar = new JMenuBar();
    bar.add(file);
    setJMenuBar(bar);

    getContentPane().add(field, BorderLayout.NORTH);
    getContentPane().add(scroll, BorderLayout.CENTER);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(500, 600);
  }
}
