/*
 * Shows a bottom-sheet dialog with a three-column grid of relationship options, where the chosen
 * item carries set_show "1". bindData loads the list, records the relation id that was chosen at
 * bind time and loads the title image. Tapping an item moves the "1" mark to it alone. Confirm
 * compares the marked item with the recorded id. If they differ, it either shows the item's
 * confirm popup first or sends the relation id straight to CommonTagSingleQueryTask, and a
 * successful reply shows a toast and closes the dialog.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.task.CommonTagSingleQueryTask;
import com.obdario.audioroom.adapter.AudioRoomShowRelationshipAdapter;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.model.result.AudioRoomShowOtherRelationshipResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

public class AudioRoomShowRelationshipDialog extends BaseDialog {

  private RecyclerView relationRecyclerView;
  private ImageView titleImageView;
  private AudioRoomShowRelationshipAdapter relationshipAdapter;
  /**
   * Relation id marked "1" when bindData ran, or null if no item was marked; confirm uses it to
   * detect whether the choice changed.
   */
  private String selectedRelationId;

  public AudioRoomShowRelationshipDialog(@NonNull Context context) {
    super(context, R.style.commonMyDialog2);
    this.context = context;

    if (this.window != null) {
      this.window.setBackgroundDrawableResource(android.R.color.transparent);
      // Bottom gravity plus the bottom animation make the dialog slide up from the screen edge.
      this.window.setWindowAnimations(R.style.dialogBottomAnim);
      this.window.setGravity(Gravity.BOTTOM);
    }
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audioroom_show_relationship_layout, null);
    initViews();
  }

  private void initViews() {
    titleImageView = contentView.findViewById(R.id.title_iv);
    relationRecyclerView = contentView.findViewById(R.id.relation_rv);
    relationRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    relationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each cell gets 13dp above it and 3.5dp on each side, so neighbouring columns sit 7dp
        // apart.
        outRect.top = DensityUtils.dp2px(context, 13);
        outRect.left = DensityUtils.dip2px(context, 3.5f);
        outRect.right = DensityUtils.dip2px(context, 3.5f);
      }
    });
    relationshipAdapter = new AudioRoomShowRelationshipAdapter(new ArrayList<>());
    relationshipAdapter.bindToRecyclerView(relationRecyclerView);
    relationshipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: the tapped position becomes "1" and every other item "0", then a full
        // refresh redraws all cells.
        for (int i = 0; i < relationshipAdapter.getData().size(); i++) {
          if (i == position) {
            relationshipAdapter.getData().get(i).setSet_show("1");
          } else {
            relationshipAdapter.getData().get(i).setSet_show("0");
          }
        }
        relationshipAdapter.notifyDataSetChanged();
      }
    });

    contentView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    contentView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LiveAudioRoomSaleRelationshipBean selectBean = null;
        // The first item marked "1" counts as the selection.
        if (ListUtils.isNotEmpty(relationshipAdapter.getData())) {
          for (LiveAudioRoomSaleRelationshipBean bean : relationshipAdapter.getData()) {
            if ("1".equals(bean.getSet_show())) {
              selectBean = bean;
              break;
            }
          }
        }

        // nullToEmpty lets an unset recorded id compare as "". If nothing is marked, or the marked
        // item is the one recorded at bind time (say "5" then "5"), the dialog just closes without
        // a request.
        if (selectBean != null && !StringUtils2.nullToEmpty(selectedRelationId).equals(selectBean.getRelation_id())) {
          // A non-null confirm_popup means the user must accept a second dialog before the request
          // is sent.
          if (selectBean.getConfirm_popup() != null) {
            showConfirmPopup(selectBean);
          } else {
            sendRelationConfirm(selectBean.getRelation_id());
          }

        } else {
          dismiss();
        }
      }
    });

  }

  /**
   * tag is the chosen relation id, passed to the task as its only query value.
   */
  private void sendRelationConfirm(String tag) {
    CommonTagSingleQueryTask task = new CommonTagSingleQueryTask(tag, new AsyncTaskCallback<CommonTagBean>() {
      @Override
      public void doAfterAscTaskSuccess(CommonTagBean result) {
        if (result != null) {
          ToastUtils.showToast(result.getContent());
        }
        // The reply can arrive after the dialog was closed, so it is dismissed only if it is still
        // showing.
        if (isShowing()) {
          dismiss();
        }
      }

      @Override
      public void doAfterAscTaskError(NetResult apiResult) {
        // On error the dialog stays open, so the user can confirm again.
        ToastUtils.showToast(apiResult.getMessage());
      }
    });
    task.executeTask();
  }

  private void showConfirmPopup(LiveAudioRoomSaleRelationshipBean bean) {
    CommonUtils.createObdarioDialog(context, bean.getConfirm_popup(), true, new ResultCallback() {
      @Override
      public void callback(int status, Object result) {
        // Only status 1 sends the request; any other status leaves this dialog open and unchanged.
        if (status == 1) {
          sendRelationConfirm(bean.getRelation_id());
        }
      }

      @Override
      public void callback(int statusCode, Object obj, Object obj2, Object obj3) {

      }
    });
  }

  /**
   * A null result leaves the adapter and title untouched.
   */
  public void bindData(AudioRoomShowOtherRelationshipResult result) {
    if (result == null) {
      return;
    }
    // Replaces the adapter's whole list, dropping any selection made before this call.
    relationshipAdapter.setNewData(result.getList());
    if (ListUtils.isNotEmpty(result.getList())) {
      for (LiveAudioRoomSaleRelationshipBean bean : result.getList()) {
        if ("1".equals(bean.getSet_show())) {
          selectedRelationId = bean.getRelation_id();
          break;
        }
      }
    }
    // The result's title value is loaded as an image into the title view.
    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, result.getTitle(), titleImageView, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
