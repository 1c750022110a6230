// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.util;

public class MatrixException extends Exception {
  public MatrixException(String message) {
    super(message);
  }
}
