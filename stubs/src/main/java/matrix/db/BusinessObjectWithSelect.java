// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

/** The values of the selects asked for one store item. */
public class BusinessObjectWithSelect {
  private final Map<String, StringList> data = new HashMap<>();

  BusinessObjectWithSelect(Context context, StoreItem item, List<String> selects) {
    for (String select : selects)
      data.put(select, new StringList(item.select(context, select)));
  }

  /** The first value, "" when there is none. */
  public String getSelectData(String select) {
    StringList values = data.get(select);
    return values == null || values.isEmpty() ? "" : values.get(0);
  }

  /** All values, null for a select that was not asked. */
  public StringList getSelectDataList(String select) {
    return data.get(select);
  }
}
