/*
 * Posts form requests with the afinal FinalHttp client and reports each outcome to the caller's
 * Handler as a Message whose data carries a "msg" text. isNetworkAvailable gates each post;
 * without a network a 1001 message is sent at once and no request is made. On a reply, the
 * callback chosen by the post method dispatches on the type code to a JsonUtil parser and passes
 * the handler along, so the parser sends the result itself. MyCallBack also shows a loading dialog
 * from onStart until onSuccess or onFailure, kept in the ld field of the HttpUtil instance.
 */
package com.torberia.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 获取网络数据的方法(net.tsz.afinal)
 */
public class HttpUtil<T extends Serializable> {
	Dialog dialog;
	private IssLoadingDialog ld;
	
	/**
	 * Returns false for a null context, a missing connectivity service, no active network, or any
	 * exception while querying it; true only when an active network reports itself available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return false;
			} else {
				try {
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isAvailable()) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
	}
	
	public void postAccessServer(Context context, String urlpath, final Handler handler, Class<T> clazz, int type,int pagenum) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// The Message and Bundle are used only on the no-network branch; network outcomes are sent
		// from the callback instead.
		if (isNetworkAvailable(context)) {
			FinalHttp http = new FinalHttp();
			http.configTimeout(30000);//设置超时
			http.post(urlpath,new MyCallBack(handler,context,clazz,pagenum,type));
		}else{
			bundle.putString("msg","请检查网络连接！");
			msg.what = 1001;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Same as postAccessServer but with no loading dialog; its callback handles only types 1 to 4
	 * and uses the synchronous parsers for type 3.
	 */
	public void postAccessServerNoDialog(Context context, String urlpath, final Handler handler, Class<T> clazz, int type,int pagenum) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (isNetworkAvailable(context)) {
			FinalHttp http = new FinalHttp();
			http.configTimeout(30000);//设置超时
			http.post(urlpath,new MyCallBackNoDialog(handler,context,clazz,pagenum,type));
		}else{
			bundle.putString("msg","请检查网络链接！");
			msg.what = 1001;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	class MyCallBack extends AjaxCallBack<String>{
		private Handler handler;
		private Context ctx ;
		private Class clazz;
		private int pagenum;
		private int type;
		
		public MyCallBack(Handler handler,Context context,Class<T> clazz,int pagenum,int type) {
			this.handler = handler;
			this.ctx = context;
			this.clazz = clazz;
			this.pagenum = pagenum;
			this.type = type;
		}
		
		/**
		 * Dismisses the loading dialog and sends 1003 with a fixed text; errorNo and strMsg are
		 * not passed on.
		 */
		@Override
		public void onFailure(Throwable t, int errorNo,String strMsg) {
			try {
				if(ld != null){
					ld.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("msg", "网络请求失败，请稍后再试！");
			msg.what = 1003;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onLoading(long count, long current) {
		}
		
		@Override
		public void onStart() {
			System.out.println("==网络请求开始==");
			// No dialog is shown for a null context.
			if(ctx != null){
				ld = new IssLoadingDialog(ctx);
				ld.setCancelable(true);
				ld.show("正在加载...");
			}
		}
		
		@Override
		public void onSuccess(String t) {
			try {
				if(ld != null){
					ld.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("==网络请求成功=="+t);
			// Each type code picks how the text is parsed and reported; a type with no case sends
			// no message to the handler.
			switch (type) {
				case 1:
					JsonUtil.jsonReturnNoData(t, handler);
					break;
				case 2:
					new JsonUtil<T>().jsonToObject(t,handler,ctx,clazz);
					break;
				case 4:
					new JsonUtil<T>().jsonToObjectNoData(t,handler,ctx,clazz);
					break;
				case 3:
					System.out.println("==clazz.getName()=="+clazz.getName());
					// The dictionary path is chosen by exact fully qualified class name, so moving
					// or renaming that class sends its replies to jsonToList; pagenum goes to
					// jsonToDics as a string, so 2 becomes "2".
					if("com.torberia.app.bean.Dictionary".equals(clazz.getName())){
						new JsonUtil<T>().jsonToDics(t,handler,ctx,pagenum+"");
					}else{
						new JsonUtil<T>().jsonToList(t,handler,ctx,clazz,pagenum);
					}
					// also reports the success message below
				case 5:
					// Sends what 1 with a fixed success text and the raw response under "data",
					// leaving parsing to the receiver.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("msg", "操作成功");
					bundle.putString("data", t);
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
				case 6:
					new JsonUtil<T>().jsonToSingleDataObject(t,handler,ctx,clazz);
					break;
				case 7:
					new JsonUtil<T>().jsonToListNotSaveDB(t, handler, ctx, clazz, pagenum);
					break;
			}
			if(dialog != null){
				dialog.dismiss();
			}
		}
	}
	
	class MyCallBackNoDialog extends AjaxCallBack<String>{
		private Handler handler;
		private Context ctx ;
		private Class clazz;
		private int pagenum;
		private int type;
		
		public MyCallBackNoDialog(Handler handler,Context context,Class<T> clazz,int pagenum,int type) {
			this.handler = handler;
			this.ctx = context;
			this.clazz = clazz;
			this.pagenum = pagenum;
			this.type = type;
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo,String strMsg) {
			System.out.println("==网络请求失败=="+t.getMessage());
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("msg", "网络请求失败，请稍后再试！");
			msg.what = 1003;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		
		@Override
		public void onLoading(long count, long current) {
			
		}
		
		@Override
		public void onStart() {
			System.out.println("==网络请求开始==");
		}
		
		@Override
		public void onSuccess(String t) {
			System.out.println("==网络请求成功=="+t);
			// Types other than 1 to 4, including 5, 6 and 7, produce no message here.
			switch (type) {
				case 1:
					JsonUtil.jsonReturnNoData(t, handler);
					break;
				case 2:
					new JsonUtil<T>().jsonToObject(t,handler,ctx,clazz);
					break;
				case 3:
					System.out.println("==clazz.getName()=="+clazz.getName());
					if("com.torberia.app.bean.Dictionary".equals(clazz.getName())){
						new JsonUtil<T>().jsonToDicsSync(t,handler,ctx,pagenum+"");
					}else{
						new JsonUtil<T>().jsonToListSync(t,handler,ctx,clazz,pagenum);
					}
					break;
				case 4:
					new JsonUtil<T>().jsonToObjectNoData(t,handler,ctx,clazz);
					break;
			}
		}
	}
}
