package com.misalia;

/**
 * Base for map views: getEntryPart(index, 0) reads a key, offset 1 reads a value, and getSize
 * gives the entry count.
 */
public abstract class MapContainer {
    public ArrayMapStore mapAccessor;
    public MapKeySet entrySet;
    public ValuesCollection valueCollection;

    public abstract Object getEntryPart(int index, int offset);

    public abstract int getSize();
}
