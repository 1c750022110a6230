// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;

public abstract class InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices {
}
