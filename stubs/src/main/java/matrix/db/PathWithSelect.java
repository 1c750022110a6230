// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.List;

public class PathWithSelect extends BusinessObjectWithSelect {
  PathWithSelect(Context context, StoreItem item, List<String> selects) {
    super(context, item, selects);
  }
}
