/*
 * Runs each creation delegate on sample types and prints what it returns, followed by everything
 * then in the store. Every call gets a new Context, so a listing shows only that call's proxy and
 * what the delegate stored. run picks the cases, create chooses between no proxy and a proxy,
 * createWithProxy stores the proxy first, and createIn calls createNewObject and prints the
 * result.
 */
package example;

import static example.Main.show;
import static example.Main.title;

import com.lanvebex.knowledge_instantiation.CATEFctDelegateInstanciation;
import com.lanvebex.knowledge_instantiation.CATELogDelegateInstanciation;
import com.lanvebex.knowledge_instantiation.CATKBEDelegateInstanciationDrw;
import com.lanvebex.knowledge_instantiation.CATKBEDelegateInstanciationFL;
import com.lanvebex.knowledge_instantiation.DELPLMFProcessAdvDelegateInstanciation;
import com.lanvebex.knowledge_instantiation.DELPLMRmKWDelegateInstanciation;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import matrix.db.Context;
import matrix.db.StoreItem;

/** The knowledge engine's creation delegates (001, 002, 004, 005), each in a fresh store. */
class CreationDelegateJobs {
  static void run() {
    title("001 FL objects");
    create(new CATEFctDelegateInstanciation(), "RFLPLMFunctionalReference", null, null);
    create(new CATELogDelegateInstanciation(), "RFLVPMLogicalReference", null, null);
    create(new CATKBEDelegateInstanciationFL(), "RFLPLMFlowReference", null, null);

    title("002 drawing: CATKBEDelegateInstanciationDrw");
    create(new CATKBEDelegateInstanciationDrw(), "Drawing", null, null);
    create(new CATKBEDelegateInstanciationDrw(), "DetailDrawing", null, null);
    create(new CATKBEDelegateInstanciationDrw(), "VPMReference", null, null);

    title("004 manufacturing process reference: DELPLMFProcessAdvDelegateInstanciation");
    MdDelegateInstanciation process = new DELPLMFProcessAdvDelegateInstanciation();
    create(process, "CreateAssembly", null, null);
    create(process, "Fasten", null, null);
    create(process, "Disassemble", null, null);
    // With an extension, this call goes through a proxy of type ProcessContinuousProvide carrying
    // DELFmiContQuantity_Length. The next call drops the proxy, and the one after keeps it but
    // changes its V_discipline to Transform.
    create(process, "ProcessContinuousProvide", "DELFmiContQuantity_Length", "ProcessContinuousProvide");
    create(process, "VPMReference", null, null);
    create(process, "ProcessContinuousProvide", null, null);
    create(process, "ProcessContinuousProvide", "DELFmiContQuantity_Length", "Transform");

    title("005 resource reference: DELPLMRmKWDelegateInstanciation");
    MdDelegateInstanciation resource = new DELPLMRmKWDelegateInstanciation();
    create(resource, "WorkCenter", null, null);
    create(resource, "Worker", null, null);
    // This proxy case matches the one the resource tests accept. The calls after it repeat cases
    // those tests expect to be refused: no proxy, a proxy without extension, a discipline that is
    // not the resource kind, and a Worker extension on a VPMReference rather than on an ErgoHuman.
    createWithProxy(resource, "VPMReference", "WorkCenter", "WorkCenter");
    create(resource, "VPMReference", null, null);
    createWithProxy(resource, "VPMReference", null, "WorkCenter");
    createWithProxy(resource, "VPMReference", "WorkCenter", "Robot");
    createWithProxy(resource, "VPMReference", "Worker", "ErgoHuman");
  }

  /** Without an extension: no proxy. With one: a proxy of the type carrying it. */
  private static void create(MdDelegateInstanciation delegate, String type, String extension, String discipline) {
    // A null extension here means no proxy at all. createWithProxy itself still builds a proxy
    // with no extension, which the 005 case with a null extension relies on.
    if (extension != null)
      createWithProxy(delegate, type, extension, discipline);
    else
      createIn(new Context(), delegate, type, null, "no proxy");
  }

  private static void createWithProxy(MdDelegateInstanciation delegate, String type, String extension,
      String discipline) {
    Context ctx = new Context();
    // The proxy is stored before the delegate runs, in the same Context, so it appears in the
    // listing printed afterwards.
    StoreItem proxy = ctx.addObject(type, "proxy").set("V_discipline", discipline);
    if (extension != null)
      proxy.extensions.add(extension);
    createIn(ctx, delegate, type, proxy, "proxy " + type + " " + proxy.extensions + " V_discipline " + discipline);
  }

  private static void createIn(Context ctx, MdDelegateInstanciation delegate, String type, StoreItem proxy,
      String proxyText) {
    // The new object's name is "new " plus the type, and the second argument is always null here.
    Object created = delegate.createNewObject(ctx, null, "new " + type, type,
        proxy == null ? null : new KweInstanciationContext(proxy));
    show(delegate.getClass().getSimpleName() + " " + type + ", " + proxyText, created);
    // Extensions, attributes and owner are printed only when present, which keeps the lines for
    // plain items short.
    for (StoreItem item : ctx.items())
      System.out.println("    store: " + item + (item.extensions.isEmpty() ? "" : " " + item.extensions)
          + (item.attributes.isEmpty() ? "" : " " + item.attributes) + (item.owner == null ? "" : " of " + item.owner));
  }
}
