
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IExpandProfile;

public abstract class ExpandProfileAdapter implements IExpandProfile {
}
