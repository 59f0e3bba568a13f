package app.store;

import app.db.RecordMapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Reads the first column of each row as a name (the root names of the chord table).
 */
public class ChordNameMapper implements RecordMapper<String> {

  @Override
  public Collection<String> readAll (ResultSet rs) throws SQLException {
    Collection<String> names = new ArrayList<>();
    while (rs.next()) {
      names.add(rs.getString(1));
    }
    return names;
  }

  @Override
  public void bindStatement (String record, PreparedStatement st) throws SQLException {
    st.setString(1, record);
  }

}
