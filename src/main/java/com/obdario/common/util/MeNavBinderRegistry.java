/*
 * Registers MeNavBinder as the view binder for MeNavBean items on a MultiTypeAdapter, so the
 * adapter can show them.
 */
package com.obdario.common.util;

import androidx.annotation.NonNull;

import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.binder.MeNavBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class MeNavBinderRegistry {
    public static void registerMeNavBinder(@NonNull MultiTypeAdapter adapter) {
        adapter.register(MeNavBean.class, new MeNavBinder());
    }
}
