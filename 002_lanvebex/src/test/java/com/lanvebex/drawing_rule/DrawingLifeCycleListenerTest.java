/*
 * Checks the drawing promotion rule. Each runTransitionControl call ties a drawing and its target
 * state to the context's transaction, and ctx.commit then fails with a MatrixException when a
 * related product is in a state the target forbids. The policy maps the five baseline states onto
 * the names in STATES, whose order is the state rank. Products are created in that policy at
 * revision "A" and related to drawings by CAD links or semantic relation paths. The fields and
 * helpers are package-private so that a subclass can reuse them.
 */
package com.lanvebex.drawing_rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.vplm.xcad.nav.utility.XCADNavProvider;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;
import matrix.util.MatrixException;

import org.junit.jupiter.api.Test;

/**
 * The promotion check through the transition control and a commit, with the DrawingLifeCycleListener
 * first on the classpath: 002's here, 003's in the subclass of 003.
 */
class DrawingLifeCycleListenerTest {
  /**
   * Rank order from lowest to highest. The matrix test indexes target states by position in this
   * list.
   */
  static final List<String> STATES = List.of("Private", "InWork", "Frozen", "Released", "Obsolete");
  private static final String POLICY = "Drawing test policy";
  final Context ctx = new Context();
  final StoreObject drawing = drawing("DRW-1");

  DrawingLifeCycleListenerTest() {
    // The keys map each baseline state to a state name of this policy. The check compares ranks
    // through this mapping.
    ctx.addPolicy(POLICY, Map.of("BaselineMappedPrivateState", "Private", "BaselineMappedInWorkState", "InWork",
        "BaselineMappedFrozenState", "Frozen", "BaselineMappedReleasedState", "Released",
        "BaselineMappedObsoleteState", "Obsolete"));
    // The failure message names a drawing by this V_Name when it is set, as in "Drawing Pump
    // drawing A".
    drawing.set("PLMEntity.V_Name", "Pump drawing");
  }

  StoreObject drawing(String name) {
    return product("Drawing", name, "InWork");
  }

  StoreObject product(String type, String name, String current) {
    return ctx.addObject(type, name).state(POLICY, current, "A");
  }

  void link(StoreObject from, StoreItem to, String linkType) {
    // V_CADLinkType selects the kind of link. The tests show "drawing" and "CADDrawing" are
    // checked, while "CADReference" is not.
    ctx.addRelationship(XCADNavProvider.LINK_TYPE, from, to).set("V_CADLinkType", linkType);
  }

  void semanticRelation(StoreObject owner, StoreItem element, String role) {
    // The path is owned by the drawing and points at one element. Role "6" is checked, role "3" is
    // not.
    ctx.addPath("SemanticRelation", owner, List.of(element)).set("Role", role);
  }

  /** One transaction promoting the drawings; the message the commit failed with, null when it passed. */
  String promote(String targetState, StoreObject... drawings) throws Exception {
    // All drawings run their control before the single commit, so they are checked in one
    // transaction.
    for (StoreObject promoted : drawings)
      new CATDrawingRelatedProductTransitionControls().runTransitionControl(ctx, new String[] {promoted.id, targetState});
    try {
      ctx.commit();
      return null;
    } catch (MatrixException e) {
      // A failed commit also leaves its message among the context notices.
      assertTrue(ctx.getNotices().contains(e.getMessage()));
      return e.getMessage();
    }
  }

  /**
   * A Released product lets the drawing reach Released. Lowering the product to InWork makes the
   * commit fail, with a message that lists the product as its V_Name and revision, "Pump A".
   */
  @Test
  void commitFailsWhileARelatedProductIsBelowTheTargetState() throws Exception {
    StoreObject pump = product("VPMReference", "PRD-1", "Released");
    pump.set("PLMEntity.V_Name", "Pump");
    semanticRelation(drawing, pump, "6");
    assertNull(promote("Released", drawing));
    pump.current = "InWork";
    assertEquals("Drawing Pump drawing A cannot reach its target state while these related products are in a state"
        + " below it:\n ( - Pump A ) \nPromote the related products first, then promote the drawing again.",
        promote("Released", drawing));
  }

  /**
   * Each target forbids every state ranked below it, and every target but Obsolete also forbids
   * Obsolete. For example, target Frozen rejects a product in Private, InWork or Obsolete and
   * accepts Frozen or Released. Target Private forbids nothing.
   */
  @Test
  void eachTargetStateForbidsTheStatesBelowItAndObsolete() throws Exception {
    StoreObject part = product("Part", "PRT-1", "Private");
    link(drawing, part, "drawing");
    List<List<String>> forbidden = List.of(List.of(), List.of("Private", "Obsolete"),
        List.of("Private", "InWork", "Obsolete"), List.of("Private", "InWork", "Frozen", "Obsolete"),
        List.of("Private", "InWork", "Frozen", "Released"));
    for (int target = 0; target < STATES.size(); target++)
      for (String state : STATES) {
        part.current = state;
        assertEquals(forbidden.get(target).contains(state), promote(STATES.get(target), drawing) != null,
            state + " product, drawing to " + STATES.get(target));
      }
  }

