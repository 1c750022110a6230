// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public interface IPLMDictionaryPublicInterfaceItf {
  String getName();

  boolean isKindOf(Context context, String type);
}
