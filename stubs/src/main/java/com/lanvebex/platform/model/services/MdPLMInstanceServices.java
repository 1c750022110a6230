// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.Set;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreRelationship;
import matrix.util.MatrixException;

public class MdPLMInstanceServices {
  /**
   * Stores an instance from the parent to the child, of the type in option PARAM_INSTANCE_TYPE
   * (PLMInstance without it), with the extensions and attributes given.
   */
  public static INavBusConnection createPLMInstance(Context context, INavBusObject from, INavBusObject to,
      Set<String> extensions, Hashtable<String, String> attributes, Object unused, Hashtable<String, Object> options)
      throws MatrixException {
    Object type = options == null ? null : options.get("PARAM_INSTANCE_TYPE");
    StoreRelationship instance = context.addRelationship(type == null ? "PLMInstance" : (String) type,
        context.get(((StoreItem) from).id), context.get(((StoreItem) to).id));
    if (extensions != null)
      instance.extensions.addAll(extensions);
    if (attributes != null)
      instance.attributes.putAll(attributes);
    return instance;
  }

  public static void deletePLMInstance(Context context, INavBusConnection instance, Hashtable<String, Object> options)
      throws MatrixException {
    context.remove(((StoreItem) instance).id);
  }
}
