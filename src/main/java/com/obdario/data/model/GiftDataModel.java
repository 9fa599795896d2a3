package com.obdario.data.model;

/**
 * The gift panel's data model (GiftCommonFragment holds one); no member of it is used yet.
 */
public class GiftDataModel {
}
