// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.search.core;

/** The outcome of a search: error says whether it found anything. */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR, NETWORK_TIME_OUT
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
