// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

/**
 * A where clause on one store item: SELECT=='value', SELECT matchlist 'a,b' ',', joined with &&,
 * || and parentheses. A comparison holds when any value of the select matches.
 */
final class Where {
  private static final Pattern TOKEN = Pattern.compile("\\(|\\)|&&|\\|\\||==|'[^']*'|[^\\s()'=&|]+");
  private final List<String> tokens = new ArrayList<>();
  private final Context context;
  private final StoreItem item;
  private int position;

  private Where(Context context, StoreItem item, String where) {
    this.context = context;
    this.item = item;
    Matcher m = TOKEN.matcher(where);
    while (m.find())
      tokens.add(m.group());
  }

  static boolean matches(Context context, StoreItem item, String where) throws MatrixException {
    if (where == null || where.isBlank())
      return true;
    Where clause = new Where(context, item, where);
    try {
      boolean result = clause.or();
      if (clause.position == clause.tokens.size())
        return result;
    } catch (IndexOutOfBoundsException e) {
      // reported below
    }
    throw new MatrixException("Invalid where clause: " + where);
  }

  private boolean or() throws MatrixException {
    boolean result = and();
    while (next("||"))
      result |= and();
    return result;
  }

  private boolean and() throws MatrixException {
    boolean result = comparison();
    while (next("&&"))
      result &= comparison();
    return result;
  }

  private boolean comparison() throws MatrixException {
    if (next("(")) {
      boolean result = or();
      if (!next(")"))
        throw new MatrixException("Missing ) in where clause");
      return result;
    }
    List<String> values = item.select(context, tokens.get(position++));
    if (next("=="))
      return values.contains(literal());
    if (next("matchlist")) {
      String list = literal();
      List<String> accepted = Arrays.asList(list.split(Pattern.quote(literal())));
      return values.stream().anyMatch(accepted::contains);
    }
    // Only == and matchlist are read here, and any other operator throws, unlike the server's
    // where clauses, which also accept operators such as != and <.
    throw new MatrixException("Unsupported operator in where clause: " + tokens.get(position));
  }

  private boolean next(String token) {
    boolean found = position < tokens.size() && tokens.get(position).equals(token);
    if (found)
      position++;
    return found;
  }

  private String literal() throws MatrixException {
    String token = tokens.get(position++);
    if (!token.startsWith("'"))
      throw new MatrixException("Quoted value expected in where clause: " + token);
    return token.substring(1, token.length() - 1);
  }
}
