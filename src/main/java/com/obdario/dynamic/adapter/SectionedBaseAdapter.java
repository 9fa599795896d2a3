/*
 * Maps a flat list position onto a section index and a row within that section by walking the
 * sections in order. Each section takes one slot for its header plus as many slots as
 * getSectionRowCount reports. getView, getItem, getItemId and getItemViewType all go through
 * isHeaderPosition, getSectionForPosition and getPositionInSection, which read counts only through
 * the cached accessors. The caches keep whatever the subclass returned on first query, so a
 * subclass must call notifyDataSetChanged or notifyDataSetInvalidated after its data changes, or
 * old counts and positions keep being served.
 */
package com.obdario.dynamic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that lists sections, each made of one header row followed by its rows.
 * Section lookups for list positions are cached until the data set changes.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Headers report this value plus getHeaderTypeOffset(), so with the defaults a header is type
     * 1 and a row is type 0, which fills exactly the two types promised by getViewTypeCount.
     */
    private final static int headerViewType = 0;
    private final static int rowViewType = 0;
    /**
     * List position to section index, filled lazily by getSectionForPosition.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<>();
    /**
     * List position to row index within its section, filled lazily by getPositionInSection; a
     * header position stores -1.
     */
    private SparseArray<Integer> positionCache = new SparseArray<>();
    private SparseArray<Integer> sectionRowCountCache = new SparseArray<>();
    /**
     * -1 means not computed yet; both notify methods reset this and cachedSectionCount to -1.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    /**
     * The first request for a section asks the subclass, and later requests reuse that answer
     * until the caches are cleared.
     */
    private int getCachedSectionRowCount(int section) {
        Integer sectionRowCount = sectionRowCountCache.get(section);
        if (sectionRowCount != null) {
            return sectionRowCount;
        } else {
            sectionRowCount = getSectionRowCount(section);
            sectionRowCountCache.put(section, sectionRowCount);
            return sectionRowCount;
        }
    }

    private int getCachedSectionCount() {
        if (cachedSectionCount < 0) {
            cachedSectionCount = getSectionCount();
        }
        return cachedSectionCount;
    }

    @Override
    public final boolean isHeaderPosition(int position) {
        // Not cached: walks the section starts from 0 until it reaches or passes position, so the
        // cost grows with the section count. With row counts 2 and 3 the starts are 0 and 3, so
        // positions 0 and 3 are headers and position 7, past the end, falls out of the loop as
        // false.
        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }
            sectionStart += getCachedSectionRowCount(i) + 1;
        }
        return false;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return headerViewType;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // A section covers [sectionStart, sectionStart + rows + 1), header included, so the header
        // and its rows map to the same section.
        if (sectionCache.get(position) != null) {
            return sectionCache.get(position);
        }
        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int sectionEnd = sectionStart + getCachedSectionRowCount(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                sectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last section falls back to section 0 and is not cached.
        return 0;
    }

    @Override
    public final int getCount() {
        // The total is the sum of each section's rows plus one header; row counts 2 and 3 give 3 +
        // 4 = 7.
        if (cachedCount >= 0) {
            return cachedCount;
        }
        int count = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            count += getCachedSectionRowCount(i) + 1;
        }
        cachedCount = count;
        return cachedCount;
    }

    @Override
    public final Object getItem(int position) {
        // For a header position the row passed on is -1, so getRowItem and getRowItemId must
        // accept it.
        return getRowItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getRowItemId(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        // getItemViewType must stay within 0..1, so any override of getRowViewType,
        // getSectionHeaderViewType or getHeaderTypeOffset must keep header and row types in that
        // range.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return getHeaderTypeOffset() + getSectionHeaderViewType(getSectionForPosition(position));
        } else {
            return getRowViewType(getSectionForPosition(position), getPositionInSection(position));
        }
    }

    public int getHeaderTypeOffset() {
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isHeaderPosition(position)) {
            return getHeaderView(getSectionForPosition(position), convertView, parent);
        } else {
            return getRowView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
        }
    }

    public int getRowViewType(int section, int row) {
        return rowViewType;
    }

    public int getPositionInSection(int position) {
        if (positionCache.get(position) != null) {
            return positionCache.get(position);
        }
        int sectionStart = 0;
        for (int i = 0; i < getCachedSectionCount(); i++) {
            int sectionEnd = sectionStart + getCachedSectionRowCount(i) + 1;
            if (position >= sectionStart && position < sectionEnd) {
                // Subtracting 1 skips the header slot: in the second section of the example (start
                // 3), position 4 gives row 0 and the header position 3 gives -1.
                int result = position - sectionStart - 1;
                positionCache.put(position, result);
                return result;
            }
            sectionStart = sectionEnd;
        }
        // Out-of-range positions return row 0 without caching.
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are cleared before super is notified, so observers that call getCount during
        // the notification see freshly computed values.
        sectionCache.clear();
        positionCache.clear();
        sectionRowCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        sectionRowCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    public abstract int getSectionCount();

    public abstract int getSectionRowCount(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract long getRowItemId(int section, int row);

    @Override
    public abstract View getHeaderView(int section, View view, ViewGroup parent);

    /**
     * row is never -1 here, because getView sends header positions to getHeaderView first.
     */
    public abstract View getRowView(int section, int row, View view, ViewGroup parent);
}
