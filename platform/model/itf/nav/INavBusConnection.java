
package com.lanvebex.platform.model.itf.nav;

public interface INavBusConnection extends INavBus {
  INavBusObject getFrom();
}
