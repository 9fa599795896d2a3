/*
 * Declares the callbacks a screen implements to show a sale relationship result, an updated sale
 * relationship and relation details.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;

public interface AudioRoomRelationView extends MsBaseView<AudioRoomBaseView> {

    void showSaleRelation(AudioRoomSaleRelationshipResult result);

    void showSaleRelationUpdate(AudioRoomSaleRelationshipResult result);

    void showRelationDetails(AudioRoomRelationDetailsResult result);
}
