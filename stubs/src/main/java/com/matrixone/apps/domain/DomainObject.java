// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.matrixone.apps.domain;

import java.util.List;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.util.MatrixException;

public class DomainObject {
  private final StoreItem item;

  private DomainObject(StoreItem item) {
    this.item = item;
  }

  public static DomainObject newInstance(Context context, String id) throws MatrixException {
    return new DomainObject(context.get(id));
  }

  /** The first value of the select, "" when there is none. */
  public String getInfo(Context context, String select) {
    List<String> values = item.select(context, select);
    return values.isEmpty() ? "" : values.get(0);
  }
}
