/*
 * Binds a list of invite posters to RecyclerView pages, loading each poster's image URL into the
 * single ImageView of an inflated page layout. The item count equals the poster list size and is
 * zero when the list is null.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.view.model.bean.InvitePosterBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Banner3DAdapter extends RecyclerView.Adapter<Banner3DAdapter.PosterViewHolder> {

    /**
     * Kept by reference as passed in, so later changes to that list are what get bound.
     */
    private List<InvitePosterBean.DataBean.PosterBean> posters;
    private Context context;

    public Banner3DAdapter(Context context, List<InvitePosterBean.DataBean.PosterBean> posters) {
        this.context = context;
        this.posters = posters;
    }

    @Override
    public void onBindViewHolder(@NotNull PosterViewHolder holder, int position) {
        // A null or empty list binds nothing, so get never runs on an empty list.
        if (null == posters || posters.isEmpty()) {
            return;
        }
        // The position is taken modulo the list size, so any position maps onto a poster; with 3
        // posters, position 4 reads index 1.
        String getImg = posters.get(position % posters.size()).getImg();
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.imageView.getContext(), getImg, holder.imageView,
                0);
    }

    @NotNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_page_item_3d, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return posters != null ? posters.size() : 0;
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PosterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.kwad.sdk.R.id.image);
        }
    }
}
