// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IKweDictionary {
  /** The type of that name, or null when unknown. */
  IKweType findType(Context context, String name);
}
