/*
 * Feeds a list of CFGameList.GameInfo objects to an Android grid. Each cell shows the game's icon,
 * loaded with Glide, and its name. Each cell gets a GameItemClickListener bound to this adapter
 * and that game.
 */
package com.misalia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.misalia.gamelibrary.R;
import com.misalia.gamelibrary.module.CFGameList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class GameListAdapter extends BaseAdapter {
   public final ArrayList items = new ArrayList();
   public final GameListDialog dialog;

   public final int getCount() {
      return this.items.size();
   }

   public final Object getItem(int index) {
      return this.items.get(index);
   }

   public final long getItemId(int index) {
      // The row id is just the position.
      return (long)index;
   }

   public final View getView(int replay, View view, ViewGroup parent) {
      GameViewHolder holder;
      // A new cell is inflated only when no recycled view is offered, and its holder is kept in
      // the view's tag so later binds skip the view lookups.
      if (view == null) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_view_item_game_info, parent, false);
         holder = new GameViewHolder(view);
         view.setTag(holder);
      } else {
         Object tag = view.getTag();
         holder = (GameViewHolder)tag;
      }

      // Every element of items must be a GameInfo, or this cast throws.
      CFGameList.GameInfo gameInfo = (CFGameList.GameInfo)items.get(replay);
      Glide.with(parent.getContext()).load(gameInfo.g_icon).into(holder.icon);
      holder.name.setText(gameInfo.g_name);
      // The listener is replaced on every bind so that a recycled view clicks through to the game
      // now shown in it.
      view.setOnClickListener((new GameItemClickListener(this, gameInfo)));
      return view;
   }

   public GameListAdapter( GameListDialog dialog) {
      super();
      this.dialog = dialog;
   }
}
