/*
 * Dialog for buying a chosen quantity of a props item for one of up to two users. bindData fills
 * the views from a SudGamePropsPopupDataBean, sets the quantity cap and unit price, and preselects
 * a user. The count is kept between 1 and maxCount by the plus and minus buttons, the text
 * watcher, and the focus and editor-action listeners. Each of these calls updateCountViews, which
 * swaps the button icons and recomputes the total. Buy starts CommonTagMultiTask with the selected
 * user's id, room, game, count and source tag, and PayDismissCallback closes the dialog on
 * success.
 */
package com.obdario.game.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.asynctask.CommonTagMultiTask;
import com.obdario.game.model.SudGamePropsPopupDataBean;
import com.obdario.game.model.SudGameUserInfo;

public class SudGamePayDialog extends BaseDialog {

    private RelativeLayout leftUserLayout, rightUserLayout;
    private TextView buyButton, totalPriceText, propsNameText;
    private TextView leftNameText, rightNameText;

    private ImageView leftAvatar, leftCheckedIcon;
    private ImageView rightAvatar, rightCheckedIcon;
    private ImageView titleImage, closeButton, propsIcon, minusButton, plusButton, priceIcon;

    private EditText countInput;
    /**
     * Defaults to true, so the first user is the buy target unless a selection changes it.
     */
    private boolean leftSelected = true;

    private SudGamePropsPopupDataBean propsData = null;
    /**
     * Stay empty strings until bindData supplies them; Buy passes them to the task as they are.
     */
    private String roomId = "", gameId = "", sourceTag = "";

