// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.util.UUID;

/**
 * One entry of the store: a path when of this class itself, else a StoreObject or a
 * StoreRelationship. Its physical id is its id.
 */
public class StoreItem implements IOxIdentifiable, IKweInstance, INavBus {
  public final String id = UUID.getNewUUIDString();
  public final String type;
  public String name;
  public String revision = "";
  public String current = "";
  public String policy = "";
  public final Map<String, String> attributes = new LinkedHashMap<>();
  public final List<String> extensions = new ArrayList<>();
  /** Ends of a relationship; owner of a path or a port. */
  public StoreItem from, to, owner;
  public final List<StoreItem> elements = new ArrayList<>();

  public StoreItem(String type, String name) {
    this.type = type;
    this.name = name;
  }

  public StoreItem set(String attribute, String value) {
    attributes.put(attribute, value);
    return this;
  }

  @Override
  public Oxid getOxid() {
    return new Oxid(id, type);
  }

  @Override
  public IKweType getType() {
    return MdDictionaryServices.getDictionaryServices().findType(null, type);
  }

  /** The type, then the extensions. */
  @Override
  public IKweType[] listSupportedTypes() {
    return Stream.concat(Stream.of(type), extensions.stream())
        .map(t -> MdDictionaryServices.getDictionaryServices().findType(null, t))
        .filter(Objects::nonNull).toArray(IKweType[]::new);
  }

  @Override
  public IKweValue getValue(Context context, String attribute) {
    String value = attributes.getOrDefault(attribute, "");
    return () -> value;
  }

  /**
   * The values of a select: id or physicalid, type, type.kindOf (the root type), name, revision,
   * current, policy, attribute[A] ("" when unset), and the navigations from., to., owner.,
   * element[N]., element., to[REL]. and from[REL]. (relationships of type REL ending or starting
   * here), paths[TYPE].path. (paths of TYPE owned here) followed by a select.
   */
  public List<String> select(Context context, String select) {
    if (select.equals("type.kindOf"))
      return List.of(MdDictionaryServices.getDictionaryServices().getRootType(type));
    int end = 0;
    for (int depth = 0; end < select.length() && (depth > 0 || select.charAt(end) != '.'); end++)
      depth += select.charAt(end) == '[' ? 1 : select.charAt(end) == ']' ? -1 : 0;
    String head = select.substring(0, end);
    String rest = end < select.length() ? select.substring(end + 1) : "id";
    int bracket = head.indexOf('[');
    String key = bracket < 0 ? head : head.substring(0, bracket);
    String arg = bracket < 0 ? null : head.substring(bracket + 1, head.length() - 1);
    List<StoreItem> next;
    switch (key) {
      case "id":
      case "physicalid":
        return List.of(id);
      case "type":
        return List.of(type);
      case "name":
        return List.of(name);
      case "revision":
        return List.of(revision);
      case "current":
        return List.of(current);
      case "policy":
        return List.of(policy);
      case "attribute":
        return List.of(attributes.getOrDefault(arg, ""));
      case "owner":
        next = one(owner);
        break;
      case "from":
      case "to":
        next = arg == null ? one(key.equals("from") ? from : to)
            : context.items().stream().filter(i -> i instanceof StoreRelationship && i.type.equals(arg)
                && (key.equals("to") ? i.to : i.from) == this).collect(Collectors.toList());
        break;
      case "element":
        int index = arg == null ? -1 : Integer.parseInt(arg);
        next = arg == null ? elements : index < elements.size() ? List.of(elements.get(index)) : List.of();
        break;
      case "paths":
        next = context.items().stream().filter(i -> i.isPath() && i.owner == this && i.type.equals(arg))
            .collect(Collectors.toList());
        rest = rest.substring("path.".length());
        break;
      default:
        return List.of();
    }
    List<String> values = new ArrayList<>();
    for (StoreItem item : next)
      values.addAll(item.select(context, rest));
    return values;
  }

  private static List<StoreItem> one(StoreItem item) {
    return item == null ? List.of() : List.of(item);
  }

  public boolean isPath() {
    return getClass() == StoreItem.class;
  }

  @Override
  public String toString() {
    return type + " " + name;
  }
}
