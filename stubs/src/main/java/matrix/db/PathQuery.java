// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A query of the stored paths of one type that meet a where clause. */
public class PathQuery {
  private String pathType;
  private String where;

  public void setPathType(String pathType) {
    this.pathType = pathType;
  }

  public void setWhereExpression(String where) {
    this.where = where;
  }

  public PathQueryIterator getIterator(Context context, StringList selects, short pageSize, StringList unused,
      boolean unusedFlag) throws MatrixException {
    List<PathWithSelect> rows = new ArrayList<>();
    for (StoreItem item : context.items())
      if (item.isPath() && item.type.equals(pathType) && Where.matches(context, item, where))
        rows.add(new PathWithSelect(context, item, selects));
    return new PathQueryIterator(rows);
  }

  public void close(Context context) {
  }
}
