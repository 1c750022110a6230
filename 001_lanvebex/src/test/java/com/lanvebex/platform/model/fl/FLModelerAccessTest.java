/*
 * Checks which types the FL modeler access claims, which implementation class it returns for each
 * service interface, and how FLNavigationServices turns type and relationship lists into
 * expand-profile patterns. Each test uses a fresh Context and a fresh access object.
 */
package com.lanvebex.platform.model.fl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.platform.model.fl.authoring.implementation.FLConnectionAuthoringServices;
import com.lanvebex.platform.model.fl.authoring.implementation.FLInternalReorderServices;
import com.lanvebex.platform.model.fl.authoring.implementation.ModelerImplementationAccessForFLModeler;
import com.lanvebex.platform.model.fl.navigation.implementation.FLNavigationServices;
import com.lanvebex.platform.model.implement.PLMConnectionInternalReorderServices;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;

import java.util.List;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

class FLModelerAccessTest {
  private final Context ctx = new Context();
  private final ModelerImplementationAccessForFLModeler access = new ModelerImplementationAccessForFLModeler();

  /**
   * Functional (RFLPLM) and logical (RFLVPM) types are claimed, whether reference, instance or 3D
   * rep. VPMReference, an unknown type and null are not. isSupporting answers from the type of the
   * given object, and also answers false for null.
   */
  @Test
  void supportsFunctionalAndLogicalKindsOnly() throws Exception {
    assertTrue(access.isSupportingFromType(ctx, "RFLPLMFunctionalReference"));
    assertTrue(access.isSupportingFromType(ctx, "RFLVPMLogicalInstance"));
    assertFalse(access.isSupportingFromType(ctx, "VPMReference"));
    assertFalse(access.isSupportingFromType(ctx, "NoSuchType"));
    assertFalse(access.isSupportingFromType(ctx, null));
    assertTrue(access.isSupporting(ctx, ctx.addObject("RFLVPMLogical3DRepReference", "3D rep")));
    assertFalse(access.isSupporting(ctx, ctx.addObject("VPMReference", "Product")));
    assertFalse(access.isSupporting(ctx, null));
  }

  /**
   * An instance type gets FLConnectionAuthoringServices and FLInternalReorderServices. A
   * connection type gets the generic PLM connection reorder class. An unknown type still gets the
   * FL reorder class, while an unhandled interface or a null type yields null.
   */
  @Test
  void findsTheImplementationOfEachService() throws Exception {
    assertEquals(FLConnectionAuthoringServices.class, access.getModelerImplementationFromType(ctx,
        "RFLPLMFunctionalInstance", IInternalConnectionAuthoringServices.class).getClass());
    assertEquals(FLInternalReorderServices.class, access.getModelerImplementationFromType(ctx,
        "RFLPLMFunctionalInstance", IInternalReorderServices.class).getClass());
    assertEquals(PLMConnectionInternalReorderServices.class, access.getModelerImplementationFromType(ctx,
        "RFLPLMFunctionalConnection", IInternalReorderServices.class).getClass());
    assertEquals(FLInternalReorderServices.class, access.getModelerImplementationFromType(ctx,
        "NoSuchType", IInternalReorderServices.class).getClass());
    assertNull(access.getModelerImplementationFromType(ctx, "RFLPLMFunctionalInstance", IExpandProfile.class));
    assertNull(access.getModelerImplementationFromType(ctx, null, IInternalReorderServices.class));
  }

  /**
   * Lists are joined with bare commas and no spaces. An empty list and a null list both give "",
   * and the where clauses and filter are passed as they are.
   */
  @Test
  void expandProfileJoinsListsWithCommas() {
    FLNavigationServices navigation = new FLNavigationServices();
    IExpandProfile profile = navigation.createFLExpandProfile(true, false, (short) 3,
        List.of("RFLPLMFunctionalReference", "RFLPLMFlowReference"), List.of("RFLPLMFunctionalInstance"),
        "name==A", "", "filter");
    assertEquals("RFLPLMFunctionalReference,RFLPLMFlowReference", profile.getBusinessTypesPattern());
    assertEquals("RFLPLMFunctionalInstance", profile.getRelationshipsPattern());
    IExpandProfile empty = navigation.createFLExpandProfile(false, true, (short) 1, List.of(), null, null, null, null);
    assertEquals("", empty.getBusinessTypesPattern());
    assertEquals("", empty.getRelationshipsPattern());
  }
}
