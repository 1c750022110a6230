/*
 * Exercises the connection-authoring and reorder services that the FL modeler access returns for
 * "RFLPLMFunctionalInstance", and the FL instantiation delegates. The constructor looks up both
 * services once per test instance. Every insertion connects "Pump" to "Motor" and carries a
 * TreeOrder attribute. The primaryTypes helper builds the FL_INSTANCE_PRIMARY_TYPE_LIST option,
 * which gives the type of each connection in a bulk insert by position.
 */
package com.lanvebex.platform.model.fl;

import static com.lanvebex.platform.model.fl.FLAuthoringServicesTest.attribute;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_instantiation.CATEFctDelegateInstanciation;
import com.lanvebex.knowledge_instantiation.CATELogDelegateInstanciation;
import com.lanvebex.knowledge_instantiation.CATKBEDelegateInstanciationFL;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.authoring.implementation.ModelerImplementationAccessForFLModeler;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;
import matrix.db.StoreRelationship;

import org.junit.jupiter.api.Test;

class FLInstanceServicesTest {
  private final Context ctx = new Context();
  private final StoreObject pump = ctx.addObject("RFLPLMFunctionalReference", "Pump");
  private final StoreObject motor = ctx.addObject("RFLPLMFunctionalReference", "Motor");
  private IInternalConnectionAuthoringServices connections;
  private IInternalReorderServices order;

  /**
   * getModelerImplementationFromType returns a plain object for the type and interface asked for,
   * so each result is cast to the service interface.
   */
  FLInstanceServicesTest() throws CommonWebException {
    ModelerImplementationAccessForFLModeler access = new ModelerImplementationAccessForFLModeler();
    connections = (IInternalConnectionAuthoringServices) access.getModelerImplementationFromType(ctx,
        "RFLPLMFunctionalInstance", IInternalConnectionAuthoringServices.class);
    order = (IInternalReorderServices) access.getModelerImplementationFromType(ctx, "RFLPLMFunctionalInstance",
        IInternalReorderServices.class);
  }

  private static Hashtable<IPLMDictionaryPublicAttributeItf, Object> treeOrder(double value) {
    Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = new Hashtable<>();
    attributes.put(attribute(FLConstants.PLMInstance_TreeOrder), value);
    return attributes;
  }

  /**
   * The parameter is Object varargs, so a non-string entry such as 7 can be slipped into the list.
   */
  private static Hashtable<String, Object> primaryTypes(Object... types) {
    return new Hashtable<>(Map.of("FL_INSTANCE_PRIMARY_TYPE_LIST", List.of(types)));
  }

  private NavBusConnectionWrapperInfo info(double treeOrder) {
    return new NavBusConnectionWrapperInfo(pump, motor, Set.of(), treeOrder(treeOrder));
  }

  /**
   * A single insert keeps from, to and the extension set. Its double tree order is stored as the
   * string "1.0".
   */
  @Test
  void insertsAndDeletesInstances() throws Exception {
    StoreRelationship single = (StoreRelationship) connections.insert(ctx, pump, motor, null, Set.of("CustoExt"), treeOrder(1),
        new BLParameters(ctx), new Hashtable<>(Map.of("PARAM_INSTANCE_TYPE", "RFLPLMFunctionalInstance")));
    assertSame(pump, single.from);
    assertSame(motor, single.to);
    assertEquals(List.of("CustoExt"), single.extensions);
    assertEquals("1.0", single.attributes.get(FLConstants.PLMInstance_TreeOrder));

    // Two type names for two infos: the first connection becomes a functional instance and the
    // second a flow exposition instance.
    Hashtable<String, Object> options = primaryTypes("RFLPLMFunctionalInstance", "RFLPLMFlowExpositionInstance");
    List<INavBusConnection> bulk = connections.insert(ctx, List.of(info(2), info(3)), new BLParameters(ctx), options);
    assertEquals("RFLPLMFunctionalInstance", ((StoreItem) bulk.get(0)).type);
    assertEquals("RFLPLMFlowExpositionInstance", ((StoreItem) bulk.get(1)).type);

    // delete returns 0 and removes the item from the context. Deleting the same item again throws.
    assertEquals(0, connections.delete(ctx, single, null));
    assertNull(ctx.find(single.id));
    assertThrows(CommonWebException.class, () -> connections.delete(ctx, single, null));
  }

