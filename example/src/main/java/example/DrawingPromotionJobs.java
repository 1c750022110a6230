/*
 * Builds one shared store of drawings and products under a Design policy, then promotes drawings
 * and reports whether each commit goes through. Each promote runs the transition control once per
 * drawing and then commits. A MatrixException from the commit is printed along with whether its
 * message was also recorded as a notice. The store persists across promotions, so each one sees
 * the earlier state and name changes, and the steps must stay in this order.
 */
package example;

import static example.Main.show;
import static example.Main.title;

import com.lanvebex.drawing_rule.CATDrawingRelatedProductTransitionControls;
import com.lanvebex.drawing_rule.DrawingLifeCycleListener;
import com.lanvebex.vplm.xcad.nav.utility.XCADNavProvider;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;
import matrix.util.MatrixException;

/** Promotions of drawings checked at commit by the DrawingLifeCycleListener on the classpath (002 or 003). */
class DrawingPromotionJobs {
  private static final Context ctx = new Context();

  static void run() throws Exception {
    // The printed code source shows which jar supplied the listener class.
    title("002/003 drawing promotion check, listener from "
        + DrawingLifeCycleListener.class.getProtectionDomain().getCodeSource().getLocation());
    // Gives the Design policy its baseline-mapped state names, each keyed to one of its states.
    ctx.addPolicy("Design", Map.of("BaselineMappedPrivateState", "PRIVATE", "BaselineMappedInWorkState", "IN_WORK",
        "BaselineMappedFrozenState", "FROZEN", "BaselineMappedReleasedState", "RELEASED",
        "BaselineMappedObsoleteState", "OBSOLETE"));
    StoreObject drawing = product("Drawing", "DRW-100", "IN_WORK");
    drawing.set("PLMEntity.V_Name", "Pump drawing");
    StoreItem pump = product("VPMReference", "PRD-1", "RELEASED").set("PLMEntity.V_Name", "Pump");
    StoreItem housing = product("Part", "PRT-2", "RELEASED").set("Title", "Housing");
    StoreItem cover = product("Part", "PRT-3", "RELEASED");
    StoreItem sketch = product("Part", "PRT-4", "IN_WORK");
    StoreItem frame = product("VPMReference", "PRD-5", "RELEASED");
    // PRD-5 is reached only through this PVS, which it owns by a V_Owner connection. PRD-7 is
    // likewise reached only through the instance under PRD-6.
    StoreItem pvs = ctx.addObject("PLMWspSpecPVS", "PVS-5");
    ctx.addRelationship("VPLMrel/PLMConnection/V_Owner", frame, pvs);
    StoreItem motor = product("VPMReference", "PRD-6", "RELEASED");
    StoreItem instance = ctx.addRelationship("VPMInstance", motor, product("VPMReference", "PRD-7", "IN_WORK"));
    // These are three XCAD links with different V_CADLinkType values. The printout below calls the
    // CADReference one ignored.
    ctx.addRelationship(XCADNavProvider.LINK_TYPE, drawing, housing).set("V_CADLinkType", "drawing");
    ctx.addRelationship(XCADNavProvider.LINK_TYPE, drawing, cover).set("V_CADLinkType", "CADDrawing");
    ctx.addRelationship(XCADNavProvider.LINK_TYPE, drawing, sketch).set("V_CADLinkType", "CADReference");
    // Each semantic path holds a single element and has Role 6.
    for (StoreItem pointed : List.of(pump, pvs, instance))
      ctx.addPath("SemanticRelation", drawing, List.of(pointed)).set("Role", "6");
    System.out.println("  drawing " + drawing + " points to " + pump + " and " + frame + " (through " + pvs
        + ") and " + motor + " (through " + instance + "), and by XCAD links to " + housing + " (drawing), "
        + cover + " (CADDrawing), " + sketch + " (CADReference, ignored)");

    promote("RELEASED", drawing);
    // Moves PRD-1 back to IN_WORK before the second promotion. The store is not reset, so PRD-1
    // stays IN_WORK for every later promotion.
    pump.current = "IN_WORK";
    promote("RELEASED", drawing);
    // Two drawings are promoted in one transaction. DRW-101 is new and has no links.
    promote("FROZEN", drawing, product("Drawing", "DRW-101", "IN_WORK"));
    // REVIEW is not among the states the policy maps.
    promote("REVIEW", drawing);
    StoreObject cadDrawing = product("Drawing", "DRW-102", "IN_WORK");
    cadDrawing.set("XCADRepExtension.V_CADFileOrigin", "CAD");
    ctx.addPath("SemanticRelation", cadDrawing, List.of(pump)).set("Role", "6");
    System.out.println("  drawing " + cadDrawing + " comes from a CAD file and points to " + pump + " natively");
    promote("RELEASED", cadDrawing);
    pump.name = "PRD-1, left";
    promote("RELEASED", drawing);
  }

  private static StoreObject product(String type, String name, String current) {
    // Each product gets policy Design and the given current state.
    return ctx.addObject(type, name).state("Design", current, "A");
  }

  /** One transaction: the server runs the transition control for each drawing, then commits. */
  private static void promote(String targetState, StoreObject... drawings) throws Exception {
    StringBuilder input = new StringBuilder("promote to " + targetState);
    for (StoreObject drawing : drawings) {
      input.append(" ").append(drawing.name);
      new CATDrawingRelatedProductTransitionControls().runTransitionControl(ctx, new String[] {drawing.id, targetState});
    }
    // Reports how many transaction listeners the context holds just before the commit.
    input.append(" (").append(ctx.getTransactionListeners().size()).append(" listener), products ");
    for (StoreItem item : ctx.items())
      if (item.type.equals("VPMReference") || item.type.equals("Part"))
        input.append(item.name).append(" ").append(item.current).append("; ");
    try {
      ctx.commit();
      show(input.toString(), "commit passed");
    } catch (MatrixException e) {
      // The (?m)^ pattern prefixes every line of the message with six spaces.
      show(input.toString(), "commit failed, notice recorded: " + ctx.getNotices().contains(e.getMessage()) + "\n"
          + e.getMessage().replaceAll("(?m)^", "      "));
    }
  }
}
