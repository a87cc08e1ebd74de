package guk.editIM;

// The keystrokes assigned to one glyph.
public class AssignObject
{
  String keys = "";

  public AssignObject(String keys)
  {
    this.keys = keys;
  }

  /**
   * Format 2 gives HTML, with every character above 127 and each of <, >, & as a decimal
   * character reference; any other format gives the keys as they are.
   */
  public String exportKeys(int format)
  {
    if (format!=2) { return keys; }

    StringBuffer html = new StringBuffer("<html>");
    for (int i=0; i<keys.length(); i++)
    {
      char c = keys.charAt(i);
      if (c>127 || c=='<' || c=='>' || c=='&') { html.append("&#"+(int)c+";"); }
      else { html.append(c); }
    }
    return html.append("</html>").toString();
  }
}
