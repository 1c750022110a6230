
package com.lanvebex.platform.model.itf;

/** What the server knows of an object to create before it exists. */
public interface IMdProxy {
  String getType();
}
