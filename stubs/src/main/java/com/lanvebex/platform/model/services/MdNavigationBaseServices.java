// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.util.MatrixException;

public class MdNavigationBaseServices {
  /** For each object, in order, each attribute's stored value (null when unset). */
  public static Map<INavBus, Map<String, String>> getNavBusModelerAttributes(Context context, List<INavBus> objects,
      List<String> attributes) throws MatrixException {
    Map<INavBus, Map<String, String>> result = new LinkedHashMap<>();
    for (INavBus bus : objects) {
      StoreItem item = context.get(((StoreItem) bus).id);
      Map<String, String> values = new LinkedHashMap<>();
      for (String attribute : attributes)
        values.put(attribute, item.attributes.get(attribute));
      result.put(bus, values);
    }
    return result;
  }
}
