/*
 * Deprecated share panel that shows a title, a content text and share channels in a five-column
 * grid. Texts come from the share_dialog JSON preference, keyed by a share type. The channel list
 * comes from the shareInfo preference, parsed into ShareEntity objects. loadShareDialog fills the
 * texts and the reward description, then bindShareItems turns each known channel into an icon and
 * label and refreshes the adapter. The static helpers parseJsonObject and getShareInfo need no
 * view instance.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.binder.ShareBinder;
import com.google.gson.Gson;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 分享视图，标题和内容读取 share_dialog 配置，分享渠道读取 shareInfo 配置
 */
@Deprecated
public class CommonShareView extends FrameLayout {

    public TextView titleView;
    public TextView contentView;
    public RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in initViews; bindShareItems appends to it.
     */
    public Items shareItems = new Items();
    public MultiTypeAdapter adapter;
    /**
     * Reward text from share_dialog, attached to every channel item built by bindShareItems.
     */
    public String rewardDesc;

    private void loadShareDialog(String type) {
        // A null or empty type leaves the view untouched.
        if (!TextUtils.isEmpty(type)) {
            JSONObject object = null;
            // A missing share_dialog preference, malformed JSON or a missing title, content or
            // reward_desc key throws JSONException, which is swallowed. Texts set before the
            // failure stay, and bindShareItems is not reached.
            try {
                String dialog_sets = PreferenceManager2.getInstance().getString("share_dialog", "");
                object = new JSONObject(dialog_sets);
                titleView.setText(object.getJSONObject(type).getString("title"));
                contentView.setText(object.getJSONObject(type).getString("content"));
                rewardDesc = object.getJSONObject(type).getString("reward_desc");
                if (TextUtils.isEmpty(rewardDesc)) {
                    rewardDesc = "";
                }
                bindShareItems();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Maps each channel in two steps: the type string picks a slot from 0 to 4, then the slot
     * picks the icon and label. Unknown types keep -1, match no case and are skipped. Items keep
     * the order of shareInfo, so types qq then weixin add QQ好友 then 微信好友. The adapter is notified
     * even when nothing was added.
     */
    private void bindShareItems() {
        List<ShareEntity> shareInfo = getShareInfo();
        if (shareInfo != null && shareInfo.size() > 0) {
            for (int i = 0; i < shareInfo.size(); i++) {
                ShareEntity shareModel = shareInfo.get(i);
                String type = shareModel.getType();
                // 未知的分享类型不添加
                int position = -1;
                switch (type) {
                    case "weixin_moments":
                        position = 0;
                        break;
                    case "weixin":
                        position = 1;
                        break;
                    case "qzone":
                        position = 2;
                        break;
                    case "qq":
                        position = 3;
                        break;
                    case "sina_weibo":
                        position = 4;
                        break;
                }
                switch (position) {
                    case 0:
                        shareItems.add(new ShareBinder.ShareItem(R.drawable.common_ms_dynamic_share_pyq, "微信朋友圈", rewardDesc, shareModel));
                        break;
                    case 1:
                        shareItems.add(new ShareBinder.ShareItem(R.drawable.common_ms_dynamic_share_wechat, "微信好友", rewardDesc, shareModel));
                        break;
                    case 2:
                        shareItems.add(new ShareBinder.ShareItem(R.drawable.common_ms_dynamic_share_qqzone, "QQ空间", rewardDesc, shareModel));
                        break;
                    case 3:
                        shareItems.add(new ShareBinder.ShareItem(R.drawable.common_ms_dynamic_share_qq, "QQ好友", rewardDesc, shareModel));
                        break;
                    case 4:
                        shareItems.add(new ShareBinder.ShareItem(R.drawable.common_ms_dynamic_share_weibo, "新浪微博", rewardDesc, shareModel));
                        break;

                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after the layout is inflated, because it looks up child views. Registering
     * ShareBinder for ShareItem lets the adapter render shareItems.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_share_title);
        contentView = findViewById(R.id.tv_share_content);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(shareItems);
        adapter.register(ShareBinder.ShareItem.class, new ShareBinder());
        // Five columns, one for each supported channel.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public CommonShareView(@NonNull Context context) {
        this(context,null);
    }

    public CommonShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_share_view, this);
        initViews();
    }

    /**
     * Cuts the text from the first { to the last } inclusive, dropping anything around the object;
     * for example cb({"a":1}) yields {"a":1}. Missing braces, malformed JSON or a null result all
     * end in the catch. There the result is an empty object when errno is true, and null
     * otherwise.
     */
    public static JSONObject parseJsonObject(String result, boolean errno) {
        try {
            String subStr = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
            JSONObject jsonObject = new JSONObject(subStr);
            return jsonObject;
        } catch (Exception e) {
            if (errno) {
                return new JSONObject();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns an empty list when shareInfo is empty. It also returns an empty list when shareInfo
     * carries an errno other than 0, or an errno that is not an int (errno then stays -1).
     * Otherwise Gson converts the data array into ShareEntity objects. A missing data key leaves
     * the list empty. Conversion errors, and a null object from an unparseable value, are caught
     * and printed, and also give an empty list.
     */
    public static List<ShareEntity> getShareInfo() {
        List<ShareEntity> shareList = new ArrayList<>();
        String shareInfo = PreferenceManager2.getInstance().readString("shareInfo", "");
        if (TextUtils.isEmpty(shareInfo)) {
            return shareList;
        }
        JSONObject jsonObject = CommonShareView.parseJsonObject(shareInfo, false);
        if (jsonObject != null && jsonObject.has("errno")) {
            int errno = -1;
            try {
                errno = jsonObject.getInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errno != 0) {
                return shareList;
            }
        }
        Gson gson = new Gson();
        try {
            if (jsonObject.has("data")) {
                shareList = gson.fromJson(jsonObject.getJSONArray("data").toString(), new com.google.gson.reflect.TypeToken<List<ShareEntity>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareList;
    }
}
