package com.lanvebex.platform.model.fl.itf;

import com.lanvebex.platform.model.itf.IExpandProfile;

import java.util.List;

/**
 * Navigation services of the FL modeler.
 */
public interface IFLNavigationServices {

  /**
   * Builds an expand profile; the type and relationship lists become comma-separated patterns.
   */
  public IExpandProfile createFLExpandProfile(boolean from, boolean to,
      short depthLevel, List<String> businessTypes,
      List<String> relationships, String businessObjectsWhereClause,
      String relationshipsWhereClause, String filterExpression);
}//end of interface IFLNavigationServices
