/*
 * Holds the settings of one FL expand request. The values are fixed once in the constructor and
 * returned unchanged by the getters. The type and relationship filters arrive as single
 * comma-separated pattern strings, not as lists.
 */
package com.lanvebex.platform.model.fl.navigation.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;

/**
 *  Implementation of {@link IExpandProfile} for FL
 */
public class FLExpandProfile extends ExpandProfileAdapter {
    /**
     * from and to are stored as given; nothing here requires either one to be true.
     */
    private boolean from;
    private boolean to;
    /**
     * Stored as a short, exactly as the caller passed it, with no range check.
     */
    private short depthLevel;
    private String businessTypesPattern;
    private String relationshipsPattern;
    private String businessObjectsWhereClause;
    private String relationshipsWhereClause;
    private String filterExpression;

    /**
     * Package-private, so instances are built within this package, for example by
     * FLNavigationServices.
     */
    FLExpandProfile(boolean from,
            boolean to,
            short depthLevel,
            String businessTypesPattern,
            String relationshipsPattern,
            String businessObjectsWhereClause,
            String relationshipsWhereClause,
            String filterExpression)
    {
        this.from=from;
        this.to=to;
        this.depthLevel=depthLevel;
        this.businessTypesPattern=businessTypesPattern;
        this.relationshipsPattern=relationshipsPattern;
        this.businessObjectsWhereClause=businessObjectsWhereClause;
        this.relationshipsWhereClause=relationshipsWhereClause;
        this.filterExpression=filterExpression;
    }

    public String getProfileName() {
        // Returns the same fixed name for every instance, whatever its settings.
        return "FLExpandProfile";
    }

    public boolean getFrom()
    {
        return from;
    }

    public boolean getTo()
    {
        return to;
    }
    public short getDepthLevel()
    {
        return depthLevel;
    }

    public String getBusinessTypesPattern()
    {
        return businessTypesPattern;
    }

    public String getRelationshipsPattern()
    {
        return relationshipsPattern;
    }

    public String getBusinessObjectsWhereClause()
    {
        return businessObjectsWhereClause;
    }

    public String getRelationshipsWhereClause()
    {
        return relationshipsWhereClause;
    }

    public String getFilterExpression()
    {
        return filterExpression;
    }
}
