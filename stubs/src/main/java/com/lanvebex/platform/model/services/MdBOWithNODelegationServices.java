// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class MdBOWithNODelegationServices {
  /** One new stored object per proxy, of the proxy's type, in the proxies' order. */
  public static List<INavBusObject> createBusinessObjectsFromProxies(Context context, List<IMdProxy> proxies,
      Object options) {
    List<INavBusObject> created = new ArrayList<>();
    for (IMdProxy proxy : proxies)
      created.add(context.addObject(proxy.getType(), null));
    return created;
  }
}
