// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package matrix.db;

import matrix.util.MatrixException;

public interface TransactionListener {
  void onStart(Context context);

  void onCommit(Context context) throws MatrixException;

  void onAbort(Context context) throws MatrixException;
}
