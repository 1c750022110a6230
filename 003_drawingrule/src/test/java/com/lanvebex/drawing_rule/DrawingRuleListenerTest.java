package com.lanvebex.drawing_rule;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import matrix.db.StoreObject;

import org.junit.jupiter.api.Test;

/**
 * 002's promotion tests, run with this part's DrawingLifeCycleListener (first on the classpath), and
 * its own rule; the rule fails with 002's listener.
 */
class DrawingRuleListenerTest extends DrawingLifeCycleListenerTest {
  @Test
  void aDrawingFromACadFileIsCheckedThroughItsLinksOnly() throws Exception {
    // Once V_CADFileOrigin is set, semantic relations are ignored and only links are checked.
    drawing.set("XCADRepExtension.V_CADFileOrigin", "CAD");
    semanticRelation(drawing, product("VPMReference", "PRD-1", "InWork"), "6");
    assertNull(promote("Released", drawing));
    StoreObject part = product("Part", "PRT-1", "InWork");
    link(drawing, part, "drawing");
    assertNotNull(promote("Released", drawing));
  }
}
