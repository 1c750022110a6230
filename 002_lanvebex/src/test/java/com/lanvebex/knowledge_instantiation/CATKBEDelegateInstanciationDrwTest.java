/*
 * Checks that the drawing delegate creates and registers one object only for Drawing and the types
 * derived from it, and returns null with nothing created otherwise.
 */
package com.lanvebex.knowledge_instantiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import matrix.db.Context;
import matrix.db.StoreItem;

import org.junit.jupiter.api.Test;

class CATKBEDelegateInstanciationDrwTest {
  private final Context ctx = new Context();
  private final CATKBEDelegateInstanciationDrw delegate = new CATKBEDelegateInstanciationDrw();

  @Test
  void createsOneObjectOfADrawingType() {
    // new String forces the type to be compared by its content rather than by identity.
    StoreItem drawing = (StoreItem) delegate.createNewObject(ctx, null, "DRW", new String("Drawing"), null);
    assertEquals("Drawing", drawing.type);
    assertSame(drawing, ctx.find(drawing.id));
    assertEquals("DetailDrawing", ((StoreItem) delegate.createNewObject(ctx, null, "DRW", "DetailDrawing", null)).type);
    assertEquals(2, ctx.items().size());
  }

  /**
   * Both a type outside the Drawing family and an unknown type yield null, and the context stays
   * empty.
   */
  @Test
  void refusesATypeNotDerivedFromDrawing() {
    assertNull(delegate.createNewObject(ctx, null, "REF", "VPMReference", null));
    assertNull(delegate.createNewObject(ctx, null, "X", "NoSuchType", null));
    assertTrue(ctx.items().isEmpty());
  }
}
