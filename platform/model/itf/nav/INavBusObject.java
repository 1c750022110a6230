
package com.lanvebex.platform.model.itf.nav;

public interface INavBusObject extends INavBus {
}
