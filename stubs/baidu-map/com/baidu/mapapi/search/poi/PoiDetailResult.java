// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu Map SDK): a result kind the listener declares.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
