/*
 * Reacts to the bottom-background load that PropsStoneRingBinder starts. Both onSuccess and
 * onError load the animation URL stored as the tag of the holder's svgImage into that view, with a
 * callback that hides placeholderIcon once the animation loads.
 */
package com.obdario.view.adapter.binder;

import com.obdario.common.util.SvgaCacheManager;

class FrameLoadCallback implements SvgaCacheManager.SvgaLoadCallback {
    final PropsStoneRingBinder.ViewHolder holder;

    FrameLoadCallback(PropsStoneRingBinder binder, PropsStoneRingBinder.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        // Proceeds only when all the views exist and a tag is set; the tag is cast to String, so a
        // tag of any other type throws ClassCastException.
        if (holder != null &&
                holder.placeholderIcon != null &&
                holder.svgImage != null &&
                holder.svgImage.getTag() != null) {
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(holder.svgImage.getContext(),
                    (String) holder.svgImage.getTag(),
                    holder.svgImage,
                    new ErrorSvgCallback(this));

        }
    }

    @Override
    public void onSuccess() {
        if (holder != null &&
                holder.placeholderIcon != null &&
                holder.svgImage != null &&
                holder.svgImage.getTag() != null
        ) {
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(holder.svgImage.getContext(),
                    (String) holder.svgImage.getTag(),
                    holder.svgImage,
                    new SuccessSvgCallback(this));

        }
    }
}
