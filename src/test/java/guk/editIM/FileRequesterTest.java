/*
 * Tests FileRequester without opening a dialog by swapping its file chooser for a subclass that
 * returns scripted picks. Each test sends one command straight to the requester. Every command the
 * requester passes on reaches the MenuHelpers listener, which collects it in a vector. The
 * expected form is the command word joined to "file", then an encoding, a type number and the file
 * URL. The tests cover load, merge, save, cancel, a directory pick, ignored commands and the
 * keymap filter.
 */
package guk.editIM;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRequesterTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  // Stands in for the dialog: approves the next file of picks (null cancels), with a content type.
  class PickingChooser extends JFileChooser
  {
    /**
     * Consumed in order, one per showDialog call, so a dialog shown more often than there are
     * picks throws.
     */
    File[] picks;
    int    typeIndex = -1;
    int    shown     = 0;

    public int showDialog(Component parent, String approveText)
    {
      File pick = picks[shown++];
      if (pick==null) { return CANCEL_OPTION; }
      setSelectedFile(pick);
      // With -1 the requester's preselected type stays; otherwise the first combo box in the
      // accessory gets that index.
      if (typeIndex>=0) { findCombo(getAccessory()).setSelectedIndex(typeIndex); }
      return APPROVE_OPTION;
    }

    /**
     * A depth-first search where the first combo box found wins.
     */
    JComboBox findCombo(Component c)
    {
      if (c instanceof JComboBox) { return (JComboBox)c; }
      JComboBox found = null;
      for (Component child : ((Container)c).getComponents())
      {
        if (found==null) { found = findCombo(child); }
      }
      return found;
    }
  }

  Vector         commands  = new Vector();
  /**
   * Every command the requester hands to the helpers lands in commands.
   */
  FileRequester  requester = new FileRequester(new MenuHelpers(e -> commands.add(e.getActionCommand())));
  PickingChooser chooser   = new PickingChooser();

  @Before
  public void setUp()
  {
    // Runs after the field initialisers, so each test's requester uses the scripted chooser.
    requester.fileChooser = chooser;
  }

  void request(String cmd, File... picks)
  {
    chooser.picks = picks;
    chooser.shown = 0;
    // Calls the requester as a menu item would.
    requester.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
  }

  String url(File f) throws Exception
  {
    return f.toURI().toURL().toString();
  }

  @Test
  public void loadsWithThePreselectedType() throws Exception
  {
    File file = dir.newFile("de.gim");
    request("loadlocale file", file);
    assertEquals(Arrays.asList("loadlocalefile ISO-8859-1 4 "+url(file)), commands);
  }

  @Test
  public void mergesWithTheChosenType() throws Exception
  {
    File file = dir.newFile("de.u8");
    // Choosing combo index 4 is expected to report UTF-8 with type number 6, so the reported
    // number is not the combo index.
    chooser.typeIndex = 4;
    request("mergelocale file", file);
    assertEquals(Arrays.asList("mergelocalefile UTF-8 6 "+url(file)), commands);
  }

  @Test
  public void savesToANewFile() throws Exception
  {
    // The file does not exist yet, and saving is expected to create it.
    File file = new File(dir.getRoot(), "new.gim");
    request("savelocale file", file);
    assertTrue(file.exists());
    assertEquals(Arrays.asList("savelocalefile ISO-8859-1 4 "+url(file)), commands);
  }

  @Test
  public void cancelRefusalAndOtherCommands() throws Exception
  {
    request("loadlocale file", (File)null);
    assertTrue(commands.isEmpty());

    File file = dir.newFile("de.kmap");
    // The directory is picked first, so the requester is expected to show the dialog again and
    // take the file, giving two calls.
    request("loadlocale file", dir.getRoot(), file);
    assertEquals(2, chooser.shown);
    assertEquals(Arrays.asList("loadlocalefile ISO-8859-1 4 "+url(file)), commands);

    commands.clear();
    // No picks are given, so any attempt to show the dialog would throw; these commands must be
    // ignored outright.
    request("loadlocale net");
    request("");
    request("quit now");
    assertTrue(commands.isEmpty());
  }

  @Test
  public void keymapFilterTakesKeymapsAndDirectories() throws Exception
  {
    // One cancelled dialog lets the requester set up its filters, and the loop then finds the one
    // whose description starts with "Keymap".
    request("loadlocale file", (File)null);
    FileFilter keymaps = null;
    for (FileFilter f : chooser.getChoosableFileFilters())
    {
      if (f.getDescription().startsWith("Keymap")) { keymaps = f; }
    }
    // "x.GIM" passes, so the extension check ignores case.
    for (String name : new String[] { "x.GIM", "y.u8", "z.kmap" })
    {
      assertTrue(name, keymaps.accept(new File(dir.getRoot(), name)));
    }
    assertTrue(keymaps.accept(dir.getRoot()));
    // A bare "gim", an empty extension and ".txt" are refused.
    for (String name : new String[] { "gim", "x.", "x.txt" })
    {
      assertFalse(name, keymaps.accept(new File(dir.getRoot(), name)));
    }
  }
}
