// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.util;

public class UUID {
  /** 32 upper-case hex digits, the form of a physical id. */
  public static String getNewUUIDString() {
    return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
  }
}
