// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model;

/** Identifies a stored item: its physical id and type. */
public class Oxid {
  private final String physicalid;
  private final String type;

  public Oxid(String physicalid, String type) {
    this.physicalid = physicalid;
    this.type = type;
  }

  public String getPhysicalid() {
    return physicalid;
  }

  public String getType() {
    return type;
  }
}
