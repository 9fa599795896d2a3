package com.rensavio.android.data.db.store.kv;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's settings of {@link PreferenceManager2} under the name some callers use.
 */
public class KeyValueStore extends PreferenceManager2 {
}
