// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;

import java.util.List;

public class AuthoringServicesProvider {
  /** Its factory stores one new object of the class given. */
  public static IMdBusinessObjectFactory getBusinessObjectFactory() {
    return (context, blParameters, type, a, b, c, d, e) -> List.of(context.addObject(type.getName(), null));
  }
}
