// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;

import matrix.db.Context;

public interface IMdConvertServices {
  Hashtable<String, String> convertHashtableDicoPublicAttributeIntoHashtableString(Context context,
      Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes);

  IKweInstance convertINavBusObjectInLightIKweInstance(Context context, INavBusObject object);
}
