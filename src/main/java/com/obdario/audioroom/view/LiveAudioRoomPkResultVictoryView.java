/*
 * Shows a PK result card. showResult picks the result image from a type code, then either fills in
 * the user's nickname and avatar and shows the background, avatar, rank icon and nickname, or
 * hides them when no user is given. The constructor inflates the layout before initViews looks up
 * the child views, so showResult only works after construction has finished. setType just stores
 * its value in resultType.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;

public class LiveAudioRoomPkResultVictoryView extends FrameLayout {

    private ImageView bgImage;
    private ImageView resultImage;
    private ImageView avatarImage;
    private ImageView rankIcon;
    private TextView nicknameText;
    private String resultType;

    public LiveAudioRoomPkResultVictoryView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomPkResultVictoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomPkResultVictoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, because findViewById only finds children
        // that have already been added.
        LayoutInflater.from(context).inflate(com.luck.picture.lib.R.layout.live_room_pk_result_victory_dialog, this);

        initViews();
    }

    private void initViews() {
        bgImage = findViewById(com.luck.picture.lib.R.id.user_bg_iv);
        resultImage = findViewById(com.luck.picture.lib.R.id.victory_iv);
        avatarImage = findViewById(R.id.user_avatar_iv);
        rankIcon = findViewById(com.luck.picture.lib.R.id.rank_icon_iv);
        nicknameText = findViewById(com.luck.picture.lib.R.id.rank_user_name_tv);
    }

    public void showResult(String type, CommonAudioRoomUserBean user) {
        // Type "1" shows the win image, "2" or "3" the flat image, and any other value, including
        // null, the fail image.
        if ("1".equals(type)) {
            resultImage.setImageResource(com.luck.picture.lib.R.mipmap.pk_result_win);
        } else if ("2".equals(type) || "3".equals(type)) {
            resultImage.setImageResource(com.luck.picture.lib.R.mipmap.pk_result_flat);
        } else {
            resultImage.setImageResource(com.luck.picture.lib.R.mipmap.pk_result_faile);
        }
        // With a user, the background, avatar, rank icon and nickname are all shown, and the
        // avatar is loaded from the user's avatar.
        if (user != null) {
            bgImage.setVisibility(VISIBLE);
            avatarImage.setVisibility(VISIBLE);
            rankIcon.setVisibility(VISIBLE);
            nicknameText.setVisibility(VISIBLE);
            nicknameText.setText(user.getNickname());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), user.getAvatar(), avatarImage, 0);
        } else {
            // Without a user, type "3" only makes the background invisible, so it keeps its space;
            // every other type removes it from the layout with GONE.
            if ("3".equals(type)) {
                bgImage.setVisibility(INVISIBLE);
            } else {
                bgImage.setVisibility(GONE);
            }
            avatarImage.setVisibility(GONE);
            rankIcon.setVisibility(GONE);
            nicknameText.setVisibility(GONE);
        }
    }

    public void setType(String resultType) {
        this.resultType = resultType;
    }
}
