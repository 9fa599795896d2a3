/*
 * Lists number-and-word entries, each a map with "number" and "word" keys, and marks each row with
 * a level icon chosen by the number's range. Rows are recycled through a holder in the view tag.
 * The icon is hidden whenever NewChatBaseActivity.current is non-null, so inside an open chat only
 * the number and the word show.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatBaseActivity;

import java.util.List;
import java.util.Map;

public class WordLevelAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map must hold a numeric "number" string and a "word" string; getCount treats a null
	 * list as empty.
	 */
	private List<Map<String, String>> items;

    public WordLevelAdapter(Context context, List<Map<String, String>> items) {
        this.items = items;
        this.context = context;
    }
	@Override
	public int getCount() {
		return items == null? 0 : items.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WordLevelViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_word_level, null);
			holder = new WordLevelViewHolder();
			holder.numberView = (TextView) convertView
					.findViewById(R.id.number);
			holder.wordView = (TextView) convertView.findViewById(R.id.word);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.level_icon);
			convertView.setTag(holder);
		} else {
			holder = (WordLevelViewHolder) convertView.getTag();
		}
		Map<String, String> diamond = items.get(position);
		// A missing or non-numeric "number" makes parseInt throw NumberFormatException; for
		// example, "520" parses to 520 and selects chat_level_new2.
		int number = Integer.parseInt(diamond.get("number"));
		holder.numberView.setText(diamond.get("number"));
		holder.wordView.setText(diamond.get("word"));

		// The ranges are 10–187, 188–1313, 1314–3343 and 3344 and above. Numbers below 10 clear
		// the icon.
		if (number >= 10 && number <= 187) {
			holder.levelIcon.setImageResource(R.drawable.chat_level_new1);
		} else if (number >= 188 && number <= 1313) {
			holder.levelIcon.setImageResource(R.drawable.chat_level_new2);
		} else if (number >= 1314 && number <= 3343) {
			holder.levelIcon.setImageResource(R.drawable.chat_level_new3);
		} else if (number >= 3344) {
			holder.levelIcon.setImageResource(R.drawable.chat_level_new4);
		} else {
			// The icon is cleared here because a recycled row would otherwise keep the previous
			// entry's level icon.
			holder.levelIcon.setImageDrawable(null);
		}
		// While NewChatBaseActivity.current is set the icon is hidden, otherwise it is
		// shown.
		if(NewChatBaseActivity.current != null){
			holder.levelIcon.setVisibility(View.GONE);
		} else {
			holder.levelIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the number, word and level icon views for reuse across binds.
	 */
	class WordLevelViewHolder {
		TextView wordView;
		TextView numberView;
		ImageView levelIcon;
	}
}
