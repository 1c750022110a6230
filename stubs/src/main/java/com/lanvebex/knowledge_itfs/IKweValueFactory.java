// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

import matrix.db.Context;

public interface IKweValueFactory {
  IKweValue createString(Context context, String value);
}
