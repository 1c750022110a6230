// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;

/**
 * A session on the stand-in server. It holds the one store: objects, relationships and paths by
 * physical id, and the policies' properties; and the transaction listeners registered until the
 * next commit.
 */
public class Context {
  private final Map<String, StoreItem> items = new LinkedHashMap<>();
  private final Map<String, Map<String, String>> policies = new HashMap<>();
  private final Set<TransactionListener> listeners = new LinkedHashSet<>();
  private final List<String> notices = new ArrayList<>();
  private final Session session = new Session();
  private int created;

  public StoreObject addObject(String type, String name) {
    return add(new StoreObject(type, name));
  }

  public StoreRelationship addRelationship(String type, StoreItem from, StoreItem to) {
    return add(new StoreRelationship(type, from, to));
  }

  /** A path of the given type (e.g. SemanticRelation) owned by owner, through the elements. */
  public StoreItem addPath(String type, StoreItem owner, List<? extends StoreItem> elements) {
    StoreItem path = new StoreItem(type, null);
    path.owner = owner;
    path.elements.addAll(elements);
    return add(path);
  }

  /** Stores the item; one created without a name is named after its type. */
  public <T extends StoreItem> T add(T item) {
    if (item.name == null)
      item.name = item.type + "-" + ++created;
    items.put(item.id, item);
    return item;
  }

  /** The stored item, or null. */
  public StoreItem find(String id) {
    return items.get(id);
  }

  public StoreItem get(String id) throws MatrixException {
    StoreItem item = items.get(id);
    if (item == null)
      throw new MatrixException("No object or relationship with id " + id);
    return item;
  }

  /** Removes the item and the relationships from or to it. */
  public void remove(String id) throws MatrixException {
    StoreItem item = items.remove(get(id).id);
    items.values().removeIf(i -> i.from == item || i.to == item);
  }

  public Collection<StoreItem> items() {
    return items.values();
  }

  public void addPolicy(String name, Map<String, String> properties) {
    policies.put(name, properties);
  }

  public Map<String, String> getPolicy(String name) throws MatrixException {
    Map<String, String> properties = policies.get(name);
    if (properties == null)
      throw new MatrixException("No policy " + name);
    return properties;
  }

  /** The notices sent with MQL "notice". */
  public List<String> getNotices() {
    return notices;
  }

  public Set getTransactionListeners() {
    return listeners;
  }

  public void registerTransactionListener(TransactionListener listener) {
    listeners.add(listener);
  }

  /**
   * Ends the transaction: each listener's onCommit runs; a MatrixException from one fails the
   * commit, runs every listener's onAbort and reaches the caller.
   */
  public void commit() throws MatrixException {
    List<TransactionListener> ending = new ArrayList<>(listeners);
    listeners.clear();
    try {
      for (TransactionListener listener : ending)
        listener.onCommit(this);
    } catch (MatrixException e) {
      for (TransactionListener listener : ending)
        listener.onAbort(this);
      throw e;
    }
  }

  public Session getSession() {
    return session;
  }

  public static class Session {
    /**
     * Always English in this stub, whereas the server gives the locale of the session's user,
     * which may differ.
     */
    public Locale getLocale() {
      return Locale.ENGLISH;
    }
  }
}
