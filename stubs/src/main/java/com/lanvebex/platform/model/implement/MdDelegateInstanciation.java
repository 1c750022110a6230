// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.implement;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;

/** The knowledge engine's creation of a typed object, which delegates may extend. */
public class MdDelegateInstanciation {
  /** Stores a new object of the type with the name, under the parent when one is given. */
  public IKweInstance createNewObject(Object context, IKweInstance parent, String name, String typeName,
      KweInstanciationContext kweContext) {
    StoreObject object = ((Context) context).addObject(typeName, name);
    if (parent instanceof StoreItem)
      object.owner = (StoreItem) parent;
    return object;
  }
}
