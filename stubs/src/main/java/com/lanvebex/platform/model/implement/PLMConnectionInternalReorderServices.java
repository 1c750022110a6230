// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/** The server's own reorder of PLM connections; the stand-in has none to offer. */
public class PLMConnectionInternalReorderServices implements IInternalReorderServices {
  @Override
  public Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> objects, Map<String, Object> options)
      throws CommonWebException {
    throw new CommonWebException("The stand-in server does not reorder PLM connections");
  }

  @Override
  public void setTreeOrderValues(Context context, Map<INavBus, Double> newOrder, Map<String, Object> options)
      throws CommonWebException {
    throw new CommonWebException("The stand-in server does not reorder PLM connections");
  }
}
