// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf;

/** What the server knows of an object to create before it exists. */
public interface IMdProxy {
  String getType();
}
