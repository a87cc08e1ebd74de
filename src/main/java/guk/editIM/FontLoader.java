/*
 * Loads up to three TrueType fonts into a static list: two files from the working directory and
 * one class resource. It resolves font requests by name and size, preferring these loaded fonts,
 * which are listed under names prefixed "Dynamic: ", over installed system families. The font and
 * iFonts fields are static and shared by all instances. Each constructor clears both before
 * calling loadFonts, so a new instance drops the fonts loaded by an earlier one. fontSet catches
 * its own exceptions and then returns the font it was given.
 */
package guk.editIM;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

  public class FontLoader
  {
    static Font    font               = null;
    static Vector  iFonts             = new Vector(1);

    static int     debug              = 0;

    public FontLoader ()
    {
      debug = 0;

      font     = null;
      iFonts   = new Vector(1);

      DebugEditIM.println(3, "FontLoader()");
      loadFonts();
      DebugEditIM.println(1, "FontLoader() loaded "+iFonts.size()+" dynamic fonts");
    }
    
    /**
     * Same as the no-argument constructor, but it stores the given value in debug.
     */
    public FontLoader (int deb)
    {
      debug = deb;

      font     = null;
      iFonts   = new Vector(1);

      DebugEditIM.println(3,"FontLoader()");
      loadFonts();
      DebugEditIM.println(1,"FontLoader() loaded "+iFonts.size()+" dynamic fonts");
    }

    /**
     * An empty or matching name keeps the old family, and a size below 1 keeps the old size. For
     * example, fontSet("", 0, a 12pt font) ends at "Fonts unchanged" and returns that same font. A
     * "Dynamic: …" name is looked up among the loaded fonts; any other name is searched among
     * system fonts. The lookup loop also leaves the static font field pointing at the last font it
     * inspected.
     */
    public Font fontSet(String nameF, int sizeF, Font oldFont)
    {
      if (oldFont==null)
      {
        oldFont = new Font(null,Font.PLAIN,10);
        DebugEditIM.println(2,"fontSet uses default oldFont: "+oldFont);
      }

      int size = oldFont.getSize();
      String oldName = oldFont.getFamily();

      DebugEditIM.println(3,"fontSet( nameF="+nameF+", sizeF="+sizeF+", oldFont="+oldFont);

      // leave unchanged
      if (nameF==null || nameF.equals("") 
          || nameF.equals(oldName)
         ) 
      { 
        nameF = oldName; 
      }
      if (sizeF <1 || sizeF == size) { sizeF = size; }

      try
      {
        // first, look for dynamics
        Vector internalNames = getInternalFonts();
  
        if (internalNames.contains(nameF)==true) 
        { 
          Iterator iDynFonts = FontLoader.iFonts.iterator();
          while (iDynFonts.hasNext())
          {
            FontLoader.font = (Font) iDynFonts.next();
            if (getInternalName(FontLoader.font).equals(nameF))
            { 
              DebugEditIM.println(2,"Match for nameF <"+nameF+">: "+FontLoader.font);
              if (FontLoader.font.getSize()!=sizeF)
              {
                // The float cast matters because deriveFont(int) sets the style, not the size.
                FontLoader.font = FontLoader.font.deriveFont((float)sizeF);
              }
              return FontLoader.font;
            }
            else { DebugEditIM.println(4,"Not matching: <"+getInternalName(FontLoader.font)+"> and <"+nameF+">"); }
          }
          DebugEditIM.println(1,"Bummer! Thought I would know a font, but cannot find it anymore: \n"
                                +"<"+nameF+"> "+sizeF+"pt, dynamical");
          // This is reached only when the name list and iFonts disagree; it falls back to resizing
          // the old font.
          return oldFont.deriveFont((float)sizeF);
        }
        else
        {
          // The condition is true when the requested family differs from the old one. The first
          // installed font whose family matches is used. Otherwise new Font(nameF) is returned,
          // which Java substitutes with a default font if the name is unknown.
          if (!oldFont.getFamily().equals(nameF)==true) 
          {
            DebugEditIM.println(2,"System font search for font of family: "+nameF);
            Font allFonts[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
            for (int i=0; i<allFonts.length; i++)
            {
              if (allFonts[i].getFamily().equals(nameF))
              {
                DebugEditIM.println(2,"System font (family match): "+allFonts[i]);
                return allFonts[i].deriveFont((float)sizeF);
              }
            }
            // not found -> try to ask Font class
            Font f = new Font(nameF,Font.PLAIN,sizeF);
            DebugEditIM.println(2,"System font (trying name <"+nameF+">): "+f);
            return f;
          }
          else if (oldFont.getSize()!=sizeF)
          { 
            DebugEditIM.println(2,"System font resize: "+oldFont.getSize()+"pt to "+sizeF+"pt");
            return oldFont.deriveFont((float)sizeF); 
          }
          DebugEditIM.println(2,"Fonts unchanged");
          return oldFont;
        }
      }
      catch (Exception E) 
      { 
        DebugEditIM.println(1,"Bummer! Could not fontSet to <"+nameF+"> "+sizeF+"pt, old Font is "+oldFont);
        E.printStackTrace(); 
        return oldFont;
      }
    }

    /*
     * to also use the dynamic fonts, they may be inserted into the 
     * font list
    */
    
    public Vector getInternalFonts ()
    {
      // Builds a fresh list in iFonts order, so element 0 names the first font that loaded.
      Vector listFonts = new Vector();

      Iterator iDynFonts = iFonts.iterator();
      while (iDynFonts.hasNext())
      {
        String name = getInternalName((Font) iDynFonts.next());
        DebugEditIM.println(4, "Dynamic font internal name: "+name);
        listFonts.add(name);
      }
      return listFonts;
    }


    /**
     * The prefix keeps loaded fonts apart from system families of the same name: a font of family
     * F is listed as "Dynamic: F".
     */
    public String getInternalName (Font myFont)
    {
      String basename = "Dynamic: ";
      return basename+myFont.getFamily();
    }

    private void fontName (Font myFont)
    {
      if (myFont==null) return ;
      DebugEditIM.println(0, "<"+myFont.getName()+"> of family <"+myFont.getFamily()+"> ("+myFont.getSize()+"pt)");
    }


    /**
     * Tries all three sources in order and appends each success to iFonts. Afterwards font holds
     * the last font loaded, or null if the last attempt failed. The guard at the top only skips
     * loading while font is non-null.
     */
    public void loadFonts ()
    {
      if (font != null) { return; }

      // try-with-resources closes each stream. Any failure is logged, clears font, and moves on to
      // the next source.
      try (FileInputStream in = new FileInputStream("arialuni.ttf"))
      {
        font = Font.createFont (Font.TRUETYPE_FONT, in);
        iFonts.add(font);
        DebugEditIM.println(0,"Using arialuni.ttf font");
      }
      catch(Exception E1)
      {
        DebugEditIM.println(1,"./arialuni.ttf cannot be read, trying ./cyberbit.ttf now.");
        font = null;
      }

      try (FileInputStream in = new FileInputStream("cyberbit.ttf"))
      {
        font = Font.createFont (Font.TRUETYPE_FONT, in);
        iFonts.add(font);
        DebugEditIM.println(0,"Using cyberbit.ttf font");
      }
      catch(Exception E2)
      {
        DebugEditIM.println(1,"./cyberbit.ttf cannot be read, trying resource [data/Cyberbas.ttf] next.");
        font = null;
      }

      // The relative resource path resolves against this class's package.
      try (InputStream in = getClass().getResourceAsStream("data/Cyberbas.ttf"))
      {
        font = Font.createFont (Font.TRUETYPE_FONT, in);
        iFonts.add(font);
        DebugEditIM.println(0,"Using [Cyberbas.ttf] font resource");
      }
      catch(Exception E3)
      {
        DebugEditIM.println(1,"Could not find / load Cyberbas.ttf font resource");
        font = null;
      }
    }
  }