  /**
   * One type for two connections is refused. In the second call, 7 is refused with a cause that
   * names the rule.
   */
  @Test
  void rejectsPrimaryTypesThatDoNotMatchTheConnections() throws Exception {
    assertThrows(CommonWebException.class, () -> connections.insert(ctx, List.of(info(1), info(2)),
        new BLParameters(ctx), primaryTypes("RFLPLMFunctionalInstance")));
    CommonWebException e = assertThrows(CommonWebException.class, () -> connections.insert(ctx,
        List.of(info(1), info(2)), new BLParameters(ctx), primaryTypes("RFLPLMFunctionalInstance", 7)));
    assertEquals("FL Modeler: primaryType must be a string", e.getCause().getMessage());
    // After both rejected calls, the context holds exactly one item of type
    // RFLPLMFunctionalInstance.
    assertEquals(1, ctx.items().stream().filter(i -> i.type.equals("RFLPLMFunctionalInstance")).count());
  }

  /**
   * With null options, the tree orders given at insert are read back as doubles.
   * setTreeOrderValues changes only the entries in its map: instance 0 goes to 2.5 and instance 1
   * keeps 2.0. A null object list reads as an empty map.
   */
  @Test
  void readsAndWritesTreeOrder() throws Exception {
    List<INavBusConnection> instances = connections.insert(ctx, List.of(info(1), info(2)), new BLParameters(ctx), null);
    List<INavBus> objects = List.of(instances.get(0), instances.get(1));
    assertEquals(Map.of(instances.get(0), 1.0, instances.get(1), 2.0), order.getTreeOrderValues(ctx, objects, null));
    Map<INavBus, Double> newOrder = new LinkedHashMap<>();
    newOrder.put(instances.get(0), 2.5);
    order.setTreeOrderValues(ctx, newOrder, null);
    assertEquals(Map.of(instances.get(0), 2.5, instances.get(1), 2.0), order.getTreeOrderValues(ctx, objects, null));
    assertEquals(Map.of(), order.getTreeOrderValues(ctx, null, null));
  }

  /**
   * The instance is deleted before it is reordered. The error uses the reorder code and carries
   * "Pump", the name of the object the instance started from. Reading its tree order also throws.
   */
  @Test
  void reorderingARemovedInstanceNamesItsSource() throws Exception {
    INavBusConnection instance = connections.insert(ctx, List.of(info(1)), new BLParameters(ctx), null).get(0);
    connections.delete(ctx, instance, null);
    CommonWebException e = assertThrows(CommonWebException.class,
        () -> order.setTreeOrderValues(ctx, Map.of(instance, 2.0), null));
    assertEquals(CommonWebException.reorderException_ErrorCode, e.getErrorCode());
    assertArrayEquals(new String[] {"Pump"}, e.getParameters());
    assertThrows(CommonWebException.class, () -> order.getTreeOrderValues(ctx, List.of(instance), null));
  }

  /**
   * The functional and logical delegates' results print as type then name. The FL delegate
   * registers its object in the context and makes the given parent, pump, its owner.
   */
  @Test
  void flDelegatesCreateTheRequestedObjects() {
    assertEquals("RFLPLMFunctionalReference Fct", new CATEFctDelegateInstanciation()
        .createNewObject(ctx, null, "Fct", "RFLPLMFunctionalReference", null).toString());
    assertEquals("RFLVPMLogicalReference Log", new CATELogDelegateInstanciation()
        .createNewObject(ctx, null, "Log", "RFLVPMLogicalReference", null).toString());
    StoreItem flow = (StoreItem) new CATKBEDelegateInstanciationFL()
        .createNewObject(ctx, pump, "Flow", "RFLPLMFlowReference", null);
    assertSame(flow, ctx.find(flow.id));
    assertSame(pump, flow.owner);
  }
}
