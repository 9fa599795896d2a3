/*
 * Moderation panel that applies a ban option to a user in a live room. `onCreate` reads the room
 * id, user id and ban options from the arguments. Tapping an option of type 1 swaps the list for a
 * remark input with 24-hour and permanent buttons; any other option sends its `tp` at once.
 * `requestProhibit` starts one of two tasks, depending on whether an audio room is active, and
 * both answer with code 200 in `onDataLoaded`. On success that method broadcasts `closeNotice`
 * with index 14. The back button calls `resultCallback` if one is set, otherwise it sends the same
 * broadcast.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.StringResultTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveProhibitAdapter;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.task.LiveManagerChooseTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveManagerChooseFragment extends BaseFragment implements DataCallback{

    private View                  rootView;
    private String                liveRoomId;
    private String                userId;
    private RecyclerView          prohibitRecyclerView;
    private LiveProhibitAdapter   prohibitAdapter;
    private RelativeLayout        backLayout;
    private LinearLayout          listLayout;
    private RelativeLayout        inputLayout;
    private RelativeLayout        loadingLayout;
    private ImageView             loadingImage;
    private TextView              banHour24Button;
    private TextView              banForeverButton;
    private EditText              remarkEdit;
    private String                remark;
    private ResultCallback        resultCallback;
    /**
     * Captured in `onAttach` and used in `onCreateView` for the layout manager, divider and
     * drawable, so the fragment must be attached before its view is built.
     */
    private Context               context;


    /**
     * Filled once in `onCreate` from the arguments, and handed to the adapter, which reads from
     * it.
     */
    private List<LiveProhibitEntity> prohibitList = new ArrayList<>();

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // With a callback set, back reports code 0 and null data instead of closing
                // through the broadcast.
                case R.id.rl_back_layout:
                    if (resultCallback != null) {
                        resultCallback.callback(0, null);
                    } else {
                        Intent mIntent = new Intent(BroadcastActions.closeNotice);
                        mIntent.putExtra("index", 14);
                        ApplicationBase.instance.sendBroadcast(mIntent);
                    }
                    break;
                case R.id.tv_ban_hour_24:
                    remark = remarkEdit.getText().toString();
                    requestProhibit(remark, 24, "");
                    break;
                case R.id.tv_ban_forever:
                    remark = remarkEdit.getText().toString();
                    // A permanent ban is sent as 999 hours, passed to the task as the string
                    // "999".
                    requestProhibit(remark, 999, "");
                    break;
            }
        }
    };

    /**
     * 1 shows the loading layer and starts the rotation; any other value hides the layer without
     * stopping the animation.
     */
    private void setLoadingVisible(int visible) {
        if (visible == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.wait);
            loadingImage.startAnimation(rotateAnim);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An hour value of 0 becomes an empty string. For example, a list option gives ("", 0, tp),
     * which produces the parameters [roomId, "", "", tp]. The audio-room task also gets the user
     * id, with null turned into "". Both tasks report under request code 200.
     */
    private void requestProhibit(String remark, int hour, String tp) {
        setLoadingVisible(1);
        AppLogs.e(LiveManagerChooseFragment.class.getSimpleName(), "remark:" + remark + ",hour:" + hour + ",tp:" + tp);
        if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
            new StringResultTask(this, 200).executeTask(new String[]{liveRoomId, remark, hour == 0 ? "" : String.valueOf(hour), tp, StringUtils2.nullToEmpty(userId)});
        } else {
            new LiveManagerChooseTask(this, 200).executeTask(new String[]{liveRoomId, remark, hour == 0 ? "" : String.valueOf(hour), tp});
        }
    }

    @Override
    public void onDataLoaded(int requestcode, Map<String, Object> result) {
        if (requestcode == 200) {
            // The spinner is hidden before parsing, so it also goes away when the response is
            // empty or cannot be parsed. In those cases no toast is shown.
            String resultStr = (String) result.get("resultStr");
            setLoadingVisible(0);
            if (StringUtil2.isNotEmpty(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    String errno = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    // errno "0" means success: the panel is closed by broadcast, and the server's
                    // content is replaced with a fixed success text. On any other errno, the
                    // server's content is shown if it is non-empty.
                    if ("0".equals(errno)) {
                        Intent mIntent = new Intent(BroadcastActions.closeNotice);
                        mIntent.putExtra("index", 14);
                        ApplicationBase.instance.sendBroadcast(mIntent);
                        content = "操作成功";
                    }
                    if (StringUtil2.isNotEmpty(content)) {
                        ToastUtil.showToast(content);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void lazyLoad() {


    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the room id, user id and options all stay empty, and the empty-room
        // toast below is skipped as well.
        if (null == bundle) {
            return;
        }
        liveRoomId = bundle.getString("liveRoomId");
        userId = bundle.getString("userid");
        ArrayList<LiveProhibitEntity> prohibitList = bundle.getParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA");
        if (ListUtils.isNotEmpty(prohibitList)) {
            this.prohibitList.addAll(prohibitList);
        }
        // A missing room id only shows a toast; later requests are still sent with a null id.
        if (StringUtil2.isEmpty(liveRoomId)) {
            ToastUtil.showToast("主播房间id为空");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Unlike the other panels, this one inflates a fresh view on every call, so listeners and
        // the adapter are rebuilt each time.
        rootView = inflater.inflate(R.layout.fragment_live_manager_choose, container, false);
        backLayout = rootView.findViewById(R.id.rl_back_layout);
        listLayout = rootView.findViewById(R.id.ll_list_layout);
        inputLayout = rootView.findViewById(R.id.rl_input_layout);
        backLayout.setOnClickListener(buttonClickListener);
        listLayout.setOnClickListener(buttonClickListener);
        loadingLayout = rootView.findViewById(R.id.rl_loading_layout);
        loadingImage = rootView.findViewById(R.id.wait_img);
        banHour24Button = rootView.findViewById(R.id.tv_ban_hour_24);
        banForeverButton = rootView.findViewById(R.id.tv_ban_forever);

        remarkEdit = rootView.findViewById(R.id.et_remark);

        banHour24Button.setOnClickListener(buttonClickListener);
        banForeverButton.setOnClickListener(buttonClickListener);

        prohibitRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        prohibitRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.common_shape_line);
        // The divider is added only when the drawable loads; otherwise the list has no separators.
        if (null != drawable) {
            itemDecoration.setDrawable(drawable);
            prohibitRecyclerView.addItemDecoration(itemDecoration);
        }
        prohibitAdapter = new LiveProhibitAdapter(R.layout.item_live_prohibit_layout, prohibitList);
        prohibitRecyclerView.setAdapter(prohibitAdapter);
        prohibitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveProhibitEntity entity = (LiveProhibitEntity) adapter.getData().get(position);
                // Type 1 opens the remark input, where the hour buttons send the request. Any
                // other type sends its `tp` immediately with no remark and no hours.
                if (1 == entity.getType()) {
                    listLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    requestProhibit("", 0, entity.getTp());
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
