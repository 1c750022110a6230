// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreRelationship;
import matrix.util.MatrixException;

public class MdAuthoringBaseServices {
  /** Writes each value, as text, on its stored object or connection. */
  public static void setNavBusModelerAttributes(Context context, Map<INavBus, Map<String, Object>> values)
      throws MatrixException {
    for (Map.Entry<INavBus, Map<String, Object>> entry : values.entrySet()) {
      StoreItem item = context.get(((StoreItem) entry.getKey()).id);
      entry.getValue().forEach((name, value) -> item.set(name, String.valueOf(value)));
    }
  }

  /**
   * Stores one SemanticRelation path a list of instances, owned by the owner, with the semantics
   * and role of the same index as its RoleSemantics and Role attributes.
   */
  public static void CreateSRsWithPathsOfInstances(Context context, String ownerPid,
      List<List<INavBusConnection>> paths, List<String> semantics, List<String> roles) throws MatrixException {
    StoreItem owner = context.get(ownerPid);
    for (int i = 0; i < paths.size(); i++) {
      List<StoreItem> elements = new ArrayList<>();
      for (INavBusConnection instance : paths.get(i))
        elements.add(context.get(((StoreItem) instance).id));
      context.addPath("SemanticRelation", owner, elements).set("RoleSemantics", semantics.get(i))
          .set("Role", roles.get(i));
    }
  }

  public static void modifyRelationshipAttributes(Context context, String pid, Map<String, Object> values)
      throws MatrixException {
    StoreItem item = context.get(pid);
    if (!(item instanceof StoreRelationship))
      throw new MatrixException(item + " is not a relationship");
    values.forEach((name, value) -> item.set(name, String.valueOf(value)));
  }
}
