package guk.editIM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Shared helpers of the menus: the listener of their commands, the base window, colors and font.
public class MenuHelpers
{
  ActionListener listener = null;

  // found the first time a component asks for it
  Font font = null;

  public MenuHelpers(ActionListener listener)
  {
    this.listener = listener;
  }

  // the window that dialogs open over: the listener when it is a Component
  public Component getBaseWin()
  {
    return (listener instanceof Component) ? (Component)listener : null;
  }

  public void tellListener(String cmd)
  {
    if (listener==null)
    {
      DebugEditIM.println(1,"No listener for command: "+cmd);
      return;
    }
    listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
  }

  /**
   * The hue comes from hash and offset. A dark base gives a dark saturated tint for text, a light
   * base a pale tint for a background.
   */
  public Color hueByHash(Color base, int hash, float offset)
  {
    float light = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null)[2];
    float hue   = (hash & 0xffff)/65536.0f + offset;
    return Color.getHSBColor(hue, 1.0f-0.85f*light, 0.4f+0.6f*light);
  }

  public void syncFont(Component c)
  {
    if (font==null) { font = FontOptimizer.unicodeFont(); }
    c.setFont(font);
  }

  // four hex digits, zero padded
  public static String toHex(char c)
  {
    String hex = Integer.toHexString(c);
    return "0000".substring(hex.length())+hex;
  }
}
