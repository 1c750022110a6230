/*
 * Runs the FL authoring services against an in-memory Context: writing FL modeler attributes on
 * flows and exposition instances, and creating functional and logical connections from paths of
 * exposition instances. The fields build a functional reference "Pump", a flow reference
 * "Coolant", a functional exposition between them and a logical exposition between a logical and a
 * system type reference. JUnit builds a new instance per test, so each test starts from this fresh
 * graph. The attribute and value helpers wrap a full attribute name into the dictionary interface,
 * and paths builds the two paths each connection needs.
 */
package com.lanvebex.platform.model.fl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.authoring.implementation.FLAuthoringServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;

import org.junit.jupiter.api.Test;

class FLAuthoringServicesTest {
  private final Context ctx = new Context();
  private final FLAuthoringServices services = new FLAuthoringServices();
  private final StoreObject pump = ctx.addObject("RFLPLMFunctionalReference", "Pump");
  private final StoreObject flow = ctx.addObject("RFLPLMFlowReference", "Coolant");
  private final StoreItem fctExposition = ctx.addRelationship("RFLPLMFlowExpositionInstance", pump, flow);
  private final StoreItem logExposition = ctx.addRelationship("RFLVPMSystemTypeExpositionInstance",
      ctx.addObject("RFLVPMLogicalReference", "Unit"), ctx.addObject("RFLVPMSystemTypeReference", "Water"));

  /**
   * The dictionary attribute interface is used as a functional interface whose one method returns
   * the full name for any context. FLInstanceServicesTest imports this helper too.
   */
  static IPLMDictionaryPublicAttributeItf attribute(String fullName) {
    return context -> fullName;
  }

  /**
   * Map.of gives a one-entry, immutable map, so the services can only read the values they are
   * given.
   */
  private static Map<IPLMDictionaryPublicAttributeItf, Object> value(String fullName, Object value) {
    return Map.of(attribute(fullName), value);
  }

  /**
   * Each enum is stored as the string of its integer, for example ENERGY becomes "2", OUT becomes
   * "2" and INOUT becomes "3". A flow and the two kinds of exposition are written in a single
   * call.
   */
  @Test
  void setsEachFLAttributeAsItsInteger() throws Exception {
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> input = new HashMap<>();
    input.put(flow, value(FLConstants.BaseFctFlow_Category, FlowCategory.ENERGY));
    input.put(fctExposition, value(FLConstants.BaseFctFlowExpositionInstance_Direction, FunctionalDirection.OUT));
    input.put(logExposition, value(FLConstants.BaseLogSystemTypeExpositionInstance_Direction, LogicalDirection.INOUT));
    services.setNavBusFLModelerAttributes(ctx, input);
    assertEquals("2", flow.attributes.get(FLConstants.BaseFctFlow_Category));
    assertEquals("2", fctExposition.attributes.get(FLConstants.BaseFctFlowExpositionInstance_Direction));
    assertEquals("3", logExposition.attributes.get(FLConstants.BaseLogSystemTypeExpositionInstance_Direction));
  }

  /**
   * The entry carries both a functional and a logical direction key. The whole attribute map is
   * compared, so this proves that only the functional one is written ("1" for IN) and the logical
   * one is dropped.
   */
  @Test
  void aConnectionWithBothDirectionsIsSetAsFunctionalOnly() throws Exception {
    Map<IPLMDictionaryPublicAttributeItf, Object> both = new HashMap<>(
        value(FLConstants.BaseFctFlowExpositionInstance_Direction, FunctionalDirection.IN));
    both.putAll(value(FLConstants.BaseLogSystemTypeExpositionInstance_Direction, LogicalDirection.OUT));
    services.setNavBusFLModelerAttributes(ctx, Map.of(fctExposition, both));
    assertEquals(Map.of(FLConstants.BaseFctFlowExpositionInstance_Direction, "1"), fctExposition.attributes);
  }

  /**
   * The first batch gives the flow a direction instead of its category. The second gives the
   * category a LogicalDirection value. The third gives a null attribute map. Both of the first two
   * batches hold a valid exposition entry too, so the final check shows the whole batch is
   * validated before any value is written.
   */
  @Test
  void rejectsABatchWithAMissingOrWronglyTypedAttributeAndWritesNothing() {
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> input = new HashMap<>();
    input.put(fctExposition, value(FLConstants.BaseFctFlowExpositionInstance_Direction, FunctionalDirection.OUT));
    input.put(flow, value(FLConstants.BaseFctFlowExpositionInstance_Direction, FunctionalDirection.OUT));
    CommonWebException e = assertThrows(CommonWebException.class, () -> services.setNavBusFLModelerAttributes(ctx, input));
    assertEquals(CommonWebException.badInput_ErrorCode, e.getErrorCode());
    input.put(flow, value(FLConstants.BaseFctFlow_Category, LogicalDirection.OUT));
    e = assertThrows(CommonWebException.class, () -> services.setNavBusFLModelerAttributes(ctx, input));
    assertEquals(CommonWebException.badInput_ErrorCode, e.getErrorCode());
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> nullMap = new HashMap<>();
    nullMap.put(flow, null);
    assertThrows(CommonWebException.class, () -> services.setNavBusFLModelerAttributes(ctx, nullMap));
    assertTrue(fctExposition.attributes.isEmpty() && flow.attributes.isEmpty());
  }

