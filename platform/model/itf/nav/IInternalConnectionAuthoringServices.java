
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/** A modeler's way of creating and deleting its connections (instances). */
public interface IInternalConnectionAuthoringServices {
  INavBusConnection insert(Context context, INavBusObject from, INavBusObject to, Set<INavBusConnection> validPaths,
      Set<String> extensions, Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes,
      IBLParameters blParameters, Hashtable<String, Object> options) throws CommonWebException;

  int delete(Context context, INavBusConnection connection, Hashtable<String, Object> options)
      throws CommonWebException;

  List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connections,
      IBLParameters blParameters, Hashtable<String, Object> options) throws CommonWebException;
}
