
package com.lanvebex.platform.model.itf.nav;

/** An object or a connection of the server, as its services take them. */
public interface INavBus {
}
