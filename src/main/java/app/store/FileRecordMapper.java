/*
 * Maps rows of a file table to items and binds items back into statement parameters. readAll walks
 * the result set forward and converts each row through readRow; bindStatement writes the same
 * fields except the id.
 */
package app.store;

import app.chord2.Item;
import app.db.RecordMapper;
import app.db2.DatabaseHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class FileRecordMapper implements RecordMapper<Item> {

  private Item readRow (ResultSet rs) throws SQLException {
    Item item = new Item();
    String colName;
    colName = DatabaseHelper.Companion.getIdColumnName();
    item.setId(rs.getInt(colName));
    colName = "file_name";
    item.setDescription(rs.getString(colName));
    colName = "display_name";
    item.setName(rs.getString(colName));
    colName = "locked";
    item.setLocked(rs.getBoolean(colName));
    colName = "learned";
    // The learned column drives the item's visibility flag, just as file_name fills its
    // description.
    item.setVisible(rs.getBoolean(colName));
    return item;
  }

  @Override
  public Collection<Item> readAll (ResultSet rs) throws SQLException {
    Collection<Item> items = new ArrayList<>();
    while (rs.next()) {
      Item item = readRow(rs);
      items.add(item);
    }
    return items;
  }

  @Override
  public void bindStatement (Item row, PreparedStatement st) throws SQLException {
    st.setString(1, row.getDescription());
    st.setString(2, row.getName());
    // Booleans are written as 1 or 0 at parameters 3 and 4, after description and name; the id is
    // never bound.
    st.setInt(3, row.isLocked() ? 1 : 0);
    st.setInt(4, row.isVisible() ? 1 : 0);
  }

}
