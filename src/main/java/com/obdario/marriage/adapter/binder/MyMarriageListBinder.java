/*
 * Binds one MyMarriageListInfoBean to each row of the user's marriage-proposal list. It colours
 * the status tag, shows or hides each text field depending on whether its value is empty, and
 * chooses up to three action views from the status code. Actions that change data are not carried
 * out here: they are reported to the TaskCallback as an integer code together with the bean. Link
 * buttons and the card itself open routes through UrlOpener or start MarriageDetailsActivity.
 * Because view holders are recycled, each bind sets the visibility of every view it touches
 * instead of relying on the previous row.
 */
package com.obdario.marriage.adapter.binder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MyMarriageListInfoBean;

import com.obdario.common.router.UrlOpener;
import com.obdario.control.task.TaskCallback;
import com.obdario.marriage.search.MarriageSearchUtil;
import com.obdario.common.util.StringUtil2;
import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class MyMarriageListBinder extends ItemViewBinder<MyMarriageListInfoBean, MyMarriageListBinder.ViewHolder> {


    /**
     * Receives the action codes used below: 8 cancels publishing, 4 and 1 delete, 3 publishes now,
     * and 2 edits again. It must be set before any of those buttons can be tapped, because the
     * listeners call it directly.
     */
    public TaskCallback callback;

    public TaskCallback getCallback() {
        return callback;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_my_marriage_proposal_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NotNull MyMarriageListInfoBean bean) {
        // 状态
        GradientDrawable colorDrawable = MarriageSearchUtil.createTagBackground(bean.getStatus());
        holder.statusText.setBackground(colorDrawable);
        // Color.parseColor throws IllegalArgumentException when the returned string is not a
        // colour it can parse, which would abort this bind.
        holder.statusText.setTextColor(Color.parseColor(MarriageSearchUtil.getSearchTagTextColor(bean.getStatus())));
        holder.statusText.setText(bean.getStatus_desc());

        // 求婚标题
        if (StringUtil2.isEmpty(bean.getTitle())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled row never keeps the previous
        // bean's title waiting behind a later visible state.
        holder.titleText.setText(bean.getTitle());

        // 天数
        if (StringUtil2.isEmpty(bean.getDays_text())) {
            holder.dayText.setVisibility(View.GONE);
        } else {
            holder.dayText.setVisibility(View.VISIBLE);
        }
        holder.dayText.setText(bean.getDays_text());

        // 时间
        if (StringUtil2.isEmpty(bean.getOutdate_text()) && StringUtil2.isEmpty(bean.getTime_text())) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }
        // timeText shows only time_text, but it is visible when either time_text or outdate_text
        // is non-empty. With time_text empty and outdate_text present, the row keeps its space
        // with no text.
        holder.timeText.setText(bean.getTime_text());

        // 过期时间
        if (StringUtil2.isEmpty(bean.getOutdate_text())) {
            // The icon and the text are toggled together, so the expiry icon never appears without
            // its date.
            holder.dealTimeIcon.setVisibility(View.GONE);
            holder.dealTimeText.setVisibility(View.GONE);
        } else {
            holder.dealTimeIcon.setVisibility(View.VISIBLE);
            holder.dealTimeText.setVisibility(View.VISIBLE);
        }
        holder.dealTimeText.setText(bean.getOutdate_text());

        // 赏金
        if (StringUtil2.isEmpty(bean.getPublish_text())) {
            holder.moneyText.setVisibility(View.GONE);
        } else {
            holder.moneyText.setVisibility(View.VISIBLE);
        }
        holder.moneyText.setText(bean.getPublish_text());

        // All three action views start hidden on every bind, and each status branch turns on only
        // the ones it needs, so a recycled row does not carry buttons left over from its previous
        // status.
        holder.buttonText.setVisibility(View.GONE);
        holder.rightOneText.setVisibility(View.GONE);
        holder.rightTwoText.setVisibility(View.GONE);
        // Only a non-empty status reaches the string switch; an empty or missing status leaves all
        // three actions hidden.
        if (StringUtil2.isNotEmpty(bean.getStatus())) {
            String status = bean.getStatus();
            switch (status) {
                case "0":
                    holder.buttonText.setVisibility(View.GONE);
                    holder.rightOneText.setVisibility(View.GONE);
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
                // For status 1, the main button appears only when right_button_desc is non-empty,
                // and a tap opens right_button_tag as a route. The first right slot always offers
                // cancelling publication, reported as code 8.
                case "1":
                    if (StringUtil2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonText.setText(bean.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> UrlOpener.open(bean.getRight_button_tag(), holder.buttonText.getContext()));
                    holder.rightOneText.setText("取消发布");
                    holder.rightOneText.setVisibility(View.VISIBLE);
                    holder.rightOneText.setOnClickListener(v -> {
                        callback.callback(8, bean);
                    });
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
                // Statuses 2, 3 and 99 share the same layout: an optional route button, and a
                // delete action reported as code 4 only when delete_button_show is exactly "1".
                // Any other value, including null, hides it.
                case "2":
                    if (StringUtil2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonText.setText(bean.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> UrlOpener.open(bean.getRight_button_tag(), holder.buttonText.getContext()));
                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> {
                            callback.callback(4, bean);
                        });
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
                case "3":
                    if (StringUtil2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonText.setText(bean.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> UrlOpener.open(bean.getRight_button_tag(), holder.buttonText.getContext()));
                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> {
                            callback.callback(4, bean);
                        });
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
                // Status 98 is the only one with fixed labels and all three actions: publish now
                // (3), edit again (2) and delete (1), all reported to the callback instead of
                // being opened as routes. Delete uses code 1 here, unlike code 4 in statuses 2, 3
                // and 99, so the receiver can tell the two cases apart.
                case "98":
                    holder.buttonText.setText("立即发布");
                    holder.buttonText.setVisibility(View.VISIBLE);
                    holder.buttonText.setOnClickListener(v -> callback.callback(3, bean));
                    holder.rightOneText.setText("重新编辑");
                    holder.rightOneText.setVisibility(View.VISIBLE);
                    holder.rightOneText.setOnClickListener(v -> callback.callback(2, bean));
                    holder.rightTwoText.setText("删除");
                    holder.rightTwoText.setVisibility(View.VISIBLE);
                    holder.rightTwoText.setOnClickListener(v -> callback.callback(1, bean));
                    break;
                case "99":
                    if (StringUtil2.isNotEmpty(bean.getRight_button_desc())) {
                        holder.buttonText.setText(bean.getRight_button_desc());
                        holder.buttonText.setVisibility(View.VISIBLE);
                    } else {
                        holder.buttonText.setText("");
                        holder.buttonText.setVisibility(View.GONE);
                    }
                    holder.buttonText.setOnClickListener(v -> UrlOpener.open(bean.getRight_button_tag(), holder.buttonText.getContext()));
                    if ("1".equals(bean.getDelete_button_show())) {
                        holder.rightOneText.setText("删除");
                        holder.rightOneText.setVisibility(View.VISIBLE);
                        holder.rightOneText.setOnClickListener(v -> {
                            callback.callback(4, bean);
                        });
                    } else {
                        holder.rightOneText.setVisibility(View.GONE);
                    }
                    holder.rightTwoText.setText("");
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
                default:
                    // Any status not listed above, like status 0, shows no action views.
                    holder.buttonText.setVisibility(View.GONE);
                    holder.rightOneText.setVisibility(View.GONE);
                    holder.rightTwoText.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.buttonText.setVisibility(View.GONE);
            holder.rightOneText.setVisibility(View.GONE);
            holder.rightTwoText.setVisibility(View.GONE);
        }

        // Tapping the card does nothing when card_tag is empty.
        holder.itemView.setOnClickListener(v -> {
            if (StringUtil2.isNotEmpty(bean.getCard_tag())) {
                // Detail links are handled inside the app: title and scene are read from the
                // link's query string, and a ListBean is filled from this bean so that
                // MarriageDetailsActivity receives the row data along with the id. Any other
                // non-empty card_tag is passed to UrlOpener.
                if (bean.getCard_tag().startsWith("obdario://marriage_proposal_detail")) {
                    String title=UrlOpener.getQueryParameter(bean.getCard_tag(), "title");
                    String scene= UrlOpener.getQueryParameter(bean.getCard_tag(), "scene");
                    // Only the fields copied below reach the details screen; other bean fields,
                    // such as the button descriptions and days_text, are not passed.
                    ListBean listBean = new ListBean();
                    listBean.setId(bean.getId());
                    listBean.setTitle(bean.getTitle());
                    listBean.setUserid(bean.getUserid());
                    listBean.setTime_text(bean.getTime_text());
                    listBean.setOutdate_text(bean.getOutdate_text());
                    listBean.setStatus(bean.getStatus());
                    listBean.setStatus_desc(bean.getStatus_desc());
                    Intent intent = new Intent(holder.itemView.getContext(), MarriageDetailsActivity.class);
                    // The extra keys marriage_id, bean, title and scene must match the keys the
                    // receiving activity reads, or it will find nothing under them.
                    intent.putExtra("marriage_id", bean.getId());
                    intent.putExtra("bean",listBean);
                    intent.putExtra("title",title);
                    intent.putExtra("scene",scene);
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    UrlOpener.open(bean.getCard_tag(), holder.itemView.getContext());
                }
            }
        });

    }

    /**
     * Caches the row's views once at creation, so each bind only has to set their state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 天数
        public TextView dayText;
        // 时间
        public TextView timeText;
        // 状态
        public TextView statusText;
        // 按钮
        public TextView buttonText;
        // 右二
        public TextView rightTwoText;
        // 标题
        public TextView titleText;
        // 交易时间
        public TextView dealTimeText;
        // 右一
        public TextView rightOneText;
        // 赏金
        public TextView moneyText;
        // 间隔线
        public View lineSpace;
        // 交易时间 icon
        public ImageView dealTimeIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Every id must exist in item_my_marriage_proposal_binder; a missing one leaves its
            // field null, and the first bind that touches it throws NullPointerException.
            dayText=itemView.findViewById(R.id.day_tv);
            timeText=itemView.findViewById(R.id.time_tv);
            statusText=itemView.findViewById(R.id.status_tv);
            buttonText=itemView.findViewById(R.id.button_bnt);
            rightTwoText=itemView.findViewById(R.id.right_two_tv);
            titleText=itemView.findViewById(R.id.title_tv);
            dealTimeText=itemView.findViewById(R.id.deal_time_tv);
            rightOneText=itemView.findViewById(R.id.right_one_tv);
            moneyText=itemView.findViewById(R.id.money_tv);
            lineSpace=itemView.findViewById(R.id.line_space);
            dealTimeIcon=itemView.findViewById(R.id.deal_time_iv);
        }
    }
}
