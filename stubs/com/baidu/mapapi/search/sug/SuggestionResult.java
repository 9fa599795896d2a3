// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** The places whose names match a keyword (none here). */
public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String address;
        public String city;
        public String district;
        public String tag;
        public LatLng pt;
    }

    private final List<SuggestionInfo> allSuggestions = new ArrayList<>();

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
