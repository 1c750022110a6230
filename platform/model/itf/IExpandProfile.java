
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
