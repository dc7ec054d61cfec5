/*
 * Turns a map coordinate into a street address through the map SDK's reverse geocoder and reports
 * the address to a caller-supplied listener. Both overloads create a fresh GeoCoder per call,
 * register the result callback before starting the query, and destroy the coder once the reply
 * arrives.
 */
package com.torberia.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GetAddressByLatLngUtil {
	
	/**
	 * Called on success only; on failure a toast is shown and this is not called.
	 */
	public interface GetAddressListener{
		public void getResult(String address);
	}
	
	public static void searchAddress(final Context context,Double latitude,Double longitude,final GetAddressListener listener){
		// If either coordinate is null nothing happens: no query, no toast and no listener call.
		if(latitude != null && longitude != null){
			final GeoCoder search = GeoCoder.newInstance();
			LatLng ptCenter = new LatLng(latitude,longitude);
			search.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {}
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(context, "地址没有发现", Toast.LENGTH_SHORT).show();
					}else{
						listener.getResult(result.getAddress());
					}
					// Runs after both success and failure, so each GeoCoder is released after its
					// single reply; search is final so the callback can reach it.
					search.destroy();
				}
			});
			search.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}
	}
	
	public static void searchAddress(final Context context,LatLng ptCenter,final GetAddressListener listener){
		final GeoCoder search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(context, "地址没有发现", Toast.LENGTH_SHORT).show();
				}else{
					listener.getResult(result.getAddress());
				}
				search.destroy();
			}
		});
		search.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}
	
}
