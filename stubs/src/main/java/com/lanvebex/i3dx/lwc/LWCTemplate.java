// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.i3dx.lwc;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;

/** An object filled in before it is stored, e.g. a port of a reference. */
public class LWCTemplate extends StoreObject {
  private final Context context;

  public LWCTemplate(Context context, String type, StoreItem owner) {
    super(type, null);
    this.context = context;
    this.owner = owner;
  }

  public void setAttributeValue(Context context, String attribute, String value) {
    set(attribute, value);
  }

  /** Stores the object; gives its id. */
  public String doCreate() {
    return context.add(this).id;
  }
}
