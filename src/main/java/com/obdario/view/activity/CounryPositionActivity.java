/*
 * Lets the user pick a country or region from a sorted, searchable list and returns its name and
 * number to the caller. onCreate parses a string array into CountryEntry objects and sorts them by
 * initial. initView then wires a ListView whose first row is a search header, a letter sidebar and
 * a CountryAdapter, and all three work on the adapter's current item list. Typing runs the
 * adapter's CountryFilter, which swaps that list. Every list position is one higher than its
 * adapter index because of the header. Tapping a row sets RESULT_CODE with extras "name" and "num"
 * and finishes.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ScollLetterNumberView;

import com.obdario.control.tools.PinyinUtil;
import base.app.ui.callback.LetterCallback;
import com.obdario.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
* 类描述：选择国家地区类
*/
public class CounryPositionActivity extends BaseActivity {

	private AutoCompleteTextView searchInput;
	private ImageView clearButton;
	private CountryAdapter adapter;
	private ListView listView;
	private View headerView;
	private List<CountryEntry> countries;
	private ScollLetterNumberView letterView = null;
	/**
	 * Order matters: CountryAdapter reads index 0 as the name view, 1 as the number view and 2 as
	 * the initial view.
	 */
	private int[] itemViewIds = new int[] { R.id.counry_name, R.id.counry_name_num, R.id.counry_letter };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entity_counryposition);

		// 加载国家地区列表
		loadCountries();
		initView();
	}

	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Added below as the list's header row, which pushes every adapter position down by one in
		// the ListView.
		headerView = inflater.inflate(R.layout.view_chat_search_fans_layout, null);

		ImageView returnBtn = (ImageView) findViewById(R.id.view_pay_liaodou_button_return);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CounryPositionActivity.this.finish();
			}
		});

		searchInput = (AutoCompleteTextView) headerView.findViewById(R.id.autocomplete_chat_fans);
		// Threshold 1 starts filtering from the first typed character; the zero drop-down width
		// keeps the text view's own popup out of sight, so results appear in the main list.
		searchInput.setThreshold(1);
		searchInput.setDropDownWidth(0);
		searchInput.setHint(ResourceUtil.getString(R.string.fast_seach));
		clearButton = (ImageView) headerView.findViewById(R.id.fans_cancel_text);
		listView = (ListView) findViewById(R.id.selectCounry);
		// 初始化右侧字母选择器回调.
		letterView = (ScollLetterNumberView) findViewById(R.id.selectLetter);
		letterView.setLetterCallback(new LetterCallback() {
			@Override
			public void callback(int event, Object letter) {
				// Only event 0 scrolls. The search runs over the adapter's current, possibly
				// filtered items.
				if (event == 0) {
					int position = getAdapter().findInitialPosition(letter.toString());
					if (position > -1) {
						// Example: if the first matching entry is adapter item 5, the list row is
						// 6 because row 0 is the search header.
						getListView().setSelection(position + 1);// 加上headerview
					}
				}
			}
		});

		adapter = new CountryAdapter(this, countries, R.layout.view_select_counry_css, itemViewIds);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Subtract one for the header; tapping the header itself gives position 0, so
				// getItemAt(-1) returns null and nothing happens.
				CountryEntry entry = getAdapter().getItemAt(position - 1);
				if (null != entry) {
					Intent data = new Intent();
					data.putExtra("name", entry.getName());
					data.putExtra("num", entry.getNum());
					setResult(RESULT_CODE, data);
					finish();
				}
			}
		});
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		// The same adapter backs both the list and the text view, so filtering from either changes
		// the rows shown in the list.
		searchInput.setAdapter(adapter);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (getAdapter() != null) {
					// Filter runs the matching on a worker thread and publishes later, so the list
					// updates asynchronously after each keystroke.
					getAdapter().getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && getClearButton() != null) {
					getClearButton().setVisibility(View.VISIBLE);
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSearchInput() != null) {
					getSearchInput().setText("");//文本为空，会响应文本改变的监听。
				}
			}
		});
	}


	/**
	* 方法描述：加载国家地区列表，每项为字符串，通过空格拼接，前者为编号，后者为名称
	*/
	private void loadCountries() {
		// Each entry is expected as number, space, name; entries without a space are skipped.
		String[] list = getResources().getStringArray(R.array.counry_list);// 获得国家地区列表
		countries = new ArrayList<CountryEntry>(list == null ? 0 : list.length);
		int index = 0;
		if (null != list) {
			int len = list.length;
			for (index = 0; index < len; ++index) {
				String temp = list[index];
				int p = temp.indexOf(" ");
				if (p > -1) {
					CountryEntry country = new CountryEntry();
					// Text before the first space is the number, and the trimmed rest, including
					// any parenthesised part, is the name. Example: "12 Alpha (Beta)" gives num
					// "12" and name "Alpha (Beta)".
					String c = temp.substring(0, p).trim();
					country.setNum(c);
					c = temp.substring(p).trim();
					p = c.indexOf("(");
					country.setName(c);
					c = country.getName();
					if (c != null) {
						// A null name would get "#" instead, which the comparator sorts after
						// every letter.
						c = PinyinUtil.getFirstLetter(c);
						country.setInitial(c);
					} else {
						country.setInitial("#");
					}
					countries.add(country);
				}
			}
			// CountryComparator is an inner class, so constructing it needs an enclosing instance,
			// though compare uses none of its state. Collections.sort is stable, so entries
			// sharing a first letter keep their array order.
			CounryPositionActivity activity = new CounryPositionActivity();
			Collections.sort(countries, activity.new CountryComparator());
		}
	}

	public static final int RESULT_CODE = 10;

	public class CountryEntry {
		/** 名称 */
		public String name = null;
		/** 编号 */
		public String num = null;

		/** 首字母 */
		public String initial = null;

		public CountryEntry() {
			super();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getInitial() {
			return initial;
		}

		public void setInitial(String initial) {
			this.initial = initial;
		}

		/** 空实现 */
		public void setPinyin(String pinyin) {
		}

	}

	/**
	* 类描述：根据首字母进行排序
	*/
	public class CountryComparator implements Comparator<CountryEntry> {
		/**
		 * Expects a non-null string, since trim is called directly.
		 */
		private boolean isBlank(String str) {
			return "".equals(str.trim());
		}

		/**
		 * Orders entries by the upper-cased first character of their initials and puts blank or
		 * "#" initials after every real letter, equal to each other. Example: "b" vs "A" compares
		 * "B" with "A" and is positive; "A" vs "#" returns -1; "#" vs "" returns 0.
		 */
		@Override
		public int compare(CountryEntry object1, CountryEntry object2) {
			String k1 = object1.getInitial();
			String k2 = object2.getInitial();
			String letter1 = "", letter2 = "";
			if (isBlank(k1) && isBlank(k2)) {
				return 0;
			} else if (!isBlank(k1) && !"#".equals(k1)) {
				if (!isBlank(k2) && !"#".equals(k2)) {
					try {
						letter1 = object1.getInitial().toUpperCase().substring(0, 1);
						letter2 = object2.getInitial().toUpperCase().substring(0, 1);
					} catch (Exception e) {
						AppLogs.d(e);
					}
					return letter1.compareTo(letter2);
				} else {
					return -1;
				}
			} else {
				return (isBlank(k2) || "#".equals(k2)) ? 0 : 1;
			}
		}
	}

	/**
	 * Caches one row's three TextViews on its tag so recycled rows skip findViewById.
	 */
	private static class CountryViewHolder {
		private TextView nameView;	//地址名称
		private TextView numView;	//地区编号
		private TextView initialView;	//地址首字母

		protected TextView getNameView() {
			return nameView;
		}

		protected void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

		protected TextView getNumView() {
			return numView;
		}

		protected void setNumView(TextView numView) {
			this.numView = numView;
		}

		protected TextView getInitialView() {
			return initialView;
		}

		protected void setInitialView(TextView initialView) {
			this.initialView = initialView;
		}

	}

	/**
	 * Serves the current items to the list and the search box. Items is the activity's countries
	 * list until the first filter, then filtered copies, while originalItems keeps the full
	 * snapshot.
	 */
	private class CountryAdapter extends BaseAdapter implements Filterable {
		private Context context;
		private List<CountryEntry> items;
		private LayoutInflater inflater;
		private CountryViewHolder holder;
		private int layoutId;
		private int[] itemIds;
		private ArrayList<CountryEntry> originalItems;
		private CountryFilter filter;
		private ArrayList<CountryEntry> filteredItems;
		private final Object filterLock = new Object();

		public CountryAdapter(Context context, List<CountryEntry> items, int layoutId, int[] itemIds) {
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
			this.itemIds = itemIds;
		}

		public void replaceItems(List<CountryEntry> items) {
			this.items = items;
		}

		@Override
		public CountryEntry getItem(int position) {
			AppLogs.log("Morgan", "getItem--size--" + items.size());
			// Out-of-range positions, such as -1 from previous-row lookups and header offsets,
			// return null instead of throwing.
			if (position > -1 && position < items.size()) {
				return items.get(position);
			} else {
				return null;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new CountryFilter();
			}
			return filter;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			if (convertView == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, null);
				holder = new CountryViewHolder();
				holder.setNameView((TextView) convertView.findViewById(itemIds[0]));
				holder.setNumView((TextView) convertView.findViewById(itemIds[1]));
				holder.setInitialView((TextView) convertView.findViewById(itemIds[2]));
				convertView.setTag(holder);
			} else {
				holder = (CountryViewHolder) convertView.getTag();
			}
			CountryEntry item = getItemAt(position);
			if (item != null) {
				holder.getNameView().setText(item.getName());
				holder.getNumView().setText(item.getNum());
				// The letter label shows only on the first row of each initial group: row 0 has no
				// previous item, and a row whose initial equals the previous row's hides it.
				CountryEntry last = getItemAt(position - 1);
				if (last != null && item.getInitial().equals(last.getInitial())) {
					holder.getInitialView().setVisibility(View.GONE);
				} else {
					holder.getInitialView().setText(item.getInitial());
					holder.getInitialView().setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		public CountryEntry getItemAt(int position) {
			CountryEntry item = getItem(position);
			if (item != null) {
				return item;
			}
			return null;
		}

		/**
		* 方法描述：寻找首字母所在项的索引
		*/
		public int findInitialPosition(String element) {
			// Returns the first index whose initial equals the letter exactly, or -1 when none
			// matches or the scan throws; the comparison is case-sensitive.
			try {
				int index = 0, len = items.size();
				for (; index < len; ++index) {
					CountryEntry entry = getItemAt(index);
					if (null != entry && entry.getInitial().equals(element)) {
						return index;
					}
				}
			} catch (Exception ex) {
				return -1;
			}
			return -1;
		}

		private class CountryFilter extends Filter {
			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// The first run snapshots the full list, and later runs filter from that snapshot
				// rather than the already narrowed items.
				if (originalItems == null) {
					synchronized (filterLock) {
						originalItems = new ArrayList<CountryEntry>(items);
					}
				}
				// An empty constraint, as sent when the clear button empties the text, restores a
				// fresh copy of the full list.
				if (constraint == null || constraint.length() == 0) {
					ArrayList<CountryEntry> list = null;
					synchronized (filterLock) {
						list = new ArrayList<CountryEntry>(originalItems);
						results.values = list;
						results.count = list.size();
						filteredItems = list;
					}
				} else {
					ArrayList<CountryEntry> values = originalItems;
					int count = values.size();
					ArrayList<CountryEntry> newValues = new ArrayList<CountryEntry>();
					for (int i = 0; i < count; i++) {
						CountryEntry value = values.get(i);
						// Case-sensitive substring test on name or number; a number match alone
						// suffices, since || binds the whole preceding condition. Example: "4"
						// keeps every entry whose number contains 4.
						if ((value != null & value.getName() != null) && value.getName().contains(constraint)
								|| value.getNum().contains(constraint)) {
							newValues.add(value);
						}
					}
					filteredItems = newValues;
					results.values = newValues;
					results.count = newValues.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				// Filter delivers this on the UI thread; replacing items changes what the list,
				// findInitialPosition and the click handler see.
				items = (ArrayList<CountryEntry>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	public ImageView getClearButton() {
		return clearButton;
	}

	public ListView getListView() {
		return listView;
	}

	public CountryAdapter getAdapter() {
		return adapter;
	}

	public AutoCompleteTextView getSearchInput() {
		return searchInput;
	}
}
