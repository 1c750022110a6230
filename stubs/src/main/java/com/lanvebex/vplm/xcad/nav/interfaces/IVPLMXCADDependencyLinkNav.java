// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.vplm.xcad.nav.interfaces;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Navigation of the links a CAD document holds to the objects it depends on. */
public interface IVPLMXCADDependencyLinkNav {
  /** Link id to a map giving the pointed object's id under "physical id". */
  Map getPointedObjects(Context context, String pid, Object a, Object b) throws MatrixException;

  Map getAttributes(Context context, String linkId) throws MatrixException;
}
