// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

import java.util.Map;

import matrix.db.Context;

/** Creation with business logic; the attributes map names to IKweValue. */
public interface IPLMKweFactoryWithBLs {
  IKweInstance createReference(Context context, IPLMKweFactory factory, Map attributes, String type, String extension,
      Object a, Object b);

  IKweInstance createExtension(Context context, IPLMKweFactory factory, Map attributes, IKweInstance instance,
      String extension);

  IKweInstance createPort(Context context, IPLMKweFactory factory, Map attributes, String type, Object a, Object b,
      Object c, IKweInstance owner);
}
