// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import matrix.util.StringList;

/** A query of given objects by id. */
public class QueryParams {
  private StringList ids = new StringList();
  private StringList selects = new StringList();

  public static QueryParams getParams() {
    return new QueryParams();
  }

  public QueryParams setIds(StringList ids) {
    this.ids = ids;
    return this;
  }

  public QueryParams setSelectStatements(StringList selects) {
    this.selects = selects;
    return this;
  }

  /** Selects are always read as given; there are no macros to substitute. */
  public QueryParams setSubstitute(boolean substitute) {
    return this;
  }

  public QueryIterator exec(Context context) {
    return new QueryIterator(BusinessObject.getSelectBusinessObjectData(context, ids, selects));
  }
}
