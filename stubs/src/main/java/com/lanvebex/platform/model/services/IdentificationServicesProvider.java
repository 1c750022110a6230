// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.util.MatrixException;

public class IdentificationServicesProvider {
  public static OxidService getOxidService() {
    return new OxidService();
  }

  public static AliasService getAliasService() {
    return new AliasService();
  }

  public static class OxidService {
    public Oxid getOxidFromPid(Context context, String pid) throws MatrixException {
      return context.get(pid).getOxid();
    }
  }

  public static class AliasService {
    /** The name users know the object by. */
    public String getAlias(Context context, INavBus bus, Object options) {
      return ((StoreItem) bus).name;
    }
  }
}
