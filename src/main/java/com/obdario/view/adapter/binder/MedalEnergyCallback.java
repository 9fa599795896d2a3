/*
 * Callback attached to a medal row's energy SVGA view. Each time the animation repeats, it rebinds
 * the energy animation for the medal now at the holder's adapter position. It reads the binder's
 * recyclerView and list adapter. While the list is in the middle of a layout pass, it posts a
 * RebindRunnable that runs the same check later.
 */
package com.obdario.view.adapter.binder;

import com.obdario.more.entity.MedalEntity;
import com.opensource.svgaplayer.SVGACallback;

class MedalEnergyCallback implements SVGACallback {
    final MedalItemBinder binder;
    final MedalItemBinder.ViewHolder holder;
    final String animType;

    MedalEnergyCallback(MedalItemBinder binder, MedalItemBinder.ViewHolder holder, String animType) {
        this.binder = binder;
        this.holder = holder;
        this.animType = animType;
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onRepeat() {
        // rebinds the energy animation for the item's current position; deferred while the list is laying out
        if (binder.recyclerView != null) {
            if (binder.recyclerView.isComputingLayout()) {
                binder.recyclerView.post(new RebindRunnable(this));
            } else if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < binder.getListAdapter().getItemCount() - 1) {
                // The item is cast to MedalEntity, so the list entry at that position must be a
                // medal.
                binder.bindEnergyAnimation(holder, (MedalEntity) binder.getListAdapter().getItems().get(holder.getAdapterPosition()), animType);
            }
        }
    }

}
