/*
 * Calls the functional/logical modeler's services the way the server would, all against one static
 * Context, and prints each result. run checks type support and which implementation class serves
 * each type and interface. It then hands one functional reference to attributes, connections and
 * instancesAndTreeOrder in turn, so later steps see objects stored by earlier ones, and it ends
 * with an expand profile. Expected failures are caught as CommonWebException and printed; if none
 * is thrown, nothing is printed for that case.
 */
package example;

import static example.Main.show;
import static example.Main.title;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.FLConstants;
import com.lanvebex.platform.model.fl.FlowCategory;
import com.lanvebex.platform.model.fl.FunctionalDirection;
import com.lanvebex.platform.model.fl.LogicalDirection;
import com.lanvebex.platform.model.fl.authoring.implementation.FLAuthoringServices;
import com.lanvebex.platform.model.fl.authoring.implementation.ModelerImplementationAccessForFLModeler;
import com.lanvebex.platform.model.fl.navigation.implementation.FLNavigationServices;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.StoreItem;
import matrix.db.StoreObject;

/** The functional/logical modeler's services (001), called as the server calls them. */
class FLModelerJobs {
  private static final Context ctx = new Context();
  private static final ModelerImplementationAccessForFLModeler access = new ModelerImplementationAccessForFLModeler();
  private static final FLAuthoringServices authoring = new FLAuthoringServices();

  static void run() throws Exception {
    title("001 FL type support: ModelerImplementationAccessForFLModeler");
    // A null type is included to show what isSupportingFromType returns for it.
    for (String type : Arrays.asList("RFLPLMFunctionalReference", "RFLVPMLogicalInstance", "VPMReference", null))
      show("isSupportingFromType(" + type + ")", access.isSupportingFromType(ctx, type));
    StoreObject pump = ctx.addObject(FLConstants.BaseFctReference, "Pump function");
    show("isSupporting(" + pump + ")", access.isSupporting(ctx, pump));

    title("001 implementation lookup: getModelerImplementationFromType");
    // Each lookup asks for one interface on one type. className prints the simple name of the
    // class found, or null when there is none.
    show("RFLPLMFunctionalInstance, IInternalConnectionAuthoringServices",
        className(implementation(FLConstants.BaseFctInstance, IInternalConnectionAuthoringServices.class)));
    show("RFLPLMFunctionalInstance, IInternalReorderServices",
        className(implementation(FLConstants.BaseFctInstance, IInternalReorderServices.class)));
    show("RFLPLMFunctionalConnection, IInternalReorderServices",
        className(implementation(FLConstants.BaseFctConnection, IInternalReorderServices.class)));
    show("RFLPLMFunctionalInstance, IExpandProfile",
        className(implementation(FLConstants.BaseFctInstance, IExpandProfile.class)));

    attributes(pump);
    connections(pump);
    instancesAndTreeOrder(pump);

    title("001 expand profile: FLNavigationServices.createFLExpandProfile");
    // Two reference types are passed as the type list and null as the relationship list. The
    // printout reads back the patterns the profile built from them.
    IExpandProfile profile = new FLNavigationServices().createFLExpandProfile(true, false, (short) 2,
        List.of(FLConstants.BaseFctReference, FLConstants.BaseFctFlowReference), null, "", "", "");
    show("types [RFLPLMFunctionalReference, RFLPLMFlowReference], relationships null",
        "types '" + profile.getBusinessTypesPattern() + "', relationships '" + profile.getRelationshipsPattern() + "'");
  }

