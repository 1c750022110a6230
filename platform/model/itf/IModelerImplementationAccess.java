
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;

import matrix.db.Context;

/** How the server finds which modeler handles a type, and that modeler's implementation of a service. */
public interface IModelerImplementationAccess {
  boolean isSupporting(Context context, INavBus bus) throws CommonWebException;

  boolean isSupportingFromType(Context context, String type) throws CommonWebException;

  Object getModelerImplementationFromType(Context context, String type, Class _interface)
      throws CommonWebException;
}
