/*
 * Shows a daily sign-in grid of seven fixed entries in a RecyclerView, drawn by DailySignBinder
 * through a MultiTypeAdapter. A span lookup sizes each entry within a 12-column GridLayoutManager.
 * The adapter is created in initViews and filled in initDatas, so initViews has to run first, or
 * the notify call meets a null adapter.
 */
package com.obdario.common.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.luck.picture.lib.R;
import com.obdario.common.view.binder.DailySignBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DailySignLocalActivity extends BaseCommonActivity {


  private RecyclerView       recyclerView;
  private MultiTypeAdapter adapter;
  private Items             items = new Items();
  /**
   * This value must divide by both 3 and 4 for rows to fill exactly. With 12, 12/4 = 3 columns per
   * entry gives four per row and 12/3 = 4 gives three per row. With 10, integer division gives 2
   * and 3, which leaves gaps.
   */
  private int               spanCount = 12;

  @Override
  protected int initContentView() {
    return 2131492931;
  }

  @Override
  protected void initDatas() {
    items.add(new DailySignBinder.DailySignEntry());
    items.add(new DailySignBinder.DailySignEntry());
    items.add(new DailySignBinder.DailySignEntry());
    items.add(new DailySignBinder.DailySignEntry());
    items.add(new DailySignBinder.DailySignEntry(1));
    items.add(new DailySignBinder.DailySignEntry(1));
    items.add(new DailySignBinder.DailySignEntry(1));
    // items is the same list the adapter was built on, so adding to it and notifying is enough to
    // show the entries.
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initViews() {
    recyclerView = findViewById(R.id.recyclerView);
    GridLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Positions come from the same items list the adapter uses, so every position the grid
        // asks about has an entry.
        Object items1 = items.get(position);
        // Entries of type 1 sit three to a row, all others four to a row
        if (items1 instanceof DailySignBinder.DailySignEntry) {
          if (((DailySignBinder.DailySignEntry) items1).getDays()==1) {
            return spanCount/3;
          } else {

            return spanCount/4;
          }
        }
        return spanCount/4;
      }
    });

    recyclerView.setLayoutManager(mLayoutManager);
    adapter = new MultiTypeAdapter(items);
    adapter.register(DailySignBinder.DailySignEntry.class,new DailySignBinder());
    recyclerView.setAdapter(adapter);
  }


}
