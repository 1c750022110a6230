// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;

import matrix.db.Context;

public class MdConvertServicesProvider {
  public static IMdConvertServices getConvertServices() {
    return new IMdConvertServices() {
      /** Keys become the attributes' full names, values their text. */
      @Override
      public Hashtable<String, String> convertHashtableDicoPublicAttributeIntoHashtableString(Context context,
          Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) {
        Hashtable<String, String> converted = new Hashtable<>();
        attributes.forEach((attribute, value) -> converted.put(attribute.getFullName(context), String.valueOf(value)));
        return converted;
      }

      /** A stored object is its own knowledge instance. */
      @Override
      public IKweInstance convertINavBusObjectInLightIKweInstance(Context context, INavBusObject object) {
        return (IKweInstance) object;
      }
    };
  }
}
