/*
 * Checks the resource creation delegate's createNewObject against an in-memory Context. Each test
 * creates objects with or without a proxy, then compares the returned type, a null for a refusal,
 * or the whole store listing. The helpers share one Context field, and JUnit's default per-method
 * lifecycle makes that field fresh for every test, so a listing holds only that test's items.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvebex.knowledge_itfs.KweInstanciationContext;

import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.StoreItem;

import org.junit.jupiter.api.Test;

class DELPLMRmKWDelegateInstanciationTest {
  private final Context ctx = new Context();

  /**
   * The name is always "Resource" and the second argument always null. The proxy is wrapped only
   * when one is given, and a refused creation comes back as null through the cast.
   */
  private StoreItem create(String type, StoreItem proxy) {
    return (StoreItem) new DELPLMRmKWDelegateInstanciation().createNewObject(ctx, null, "Resource", type,
        proxy == null ? null : new KweInstanciationContext(proxy));
  }

  /**
   * The proxy is stored in the same Context as the created objects, so it shows up in store()
   * listings too.
   */
  private StoreItem proxy(String type, String discipline, String... extensions) {
    StoreItem proxy = ctx.addObject(type, "proxy").set("V_discipline", discipline);
    proxy.extensions.addAll(List.of(extensions));
    return proxy;
  }

  /**
   * Each entry is the type followed by its extension list, e.g. VPMReference[WorkCenter].
   */
  private List<String> store() {
    return ctx.items().stream().map(i -> i.type + i.extensions).collect(Collectors.toList());
  }

  @Test
  void withoutProxyCreatesAReferenceCarryingTheResourceThenTheObject() {
    assertEquals("WorkCenter", create("WorkCenter", null).type);
    assertEquals("Worker", create("Worker", null).type);
    assertEquals(List.of("VPMReference[WorkCenter]", "WorkCenter[]", "ErgoHuman[Worker]", "Worker[]"), store());
  }

  @Test
  void withAProxyCreatesAnObjectOfItsResourceKind() {
    assertEquals("WorkCenter", create("VPMReference", proxy("VPMReference", "WorkCenter", "WorkCenter")).type);
    assertEquals("Worker", create("ErgoHuman", proxy("ErgoHuman", "ErgoHuman", "Worker")).type);
  }

  @Test
  void refusesWhatIsNoResource() {
    assertNull(create("VPMReference", null));
    assertNull(create("VPMReference", proxy("VPMReference", "WorkCenter")));
    // The one entry is the second case's proxy: neither refused call stored anything.
    assertEquals(List.of("VPMReference[]"), store());
  }

  @Test
  void aWorkerNeedsAnErgoHumanAndNoOtherResourceMayUseOne() {
    assertNull(create("VPMReference", proxy("VPMReference", "ErgoHuman", "Worker")));
    assertNull(create("ErgoHuman", proxy("ErgoHuman", "WorkCenter", "WorkCenter")));
  }

  @Test
  void theProxysDisciplineMustMatchItsResourceKind() {
    assertNull(create("VPMReference", proxy("VPMReference", "Robot", "WorkCenter")));
    assertNull(create("ErgoHuman", proxy("ErgoHuman", "Worker", "Worker")));
  }
}
