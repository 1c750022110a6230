// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.ResourceBundle;

import matrix.db.Context;

public class EnoviaResourceBundle {
  /** The key of the properties bundle of that name on the classpath. */
  public static String getProperty(Context context, String bundle, Locale locale, String key) {
    return ResourceBundle.getBundle(bundle, locale).getString(key);
  }
}