  private static void attributes(StoreObject pump) throws Exception {
    title("001 FL attributes: FLAuthoringServices.setNavBusFLModelerAttributes");
    StoreObject flow = ctx.addObject(FLConstants.BaseFctFlowReference, "Coolant flow");
    StoreItem fctExposition = ctx.addRelationship(FLConstants.BaseFctFlowExpositionInstance, pump, flow);
    StoreObject unit = ctx.addObject(FLConstants.BaseLogReference, "Pump unit");
    StoreObject coolant = ctx.addObject(FLConstants.BaseLogSystemTypeReference, "Coolant type");
    StoreItem logExposition = ctx.addRelationship(FLConstants.BaseLogSystemTypeExpositionInstance, unit, coolant);
    // LinkedHashMap keeps the input order. Each nav bus maps to its own attribute-to-value map,
    // with the enum values as given.
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> input = new LinkedHashMap<>();
    input.put(flow, Map.of(attribute(FLConstants.BaseFctFlow_Category), FlowCategory.ENERGY));
    input.put(fctExposition, Map.of(attribute(FLConstants.BaseFctFlowExpositionInstance_Direction), FunctionalDirection.OUT));
    input.put(logExposition, Map.of(attribute(FLConstants.BaseLogSystemTypeExpositionInstance_Direction), LogicalDirection.IN));
    authoring.setNavBusFLModelerAttributes(ctx, input);
    // Reads the values back by full attribute name across all three items.
    show("ENERGY on the flow, OUT and IN on the expositions, read back",
        MdNavigationBaseServices.getNavBusModelerAttributes(ctx, List.of(flow, fctExposition, logExposition),
            List.of(FLConstants.BaseFctFlow_Category, FLConstants.BaseFctFlowExpositionInstance_Direction,
                FLConstants.BaseLogSystemTypeExpositionInstance_Direction)));
    try {
      // Gives a flow an attribute that is not one of the FL ones, so the call is expected to
      // throw.
      authoring.setNavBusFLModelerAttributes(ctx, Map.of(flow, Map.of(attribute("PLMEntity.V_description"), "x")));
    } catch (CommonWebException e) {
      show("a flow with no FL attribute", "CommonWebException: " + e.getMessage());
    }
  }

  private static void connections(StoreObject pump) throws Exception {
    title("001 FL connections between exposition instances");
    StoreObject flow = ctx.addObject(FLConstants.BaseFctFlowReference, "Water flow");
    StoreObject valve = ctx.addObject(FLConstants.BaseFctReference, "Valve function");
    // Two ends, each a list holding one exposition instance: the pump's and the valve's, both on
    // the same water flow.
    List<List<INavBusConnection>> ends = List.of(
        List.of(ctx.addRelationship(FLConstants.BaseFctFlowExpositionInstance, pump, flow)),
        List.of(ctx.addRelationship(FLConstants.BaseFctFlowExpositionInstance, valve, flow)));
    // Two distinct lambda objects naming the same connection type are two separate map keys. As a
    // result, two connections get created over the same ends.
    IMdProxy first = () -> FLConstants.BaseFctConnection;
    IMdProxy second = () -> FLConstants.BaseFctConnection;
    Map<IMdProxy, INavBusObject> created = authoring.createFunctionalConnectionsBetweenExpositionInstances(ctx,
        List.of(first, second), Map.of(first, ends, second, ends));
    for (INavBusObject connection : created.values()) {
      show("functional connection", connection);
      // Scans the whole store for paths whose owner is this connection, then prints their
      // attributes and elements.
      for (StoreItem path : ctx.items())
        if (path.isPath() && path.owner == connection)
          System.out.println("    path " + path.attributes + " through " + path.elements);
    }
    try {
      // Passing only the first end gives the proxy a single path, which is expected to throw.
      authoring.createLogicalConnectionsBetweenExpositionInstances(ctx, List.of(first), Map.of(first, ends.subList(0, 1)));
    } catch (CommonWebException e) {
      show("a proxy with one path", "CommonWebException: " + e.getMessage());
    }
  }

