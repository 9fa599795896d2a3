/*
 * Shows a five-column grid of animated expressions whose first cell is always an add button;
 * pressing and moving over cells opens a floating preview with move-to-front and delete actions.
 * expressList is handed to the adapter at construction and is changed in place by setExpressions,
 * which then notifies the adapter. Taps go to the hosting context when it implements
 * EmojiFragment.ExpressionClickListener. Previews run only while the routed module service reports
 * network access; the popup is created lazily and discarded on scroll, hide, detach, data reset or
 * its own dismissal.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;
import com.rensavio.obdario.commonlibrary.view.recyclerview.MovePreviewCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画表情 View
 */

public class AnimationExpressView extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;

    private AnimationExpressAdapter adapter;

    /**
     * Also the adapter's data list; index 0 is the add-button entry, so preview positions index
     * into it directly.
     */
    private List<ExpressionImageInfo> expressList = new ArrayList<>();

    private int spanCount = 5;

    private IObdarioModuleSeivice obdarioService;
    /**
     * Non-null only between showPreview and the popup's dismissal; both dismissPreview and the
     * popup's dismiss listener reset it.
     */
    private ExpressionPreviewPopup previewPopup;

    public AnimationExpressView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_express_animation_view, this);
        this.context = context;
        initViews();
    }

    /**
     * Caches the service after the first non-null ARouter lookup; a null result is not cached, so
     * each call retries.
     */
    private IObdarioModuleSeivice getObdarioService() {
        if (obdarioService == null) {
            obdarioService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        }
        return obdarioService;
    }

    /**
     * Appends the add-button entry, so callers must clear the list first to keep it at index 0 and
     * unique.
     */
    private void addExpressAddButton() {
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        expressionImageInfo.faceId = "-1";
        expressionImageInfo.faceResId = R.drawable.common_selector_express_add;
        expressList.add(expressionImageInfo);
    }

    /**
     * The field is nulled even when nothing is showing, so the next showPreview always builds a
     * fresh popup.
     */
    private void dismissPreview() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
        previewPopup = null;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);

        // Added before the adapter exists so the first bind already contains the add cell.
        addExpressAddButton();

        adapter = new AnimationExpressAdapter(R.layout.common_item_animation_express, expressList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter);

        // Horizontal gap: screen width minus five item widths and both side margins, divided by
        // spanCount - 2. For example, a 1080 px screen, 180 px items and 48 px margins give (1080
        // - 900 - 96) / 3 = 28.
        int hSpcing = (int) (DensityUtils.getScreenWidth(SdkConfig.AppContext) - context.getResources().getDimensionPixelSize(R.dimen.common_express_size) * spanCount - context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16) * 2) / (spanCount - 2);
        int vSpcing = context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, hSpcing, false, false));


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are not filtered, so the add-button cell at position 0 is forwarded too,
                // carrying its "-1" faceId.
                ExpressionImageInfo expressionImageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                if (view.getContext() instanceof EmojiFragment.ExpressionClickListener) {
                    EmojiFragment.ExpressionClickListener listener = (EmojiFragment.ExpressionClickListener) view.getContext();
                    listener.onExpressionClick(1, expressionImageInfo);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new SimpleMovePreviewListener(recyclerView, new MovePreviewCallback() {
            @Override
            public void onPreview(View v, int position) {
                // Ignores positions past the current list end, and does nothing while the service
                // is missing or offline; the add-button cell never gets a preview.
                if (!isObdarioServiceReady() || expressList.size() <= position) {
                    return;
                }
                ExpressionImageInfo item = expressList.get(position);
                if (item != null && !ExpressionImageInfo.DEFAULT_ID_ADD.equals(item.faceId)) {
                    AnimationExpressView.this.showPreview(v, item);
                }
            }

            @Override
            public void onPreviewEnd() {
                // When the press ends the popup stays up, and scheduleShow switches it to accept
                // taps and outside touches.
                if (previewPopup != null && previewPopup.isShowing()) {
                    previewPopup.scheduleShow();
                }
            }
        }) {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                // Without a ready service the listener intercepts nothing, leaving normal taps and
                // scrolling to the RecyclerView.
                if (!isObdarioServiceReady()) {
                    return false;
                }
                return super.onInterceptTouchEvent(recyclerView, e);
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                if (!isObdarioServiceReady()) {
                    return;
                }
                super.onTouchEvent(recyclerView, e);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle, dragging or settling, closes the preview.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    dismissPreview();
                }
            }
        });
    }

    /**
     * True only when the service resolved and reports network access; this gates every preview
     * touch.
     */
    private boolean isObdarioServiceReady() {
        IObdarioModuleSeivice service = getObdarioService();
        return service != null && service.isNetworkAvailable();
    }

    private void showPreview(View anchor, ExpressionImageInfo info) {
        if (previewPopup == null) {
            // Built once per preview session; the listeners below call back into this view's
            // service and dismissPreview.
            previewPopup = new ExpressionPreviewPopup(getContext());
            previewPopup.setListener(new ExpressionPreviewPopup.ExpressionActionListener() {
                @Override
                public void onMoveToFront(ExpressionImageInfo expressionInfo) {
                    // Closes the popup before calling the service, so it is gone whatever the
                    // service call does.
                    dismissPreview();
                    IObdarioModuleSeivice service = getObdarioService();
                    if (service != null) {
                        service.addExpression(expressionInfo);
                    }
                }

                @Override
                public void onDelete(ExpressionImageInfo expressionInfo) {
                    dismissPreview();
                    IObdarioModuleSeivice service = getObdarioService();
                    if (service != null) {
                        service.removeExpression(expressionInfo);
                    }
                }
            });
            previewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Lets the next showPreview create a new popup after any dismissal, including
                    // outside taps handled by the popup itself.
                    previewPopup = null;
                }
            });
        }
        previewPopup.setExpressionInfo(info);
        // Prefers the large image URL and falls back to the thumbnail when it is empty.
        String imageSource = StringUtils2.isNotEmpty(info.faceUrl) ? info.faceUrl : info.faceThumbUrl;
        previewPopup.setImageSource(imageSource);
        // Repeated calls while the finger moves reposition the same popup over the new anchor
        // cell.
        previewPopup.showOrMove(anchor);
    }

    public void setExpressions(List<ExpressionImageInfo> mExpressList) {
        // Closes any preview first, since its item may not be in the new list; a null list leaves
        // only the add button.
        dismissPreview();
        expressList.clear();
        addExpressAddButton();
        if (mExpressList != null) {
            expressList.addAll(mExpressList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissPreview();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only hiding closes the preview; becoming visible again does not reopen it.
        if (visibility != VISIBLE) {
            dismissPreview();
        }
    }
}
