/*
 * Fills in the Map interface on top of ArrayMapBase. The key-set, values and entry-set views are
 * built lazily on one ColumnAccessor kept in mCollections, and each view is cached there, so
 * repeated calls return the same object. The bulk operations are built from containsKey, remove,
 * put and the key-set iterator.
 */
package com.misalia;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ObjectArrayMap extends ArrayMapBase implements Map {
   MapContainer mCollections;

   public Set<Map.Entry<Object, Object>> entrySet() {
      // The accessor is created on first use by any of the three view methods and then shared by
      // all of them.
      if (this.mCollections == null) {
         this.mCollections = new ColumnAccessor(this);
      }

      MapContainer collections = this.mCollections;
      if (collections.entrySet == null) {
         collections.entrySet = new EntrySetImpl(collections);
      }
      return collections.entrySet;
   }

   public Set<Object> keySet() {
      if (this.mCollections == null) {
         this.mCollections = new ColumnAccessor(this);
      }

      MapContainer collections = this.mCollections;
      if (collections.keySet == null) {
         collections.keySet = new MapKeySet(collections);
      }
      return collections.keySet;
   }

   public boolean containsAll(Collection<?> collection) {
      Iterator iterator = collection.iterator();

      // An empty collection returns true. The loop stops at the first element that is not a key.
      do {
         if (!iterator.hasNext()) {
            return true;
         }
      } while(this.containsKey(iterator.next()));

      return false;
   }

   public boolean removeAll(Collection<?> collection) {
      int size = this.size();
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         Object obj = iterator.next();
         this.remove(obj);
      }

      // This returns true only if at least one key was removed, because it compares the sizes
      // before and after.
      return size != this.size();
   }

   public boolean retainAll(Collection<?> collection) {
      int sizeAll = this.size();
      // Keys not in the given collection are removed through the key-set view's own iterator.
      Iterator iterator = this.keySet().iterator();

      while(iterator.hasNext()) {
         if (!collection.contains(iterator.next())) {
            iterator.remove();
         }
      }

      return sizeAll != this.size();
   }

   public Collection<Object> values() {
      if (this.mCollections == null) {
         this.mCollections = new ColumnAccessor(this);
      }

      MapContainer collections = this.mCollections;
      if (collections.valueCollection == null) {
         collections.valueCollection = new ValuesCollection(collections);
      }
      return collections.valueCollection;
   }

   public void putAll(Map map) {
      int size = this.mSize;
      // Capacity is grown once to the current size plus the incoming count, for example 3 + 5 = 8,
      // before the puts. Keys that are already present can leave it larger than the final size.
      ensureCapacity(map.size() + size);
      Iterator iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         this.put(entry.getKey(), entry.getValue());
      }

   }
}