  /**
   * Five ways of reaching an InWork product are each enough to fail: a "drawing" link, a
   * "CADDrawing" link, a role-6 path to a reference, a path to a spec whose V_Owner relationship
   * starts at the product, and a path to an instance whose from-side parent is InWork while its
   * child is Released.
   */
  @Test
  void everyWayOfPointingToAProductIsChecked() throws Exception {
    StoreObject byDrawingLink = drawing("DRW-2");
    link(byDrawingLink, product("Part", "PRT-2", "InWork"), "drawing");
    StoreObject byCadDrawingLink = drawing("DRW-3");
    link(byCadDrawingLink, product("Part", "PRT-3", "InWork"), "CADDrawing");
    StoreObject byReference = drawing("DRW-4");
    semanticRelation(byReference, product("VPMReference", "PRD-4", "InWork"), "6");
    StoreObject bySpec = drawing("DRW-5");
    StoreItem spec = ctx.addObject("PLMWspSpecPVS", "PVS-5");
    ctx.addRelationship("VPLMrel/PLMConnection/V_Owner", product("VPMReference", "PRD-5", "InWork"), spec);
    semanticRelation(bySpec, spec, "6");
    StoreObject byInstance = drawing("DRW-6");
    semanticRelation(byInstance, ctx.addRelationship("VPMInstance", product("VPMReference", "PRD-6", "InWork"),
        product("VPMReference", "PRD-7", "Released")), "6");
    for (StoreObject promoted : List.of(byDrawingLink, byCadDrawingLink, byReference, bySpec, byInstance))
      assertNotNull(promote("Released", promoted), promoted.name);
  }

  /**
   * A "CADReference" link, a role-3 path and an instance whose InWork product is only the child
   * are all ignored, so the promotion passes.
   */
  @Test
  void otherLinksRolesAndInstanceChildrenAreNotChecked() throws Exception {
    StoreObject inWork = product("VPMReference", "PRD-8", "InWork");
    link(drawing, inWork, "CADReference");
    semanticRelation(drawing, inWork, "3");
    semanticRelation(drawing, ctx.addRelationship("VPMInstance", product("VPMReference", "PRD-9", "Released"),
        inWork), "6");
    assertNull(promote("Released", drawing));
  }

  /**
   * All offenders of one drawing share one parenthesised list, one per line. The Part is named by
   * its Title, "Housing", and the reference by its name, PRD-11.
   */
  @Test
  void oneNoticeNamesEveryOffendingProductOfTheDrawing() throws Exception {
    link(drawing, product("Part", "PRT-10", "Frozen").set("Title", "Housing"), "drawing");
    semanticRelation(drawing, product("VPMReference", "PRD-11", "Private"), "6");
    String notice = promote("Released", drawing);
    assertTrue(notice.contains("( - Housing A\n- PRD-11 A )"), notice);
  }

  /**
   * Two controls in one transaction register a single listener. The commit fails for DRW-12, which
   * has no V_Name and is named by its name. The first drawing, promoted alone afterwards, passes.
   */
  @Test
  void drawingsPromotedTogetherShareOneListener() throws Exception {
    StoreObject second = drawing("DRW-12");
    semanticRelation(second, product("VPMReference", "PRD-12", "InWork"), "6");
    new CATDrawingRelatedProductTransitionControls().runTransitionControl(ctx, new String[] {drawing.id, "Frozen"});
    new CATDrawingRelatedProductTransitionControls().runTransitionControl(ctx, new String[] {second.id, "Frozen"});
    assertEquals(1, ctx.getTransactionListeners().size());
    MatrixException e = assertThrows(MatrixException.class, ctx::commit);
    assertTrue(e.getMessage().startsWith("Drawing DRW-12 A cannot"), e.getMessage());
    assertNull(promote("Frozen", drawing));
  }

  /**
   * "Review" is not mapped by the policy, so it ranks nothing below it.
   */
  @Test
  void anUnmappedTargetForbidsNothing() throws Exception {
    link(drawing, product("Part", "PRT-13", "InWork"), "drawing");
    assertNull(promote("Review", drawing));
  }

  /**
   * A comma inside the product name must not split the product out of the check.
   */
  @Test
  void aProductWithACommaInItsNameIsChecked() throws Exception {
    link(drawing, product("Part", "PRT-13, left", "InWork"), "drawing");
    assertNotNull(promote("Released", drawing));
  }

  /**
   * The related product is removed before the commit. The read error becomes the entry in the
   * list, and the drawing is rejected.
   */
  @Test
  void aRelatedProductThatCannotBeReadRejectsTheDrawing() throws Exception {
    StoreObject pump = product("VPMReference", "PRD-15", "Released");
    semanticRelation(drawing, pump, "6");
    ctx.remove(pump.id);
    String notice = promote("Released", drawing);
    assertTrue(notice.contains("( - No object or relationship with id " + pump.id + " )"), notice);
  }

  /**
   * With no matching policy the default state names apply. The mixed-case "Released" matches none
   * of them and forbids nothing, while "RELEASED" forbids the product in IN_WORK.
   */
  @Test
  void anUnknownPolicyFallsBackToTheDefaultStateNames() throws Exception {
    link(drawing, ctx.addObject("Part", "PRT-14").state("No such policy", "IN_WORK", "A"), "drawing");
    assertNull(promote("Released", drawing));
    assertNotNull(promote("RELEASED", drawing));
  }
}
