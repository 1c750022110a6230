// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;

public class KweInterfacesServices {
  public static IKweDictionary getKweDictionary() {
    return MdDictionaryServices.getDictionaryServices();
  }

  public static IKweValueFactory getKweValueFactory() {
    return (context, value) -> () -> value;
  }

  public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs() {
    return new IPLMKweFactoryWithBLs() {
      /** Stores an object of the class, with the extension if one is named, and the attributes. */
      @Override
      public IKweInstance createReference(Context context, IPLMKweFactory factory, Map attributes, String type,
          String extension, Object a, Object b) {
        StoreItem reference = context.addObject(type, null);
        if (extension != null)
          reference.extensions.add(extension);
        setAttributes(reference, attributes);
        return reference;
      }

      @Override
      public IKweInstance createExtension(Context context, IPLMKweFactory factory, Map attributes,
          IKweInstance instance, String extension) {
        ((StoreItem) instance).extensions.add(extension);
        return instance;
      }

      /** A port template owned by the reference, stored by its doCreate. */
      @Override
      public IKweInstance createPort(Context context, IPLMKweFactory factory, Map attributes, String type, Object a,
          Object b, Object c, IKweInstance owner) {
        LWCTemplate port = new LWCTemplate(context, type, (StoreItem) owner);
        setAttributes(port, attributes);
        return port;
      }
    };
  }

  private static void setAttributes(StoreItem item, Map<?, ?> attributes) {
    attributes.forEach((name, value) -> item.set((String) name, ((IKweValue) value).stringValue()));
  }
}
