// Stand-in for MagicWindow's deep-link SDK: routes a link to the Activity registered (@MLinkRouter) for its key, no network.
package com.zxinsight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.zxinsight.mlink.YYBCallback;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * registerWithAnnotation reads the keys of every Activity of the app's manifest that carries
 * @MLinkRouter. router(context, uri) looks for a registered key equal to the link's host or to one
 * of its path segments (e.g. anyscheme://open/belvabex_job_detail_key?id=12&company_id=3) and
 * starts that Activity with each query parameter as a String extra; an unknown key does nothing.
 * checkYYB always calls onFailed: no link waits in the app store.
 */
public class MLink {
	private static MLink instance;

	private final Context context;
	private final Map<String, Class<?>> routes = new LinkedHashMap<String, Class<?>>();

	private MLink(Context context) {
		this.context = context;
	}

	public static synchronized MLink getInstance(Context context) {
		if (instance == null) {
			instance = new MLink(context.getApplicationContext());
		}
		return instance;
	}

	public void registerWithAnnotation(Context context) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (info.activities == null) {
			return;
		}
		for (ActivityInfo a : info.activities) {
			Class<?> c;
			try {
				c = Class.forName(a.name);
			} catch (Throwable e) {
				continue;
			}
			MLinkRouter router = c.getAnnotation(MLinkRouter.class);
			if (router != null) {
				for (String key : router.keys()) {
					routes.put(key, c);
				}
			}
		}
	}

	/** The keys registered so far, with their Activity. */
	public Map<String, Class<?>> getRoutes() {
		return new LinkedHashMap<String, Class<?>>(routes);
	}

	public void router(Context context, Uri uri) {
		if (uri == null) {
			return;
		}
		List<String> parts = new ArrayList<String>();
		if (uri.getHost() != null) {
			parts.add(uri.getHost());
		}
		parts.addAll(uri.getPathSegments());
		Class<?> target = null;
		for (String part : parts) {
			if (routes.containsKey(part)) {
				target = routes.get(part);
				break;
			}
		}
		if (target == null) {
			Log.w("MLink", "no route for " + uri);
			return;
		}
		Intent intent = new Intent(context, target);
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				intent.putExtra(name, uri.getQueryParameter(name));
			}
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void checkYYB(Context context, YYBCallback callback) {
		callback.onFailed(context);
	}
}
