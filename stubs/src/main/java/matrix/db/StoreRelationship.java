// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

/** A relationship of the store, e.g. an instance from its parent reference to its child. */
public class StoreRelationship extends StoreItem implements INavBusConnection {
  public StoreRelationship(String type, StoreItem from, StoreItem to) {
    super(type, null);
    this.from = from;
    this.to = to;
  }

  @Override
  public INavBusObject getFrom() {
    return (INavBusObject) from;
  }
}
