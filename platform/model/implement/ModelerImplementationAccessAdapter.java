
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IModelerImplementationAccess;

public abstract class ModelerImplementationAccessAdapter implements IModelerImplementationAccess {
}