  /**
   * Two proxies that report the same type each get their own connection. The key order of the
   * result follows the proxy list, because the keys are copied into a list and compared.
   */
  @Test
  void createsOneConnectionPerProxyOwningItsTwoPaths() throws Exception {
    List<List<INavBusConnection>> first = paths();
    List<List<INavBusConnection>> second = paths();
    IMdProxy a = () -> "RFLPLMFunctionalConnection";
    IMdProxy b = () -> "RFLPLMFunctionalConnection";
    Map<IMdProxy, INavBusObject> created = services.createFunctionalConnectionsBetweenExpositionInstances(ctx,
        List.of(a, b), Map.of(a, first, b, second));
    assertEquals(List.of(a, b), new ArrayList<>(created.keySet()));
    // Each functional connection owns two paths with the role "RFLPLM_FunctionalCnx_Ext". The
    // elements of each path are the given exposition list, in order.
    assertEquals(List.of("RFLPLM_FunctionalCnx_Ext", "RFLPLM_FunctionalCnx_Ext"), roles(created.get(a)));
    assertEquals(first, elements(created.get(a)));
    assertEquals(second, elements(created.get(b)));
    // This runs before the logical connection exists, so it covers only the paths of the
    // functional connections.
    for (StoreItem path : ctx.items())
      if (path.isPath())
        assertEquals("Reference4", path.attributes.get("RoleSemantics"));

    // The proxy's single method supplies the type of the connection to create, which the assertion
    // below reads back.
    IMdProxy logical = () -> "RFLVPMLogicalConnection";
    INavBusObject connection = services.createLogicalConnectionsBetweenExpositionInstances(ctx, List.of(logical),
        Map.of(logical, paths())).get(logical);
    assertEquals("RFLVPMLogicalConnection", ((StoreItem) connection).type);
    assertEquals(List.of("LogicalPorts", "LogicalPorts"), roles(connection));
  }

  /**
   * One path instead of two is refused, and so is a null map of exposition instances. The second
   * call is the logical service given a functional proxy type.
   */
  @Test
  void rejectsAProxyWithoutTwoPaths() {
    IMdProxy proxy = () -> "RFLPLMFunctionalConnection";
    assertThrows(CommonWebException.class, () -> services.createFunctionalConnectionsBetweenExpositionInstances(ctx,
        List.of(proxy), Map.of(proxy, paths().subList(0, 1))));
    assertThrows(CommonWebException.class, () -> services.createLogicalConnectionsBetweenExpositionInstances(ctx,
        List.of(proxy), null));
  }

  /**
   * A new unnamed valve is created on each call, so the paths from two calls hold distinct items
   * and the per-connection comparisons cannot pass by accident. The first path goes pump to valve
   * by a functional instance, then valve to flow by an exposition. The second path is a direct
   * exposition from pump to flow.
   */
  private List<List<INavBusConnection>> paths() {
    StoreObject valve = ctx.addObject("RFLPLMFunctionalReference", null);
    return List.of(List.of(ctx.addRelationship("RFLPLMFunctionalInstance", pump, valve),
        ctx.addRelationship("RFLPLMFlowExpositionInstance", valve, flow)),
        List.of(ctx.addRelationship("RFLPLMFlowExpositionInstance", pump, flow)));
  }

  /**
   * Path items owned by the connection, in the order the context lists them. roles and elements
   * both rely on this order.
   */
  private List<StoreItem> pathsOf(INavBusObject connection) {
    return ctx.items().stream().filter(i -> i.isPath() && i.owner == connection).collect(Collectors.toList());
  }

  private List<String> roles(INavBusObject connection) {
    return pathsOf(connection).stream().map(p -> p.attributes.get("Role")).collect(Collectors.toList());
  }

  private List<List<StoreItem>> elements(INavBusObject connection) {
    return pathsOf(connection).stream().map(p -> p.elements).collect(Collectors.toList());
  }
}
