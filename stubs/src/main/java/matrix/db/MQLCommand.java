// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

/**
 * The MQL the parts send. A word $N of the command takes the N-th value as a whole word: values
 * are bound, never pasted into the command text.
 */
public class MQLCommand {
  private static final Pattern PROPERTY = Pattern.compile("property\\[(.+)\\]\\.value");

  /** "print policy $1" with property[NAME].value selects: each select to its value or null. */
  public static Map<String, String> execWithBind(Context context, String command, String[] args, String[] selects)
      throws MatrixException {
    String[] words = bind(command, args);
    if (words.length != 3 || !words[0].equals("print") || !words[1].equals("policy"))
      throw new MatrixException("Unsupported command: " + command);
    Map<String, String> properties = context.getPolicy(words[2]);
    Map<String, String> result = new HashMap<>();
    for (String select : selects) {
      Matcher m = PROPERTY.matcher(select);
      if (!m.matches())
        throw new MatrixException("Unsupported policy select: " + select);
      result.put(select, properties.get(m.group(1)));
    }
    return result;
  }

  /**
   * "print bus ID select S1 S2 ... dump [SEP]" gives the selects' values joined with SEP (","
   * by default); "notice MESSAGE" records the notice on the context and gives "".
   */
  public static String exec(Context context, String command, String[] args) throws MatrixException {
    List<String> words = Arrays.asList(bind(command, args));
    if (words.size() == 2 && words.get(0).equals("notice")) {
      context.getNotices().add(words.get(1));
      return "";
    }
    int dump = words.indexOf("dump");
    if (dump < 4 || !words.subList(0, 2).equals(List.of("print", "bus")) || !words.get(3).equals("select"))
      throw new MatrixException("Unsupported command: " + command);
    StoreItem item = context.get(words.get(2));
    List<String> values = new ArrayList<>();
    for (String select : words.subList(4, dump))
      values.addAll(item.select(context, select));
    return String.join(dump + 1 < words.size() ? words.get(dump + 1) : ",", values);
  }

  private static String[] bind(String command, String[] args) {
    String[] words = command.trim().split("\\s+");
    for (int i = 0; i < words.length; i++)
      if (words[i].matches("\\$\\d+"))
        words[i] = args[Integer.parseInt(words[i].substring(1)) - 1];
    return words;
  }
}