  private static void instancesAndTreeOrder(StoreObject pump) throws Exception {
    title("001 FL connection insert and delete, through the service found for RFLPLMFunctionalInstance");
    // This is the service looked up for the functional instance type, used for both the single and
    // the bulk inserts.
    IInternalConnectionAuthoringServices cnx = (IInternalConnectionAuthoringServices) implementation(
        FLConstants.BaseFctInstance, IInternalConnectionAuthoringServices.class);
    StoreObject motor = ctx.addObject(FLConstants.BaseFctReference, "Motor function");
    Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = new Hashtable<>();
    // TreeOrder is 1.0 for the single insert; the bulk inserts below get 2.0 and 3.0.
    attributes.put(attribute(FLConstants.PLMInstance_TreeOrder), 1.0);
    Hashtable<String, Object> options = new Hashtable<>(Map.of("PARAM_INSTANCE_TYPE", FLConstants.BaseFctInstance));
    // Inserts under pump with motor as the child, null as the third argument, and
    // PLMCustoExtension as the one extension. The printout shows the extensions and attributes the
    // connection ends up with.
    INavBusConnection single = cnx.insert(ctx, pump, motor, null, Set.of("PLMCustoExtension"), attributes,
        new BLParameters(ctx), options);
    show("insert Pump -> Motor", single + " " + ((StoreItem) single).extensions + " " + ((StoreItem) single).attributes);
    StoreObject seal = ctx.addObject(FLConstants.BaseFctReference, "Seal function");
    // The primary type list has two entries, one for each of the two connections below.
    options = new Hashtable<>(Map.of("FL_INSTANCE_PRIMARY_TYPE_LIST",
        List.of(FLConstants.BaseFctInstance, FLConstants.BaseFctCommunicationInstance)));
    List<INavBusConnection> bulk = cnx.insert(ctx, List.of(
        new NavBusConnectionWrapperInfo(pump, seal, Set.of(), attribute(FLConstants.PLMInstance_TreeOrder, 2.0)),
        new NavBusConnectionWrapperInfo(pump, seal, Set.of(), attribute(FLConstants.PLMInstance_TreeOrder, 3.0))),
        new BLParameters(ctx), options);
    show("bulk insert Pump -> Seal twice with primary types", bulk);
    try {
      // Two connections but a one-entry primary type list, so the call is expected to throw.
      options = new Hashtable<>(Map.of("FL_INSTANCE_PRIMARY_TYPE_LIST", List.of(FLConstants.BaseFctInstance)));
      cnx.insert(ctx, List.of(new NavBusConnectionWrapperInfo(pump, seal, Set.of(), new Hashtable<>()),
          new NavBusConnectionWrapperInfo(pump, seal, Set.of(), new Hashtable<>())), new BLParameters(ctx), options);
    } catch (CommonWebException e) {
      show("two connections, one primary type", "CommonWebException: " + e.getMessage());
    }

    title("001 tree order, through the service found for RFLPLMFunctionalInstance");
    IInternalReorderServices order = (IInternalReorderServices) implementation(FLConstants.BaseFctInstance,
        IInternalReorderServices.class);
    List<INavBus> instances = List.of(single, bulk.get(0), bulk.get(1));
    show("getTreeOrderValues", order.getTreeOrderValues(ctx, instances, null));
    // Only single and the second bulk instance get new values, 3.0 and 1.0. The first bulk
    // instance is left out of the map.
    Map<INavBus, Double> newOrder = new LinkedHashMap<>();
    newOrder.put(single, 3.0);
    newOrder.put(bulk.get(1), 1.0);
    order.setTreeOrderValues(ctx, newOrder, null);
    show("setTreeOrderValues " + newOrder + ", read back", order.getTreeOrderValues(ctx, instances, null));
    show("delete " + bulk.get(0), cnx.delete(ctx, bulk.get(0), new Hashtable<>()));
    try {
      // Reordering the instance just deleted is expected to fail. Its error code and parameters
      // are printed with the message.
      order.setTreeOrderValues(ctx, Map.of(bulk.get(0), 4.0), null);
    } catch (CommonWebException e) {
      show("reorder the deleted instance", "CommonWebException code " + e.getErrorCode() + " "
          + Arrays.toString(e.getParameters()) + ": " + e.getMessage());
    }
  }

  /**
   * Looks up the class the modeler access returns for that type and interface.
   */
  private static Object implementation(String type, Class<?> itf) throws CommonWebException {
    return access.getModelerImplementationFromType(ctx, type, itf);
  }

  private static String className(Object implementation) {
    return implementation == null ? null : implementation.getClass().getSimpleName();
  }

  /** The server hands attributes in as dictionary attributes; here one only knows its full name. */
  static IPLMDictionaryPublicAttributeItf attribute(String fullName) {
    return new IPLMDictionaryPublicAttributeItf() {
      @Override
      public String getFullName(Context context) {
        return fullName;
      }

      @Override
      public String toString() {
        return fullName;
      }
    };
  }

  /**
   * Wraps one attribute and its value in a Hashtable, the form NavBusConnectionWrapperInfo takes
   * here.
   */
  private static Hashtable<IPLMDictionaryPublicAttributeItf, Object> attribute(String fullName, Object value) {
    Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes = new Hashtable<>();
    attributes.put(attribute(fullName), value);
    return attributes;
  }
}
