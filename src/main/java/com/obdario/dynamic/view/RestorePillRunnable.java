/*
 * The end action of the pill slide-out. While the pill is invisible it applies the final label,
 * parks the content at the offset below its rest position, and posts SlideInRunnable to bring it
 * back.
 */
package com.obdario.dynamic.view;

class RestorePillRunnable implements Runnable {
    final BlogAccostButton button;
    final int generation;
    final boolean clearPrivateChat;
    final int offset;

    RestorePillRunnable(BlogAccostButton button, int generation, boolean clearPrivateChat, int offset) {
        this.button = button;
        this.generation = generation;
        this.clearPrivateChat = clearPrivateChat;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (!button.isCurrentGeneration(generation)) {
            return;
        }
        // The label changes while the content is at alpha 0, so the swap is not seen.
        button.refreshAccostState(clearPrivateChat);
        button.backgroundView.setScaleX(1f);
        button.backgroundView.setScaleY(1f);
        button.pillContent.setTranslationY(offset);
        button.pillContent.setAlpha(0f);
        // Drops any slide-in that is already queued, so that only one runs.
        if (button.pendingRunnable != null) {
            button.pillContent.removeCallbacks(button.pendingRunnable);
        }
        button.pendingRunnable = new SlideInRunnable(this);
        button.pillContent.post(button.pendingRunnable);
    }
}
