package com.obdario.common.view.CardSlideView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * The cards of a CardSlidePanel: the layout of one card, how a card view shows item index, and
 * the items. notifyDataSetChanged makes the panel bind its cards again.
 */
public abstract class CardAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getLayoutRes();

    public abstract void bindView(View view, int index);

    public abstract int getCount();

    public abstract Object getItem(int position);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
