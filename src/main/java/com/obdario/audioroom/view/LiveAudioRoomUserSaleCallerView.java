/*
 * Ranked seat for the sale room. It inflates its own layout, binds the shared base views, and on
 * refresh shows either an empty-seat placeholder with prompt text or the occupant's avatar, frame,
 * nickname, price and rank. Taps follow the bean's tag when one is set, and only reach the click
 * callback for occupied seats. refresh reads index, so setIndex must come before setUserInfo for
 * the rank to match.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

public class LiveAudioRoomUserSaleCallerView extends LiveAudioRoomUserSaleBaseView {
    private TextView indexView;//排行榜名次
    private TextView priceView;//礼物价格
    private TextView priceDescView;//礼物价格描述
    private TextView emptyTextView;//空白麦位文案
    private View emptySeatView;// 空麦位麦克风图标
    private View rankBgView;// 排行背景
    private String lastAvatar;
    private int index = 1;

    public LiveAudioRoomUserSaleCallerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserSaleCallerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserSaleCallerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It inflates into this view as root and binds the base fields
     * before any setter can run. Turning off child clipping lets children drawn past the bounds,
     * such as the offset gift icon, show in full.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_audio_room_user_sale_caller2, this, true);

        super.initBaseView(view);
        rankBgView = view.findViewById(R.id.iv_bg);
        emptySeatView = view.findViewById(R.id.iv_empty_seat);
        emptyTextView = view.findViewById(R.id.tv_no_zb);
        indexView = view.findViewById(R.id.tv_index);
        priceDescView = view.findViewById(R.id.tv_price_sub);
        priceView = view.findViewById(R.id.tv_price);

        setClipChildren(false);

        if (clickView != null) {
            clickView.setOnClickListener((view1) -> {
                // 没有数据时不处理点击
                if (userBean == null) {
                    return;
                }
                // 有跳转标签时按标签跳转
                if (StringUtils2.isNotEmpty(userBean.getTag())) {
                    ConfigResponseParser.handleTag(userBean.getTag(), getContext());
                    return;
                }
                // 空麦位
                if (StringUtils2.isEmpty(userBean.getUserid())) {
                    return;
                }
                if (callback != null) {
                    callback.onItemClick(userBean);
                }
            });
        }
        // With the empty string as the starting value, an occupant whose avatar is null or empty
        // skips the first avatar load.
        lastAvatar = "";
    }

    @Override
    protected int getGiftIvHeight() {
        return DensityUtils.dp2pxFloat(ApplicationBase.instance, 13.35f);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Takes effect on the next refresh; setting it does not redraw the view.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Relies on userBean being set, which setUserInfo ensures before calling refresh. In the
        // empty branch, lastAvatar becomes null so the next occupant's avatar always loads, even
        // an empty one.
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            // 空麦位
            rankBgView.setVisibility(View.INVISIBLE);
            avatarFrameView.setVisibility(View.INVISIBLE);
            emptySeatView.setVisibility(View.VISIBLE);
            indexView.setVisibility(View.INVISIBLE);
            nicknameView.setVisibility(View.INVISIBLE);
            emptyTextView.setText(StringUtils2.nullToEmpty(userBean.getEmpty_text()));
            lastAvatar = null;
        } else {
            // When the global setting is "1", the avatar reloads on every refresh. Otherwise it
            // reloads only when the URL differs from the last one loaded.
            if("1".equals(ApplicationBase.getAfterBean().getAudio_room_sale_avatar())){
                // 每次都重新加载头像
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            }else{
                // 头像未变化时不重复加载
                if (!StringUtils2.nullToEmpty(userBean.getAvatar()).equals(lastAvatar)) {
                    lastAvatar = userBean.getAvatar();
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
                }
            }
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");//设置头像框
            indexView.setVisibility(View.VISIBLE);
            rankBgView.setVisibility(View.VISIBLE);
            avatarFrameView.setVisibility(View.VISIBLE);
            emptySeatView.setVisibility(View.INVISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(userBean.getNickname());
            indexView.setText(index + "");
            priceView.setText(userBean.getPrice());
            priceDescView.setText(userBean.getPrice_desc());
            // Only ranks 1 to 3 get a badge, price colour and background. Any other index keeps
            // whatever styling the view last had, while its text still updates.
            if (index == 1) {
                indexView.setBackgroundResource(R.drawable.ic_index_1);
                priceView.setTextColor(Color.parseColor("#A26001"));
                rankBgView.setBackgroundResource(R.drawable.bg_yujue_1);
            } else if (index == 2) {
                indexView.setBackgroundResource(R.drawable.ic_index_2);
                priceView.setTextColor(Color.parseColor("#90000000"));
                rankBgView.setBackgroundResource(R.drawable.bg_yujue_2);
            } else if (index == 3) {
                indexView.setBackgroundResource(R.drawable.ic_index_3);
                priceView.setTextColor(Color.parseColor("#90000000"));
                rankBgView.setBackgroundResource(R.drawable.bg_yujue_2);
            }
        }
    }
}
