// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.search.sug;

/** The city and the keyword of a suggestion search. */
public class SuggestionSearchOption {
    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }
}
