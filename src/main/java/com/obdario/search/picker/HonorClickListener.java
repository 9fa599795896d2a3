/*
 * Callback interface that receives the title string of a clicked item.
 */
package com.obdario.search.picker;

public interface HonorClickListener {

    void onHonorClick(String title);
}