    public SudGamePayDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.contentView = LayoutInflater.from(context).inflate(R.layout.game_dialog_pay, null);
        // initViews looks up children in contentView, so the layout must be inflated first.
        initViews();
    }

    private int count = 1;
    /**
     * maxCount and unitPrice are placeholders until bindData overwrites them.
     */
    private int maxCount = 10;
    private int unitPrice = 0;

    /**
     * Swaps the minus icon at count 1 and the plus icon at maxCount, then shows unitPrice times
     * count; for example, a price of 25 and a count of 3 shows 75.
     */
    private void updateCountViews() {
        if (count == 1) {
            minusButton.setImageResource(R.drawable.icon_pay_count_minus1);
        } else {
            minusButton.setImageResource(R.drawable.icon_pay_count_minus2);
        }

        if (count == maxCount) {
            plusButton.setImageResource(R.drawable.icon_chat_voice_group_arrow_right);
        } else {
            plusButton.setImageResource(R.drawable.icon_pay_count_plus);
        }
        totalPriceText.setText(String.valueOf(unitPrice * count));
    }

    private void initViews() {
        leftUserLayout = contentView.findViewById(R.id.rl_left);
        rightUserLayout = contentView.findViewById(R.id.rl_right);
        buyButton = contentView.findViewById(R.id.tv_buy);
        totalPriceText = contentView.findViewById(R.id.tv_total_price);
        propsNameText = contentView.findViewById(R.id.tv_content);
        leftNameText = contentView.findViewById(R.id.tv_left);
        rightNameText = contentView.findViewById(R.id.tv_right);
        countInput = contentView.findViewById(R.id.et_count);
        closeButton = contentView.findViewById(R.id.iv_close);
        leftAvatar = contentView.findViewById(R.id.iv_left_avatar);
        leftCheckedIcon = contentView.findViewById(R.id.iv_left_icon);
        rightAvatar = contentView.findViewById(R.id.iv_right_avatar);
        rightCheckedIcon = contentView.findViewById(R.id.iv_right_icon);
        titleImage = contentView.findViewById(R.id.iv_title);
        propsIcon = contentView.findViewById(R.id.iv_content);
        minusButton = contentView.findViewById(R.id.iv_count_minus);
        plusButton = contentView.findViewById(R.id.iv_count_plus);
        priceIcon = contentView.findViewById(R.id.iv_near_price);
        leftUserLayout.setOnClickListener(view -> selectSide(true));
        rightUserLayout.setOnClickListener(view -> selectSide(false));
        buyButton.setOnClickListener(view -> {
            // Buy does nothing until bindData has supplied a non-empty user list.
            if (propsData != null && !ListUtils.isEmpty(propsData.getUserlist())) {
                String userId;
                // Uses user 0 when the left side is selected or there is only one user; otherwise
                // it uses user 1.
                if (leftSelected || propsData.getUserlist().size() == 1) {
                    userId = propsData.getUserlist().get(0).getUserid();
                } else {
                    userId = propsData.getUserlist().get(1).getUserid();
                }
                // The dialog closes only when the task reports success, through
                // PayDismissCallback.
                new CommonTagMultiTask(new PayDismissCallback(this),
                        userId, roomId, gameId, String.valueOf(count), sourceTag).executeTask(new Void[0]);
            }
        });
        closeButton.setOnClickListener(view -> dismiss());
        minusButton.setOnClickListener(view -> changeCount(-1));
        plusButton.setOnClickListener(view -> changeCount(1));
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText inside afterTextChanged re-enters the watcher. With a max of 10, typing
                // 25 sets the text to 10, the nested call reads 10 and leaves it, and both calls
                // end with count 10.
                if (editable != null && !editable.toString().isEmpty()) {
                    try {
                        int editCount = StringUtil2.parseIntOrZero(editable.toString());
                        if (editCount > maxCount) {
                            countInput.setText(String.valueOf(maxCount));
                            // Moves the cursor to the end of the replaced text.
                            countInput.setSelection(countInput.getText().length());
                        } else if (editCount < 1) {
                            countInput.setText(String.valueOf(1));
                            countInput.setSelection(countInput.getText().length());
                        }
                    } catch (Exception ignore) {

                    }

                }
                // Empty text skips clamping, so count follows whatever the empty text parses to
                // until focus leaves or an editor action resets it to 1.
                count = StringUtil2.parseIntOrZero(countInput.getText().toString());
                updateCountViews();
            }
        });
        // When focus is lost, empty text or a value below 1 is reset to 1.
        countInput.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                String foucsText = countInput.getText().toString();
                if (foucsText.isEmpty() || StringUtil2.parseIntOrZero(foucsText) < 1) {
                    countInput.setText("1");
                    count = 1;
                    updateCountViews();
                }
            }
        });
        // Applies the same reset on an editor action; returning false lets the default action
        // handling continue.
        countInput.setOnEditorActionListener((view, i, keyEvent) -> {
            String action = countInput.getText().toString();
            if (action.isEmpty() || StringUtil2.parseIntOrZero(action) < 1) {
                countInput.setText("1");
                count = 1;
                updateCountViews();
            }
            return false;
        });
    }

    /**
     * Updates leftSelected, which Buy reads, and restyles both sides to show the selection.
     */
    private void selectSide(boolean isLeft) {
        leftSelected = isLeft;
        if (isLeft) {
            leftUserLayout.setBackgroundResource(R.drawable.bg_corners_pay_selected);
            rightUserLayout.setBackgroundResource(R.drawable.bg_corners_pay_unselected);

            leftCheckedIcon.setVisibility(View.VISIBLE);
            rightCheckedIcon.setVisibility(View.GONE);

            leftNameText.setTextColor(Color.parseColor("#09BFE0"));
            rightNameText.setTextColor(Color.parseColor("#888888"));
        } else {
            leftUserLayout.setBackgroundResource(R.drawable.bg_corners_pay_unselected);
            rightUserLayout.setBackgroundResource(R.drawable.bg_corners_pay_selected);

            leftCheckedIcon.setVisibility(View.GONE);
            rightCheckedIcon.setVisibility(View.VISIBLE);

            leftNameText.setTextColor(Color.parseColor("#888888"));
            rightNameText.setTextColor(Color.parseColor("#09BFE0"));
        }
    }

    /**
     * Clamps the new count to the range 1 to maxCount. With maxCount 10, plus at 10 stays 10;
     * minus at 1 gives 0, which becomes 1.
     */
    private void changeCount(int delta) {
        int next = count + delta;
        if (next > maxCount) {
            count = maxCount;
        } else {
            count = Math.max(next, 1);
        }
        // setText also fires the text watcher, which reparses the text and refreshes the views.
        countInput.setText(String.valueOf(count));
        updateCountViews();
    }

    public void bindData(SudGamePropsPopupDataBean data, String roomId, String gameId, String sourceTag) {
        this.roomId = roomId;
        this.gameId = gameId;
        this.sourceTag = sourceTag;

        propsData = data;
        // maxCount is never below 1, so a parsed max_num below 1 still allows one item.
        maxCount = Math.max(1, StringUtil2.parseIntOrZero(data.getMax_num()));

        if (ListUtils.isNotEmpty(data.getUserlist())) {
            SudGameUserInfo user0 = data.getUserlist().get(0);
            ImageLoadManager.getInstance().displayUrlWithPlaceholder(leftAvatar.getContext(), user0.getAvatar(), leftAvatar, 0);
            leftNameText.setText(user0.getNickname());
            // User 1's flag is checked after user 0's, so if both users are marked, the right side
            // ends up selected.
            if ("1".equals(user0.getIs_checked()))
                selectSide(true);
            if (data.getUserlist().size() > 1) {
                SudGameUserInfo user1 = data.getUserlist().get(1);
                ImageLoadManager.getInstance().displayUrlWithPlaceholder(rightAvatar.getContext(), user1.getAvatar(), rightAvatar, 0);
                rightNameText.setText(user1.getNickname());
                if ("1".equals(user1.getIs_checked()))
                    selectSide(false);
            } else {
                // With a single user, the right side is hidden and Buy always targets user 0.
                rightUserLayout.setVisibility(View.GONE);
            }
        }
        ImageLoadManager.getInstance().displayWithPlaceholder(propsIcon.getContext(), data.getProps_icon(), propsIcon, 0);
        ImageLoadManager.getInstance().displayWithPlaceholder(titleImage.getContext(), data.getTitle(), titleImage, 0);
        propsNameText.setText(data.getProps_name() + data.getProps_name_desc());
        buyButton.setText(data.getButton_text());
        // The raw price shown here is replaced by updateCountViews at the end, which recomputes
        // the total from the current count.
        totalPriceText.setText(data.getProps_price());
        unitPrice = StringUtil2.parseIntOrZero(data.getProps_price());
        ImageLoadManager.getInstance().displayWithPlaceholder(priceIcon.getContext(), data.getPrice_icon(), priceIcon, 0);
        updateCountViews();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The width comes from resolveWidth applied to the screen width, and the height matches
        // the parent.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
