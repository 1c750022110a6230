// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf;

/** What an expand follows: directions, depth, type and relationship patterns, where clauses. */
public interface IExpandProfile {
  String getProfileName();

  boolean getFrom();

  boolean getTo();

  short getDepthLevel();

  String getBusinessTypesPattern();

  String getRelationshipsPattern();

  String getBusinessObjectsWhereClause();

  String getRelationshipsWhereClause();

  String getFilterExpression();
}
