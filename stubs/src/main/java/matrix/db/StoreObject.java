// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

/** A business object of the store. */
public class StoreObject extends StoreItem implements INavBusObject {
  public StoreObject(String type, String name) {
    super(type, name);
  }

  public StoreObject state(String policy, String current, String revision) {
    this.policy = policy;
    this.current = current;
    this.revision = revision;
    return this;
  }
}
