// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.List;

public class PathQueryIterator extends QueryIterator {
  PathQueryIterator(List<? extends BusinessObjectWithSelect> rows) {
    super(rows);
  }
}
