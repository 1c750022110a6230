// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/** A query of the stored relationships that meet a where clause; the store has one vault. */
public class RelationshipQuery {
  private String where;

  public void setVaultPattern(String vaultPattern) {
  }

  public void setWhereExpression(String where) {
    this.where = where;
  }

  public RelationshipQueryIterator getIterator(Context context, StringList selects, short pageSize)
      throws MatrixException {
    List<RelationshipWithSelect> rows = new ArrayList<>();
    for (StoreItem item : context.items())
      if (item instanceof StoreRelationship && Where.matches(context, item, where))
        rows.add(new RelationshipWithSelect(context, item, selects));
    return new RelationshipQueryIterator(rows);
  }

  public void close(Context context) {
  }
}
