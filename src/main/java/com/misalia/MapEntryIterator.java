package com.misalia;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks a MapContainer's entries and is itself the Map.Entry it hands out. next() advances index
 * and returns this, so getKey, getValue, setValue, equals and hashCode all read the current index
 * through getEntryPart, with offset 0 for the key and 1 for the value. valid is set by next() and
 * cleared by remove(); while it is false, the entry methods throw IllegalStateException. remove
 * and setValue write to the ColumnAccessor's backing map.
 */
public final class MapEntryIterator implements Iterator, Map.Entry {
    public final MapContainer container;
    /**
     * index starts at -1 so the first next() lands on 0. lastIndex is size - 1, so with 3 entries
     * hasNext holds while index < 2, yielding 0, 1 and 2.
     */
    public int index;
    public int lastIndex;
    public boolean valid;

    @Override
    public final boolean equals(Object obj) {
        if (this.valid) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object entryPart = this.container.getEntryPart(this.index, 0);
            // Null-safe equality: two null keys match, and otherwise key.equals decides.
            if ((key == entryPart || (key != null && key.equals(entryPart))) != false) {
                Object value = entry.getValue();
                Object entryPart2 = this.container.getEntryPart(this.index, 1);
                if (value == entryPart2 || (value != null && value.equals(entryPart2))) {
                    return true;
                }
                return false;
            }
            return false;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object getKey() {
        if (this.valid) {
            return this.container.getEntryPart(this.index, 0);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object getValue() {
        if (this.valid) {
            return this.container.getEntryPart(this.index, 1);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final int hashCode() {
        if (this.valid) {
            Object entryPart = this.container.getEntryPart(this.index, 0);
            int i = 0;
            int hashCode = entryPart == null ? 0 : entryPart.hashCode();
            Object entryPart2 = this.container.getEntryPart(this.index, 1);
            if (entryPart2 != null) {
                i = entryPart2.hashCode();
            }
            return hashCode ^ i;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    /**
     * The same object is returned on every call, so an entry kept across next() starts reporting
     * the new position.
     */
    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.valid = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        if (this.valid) {
            ((ColumnAccessor) this.container).map.removeAt(this.index);
            // Stepping both bounds back makes the next call land on the entry that shifted into
            // the freed slot. For example, removing index 1 of 3 leaves index 0 and lastIndex 1,
            // and next() then returns the old third entry, now at 1.
            this.index--;
            this.lastIndex--;
            // Clearing valid forbids a second remove before the next call to next().
            this.valid = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object setValue(Object obj) {
        if (this.valid) {
            return ((ColumnAccessor) this.container).map.setValueAt(this.index, obj);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }

    public MapEntryIterator(MapContainer mapContainer) {
        this.container = mapContainer;
        this.valid = false;
        this.lastIndex = mapContainer.getSize() - 1;
        this.index = -1;
    }
}
