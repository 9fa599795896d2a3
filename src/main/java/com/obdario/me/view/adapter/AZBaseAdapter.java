package com.obdario.me.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users grouped by first letter, for the A-Z index: the letter of each row is what the
 * group titles and the side bar read.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<UserBaseInfo> dataList;

    public AZBaseAdapter(List<UserBaseInfo> dataList) {
        this.dataList = dataList == null ? new ArrayList<UserBaseInfo>() : dataList;
    }

    public List<UserBaseInfo> getDataList() {
        return dataList;
    }

    public List<UserBaseInfo> getData() {
        return dataList;
    }

    /** The first row whose letter is letter, or -1 when no row has it. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getSortLetter(i).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    /** The first letter of the row at position, "#" when the row has none. */
    public String getSortLetter(int position) {
        if (dataList == null || position < 0 || position >= dataList.size() || dataList.get(position) == null) {
            return "#";
        }
        String letter = dataList.get(position).getFirstLetter();
        return letter == null || letter.isEmpty() ? "#" : letter;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
