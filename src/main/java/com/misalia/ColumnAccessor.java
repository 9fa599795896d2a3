/*
 * Lets MapContainer read an ObjectArrayMap's entries by reaching straight into its backing array
 * and size.
 */
package com.misalia;

public final class ColumnAccessor extends MapContainer {
   public final ObjectArrayMap map;

   @Override
   public final Object getEntryPart(int index, int offset) {
      return this.map.mArray[(index << 1) + offset];
   }

   @Override
   public final int getSize() {
      return this.map.mSize;
   }

   public ColumnAccessor(ObjectArrayMap map) {
      super();
      this.map = map;
   }
}
