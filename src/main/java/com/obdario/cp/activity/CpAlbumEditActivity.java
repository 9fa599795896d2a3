package com.obdario.cp.activity;

/**
 * The edit page opened from the CP album with the photos just picked: the same page as the CP
 * diary editor (it reads the same extras, KEY_CP_ALBUM_LIST with the photo paths, KEY_CP_ALBUM_DATA
 * with the album config as JSON, and cp_id), so the photos are published as a CP diary entry,
 * which is where the album's photos come from.
 */
public class CpAlbumEditActivity extends CpDailyEditActivity {
}
