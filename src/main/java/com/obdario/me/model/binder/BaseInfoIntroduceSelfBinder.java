/*
 * Binds the self-introduction row of a profile page. If the about-me data lacks either a
 * description or pictures, the row shows the default prompt with an add label and an arrow. If
 * both are present, it passes the description, pictures, video URL, auto-play flag and current
 * session user id to the about-me view. The title is the bean's name, with any verification
 * description appended in full-width parentheses, and the bean's tips list controls a tip line
 * under the title. The holder exposes the about-me view's video parts so the inherited video-play
 * holder can play them.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.view.view.AboutMeDataView;
import com.obdario.me.view.view.BaseinfoTitleView;

public class BaseInfoIntroduceSelfBinder extends BaseItemBinder<BaseInfoIntroduceSelfBean, BaseInfoIntroduceSelfBinder.ViewHolder> implements View.OnClickListener {


    /**
     * Null until setmFaceGifHelper is called; handed to the title's tip text on each bind that has
     * tips.
     */
    private FaceGifHelper mFaceGifHelper;

    @Override
    public void onClick(final View v) {
        // Only the listener is null-checked; the bean from the tag is passed on as it is.
        if (v.getId() == R.id.rel_baseinfo_intro_self) {
            BaseInfoIntroduceSelfBean bean = (BaseInfoIntroduceSelfBean) v.getTag();
            if (null != onItemClickListener) {
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoIntroduceSelfBean item) {
        holder.rel_baseinfo_intro_self.setTag(item);

        String name = StringUtil2.nullToEmpty(item.getName());
        // Value text and arrow are hidden first and turned on only in the prompt branch, so a
        // recycled holder starts without them.
        holder.tv_value.setVisibility(View.GONE);
        holder.iv_next.setVisibility(View.GONE);

        // With null info or data the block is skipped: the title keeps the plain name, and the
        // prompt and data views keep their current visibility.
        if (null != item.getUserAboutMeInfo() && null != item.getUserAboutMeInfo().getData()) {
            // The data view needs both a non-blank description and a non-empty picture list; if
            // either is missing, the prompt is shown.
            if (!StringUtil2.isNotBlank(item.getUserAboutMeInfo().getData().getDescription()) || !ListUtils.isNotEmpty(item.getUserAboutMeInfo().getData().getPic())) {
                holder.aboutMeDataView.setVisibility(View.GONE);
                holder.tv_introduce_desc.setVisibility(View.VISIBLE);
                holder.tv_introduce_desc.setText(StringUtil2.nullToEmpty(item.getUserAboutMeInfo().getData().getDefault_content()));
                holder.tv_value.setText("去添加");
                holder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_a375ff));
                holder.tv_value.setVisibility(View.VISIBLE);
                holder.iv_next.setVisibility(View.VISIBLE);
            } else {
                holder.aboutMeDataView.setVisibility(View.VISIBLE);
                holder.tv_introduce_desc.setVisibility(View.GONE);
                holder.aboutMeDataView.bindTextData(item.getUserAboutMeInfo().getData().getDescription(), item.getUserAboutMeInfo().getData().getPic(), item.getUserAboutMeInfo().getData().getVideo_url(), item.getUserAboutMeInfo().getData().getAuto_play(), AppSession.getInstance().getUserId());
                holder.iv_next.setVisibility(View.GONE);
            }
            if (item.getUserAboutMeInfo().getData().getVerify() != null && StringUtils2.isNotEmpty(item.getUserAboutMeInfo().getData().getVerify().getDesc())) {
                // For example, name "A" and verify desc "B" give the title "A（B）".
                name = name + "（" + item.getUserAboutMeInfo().getData().getVerify().getDesc() + "）";
            }
        }

        // A null or empty tips list hides the tip text.
        if (CollectionUtils.isNotEmpty(item.getIntroduceMyselfListTips())) {
            holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
            holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
            holder.baseinfoTitleView.infoText.setValue(item.getIntroduceMyselfListTips());
        } else {
            holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
        }
        // Set last so the title includes any verification suffix added above.
        holder.baseinfoTitleView.titleText.setText(name);

        ViewHelper.getInstance().applySkin(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.tf_baseinfo_introduce_self_items, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseVideoPlayHolder {
        BaseinfoTitleView baseinfoTitleView;
        AboutMeDataView aboutMeDataView;
        RelativeLayout rel_baseinfo_intro_self;
        TextView tv_introduce_desc;
        TextView tv_value;
        ImageView iv_next;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo_intro_self = (RelativeLayout) itemView.findViewById(R.id.rel_baseinfo_intro_self);
            rel_baseinfo_intro_self.setOnClickListener(BaseInfoIntroduceSelfBinder.this);
            baseinfoTitleView = itemView.findViewById(R.id.baseinfo_title_view);
            tv_introduce_desc = (TextView) itemView.findViewById(R.id.tv_introduce_desc);
            aboutMeDataView = (AboutMeDataView) itemView.findViewById(R.id.about_me_data_view);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }


        /**
         * These four accessors give the base video holder the container, cover, play icon and URL,
         * all taken from the about-me view.
         */
        @Override
        public ViewGroup getContainerView() {
            return aboutMeDataView.getVideoParent();
        }

        @Override
        public ImageView getCoverView() {
            return aboutMeDataView.getVideoCover();
        }

        @Override
        public ImageView getPlayIcon() {
            return aboutMeDataView.getVideoIcon();
        }

        @Override
        public String getPlayUrl() {
            return aboutMeDataView.getVideoUrl();
        }
    }
}
