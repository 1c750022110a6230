/*
 * Checks the process delegate: it creates a function reference, a proxy object of the same type
 * with required extensions, and prerequisite ports owned by the reference. The ports helper labels
 * each owned item as its type and V_IOType, with "-" when the attribute is absent. The proxy
 * helper builds a proxy with a discipline and extensions, to be passed through
 * KweInstanciationContext.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lanvebex.knowledge_itfs.KweInstanciationContext;

import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.StoreItem;

import org.junit.jupiter.api.Test;

class DELPLMFProcessAdvDelegateInstanciationTest {
  /**
   * The output port carries V_IOType 2, and the input port carries no V_IOType.
   */
  private static final String OUT = "DELFmiProcessPrerequisitePort/2";
  private static final String IN = "DELFmiProcessPrerequisitePort/-";
  private static final List<String> REQUIRED = List.of("DELAsmUnitRefRequired", "DELAsmLotRefRequired");
  private final Context ctx = new Context();

  /**
   * A null proxy passes a null instantiation context, so the delegate must supply the proxy
   * itself.
   */
  private StoreItem create(String type, StoreItem proxy) {
    return (StoreItem) new DELPLMFProcessAdvDelegateInstanciation().createNewObject(ctx, null, "Process", type,
        proxy == null ? null : new KweInstanciationContext(proxy));
  }

  private StoreItem proxy(String type, String discipline, String... extensions) {
    StoreItem proxy = ctx.addObject(type, "proxy").set("V_discipline", discipline);
    proxy.extensions.addAll(List.of(extensions));
    return proxy;
  }

  /** The proxy the delegate created: the object of the type that is not the reference. */
  private StoreItem createdProxy(StoreItem reference) {
    return ctx.items().stream().filter(i -> i.type.equals(reference.type) && i != reference).findFirst().get();
  }

  private List<String> ports(StoreItem reference) {
    return ctx.items().stream().filter(i -> i.owner == reference)
        .map(p -> p.type + "/" + p.attributes.getOrDefault("DELFmiProcessPrerequisitePort.V_IOType", "-"))
        .collect(Collectors.toList());
  }

  /**
   * With no proxy given, the delegate creates one carrying both required extensions in this order,
   * and the reference gets a single output port.
   */
  @Test
  void createsTheReferenceItsProxyWithRequiredExtensionsAndAnOutputPort() {
    StoreItem reference = create("CreateAssembly", null);
    assertSame(reference, ctx.find(reference.id));
    assertEquals("CreateAssembly", reference.type);
    assertEquals(REQUIRED, createdProxy(reference).extensions);
    assertEquals(List.of(OUT), ports(reference));
  }

  /**
   * The ports follow the kind: Fasten and Transform get output then input, and Disassemble adds
   * two more outputs with V_IOType 2. Unfasten gets only the output port, and its proxy gets no
   * required extensions.
   */
  @Test
  void eachKindGetsItsPorts() {
    assertEquals(List.of(OUT, IN), ports(create("Fasten", null)));
    assertEquals(List.of(OUT, IN), ports(create("Transform", null)));
    assertEquals(List.of(OUT, "ComputedDROutput/2", "WhatDROutput/2", IN), ports(create("Disassemble", null)));
    StoreItem unfasten = create("Unfasten", null);
    assertEquals(List.of(OUT), ports(unfasten));
    assertEquals(List.of(), createdProxy(unfasten).extensions);
  }

  /**
   * A continuous kind needs a proxy with a DELFmiContQuantity_ magnitude extension, and without a
   * proxy or a magnitude the result is null. Required extensions that are missing are appended
   * after the existing ones: for Unit followed by Volume, only Lot is added, at the end.
   */
  @Test
  void aContinuousKindNeedsAProxyWithAMagnitude() {
    StoreItem proxy = proxy("ProcessContinuousProvide", "ProcessContinuousProvide", "DELFmiContQuantity_Length");
    StoreItem reference = create("ProcessContinuousProvide", proxy);
    assertEquals("ProcessContinuousProvide", reference.type);
    assertEquals(List.of("DELFmiContQuantity_Length", "DELAsmUnitRefRequired", "DELAsmLotRefRequired"),
        proxy.extensions);
    assertEquals(List.of(OUT), ports(reference));
    assertNull(create("ProcessContinuousProvide", null));
    assertNull(create("ProcessContinuousProvide", proxy("ProcessContinuousProvide", "ProcessContinuousProvide")));
    StoreItem magnitudeLast = proxy("ProcessContinuousProvide", "ProcessContinuousProvide", "DELAsmUnitRefRequired",
        "DELFmiContQuantity_Volume");
    assertNotNull(create("ProcessContinuousProvide", magnitudeLast));
    assertEquals(List.of("DELAsmUnitRefRequired", "DELFmiContQuantity_Volume", "DELAsmLotRefRequired"),
        magnitudeLast.extensions);
  }

  /**
   * Fasten accepts a proxy with the CreateAssembly discipline. Required extensions already on the
   * proxy are not repeated, and their order is kept.
   */
  @Test
  void aRequiredExtensionAlreadyOnTheProxyIsNotAddedAgain() {
    StoreItem proxy = proxy("CreateAssembly", "CreateAssembly", "DELAsmUnitRefRequired");
    assertNotNull(create("Fasten", proxy));
    assertEquals(REQUIRED, proxy.extensions);
    StoreItem both = proxy("CreateAssembly", "CreateAssembly", "DELAsmUnitRefRequired", "DELAsmLotRefRequired");
    assertNotNull(create("CreateAssembly", both));
    assertEquals(REQUIRED, both.extensions);
  }

  /**
   * The discipline must be the family of the kind: Fasten belongs to CreateAssembly and Drill to
   * RemoveMaterial. A discipline equal to the kind's own name is refused.
   */
  @Test
  void theProxysDisciplineMustMatchItsKind() {
    assertNull(create("Fasten", proxy("CreateAssembly", "Fasten")));
    assertNotNull(create("Drill", proxy("Drill", "RemoveMaterial")));
    assertNull(create("Drill", proxy("Drill", "Drill")));
  }

  /**
   * A non-process type and an unknown type both give null before anything is created.
   */
  @Test
  void refusesTypesThatAreNotFunctionReferences() {
    assertNull(create("VPMReference", null));
    assertNull(create("NoSuchType", null));
    assertEquals(0, ctx.items().size());
  }
}
