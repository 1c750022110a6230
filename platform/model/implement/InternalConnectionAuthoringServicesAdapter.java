
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;

public abstract class InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices {
}
