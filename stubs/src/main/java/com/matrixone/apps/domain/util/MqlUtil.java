// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class MqlUtil {
  public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
    return MQLCommand.exec(context, command, args);
  }
}
