// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.implement.kwe;

import com.lanvebex.platform.model.itf.kwe.IBLParameters;

import matrix.db.Context;

public class BLParameters implements IBLParameters {
  public BLParameters(Context context) {
  }
}
