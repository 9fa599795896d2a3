/*
 * Tells the quick adapter's diffing how to compare the old BlogEntity list with newList. Items
 * match when their ids are equal, and a matched item counts as unchanged when its praises are
 * equal.
 */
package com.obdario.dynamic.adapter.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

public class DiffBlogEntityCallback extends BaseQuickDiffCallback<BlogEntity> {
    public DiffBlogEntityCallback(@Nullable List<BlogEntity> newList) {
        super(newList);
    }

    @Override
    public boolean areItemsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        // Only praises are compared, so an item whose other fields changed while praises stayed
        // equal is treated as unchanged.
        return oldItem.getPraises().equals(newItem.getPraises());
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull BlogEntity oldItem, @NonNull BlogEntity newItem) {
        return super.getChangePayload(oldItem, newItem);
    }
}
