// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/** Reads and writes the tree order of instances. */
public interface IInternalReorderServices {
  Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> objects, Map<String, Object> options)
      throws CommonWebException;

  void setTreeOrderValues(Context context, Map<INavBus, Double> newOrder, Map<String, Object> options)
      throws CommonWebException;
}
