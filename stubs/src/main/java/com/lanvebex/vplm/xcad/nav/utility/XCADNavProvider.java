// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.vplm.xcad.nav.utility;

import com.lanvebex.vplm.xcad.nav.interfaces.IVPLMXCADDependencyLinkNav;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreRelationship;
import matrix.util.MatrixException;

public class XCADNavProvider {
  /** The type of the stored relationships that are XCAD dependency links. */
  public static final String LINK_TYPE = "XCADDependencyLink";

  public static IVPLMXCADDependencyLinkNav getXCADDependencyLinkNav(String version) {
    return new IVPLMXCADDependencyLinkNav() {
      @Override
      public Map getPointedObjects(Context context, String pid, Object a, Object b) {
        Map<String, Map<String, String>> pointed = new LinkedHashMap<>();
        for (StoreItem link : context.items())
          if (link instanceof StoreRelationship && link.type.equals(LINK_TYPE) && link.from.id.equals(pid))
            pointed.put(link.id, Map.of("physical id", link.to.id));
        return pointed;
      }

      @Override
      public Map getAttributes(Context context, String linkId) throws MatrixException {
        return new HashMap<>(context.get(linkId).attributes);
      }
    };
  }
}
