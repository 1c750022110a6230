// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class StringList extends ArrayList<String> {
  public StringList() {
  }

  public StringList(Collection<String> values) {
    super(values);
  }

  public static StringList create(String... values) {
    return new StringList(Arrays.asList(values));
  }

  public String getElement(int index) {
    return get(index);
  }
}
