/*
 * Picks a Unicode-capable font by setting families on a scratch JTextPane and reading them back.
 * It tries installed Arial Unicode MS, then Bitstream Cyberbit, then Arial Unicode MS again after
 * creating the shared FontLoader, and finally the first loaded dynamic font. It returns whatever
 * font the pane holds at the end, even if every attempt failed.
 */
package guk.editIM;

import java.awt.Font;

import javax.swing.JTextPane;

public class FontOptimizer 
{
  // shared loader for dynamic fonts
  public static FontLoader fontLoader = null;

  /*
   * find a suitable font
   */
  public static Font unicodeFont()
  {
    // Setting a family that is not installed makes the read-back family differ, so the read-back
    // tests whether the font is installed. searching stays true while no Unicode font has been found.
    JTextPane display = new JTextPane();

    boolean searching = true;

    display.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
    if (display.getFont().getFamily().equals("Arial Unicode MS"))
    { 
      searching=false; 
      DebugEditIM.println(0,"Using system font Arial Unicode MS.");
    }
    else
    {
      DebugEditIM.println(2,"No Arial Unicode MS installed, trying Bitstream Cyberbit.");
      display.setFont(new Font("Bitstream Cyberbit", Font.PLAIN, 12));
      if (display.getFont().getFamily().equals("Bitstream Cyberbit")) 
      { 
        searching=false;
        DebugEditIM.println(0,"Using system font Bitstream Cyberbit.");
      }
      else
      {
        DebugEditIM.println(2,"No Bitstream Cyberbit installed, trying dynamic fonts.");
      }
    }

    if (searching)
    {
      try
      {
        // The loader is created once and kept in the static field, so later calls reuse its loaded
        // fonts.
        if (fontLoader == null) { fontLoader = new FontLoader(1); }

        DebugEditIM.println(2,"FontLoader active, now trying fonts: Arial Unicode MS.");
        display.setFont(new Font("Arial Unicode MS",Font.PLAIN,14));
        if (display.getFont().getFamily().equals("Arial Unicode MS")) { searching = false; }
      }
      catch (Exception E) { searching = true; }
    }

    if (searching) 
    { 
      try
      {
        DebugEditIM.println(2,"Second attempt to load Unicode font: any other dynamic font.");  
        // With no dynamic fonts, firstElement throws. The catch then leaves the pane's last probed
        // font in place.
        String familyName = (String)fontLoader.getInternalFonts().firstElement();
        // A size of 0 tells fontSet to keep the pane's current size.
        display.setFont( fontLoader.fontSet(familyName,0,display.getFont()) );
        searching = false;
      }
      catch (Exception E) 
      { 
        searching = true;
        DebugEditIM.println(0,"You are pronably stuck to non-Unicode fonts.");  
      }
    }
    
    DebugEditIM.println(0,"Using font: <"+display.getFont().getName()+
                       ">, family <"+display.getFont().getFamily()+
                       ">, size "+display.getFont().getSize()+"pt.");  

    return display.getFont();
  }
}
