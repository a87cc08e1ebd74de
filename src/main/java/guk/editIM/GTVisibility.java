package guk.editIM;

import java.util.Arrays;
import java.util.BitSet;

// Maps the visible code points of the glyph table to its rows, in ascending order from row 0.
public class GTVisibility
{
  int [] rows = null;

  public GTVisibility(BitSet visible)
  {
    rows = visible.stream().toArray();
  }

  // the row of a code point, or -1 when it is hidden
  public int internalToRow(int codePoint)
  {
    int row = Arrays.binarySearch(rows, codePoint);
    return row<0 ? -1 : row;
  }

  // the code point in a row, or -1 for a row past the end
  public int rowToInternal(int row)
  {
    return (row>=0 && row<rows.length) ? rows[row] : -1;
  }
}
