/*
 * Bottom sheet that lists PK prop cards in a three-column grid, filled by showPropList from a prop
 * list result that also supplies the title and tab texts. Tapping a card either sends the prop to
 * a user through LiveAudioRoomController, closing the sheet when the send reports back, or hands
 * the card's tag to ConfigResponseParser. The content view is inflated in the constructor but
 * attached only in onCreate, at screen width. EventBus2 registration is added in show and removed
 * in dismiss, and audio_EVENT_CODE_026 closes the sheet.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomPkPropAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomPkPropBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropListResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.util.StringParseUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomPkPropCardBottomDialog extends BaseDialog {

    private ViewGroup maskView;
    private RecyclerView recyclerView;
    private AudioRoomPkPropAdapter adapter;
    private TextView titleView;
    private TextView tabView;

    public AudioRoomPkPropCardBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;

        // No content view is set yet; the inherited window field carries the background, entry
        // animation and bottom gravity.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.alpha_pk_prop_bottom_show);

            window.setGravity(Gravity.BOTTOM);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.audio_room_pk_prop_card_bottom_dialog_layout, null);

        initViews();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.rv_audio_pk_prop_list);
        // Tapping the mask area around the card list closes the sheet.
        maskView = contentView.findViewById(R.id.mask_view);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter starts empty and is bound once; showPropList later replaces its data.
        adapter = new AudioRoomPkPropAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        titleView = contentView.findViewById(R.id.tv_title);
        tabView = contentView.findViewById(R.id.tv_get_prop_method);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // With three columns, positions 0 to 2 form the first row. For example, position 4
                // is in the second row and gets a 10dp top gap, while position 1 gets none.
                int pos = parent.getChildAdapterPosition(view);
                //第一行之后的条目留出顶部间距
                if (pos > 2) {
                    outRect.top = DensityUtils.dp2px(context, 10);
                } else {
                    outRect.top = 0;
                }
                // Each cell gets 7dp on both sides, so neighbouring cells end up 14dp apart.
                outRect.right = DensityUtils.dp2px(context, 7);
                outRect.left = DensityUtils.dp2px(context, 7);

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioRoomPkPropBean audioRoomPkPropBean = (AudioRoomPkPropBean) adapter.getData().get(position);
                // A null tag becomes empty, so the prefix check still runs.
                String tagValue = StringUtils2.nullToEmpty(audioRoomPkPropBean.getTag());
                if (tagValue.startsWith("obdario://audio_room_pk_prop_user")) {
                    // The held count only decides the boolean passed to sendProp: true when it is
                    // above zero.
                    int count = StringParseUtil.parseInt(audioRoomPkPropBean.getCount());
                    String userId = ConfigResponseParser.parseTagParam(audioRoomPkPropBean.getTag());
                    LiveAudioRoomController.getInstance().sendProp(userId, count > 0, new ResultCallback() {
                        @Override
                        public void callback(int code, Object result) {
                            // The sheet dismisses only if it is still showing when the callback
                            // arrives. The four-argument callback does nothing.
                            if (isShowing()) {
                                dismiss();
                            }
                        }

                        @Override
                        public void callback(int code, Object o1, Object o2, Object o3) {

                        }
                    });
                } else {
                    // Tags without the send-prop prefix are handled as general routes, using the
                    // tapped view's context.
                    ConfigResponseParser.handleTag(audioRoomPkPropBean.getTag(), view.getContext());
                }


            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The check lets dismiss run when the sheet was never shown or is already unregistered.
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    public void showPropList(AudioRoomOutsidePkPropListResult audioRoomOutsidePkPropListResult) {
        // A null result or null data leaves the current list and texts untouched.
        if (audioRoomOutsidePkPropListResult == null || audioRoomOutsidePkPropListResult.getData() == null) {
            return;
        }
        AudioRoomOutsidePkPropListResult.DataBean dataBean = audioRoomOutsidePkPropListResult.getData();

        adapter.setNewData(dataBean.getList());
        titleView.setText(dataBean.getTitle_txt());
        tabView.setText(dataBean.getTab_txt());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width comes from getScreenWidth rather than MATCH_PARENT, and the height wraps the
        // content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("audio_EVENT_CODE_026".equals(eventMessage.getEventCode()) && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The guard keeps repeated show calls from registering the same subscriber twice.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }
}
