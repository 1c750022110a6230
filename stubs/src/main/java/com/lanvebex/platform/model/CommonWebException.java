// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model;

public class CommonWebException extends Exception {
  public static final int badInput_ErrorCode = 1;
  public static final int busCreationFailedFromProxies_ErrorCode = 2;
  public static final int reorderException_ErrorCode = 3;
  public static final int creationtFailed_ErrorCode = 4;

  private final int errorCode;
  private final String[] parameters;

  public CommonWebException(String message) {
    this(0, new String[0], message);
  }

  public CommonWebException(int errorCode, String message) {
    this(errorCode, new String[0], message);
  }

  /** The parameters name what the message is about, e.g. the alias of an object. */
  public CommonWebException(int errorCode, String[] parameters, String message) {
    super(message);
    this.errorCode = errorCode;
    this.parameters = parameters;
  }

  public CommonWebException(String message, Throwable cause) {
    super(message, cause);
    errorCode = 0;
    parameters = new String[0];
  }

  public CommonWebException(Exception cause) {
    this(cause.getMessage(), cause);
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String[] getParameters() {
    return parameters;
  }
}
