/*
 * Shows a file chooser with a content-type combo box as its accessory, repeats the dialog until
 * the user picks a usable file or cancels, and then sends one space-separated command to the
 * MenuHelpers listener. The command holds the original command word, an encoding, a numeric type
 * code and the file URL. actionPerformed turns "loadlocale file", "mergelocale file" and
 * "savelocale file" actions into such requests. The chooser is built once and reused, so each
 * request resets its title, dialog type, button text, filters, accessory and selection before
 * showing it. In save mode the chosen file is created on the spot, with a prompt before
 * overwriting; in the other modes it only has to be readable.
 */
package guk.editIM;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

  public class FileRequester
  implements
    ActionListener
  {

    // receives the resulting command
    MenuHelpers menu            =  new MenuHelpers(null);

    // created lazily on first request
    JFileChooser fileChooser    = null;

    // constructor
    public FileRequester(MenuHelpers menu)
    {
      this.menu = menu;
    }

    /**
     * The mode comes from the command prefix: "save…" gives "saved", "merge…" gives "merged", and
     * anything else gives "loaded". The title only appears in the debug log, because the dialog
     * title is built from the mode.
     */
    public void fileTypeRequest(String title, String command)
    {
      // This array runs parallel to typeStrings: the combo index selects the type code that is
      // sent. For example, index 2 (the GIM entry) sends 4, and index 4 (the u8 entry) sends 6.
      int[] typeInts              = { 0, 1, 4, 5, 6, 7 };
      
      Object[] typeStrings        = { 
        "simple Unicode (UTF-8) text",
        "simple text",
        "standard GUK IM (*.gim)", 
        "GIM plus \\k+...+ keystrokes", 
        "generic / MPI IM u8 (UTF-8) (*.u8)", 
        "Yudit keymap definition (*.kmap)" 
      };

      String mode = command.startsWith("save") ? "saved" : 
                    command.startsWith("merge") ? "merged" :
                    "loaded";
                              
      Container IMpane = new JPanel();
      JComboBox fileType = new JComboBox(typeStrings);
          
      IMpane.setLayout(new GridLayout(0,1));
      IMpane.add(new JLabel("Please select the content type"));
      IMpane.add(new JLabel("of the file to be "+mode+"."));
      if (mode.equals("saved"))
      {
        IMpane.add(new JLabel("This will determine the format"));
        IMpane.add(new JLabel("in which data is written."));
      }
      else
      {
        IMpane.add(new JLabel("This will select the used parser."));
      }
      IMpane.add(new JLabel("Recommended are GIM and Yudit."));
      if (mode.equals("saved"))
      {
        IMpane.add(new JLabel("Saving to U8 will loose comments!"));
      }
      fileType.setEditable(false);
      fileType.setToolTipText("select a file format (recommended: GIM, Yudit)");
      // Preselects index 2, the GIM entry, which the labels recommend.
      fileType.setSelectedIndex(2);
      IMpane.add(fileType);

      // Because the chooser is kept between calls, it also keeps the directory the user last
      // browsed to.
      if (fileChooser==null)
      {
        fileChooser = new JFileChooser("./");
        try
        {
          DebugEditIM.println(1,"file requester starting in "+fileChooser.getCurrentDirectory().toURL().toString());
        }
        catch (MalformedURLException M)
        {
          DebugEditIM.println(0,"file requester initialized, but strange CWD.");
        }
      }

      fileChooser.enableInputMethods(false);

      // The accessory is replaced on every call, so the combo box read after the dialog closes is
      // the one built in this call.
      JPanel pane = new JPanel (new BorderLayout());
      pane.add(IMpane, BorderLayout.SOUTH);
      fileChooser.setAccessory(pane);

      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.setDialogTitle("Select file and type to be "+mode);

      // Clears any file chosen in a previous request, so it is not offered again.
      fileChooser.setSelectedFile(null);

      fileChooser.setDialogType(
                   mode.equals("saved") ? JFileChooser.SAVE_DIALOG :
                                          JFileChooser.OPEN_DIALOG );

      fileChooser.setApproveButtonText(
                   mode.equals("saved")  ? "Save"   :
                   mode.equals("loaded") ? "Load"   :
                                           "Merge");

      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      // Resetting first keeps repeated calls from stacking duplicate keymap filters. The all-files
      // filter stays selected, and the keymap filter is only an option.
      fileChooser.resetChoosableFileFilters();
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
      fileChooser.addChoosableFileFilter(new FileFilter() {

          public String getDescription()
          {
            return "Keymap files (.gim, .u8, .kmap)";
          }

          public boolean accept (File f)
          {
            String s = f.getName();
            int i ;
            if (f.isDirectory()) return true;
            // Directories pass so the user can navigate. Names with no dot or a trailing dot fail:
            // "x." is rejected, while "a.GIM" becomes "gim" and is accepted.
            if ((i=s.lastIndexOf('.'))<0 || i==s.length()-1) return false;
              s = s.substring(i+1).toLowerCase();
            if (!s.equals("gim") && !s.equals("kmap") && !s.equals("u8")) return false;
            return true;
          }
      });

      int returnVal;
      String msgString = "";

      // Each rejected choice beeps and reopens the chooser. Only cancelling or closing it leaves
      // the loop, and then no command is sent.
      do 
      {
        // Passing null as the button text keeps the approve text and dialog type set above.
        returnVal = fileChooser.showDialog(menu.getBaseWin(), null);        
        if (returnVal!=JFileChooser.APPROVE_OPTION)
        {
          DebugEditIM.println(1,"Selection of a file aborted by the user.");
          return;  // user disapproved
        }
      
        File file = fileChooser.getSelectedFile();
 
        msgString = "";
        if (file!=null)
        {
          msgString= file.getAbsolutePath();
        }

        // From here returnVal serves as an accept flag that uses JOptionPane constants. YES ends
        // the loop.
        returnVal = JOptionPane.YES_OPTION;
        if (file==null || file.isDirectory())
        {
          returnVal = JOptionPane.NO_OPTION;
        }
        else if (mode.equals("saved"))
        {
          // can I write?
          try
          {
            // A null parent means a bare relative name, so the directory check is skipped.
            if (file.getParent()!=null && ! file.getParentFile().canWrite()) 
            { 
              DebugEditIM.println(1,"Cannot write directory of:"+msgString);
              returnVal = JOptionPane.NO_OPTION; 
            }
            // creates the file, if it doesn't exist
            else if (!file.createNewFile()) 
            {
              // and allow overwriting with warning
              returnVal = JOptionPane.showConfirmDialog(menu.getBaseWin(),
                                                "File exists, overwrite it?",
                                                "Input Method Editor Warning", 
                                                JOptionPane.YES_NO_OPTION, 
                                                JOptionPane.WARNING_MESSAGE);
              // NO and a closed prompt both become NO_OPTION, so declining to overwrite reopens
              // the chooser.
              if (returnVal!=JOptionPane.YES_OPTION) 
              { 
                returnVal = JOptionPane.NO_OPTION; 
              }
              else
              {
                DebugEditIM.println(1,"Warning: Will overwrite existing file: "+msgString);
              }
            }
          }
          catch (IOException E)
          {
            // Any creation error rejects the choice instead of aborting the request.
            DebugEditIM.println(0,"Ouch! File creation error?");
            E.printStackTrace();
            returnVal = JOptionPane.NO_OPTION; 
          }
        }
        else
        {
          // can I read?
          if (! file.canRead())
          {
            DebugEditIM.println(1,"Cannot read file: "+msgString);
            returnVal = JOptionPane.NO_OPTION; 
          }
        }
        if (returnVal != JOptionPane.YES_OPTION)
        {
          Toolkit.getDefaultToolkit().beep();
        }
      } 
      while (returnVal != JOptionPane.YES_OPTION);

      // find desired type
      int typeIndex = fileType.getSelectedIndex();

      // With no selection (index -1), the type code falls back to 2 rather than indexing the
      // array.
      int finalType = typeIndex<0 ? 2 : typeInts[typeIndex];
      
      // Codes 0, 6 and 7 (the UTF-8 text, u8 and Yudit entries) are sent as UTF-8. Every other
      // code, such as 4 for GIM, is sent as ISO-8859-1.
      String finalEncoding = "ISO-8859-1";

      // special set encoding
      if (finalType==6  || finalType==0 || finalType==7)
      {
          finalEncoding = "UTF-8";
      }

      // get filename
      try
      {
        msgString = fileChooser.getSelectedFile().toURL().toString();
      }
      catch (java.net.MalformedURLException Eb)
      {
        // The fallback uses only the bare file name, not its directory.
        msgString = "file://"+fileChooser.getSelectedFile().getName();
      }

      // tell the listener
      DebugEditIM.println(1,
        "title="+title+", command="+command+" => User selected file "+
        "encoding="+finalEncoding+", "+
        "type="+finalType+" ("+fileType.getSelectedItem()+"), "+
        "name="+msgString);

      // The listener receives tokens such as "mergelocalefile ISO-8859-1 4" followed by the file
      // URL.
      menu.tellListener(command+" "+finalEncoding+" "+finalType+" "+msgString);
    }
  
    /**
     * Expects an action token followed by a source token. A missing token throws inside the try
     * and is only logged. Other actions and any source other than "file" are ignored without a
     * message.
     */
    public void actionPerformed(ActionEvent e)
    {
      String cmd = e.getActionCommand();

      StringTokenizer cmdS = new StringTokenizer(cmd);

      try
      {
        // action: "loadlocale", "mergelocale", "savelocale"
        // param:  "file"
        String action = cmdS.nextToken();

        if (action.equals("loadlocale") ||
            action.equals("mergelocale") ||
            action.equals("savelocale")
        )
        {
          String source = cmdS.nextToken();

          // file only
          if (!source.equals("file")) return;
          
          // Only the three listed actions get this far, so checking the prefix is enough to tell
          // them apart.
          if (action.startsWith("load"))
          {
            DebugEditIM.println(2,"load locale file (name, type) popup requested!");
            fileTypeRequest("Load locale file for editing","loadlocalefile");
          }
          else if (action.startsWith("merge"))
          {
            DebugEditIM.println(2,"lmerge locale file (name, type) popup requested!");
            fileTypeRequest("Merge locale file with the loaded one for editing","mergelocalefile");
          }
          else
          {
            DebugEditIM.println(2,"save locale file (name, type, locale) popup requested!");
            fileTypeRequest("Export to new locale file","savelocalefile");
          }
        }
      }
      catch (Exception E)
      {
        DebugEditIM.println(0,"Unparseable popup command: "+cmd);
      }
    } 
  }
