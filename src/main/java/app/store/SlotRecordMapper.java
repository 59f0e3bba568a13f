/*
 * Maps each result row to up to slotCount chords, each held in a 12-column slot of six position
 * codes followed by six finger counts, stored in reverse string order. ValueCodec converts between
 * the stored strings and ints, and IdSequence gives each chord read a process-wide id.
 */
package app.store;

import app.chords.ChordDatabase;
import app.chord2.Chord;
import app.db.RecordMapper;
import util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class SlotRecordMapper implements RecordMapper<Chord> {

  private static class IdSequence {

    private static final AtomicInteger idSequence = new AtomicInteger(1);

    private static final int maxInt = 0xffffff; //use only three bytes

    /**
     * Returns the current value and advances it, wrapping past 0xffffff back to 1, so ids run from
     * 1 to 16777215; the compare-and-set retry keeps concurrent callers from getting the same
     * value.
     */
    static int nextId () {
      AtomicInteger i = idSequence;
      int ii, iii;
      do {
        ii = i.get();
        iii = ii+1;
        if (iii > maxInt) {
          iii = 1;
        }
      } while (!i.compareAndSet(ii, iii));
      return ii;
    }

  }

  public static class ValueCodec {

    public static final String sentinelPrefix = String.valueOf('s'), wildcard = String.valueOf('*');

    static String toCountString (int i) {
      // Zero and negatives both become empty, which parseCount reads back as -1.
      return i <= 0 ? "" : i+"";
    }

    static String toCodeString (int i) {
      // For example, 7 gives "7", 105 gives "s5" and -1 gives "*".
      return i <= -1 ? wildcard : i >= 100 ? sentinelPrefix + (i-100) : i+"";
    }

    static int parseCount (String s) {
      return StringUtil.isEmpty(s) ? -1 : Integer.valueOf(s);
    }

    public static int decodeCode (String s) {
      char c = s.charAt(0);
      int slen = s.length();
      if (wildcard.charAt(0) == c) {
        return -1;
      }
      int i;
      try {
        // Plain numbers parse directly; otherwise the first character is dropped and the rest
        // parsed, adding 100 after an 's', so "s5" gives 105 and a lone "s" gives 100.
        i = Integer.valueOf(s);
      } catch (Exception e) {
        int a = slen == 1 ? 0 : Integer.valueOf(s.substring(1, slen));
        i = c == sentinelPrefix.charAt(0) ? a + 100 : a;
      }
      return i;
    }

  }

  private final int slotCount;

  private final StringBuilder textBuffer;

  public SlotRecordMapper (int tuningCount) {
    slotCount = tuningCount;
    textBuffer = new StringBuilder();
  }

  private Chord readRecord (ResultSet rs, int col) throws SQLException {
    // The buffer is shared by every call, so it is emptied before collecting this record's six
    // position codes into extraText.
    textBuffer.setLength(0);
    String alt = rs.getString(ChordDatabase.altColumn.name);
    String full = rs.getString(ChordDatabase.fullColumn.name);
    String root = rs.getString(ChordDatabase.rootColumn.name);
    Chord chord = new Chord(6);
    chord.chordId = IdSequence.nextId();
    chord.name = full;
    chord.root = root;
    chord.altName = alt;
    for (int i, j, k = 0; k < 6; k++) {
      i = col + 6;
      // For a slot starting at column c, string k reads its position from column c+5-k and its
      // finger count six columns later; with c=3, string 0 uses columns 8 and 14.
      j = i - (k+1);
      String css = rs.getString(j);
      int position = ValueCodec.decodeCode(css);
      String sss = rs.getString(j+6);
      int ssc = ValueCodec.parseCount(sss);
      chord.guitarStrings[k].setPosition(position);
      textBuffer.append(css);
      chord.guitarStrings[k].setFinger(ssc);
    }
    String extraText = textBuffer.toString();
    chord.extraText = extraText;
    return chord;
  }

  @Override
  public Collection<Chord> readAll (ResultSet rs) throws SQLException {
    // Slots start at the column given by ChordDatabase.sharpNameFormat.index.
    int col = ChordDatabase.sharpNameFormat.index;
    Collection<Chord> chords = new ArrayList<Chord>();
    while (rs.next()) {
      for (int i = col, j = 0; j < slotCount; j++) {
        // slots whose first column is empty hold no record
        String rootName = rs.getString(i);
        if (!StringUtil.isEmpty(rootName)) {
          Chord chord = readRecord(rs, i);
          chords.add(chord);
        }
        i += 12; // each slot spans 12 columns
      }
    }
    return chords;
  }

  @Override
  public void bindStatement (Chord record, PreparedStatement st) throws SQLException {
    // With six strings, positions bind to parameters 8-3 and fingers to 14-9: reversed, as readRecord reads them.
    st.setString(1, record.name);
    st.setString(2, record.root);
    //six guitar strings
    int k = 2 + record.guitarStrings.length;
    for (int i = 0; i < record.guitarStrings.length; i++, k--) {
      st.setString(k, ValueCodec.toCodeString(record.guitarStrings[i].mPosition));
      st.setString(k+6, ValueCodec.toCountString(record.guitarStrings[i].mFinger));
    }
  }

}
