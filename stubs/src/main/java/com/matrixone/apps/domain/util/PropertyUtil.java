// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {
  /** The schema name behind a symbolic name: "attribute_Title" gives "Title". */
  public static String getSchemaProperty(Context context, String symbolicName) {
    return symbolicName.substring(symbolicName.indexOf('_') + 1);
  }
}
