// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf.nav;

public interface INavBusConnection extends INavBus {
  INavBusObject getFrom();
}
