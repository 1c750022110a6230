// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

/** An object as the knowledge engine sees it. */
public interface IKweInstance {
  IKweType getType();

  /** The type, then the extensions. */
  IKweType[] listSupportedTypes();

  IKweValue getValue(Context context, String attribute);
}
