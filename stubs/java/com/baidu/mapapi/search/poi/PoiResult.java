// Stand-in for Baidu's map search service (not rebuilt): a list of points of interest (here only filled by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private List<PoiInfo> poiInfos;

	public List<PoiInfo> getAllPoi() {
		return poiInfos;
	}

	public void setPoiInfo(List<PoiInfo> poiInfos) {
		this.poiInfos = poiInfos;
	}
}
