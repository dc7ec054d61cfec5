package com.torberia.app.ui.zhiwei;

import static com.torberia.app.ui.zhiwei.JobDetailTest.openDetail;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belvabex.R;
import com.torberia.app.AppContext;
import com.torberia.app.AppTestSupport;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Where a job is, and the jobs near me on a map. */
public class MapJobsTest extends AppTestSupport {

	@Test
	public void jobIsShownWhereItIs() {
		openDetail(app, 101, "11", "餐厅服务员").findViewById(R.id.ic_address).performClick();
		ProjectsUsersMapActivity map = openNext(ProjectsUsersMapActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
		LatLng at = baidu.getMarkers().get(0).getPosition();
		assertEquals(38.0481, at.latitude, 1e-6);
		assertEquals(114.5213, at.longitude, 1e-6);
		assertEquals(16f, baidu.getMapStatus().zoom, 0);

		AppContext.LAT = 38.0481; // a job without coordinates shows where I am
		AppContext.LONG = 114.5213;
		map = open(ProjectsUsersMapActivity.class, new Intent(app, ProjectsUsersMapActivity.class));
		at = ((MapView) map.findViewById(R.id.mapView)).getMap().getMarkers().get(0).getPosition();
		assertEquals(38.0481, at.latitude, 1e-6);
		assertEquals(114.5213, at.longitude, 1e-6);
	}

	@Test
	public void jobsNearMeFollowTheMap() {
		System.setProperty("device.lat", "38.0481");
		System.setProperty("device.lng", "114.5213");
		FuJinJobActivity near = open(FuJinJobActivity.class, new Intent(app, FuJinJobActivity.class));
		BaiduMap baidu = ((MapView) near.findViewById(R.id.bmapView)).getMap();
		idleUntil("the nearby jobs", () -> baidu.getMarkers().size() == 7); // me and the 6 open jobs within reach
		List<Marker> markers = baidu.getMarkers();
		assertEquals(38.0481, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals("服务员", ((TextView) markers.get(1).getIcon().getView().findViewById(R.id.tv_category)).getText());
		baidu.getOnMarkerClickListener().onMarkerClick(markers.get(1));
		Intent detail = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(101, detail.getIntExtra("id", 0));
		assertEquals("11", detail.getStringExtra("companyid"));

		MapStatus beijing = new MapStatus.Builder().target(new LatLng(39.9087, 116.4614)).zoom(13).build();
		baidu.getOnMapStatusChangeListener().onMapStatusChangeFinish(beijing);
		idleUntil("the jobs there", () -> baidu.getMarkers().size() == 2);
		assertEquals("活动执行", ((TextView) baidu.getMarkers().get(1).getIcon().getView().findViewById(R.id.tv_category)).getText());

		System.setProperty("device.lat", "4.9E-324");
		open(FuJinJobActivity.class, new Intent(app, FuJinJobActivity.class));
		idleUntil("the no-fix notice", () -> "无法获取定位信息，请确认是否开启定位功能或稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
