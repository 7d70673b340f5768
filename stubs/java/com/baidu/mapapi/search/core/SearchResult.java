// Stand-in for the Baidu search result base (com.baidu.mapapi.search.core.SearchResult), which no
// registry serves. Written from the app's calls only.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    /**
     * Always NO_ERROR here, while Baidu's searches set it on failure.
     */
    public ERRORNO error = ERRORNO.NO_ERROR;
}
