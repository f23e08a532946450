// Stand-in for the Baidu map SDK (not served; no Baidu service is reached): a place-search answer type (never produced here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
