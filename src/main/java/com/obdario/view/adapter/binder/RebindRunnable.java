/*
 * Deferred rebind posted by MedalEnergyCallback while the list is computing layout. When it runs,
 * it repeats the position check and rebinds the energy animation for the item at the holder's
 * current position, using the callback's animation type.
 */
package com.obdario.view.adapter.binder;

import com.obdario.more.entity.MedalEntity;

class RebindRunnable implements Runnable {
    final MedalEnergyCallback callback;

    RebindRunnable(MedalEnergyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.holder.getAdapterPosition() >= 0 && callback.holder.getAdapterPosition() < callback.binder.getListAdapter().getItemCount() - 1) {
            callback.binder.bindEnergyAnimation(callback.holder, (MedalEntity) callback.binder.getListAdapter().getItems().get(callback.holder.getAdapterPosition()), callback.animType);
        }
    }
}
