/*
 * Shows LiveRedRecord entries, each row giving the packet name and a remark in which the first
 * extracted number is coloured orange. Clicks go to a single ResultCallback with an action code,
 * the record and its position. Code 100 means a tap on the whole row and 101 a tap on the action
 * text. The adapter reads from the LinkedList passed in, and setRecords can replace that list.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obdario.R;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.LiveRedRecord;

import java.util.LinkedList;

public class LiveRedRecordAdapter extends BaseAdapter {
    /**
     * May be null; both click handlers check it before calling.
     */
    private ResultCallback callback;
    private Context context;
    private LinkedList<LiveRedRecord> records = new LinkedList();

    public class LiveRedRecordViewHolder {
        public TextView actionView;
        public TextView packetNameView;
        public RelativeLayout rootLayout;
        public TextView remarkView;
    }

    /**
     * Stores the given list directly, so getCount and getItem see any later changes the caller
     * makes to it.
     */
    public LiveRedRecordAdapter(Context c, LinkedList<LiveRedRecord> liveRecords, ResultCallback cb) {
        this.context = c;
        this.records = liveRecords;
        this.callback = cb;
    }

    /**
     * Narrows BaseAdapter's Object return type to LiveRedRecord, so getView needs no cast.
     */
    public LiveRedRecord getItem(int position) {
        return this.records.get(position);
    }

    public void setRecords(LinkedList<LiveRedRecord> records) {
        this.records = records;
    }

    public int getCount() {
        return this.records.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Rebinds the text and both listeners on every call, because a recycled row still holds the
     * previous record's text and handlers.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveRedRecordViewHolder liveRedRecordViewHolder;
        View view;
        final LiveRedRecord record;
        if (convertView == null) {
            liveRedRecordViewHolder = new LiveRedRecordViewHolder();
            view = LayoutInflater.from(this.context).inflate(2131493966, null);
            liveRedRecordViewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            liveRedRecordViewHolder.packetNameView = (TextView) view.findViewById(2131305626);
            liveRedRecordViewHolder.remarkView = (TextView) view.findViewById(2131304667);
            liveRedRecordViewHolder.actionView = (TextView) view.findViewById(2131304408);
            view.setTag(liveRedRecordViewHolder);
        } else {
            view = convertView;
            liveRedRecordViewHolder = (LiveRedRecordViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's old contents in place and returns the row as it
        // is.
        record = getItem(position);
        if (record != null) {
            liveRedRecordViewHolder.packetNameView.setText(record.getPacketsname());
            String tempStr = record.getRemark();
            // Only a remark that passes isValidText and yields a number from extractNumber gets a
            // coloured span; every other remark is set as plain text.
            if (StringParseUtil.isValidText(tempStr)) {
                String extractNum = DeviceUiUtils.extractNumber(record.getRemark());
                if (StringParseUtil.isValidText(extractNum)) {
                    SpannableStringBuilder style = new SpannableStringBuilder(tempStr);
                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#f39f4d"));
                    // indexOf finds the first occurrence, so in "won 25 of 25" only the first 25
                    // is coloured, from index 4 to 6.
                    int startNum = tempStr.indexOf(extractNum);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                    // of the number is not coloured.
                    style.setSpan(blackSpan, startNum, extractNum.length() + startNum, 33);
                    liveRedRecordViewHolder.remarkView.setText(style);
                } else {
                    liveRedRecordViewHolder.remarkView.setText(record.getRemark());
                }
            } else {
                liveRedRecordViewHolder.remarkView.setText(record.getRemark());
            }
            liveRedRecordViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (LiveRedRecordAdapter.this.callback != null) {
                        // record and position are captured as finals at bind time, so the callback
                        // receives the entry this row currently shows, with a fixed 0 as the last
                        // argument.
                        LiveRedRecordAdapter.this.callback.callback(100, record, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
            liveRedRecordViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (LiveRedRecordAdapter.this.callback != null) {
                        LiveRedRecordAdapter.this.callback.callback(101, record, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
        }
        return view;
    }
}
