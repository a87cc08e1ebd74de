package guk.editIM;

// Prints messages up to the debug level, set with -Ddebug=N (default 0).
public class DebugEditIM
{
  static int debug = Integer.getInteger("debug", 0).intValue();

  public static void println(int level, String text)
  {
    if (level <= debug) { System.out.println(text); }
  }
}
