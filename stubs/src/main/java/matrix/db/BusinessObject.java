// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import matrix.util.StringList;

public class BusinessObject {
  /** The selects of each stored object among the ids; an unknown id gives no row. */
  public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, StringList ids,
      StringList selects) {
    BusinessObjectWithSelectList rows = new BusinessObjectWithSelectList();
    for (String id : ids)
      if (context.find(id) instanceof StoreObject)
        rows.add(new BusinessObjectWithSelect(context, context.find(id), selects));
    return rows;
  }
}
