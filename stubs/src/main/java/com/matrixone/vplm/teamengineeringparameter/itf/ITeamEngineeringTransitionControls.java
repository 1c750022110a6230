// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.matrixone.vplm.teamengineeringparameter.itf;

import matrix.db.Context;

/** A check the server runs when an object is promoted: args are the object id and the target state. */
public interface ITeamEngineeringTransitionControls {
  int runTransitionControl(Context context, String[] args) throws Exception;
}
