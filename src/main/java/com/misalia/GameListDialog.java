/*
 * Shows a bottom sheet that lists games in a grid. The constructor inflates the layout, attaches a
 * GameListAdapter and starts the SDK's game-list request with a GameListCallback for this dialog.
 * It then sizes the window to full width, 254 dp high, pinned to the bottom.
 */
package com.misalia;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.R;
import com.misalia.gamelibrary.utils.CFDensityUtil;

public final class GameListDialog extends Dialog {
   public GridView gridView;
   public GameListAdapter adapter;
   public final Activity activity;

   public final void applyWindowLayout() {
      Window window = this.getWindow();
      if (window != null) {
         WindowManager.LayoutParams lp = window.getAttributes();
         if (lp != null) {
            // 254 dp is converted to pixels for the current density. Width -1 is MATCH_PARENT and
            // gravity 80 is Gravity.BOTTOM.
            lp.height = CFDensityUtil.dp2px(this.getContext(), 254.0F);
            lp.width = -1;
            lp.gravity = 80;
            window.setAttributes(lp);
         }
      }

   }

   public final void initViews() {
      View view = View.inflate(this.getContext(), R.layout.cf_dialog_game_list, null);
      this.setContentView(view);
      View listView = view.findViewById(R.id.cfGameListRv);
      this.gridView = (GridView)listView;
      this.adapter = new GameListAdapter(this);
      this.gridView.setAdapter(this.adapter);
      // The request starts only after the adapter is set on the grid, so the adapter exists when
      // the callback is handed this dialog.
      CFGameSDK.getGameList(new GameListCallback(this));
   }

   public GameListDialog(Activity activity) {
      super(activity, R.style.CF_Bottom_Dialog_Theme);
      this.activity = activity;
      this.initViews();
      this.applyWindowLayout();
   }
}
