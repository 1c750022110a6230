// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public interface IPLMDictionaryPublicItf {
  IPLMDictionaryPublicClassItf getClass(Context context, String name);

  IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name);

  boolean isKindOfType(Context context, String type, String parent);
}
