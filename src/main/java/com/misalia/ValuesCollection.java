package com.misalia;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * A values view over the same backing map, reached through ColumnAccessor. contains and remove use
 * indexOfValue, so remove drops one entry per call. Values are read through getEntryPart with
 * offset 1, and iteration uses MapIterator with offset 1. Changes write through to the map, while
 * add and addAll throw UnsupportedOperationException.
 */
public final class ValuesCollection implements Collection {
    public final MapContainer owner;

    @Override
    public final void clear() {
        ((ColumnAccessor) this.owner).map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return ((ColumnAccessor) this.owner).map.indexOfValue(obj) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // Each element costs one indexOfValue lookup; an empty collection yields true.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return ((ColumnAccessor) this.owner).map.mSize == 0;
    }

    @Override
    public final Iterator iterator() {
        return new MapIterator(this.owner, 1);
    }

    @Override
    public final boolean remove(Object obj) {
        int indexOfValue = ((ColumnAccessor) this.owner).map.indexOfValue(obj);
        if (indexOfValue < 0) {
            return false;
        }
        ((ColumnAccessor) this.owner).map.removeAt(indexOfValue);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int size = ((ColumnAccessor) this.owner).map.mSize;
        boolean z = false;
        // After removeAt, later entries shift down, so i and size step back to recheck the same
        // slot. For values [a, a, b] and the collection {a}, both a entries go, b stays at 0, and
        // the method returns true.
        for (int i = 0; i < size; i++) {
            if (collection.contains(this.owner.getEntryPart(i, 1))) {
                ((ColumnAccessor) this.owner).map.removeAt(i);
                i--;
                size--;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int size = ((ColumnAccessor) this.owner).map.mSize;
        boolean z = false;
        for (int i = 0; i < size; i++) {
            // Same index walk as removeAll, but drops the entries whose value is not in the
            // collection.
            if (!collection.contains(this.owner.getEntryPart(i, 1))) {
                ((ColumnAccessor) this.owner).map.removeAt(i);
                i--;
                size--;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int size() {
        return ((ColumnAccessor) this.owner).map.mSize;
    }

    @Override
    public final Object[] toArray() {
        MapContainer owner = this.owner;
        int size = ((ColumnAccessor) owner).map.mSize;
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = owner.getEntryPart(i, 1);
        }
        return objArr;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        MapContainer owner = this.owner;
        int size = ((ColumnAccessor) owner).map.mSize;
        // A too-small array is replaced by a new one of the same component type.
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            objArr[i] = owner.getEntryPart(i, 1);
        }
        // When the array has spare room, the slot after the last value is set to null.
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public ValuesCollection(MapContainer mapContainer) {
        this.owner = mapContainer;
    }
}
