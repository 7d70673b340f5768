// Stand-in for a Baidu biking search result (com.baidu.mapapi.search.route.BikingRouteResult), which
// no registry serves. The app declares the listener method for it and never searches for one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
