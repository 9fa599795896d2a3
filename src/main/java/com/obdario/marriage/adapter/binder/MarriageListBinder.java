package com.obdario.marriage.adapter.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 征婚广场的一张征婚卡片: the poster (avatar, nickname, user tag), the title, text and pictures,
 * the time line, and the reply button (its picture is button_pic of the list). A tap on the card
 * opens MarriageDetailsActivity with the card and remembers its position, so that the list marks
 * it (showStart) when the user comes back; a card so marked shakes its reply button once when
 * shake_animation is "1".
 */
public class MarriageListBinder extends ItemViewBinder<ListBean, MarriageListBinder.ViewHolder> {

    private String buttonPic;
    private int clickedPosition = -1;

    public void setButtonPic(String buttonPic) {
        this.buttonPic = buttonPic;
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    public void setClickedPosition(int clickedPosition) {
        this.clickedPosition = clickedPosition;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_marriage_square_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ListBean bean) {
        ImageLoaderManager.getInstance().displayWithPlaceholder(holder.avatarImage.getContext(), bean.getAvatar(), holder.avatarImage, -1);
        holder.nicknameText.setText(bean.getNickname());
        holder.userTagText.setText(bean.getUser_tag());
        setTextOrHide(holder.titleText, bean.getTitle());
        setTextOrHide(holder.contentText, bean.getContent());
        setTextOrHide(holder.timeText, StringUtils2.isNotEmpty(bean.getOutdate_text()) ? bean.getOutdate_text() : bean.getTime_text());

        if (ListUtils.isNotEmpty(bean.getPictures())) {
            holder.pictureList.setVisibility(View.VISIBLE);
            holder.pictureAdapter.setItems(bean.getPictures());
            holder.pictureAdapter.notifyDataSetChanged();
        } else {
            holder.pictureList.setVisibility(View.GONE);
        }

        if ("1".equals(bean.getShow_reply_button())) {
            holder.replyButton.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(buttonPic)) {
                ImageLoaderManager.getInstance().displayWithPlaceholder(holder.replyButton.getContext(), buttonPic, holder.replyButton, -1);
            }
            holder.replyButton.setOnClickListener(v -> ConfigResponseParser.handleTag(bean.getReply_button_tag(), v.getContext()));
            if (bean.isShowStart() && "1".equals(bean.getShake_animation())) {
                TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
                shake.setDuration(600);
                shake.setInterpolator(new CycleInterpolator(3));
                holder.replyButton.startAnimation(shake);
            }
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }
        bean.setShowStart(false);

        holder.avatarImage.setOnClickListener(v -> ConfigResponseParser.handleTag(bean.getAvatar_tag(), v.getContext()));
        holder.itemView.setOnClickListener(v -> {
            clickedPosition = holder.getAdapterPosition();
            Intent intent = new Intent(v.getContext(), MarriageDetailsActivity.class);
            intent.putExtra("marriage_id", bean.getId());
            intent.putExtra("bean", bean);
            v.getContext().startActivity(intent);
        });
    }

    private static void setTextOrHide(TextView view, String text) {
        if (StringUtils2.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nicknameText;
        public TextView userTagText;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public ImageView replyButton;
        public RecyclerView pictureList;
        public MultiTypeAdapter pictureAdapter = new MultiTypeAdapter();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            userTagText = itemView.findViewById(R.id.tv_user_tag);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            replyButton = itemView.findViewById(R.id.iv_reply);
            pictureList = itemView.findViewById(R.id.rv_pictures);
            pictureAdapter.register(MarriagePicBean.class, new MarriageImageListBinder());
            pictureList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            pictureList.setAdapter(pictureAdapter);
        }
    }
}
