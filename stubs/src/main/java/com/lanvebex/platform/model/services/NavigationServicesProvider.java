// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;
import matrix.util.MatrixException;

public class NavigationServicesProvider {
  public static NavBusProvider getNavBusProvider() {
    return new NavBusProvider();
  }

  public static class NavBusProvider {
    public INavBusObject createNavBusObject(Context context, Oxid oxid) throws MatrixException {
      return (INavBusObject) context.get(oxid.getPhysicalid());
    }
  }
}
