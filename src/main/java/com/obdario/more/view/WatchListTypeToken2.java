package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.List;

/**
 * The Gson type of the watch list cached by MyWatchActivity (a List of WatchEntity).
 */
public class WatchListTypeToken2 extends TypeToken<List<WatchEntity>> {

    public WatchListTypeToken2(MyWatchActivity activity) {
        super();
    }
}
