
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;

public interface IMdBusinessObjectFactory {
  List<INavBusObject> newBusinessObjectsFromType(Context context, IBLParameters blParameters,
      IPLMDictionaryPublicClassItf type, Object a, Object b, Object c, Object d, Object e);
}
