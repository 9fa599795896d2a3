/*
 * Renders each comment as one row holding a single text view. The row reads as the author's name,
 * then optionally a reply marker and the replied-to name, then a colon and the comment text. Each
 * name becomes a span carrying a user id. A tap on the row goes to the OnItemClickListener with
 * the row's position, but only when the row's movement method reports that the click should pass.
 * getCount, getItem and getView all read the backing list directly.
 */
package com.obdario.dynamic.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.dynamic.entity.CommentsInfo;

import shared.core.dynamic.view.span.ClickableMovementMethod;
import shared.core.dynamic.view.span.UserNameSpan;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	/**
	 * getCount and getView read this list by position, so a caller that changes it must notify the
	 * adapter itself.
	 */
	public List<CommentsInfo> comments = new ArrayList<CommentsInfo>();
	public Context context;
	public OnItemClickListener itemClickListener;
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	public List<CommentsInfo> getComments() {
		return comments;
	}
	
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	

	/**
	 * A null argument is ignored, and the current list is kept.
	 */
	public void setComments(List<CommentsInfo> comments) {
		if (comments != null) {
			this.comments = comments;
		}
	}

	public CommentAdapter(Activity context, List<CommentsInfo> comments) {
		this.context = context;
		this.comments = comments;
	}
	
	/**
	 * The list stays the default empty one until setComments is called.
	 */
	public CommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when the list changes order.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, including its movement method, so
		// each row view keeps one method instance.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.circle_social_item_comment, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.commentTv);
			holder.movementMethod = new ClickableMovementMethod(R.color.name_selector_color, R.color.name_selector_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentsInfo info = comments.get(position);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(buildUserSpan(context, info.getRemarkAndNickName(), info.getUserid(), 0));
		// The reply part is added only when the replied-to nickname is non-empty, though the text
		// shown comes from the remark-and-nickname getter.
		if (!TextUtils.isEmpty(info.getReplyto_nickname())) {
			builder.append(" 回复 ");
			builder.append(buildUserSpan(context, info.getReplyToRemarkAndNickName(),
					info.getReplyto_userid(), 1));
		}
		builder.append(": ");
		builder.append(info.content);
		holder.nameText.setText(builder);
		final ClickableMovementMethod method = holder.movementMethod;
		holder.nameText.setMovementMethod(method);
		// The listener is set again on every bind so the position it captures matches the row now
		// shown.
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null && method.shouldPassClick()) {//捕获这个点击事件
					itemClickListener.onItemClick(position);
				}
			}
		});
		return convertView;
	}
	
   
    /**
     * The span covers the whole name, and nameColor goes to UserNameSpan unchanged (0 for the
     * author and 1 for the reply target in getView).
     */
    private SpannableString buildUserSpan(Context context, String name, String userId, int nameColor) {
        int color = nameColor;
        SpannableString string = new SpannableString(name);
        string.setSpan(new UserNameSpan(context, color, userId), 0, string.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
    
    public class ViewHolder {
        public TextView nameText;
        public ClickableMovementMethod movementMethod;
    }
	
}
