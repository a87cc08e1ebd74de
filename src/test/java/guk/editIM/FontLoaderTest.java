/*
 * Checks that FontLoader lists and loads its bundled font, and how fontSet keeps or replaces the
 * family and size of an old font. It also checks that the Unicode font is that bundled family at
 * size 14.
 */
package guk.editIM;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import org.junit.Test;

public class FontLoaderTest
{
  void assertFont(String family, int size, Font f)
  {
    assertEquals(family, f.getFamily());
    assertEquals(size, f.getSize());
  }

  @Test
  public void loadsTheBundledFont()
  {
    FontLoader loader = new FontLoader();
    // Bundled fonts are listed under a "Dynamic: " prefix, and fontSet maps that name to the plain
    // family.
    assertTrue(loader.getInternalFonts().contains("Dynamic: DejaVu Sans"));
    assertFont("DejaVu Sans", 20, loader.fontSet("Dynamic: DejaVu Sans", 20, null));
  }

  @Test
  public void fontSetKeepsOrSwitchesFamilyAndSize()
  {
    FontLoader loader = new FontLoader();
    Font old = new Font("Serif", Font.PLAIN, 12);

    // A null family keeps the old font's family, and size 0 returns the old font itself.
    assertFont("Serif", 20, loader.fontSet(null, 20, old));
    assertFont("Serif", 20, loader.fontSet("Serif", 20, old));
    assertSame(old, loader.fontSet("Serif", 0, old));

    String other = null;
    for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames())
    {
      if (!family.equals("Serif")) { other = family; break; }
    }
    assertFont(other, 20, loader.fontSet(other, 20, old));

    // With no old font and size 0, the default family at size 10 is expected.
    assertFont(new Font(null, Font.PLAIN, 10).getFamily(), 10, loader.fontSet(null, 0, null));
  }

  @Test
  public void unicodeFontIsTheBundledFont()
  {
    assertFont("DejaVu Sans", 14, FontOptimizer.unicodeFont());
  }
}
