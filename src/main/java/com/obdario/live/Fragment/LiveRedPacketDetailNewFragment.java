/*
 * Shows one red packet's details: a header with the sender's avatar and name, the amount and a
 * remark, plus a paged list of claim records loaded through a DataPresenter. onCreate reads the
 * packet from the arguments. onCreateView wires the views, then setupList shows the header,
 * replays the cached first page and requests the live one. Each reply arrives in onResult, goes
 * through parseDetail, which updates the header and appends records, and then advances pageOffset
 * by 20. Pull-to-refresh resets the offset to 0 so the next reply replaces the list, and clicks
 * either hand a server-supplied tag to ConfigResponseParser or broadcast closeNotice with index 7.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.mvp.DataPresenter;
import com.obdario.common.mvp.DataPresenterImpl;
import com.obdario.common.mvp.ResultView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.RedPacketDetailsRecordAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRedPacketDetailNewFragment extends BaseFragment implements ResultView {

    /**
     * Only assigned through setPresenter; requestDetail calls it without a null check, so it must
     * be set before the first request is made.
     */
    private DataPresenter presenter;

    /**
     * Read from the "redPacket" argument in onCreate; parseDetail overwrites its avatar, nickname
     * and both tags from each successful reply, and the click handlers read the tags from it.
     */
    private LiveRedPacket redPacket = null;
    private ImageView avatarImage;
    private TextView nicknameText, unitText,goldNumText,remarkText;
    private ImageView actionImage;
    private RecyclerView recordList;
    private RedPacketDetailsRecordAdapter recordAdapter;

    private SmartRefreshLayout refreshLayout;//下拉刷新控件
    /**
     * Offset sent with each request: 0 for the first page, raised by 20 after every non-blank
     * reply and reset to 0 on pull-to-refresh; parseDetail clears the list only while it is 0.
     */
    private int pageOffset = 0;//分页

    private CommonRoundFrameLayout topCardLayout;

    /**
     * In this class it is only ever written as false, before a tag is handled, and only read back
     * through isClickEnabled.
     */
    private boolean clickEnabled = true;//是否可以触发已点击某一事件

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_red_packet_detail_record_new, container, false);

        // 初始化页面控件
        initView(view);
        // 设置数据
        setupList();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared static counter on ContentFragment: this fragment sets it to 5 here and back to 0
        // in onDestroy.
        ContentFragment.redPacketCount = 5;
        // onCreate runs before onCreateView, so redPacket is already set when setupList decides
        // whether to bind and load; getArguments() must be non-null here.
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cases fall through without break: an avatar click without an avatar tag tries the
            // name tag, and a click with neither tag ends in the close broadcast. Example:
            // avatar_tag "" and packetsname_tag "" fail both checks, so closeNotice with index 7
            // is sent. topCardLayout also uses this listener, but its id matches no case, so its
            // clicks do nothing.
            switch (view.getId()) {
                case R.id.avatarImage:
                    if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getAvatar_tag())) {
                        setClickEnabled(false);
                        ConfigResponseParser.handleTag(redPacket.getAvatar_tag(),view.getContext());
                        return;
                    }
                    // 无标签时继续执行下一分支
                case R.id.nicknameTv:
                    if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getPacketsname_tag())) {
                        setClickEnabled(false);
                        ConfigResponseParser.handleTag(redPacket.getPacketsname_tag(),view.getContext());
                        return;
                    }
                    // 无标签时继续执行下一分支
                case R.id.actionImage:
                case R.id.backLayout: {
                    // Closing is requested through an app-wide broadcast carrying index 7, not
                    // through the fragment manager.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 7);
                    ApplicationBase.instance.sendBroadcast(intent);
                } break;
                default:
                    break;
            } } };

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onVisibleChange(boolean visible) {

    }

    /**
     * 请求当前红包详情
     */
    private void requestDetail() {
        // Without a packet there is no id to ask for, so nothing is sent and the list stays as it
        // is.
        if (redPacket != null) {
            String packetsid = redPacket.getPacketsid();
            presenter.fetchList(StringUtils2.nullToEmpty(packetsid), pageOffset);
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {

        view.findViewById(R.id.backLayout).setOnClickListener(clickListener);


        topCardLayout = view.findViewById(R.id.frameLayout);
        // Converts 35 dp to pixels for the current screen density, and only the two top corners of
        // the card get that radius.
        int cornerSize = DensityUtils.dp2px(topCardLayout.getContext(), 35);
        // 个人资料框圆角
        float radius = cornerSize;
        topCardLayout.setTopRightRadius(radius);
        topCardLayout.setTopLeftRadius(radius);
        topCardLayout.setOnClickListener(clickListener);

        nicknameText = (TextView) view.findViewById(R.id.nicknameTv);
        goldNumText = (TextView) view.findViewById(R.id.goldnumTv);
        unitText = (TextView) view.findViewById(R.id.unitTv);
        remarkText = (TextView) view.findViewById(R.id.remarkTv);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        recordList = view.findViewById(R.id.recordList);

        actionImage = view.findViewById(R.id.actionImage);
        avatarImage = view.findViewById(R.id.avatarImage);

        actionImage.setOnClickListener(clickListener);
        nicknameText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
    }



    /**
     * 解析红包详情
     */
    private void parseDetail(String result) {
        // Handles both cached JSON and live replies. Blank input, or input that yields no JSON
        // object, is ignored; a reply whose errno is not "0" only shows its content as a toast and
        // leaves the header and list untouched.
        if (StringUtil2.isNotBlank(result)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(result,false);
            if (jsonObject != null) {
                String errno = jsonObject.optString("errno");
                String content = jsonObject.optString("content");

                if (StringUtil2.isNotBlank(errno) && "0".equals(errno)) {
                    String packetsTp = jsonObject.optString("packetstp");                       // 红包类型
                    String packetsName = jsonObject.optString("packetsname");
                    String avatar = jsonObject.optString("avatar");
                    String remark = jsonObject.optString("remark");                             // 描述
                    String goldnum = jsonObject.optString("goldnum");
                    String avatarTag = jsonObject.optString("avatar_tag");
                    String packetsNameTag = jsonObject.optString("packetsname_tag");

                    // Only type "1" switches the unit text and the adapter's currency; other types
                    // leave whatever the layout or an earlier reply set.
                    if ("1".equals(packetsTp)) {
                        //被打赏人民币
                        unitText.setText("元");
                        recordAdapter.setCurrencyType(1);
                    }
                    // Example: goldnum "12.5" shows the number and the unit; "0" hides both.
                    if(StringUtil2.parseFloat(goldnum)>0){
                        goldNumText.setText(goldnum);
                        goldNumText.setVisibility(View.VISIBLE);
                        unitText.setVisibility(View.VISIBLE);
                    }else{
                        goldNumText.setVisibility(View.GONE);
                        unitText.setVisibility(View.GONE);
                    }
                    // A blank remark keeps the previous text rather than clearing it.
                    if (StringUtil2.isNotBlank(remark)) {
                        remarkText.setText(remark);
                    }

                    if (StringUtil2.isNotBlank(avatar)) {
                        redPacket.setAvatar(avatar);
                    }
                    if (StringUtil2.isNotBlank(packetsName)) {
                        redPacket.setNickname(packetsName);
                    }
                    // optString yields "" for a missing key, so a reply without tags clears the
                    // stored ones and later clicks fall through to the close broadcast.
                    redPacket.setAvatar_tag(avatarTag);
                    redPacket.setPacketsname_tag(packetsNameTag);
                    // Avatar and name are only replaced when non-blank, so a value from the
                    // arguments or the cache survives a reply that omits them.
                    bindHeader();

                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // At offset 0 the list is replaced, so the cached page shown first is swapped
                    // out when the live first page arrives, and a refresh never duplicates rows.
                    if(pageOffset==0){
                        recordAdapter.setNewData(new ArrayList<LiveUsersEntity>());
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // 解析领取记录
                        Gson gson = new Gson();
                        List<LiveUsersEntity> records = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<LiveUsersEntity>>(){}.getType());
                        // Records are appended after the existing rows; this works as paging
                        // because pageOffset moves on by 20 after each reply.
                        if (records != null && records.size() > 0) {
                            recordAdapter.addData(records);
                            refreshLayout.G(true);
                        }else{
                            refreshLayout.G(false);
                        }
                    }else{
                        refreshLayout.G(false);
                    }
                } else {
                    ToastUtils.show(content);
                }
            }
        }
    }


    private void setupList() {
        // The presenter instance is not kept here; the field is filled only through setPresenter.
        new DataPresenterImpl(this);
        recordAdapter = new RedPacketDetailsRecordAdapter(R.layout.live_listitem_red_record_detail_new,new ArrayList<LiveUsersEntity>());
        // Has to run after initView, which assigns the recordList and refreshLayout used here.
        recordAdapter.bindToRecyclerView(recordList);

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveUsersEntity entity = (LiveUsersEntity) adapter.getData().get(position);
                // Rows without a nickname tag, and clicks while the fragment has no activity, do
                // nothing.
                if(StringUtils2.isNotEmpty(entity.getNickname_tag())&&getActivity() != null){
                    setClickEnabled(false);
                    ConfigResponseParser.handleTag(entity.getNickname_tag(),getActivity());
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestDetail();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes parseDetail clear the list before adding the fresh first
                // page; load-more keeps the current offset.
                pageOffset = 0;
                requestDetail();
            }
        });

        // Order matters: the header comes first from the passed-in packet, then the cached first
        // page is shown, then the network request runs, whose reply overwrites both.
        if (redPacket != null) {
            bindHeader();
            // 加载缓存数据
            loadCachedDetail();
            // 请求网络数据
            requestDetail();
        }
    }

    private void bindHeader() {
        // Requires a non-null redPacket; it is reached only from setupList's guarded branch and
        // from replies to requests made for a non-null packet. A blank nickname or avatar keeps
        // what the view already shows.
        if (StringUtil2.isNotBlank(redPacket.getNickname())) {
            nicknameText.setText(redPacket.getNickname());
        }
        if(StringUtil2.isNotBlank(redPacket.getAvatar())){
            SdkImageLoader.getInstance().displayWithPlaceholder(avatarImage.getContext(), redPacket.getAvatar(),avatarImage, 0);
        }
    }

    /**
     * 读取缓存的红包详情
     */
    private void loadCachedDetail() {
        AppCacheDao dao = AppCacheDao.getInstance();
        // The key is the prefix plus the packet id, the same key onResult saves the first page
        // under; a null packet uses the bare prefix.
        String cache = dao.getJsonByKey("KEY_REDPACKET_DETAIL_"+StringUtils2.nullToEmpty(redPacket!=null?redPacket.getPacketsid():""));
        if (!StringUtils2.isEmpty(cache)) {
            parseDetail(cache);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the value of 5 set in onCreate.
        ContentFragment.redPacketCount = 0;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Failures only finish the refresh and load-more indicators, so pageOffset stays and the next
     * load-more requests the same offset.
     */
    @Override
    public void onError(NetResult e) {
        refreshLayout.s();
        refreshLayout.x();
    }

    @Override
    public void onResult(String result) {
        refreshLayout.s();
        refreshLayout.x();
        if (StringUtil2.isNotBlank(result)) {
            // 解析
            parseDetail(result);
            // Stored whenever the offset is 0 and the reply has errno "0", before the offset
            // advances; later pages are never cached.
            JSONObject replyJson = JsonUtils.parseJsonObject(result,false);
            if(pageOffset==0 && replyJson != null && "0".equals(replyJson.optString("errno"))){
                // 缓存请求成功的第一页
                AppCacheDao.getInstance().saveJson("KEY_REDPACKET_DETAIL_"+StringUtils2.nullToEmpty(redPacket!=null?redPacket.getPacketsid():""), StringUtils2.nullToEmpty(result));
            }
            // The offset moves on after any non-blank reply, including one whose errno is not "0".
            // Example: the first reply at 0 is cached and moves the offset to 20, the next
            // load-more asks for 20, and the one after that asks for 40.
            pageOffset+=20;
        }
    }

    @Override
    public void setPresenter(DataPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

}
