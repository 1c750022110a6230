// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf.nav;

/** An object or a connection of the server, as its services take them. */
public interface INavBus {
}
