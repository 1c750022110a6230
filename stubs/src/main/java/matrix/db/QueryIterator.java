// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.Iterator;
import java.util.List;

public class QueryIterator {
  private final Iterator<? extends BusinessObjectWithSelect> rows;

  QueryIterator(List<? extends BusinessObjectWithSelect> rows) {
    this.rows = rows.iterator();
  }

  public boolean hasNext() {
    return rows.hasNext();
  }

  public BusinessObjectWithSelect next() {
    return rows.next();
  }

  public void close() {
  }
}
