package com.misalia;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A key-set view over a MapContainer's backing map, reached by casting the owner to
 * ColumnAccessor. Lookups, removal and size delegate to that map's indexOfKey, removeAt and mSize.
 * Keys are read through getEntryPart with offset 0, and iteration uses MapIterator with offset 0.
 * Changes write through to the map, while add and addAll throw UnsupportedOperationException.
 */
public final class MapKeySet implements Set {
    public final MapContainer owner;

    @Override
    public final void clear() {
        ((ColumnAccessor) this.owner).map.clear();
    }

    @Override
    public final boolean contains(Object key) {
        return ((ColumnAccessor) this.owner).map.indexOfKey(key) >= 0;
    }

    /**
     * Checks each element with the map's containsKey; an empty collection yields true.
     */
    @Override
    public final boolean containsAll(Collection collection) {
        Map map = ((ColumnAccessor) this.owner).map;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!map.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            try {
                // Equal when the sizes match and every element of the other set is a key here. A
                // NullPointerException or ClassCastException raised by the other set's elements
                // counts as not equal.
                if (size() == set.size() && containsAll(set)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException unused) {
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums the key hashes, with null counting as 0, as Set.hashCode specifies, so equal sets
        // of different classes hash alike.
        int hash = 0;
        for (int i2 = ((ColumnAccessor) this.owner).map.mSize - 1; i2 >= 0; i2--) {
            Object entryPart = this.owner.getEntryPart(i2, 0);
            hash += entryPart == null ? 0 : entryPart.hashCode();
        }
        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return ((ColumnAccessor) this.owner).map.mSize == 0;
    }

    @Override
    public final Iterator iterator() {
        return new MapIterator(this.owner, 0);
    }

    @Override
    public final boolean remove(Object key) {
        int indexOfKey = ((ColumnAccessor) this.owner).map.indexOfKey(key);
        if (indexOfKey < 0) {
            return false;
        }
        ((ColumnAccessor) this.owner).map.removeAt(indexOfKey);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Map map = ((ColumnAccessor) this.owner).map;
        int size = map.size();
        // Each element goes through Map.remove. The result compares sizes, so absent keys and
        // repeats in the collection change nothing.
        for (Object obj : collection) {
            map.remove(obj);
        }
        return size != map.size();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Map map = ((ColumnAccessor) this.owner).map;
        int size = map.size();
        // Removing through the key-set iterator keeps the walk consistent while entries are
        // dropped.
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }
        return size != map.size();
    }

    @Override
    public final int size() {
        return ((ColumnAccessor) this.owner).map.mSize;
    }

    @Override
    public final Object[] toArray() {
        MapContainer owner = this.owner;
        int size = ((ColumnAccessor) owner).map.mSize;
        Object[] keys = new Object[size];
        for (int i = 0; i < size; i++) {
            keys[i] = owner.getEntryPart(i, 0);
        }
        return keys;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        MapContainer owner = this.owner;
        int size = ((ColumnAccessor) owner).map.mSize;
        // A too-small array is replaced by a new one of the same component type; a String[0] with
        // 3 keys yields a new String[3].
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = owner.getEntryPart(i, 0);
        }
        // When the array has spare room, only the slot just after the last key is set to null, as
        // Collection.toArray specifies.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public MapKeySet(MapContainer mapContainer) {
        this.owner = mapContainer;
    }
}
