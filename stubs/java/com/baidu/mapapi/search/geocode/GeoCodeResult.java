// Stand-in for Baidu's map search service (not rebuilt): a forward geocode's answer (nothing here asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
