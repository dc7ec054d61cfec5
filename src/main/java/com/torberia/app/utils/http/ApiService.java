/*
 * Retrofit interface declaring multipart POST uploads, each returning an RxJava Observable of the
 * parsed response. The paths begin with '/', so Retrofit resolves them from the host root of the
 * base URL and drops any path the base URL has.
 */
package com.torberia.app.utils.http;

import com.torberia.app.bean.CodeJson;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService
{
	@POST("/handApp/hightaskcomitforandrod.do")
	@Multipart
	Observable<String> updateImages(@Part("comitTel") String comitTel, @Part("comitName") String comitName, @Part("comitID") String comitID, @Part("version") String version, @Part("idfa") String idfa, @Part("logId") int logId, @Part("tel") String tel, @Part("describe") String describe, @PartMap Map<String, RequestBody> map);

	@POST("/PHP/uploads.php")
	@Multipart
	Observable<CodeJson> updateImages(@PartMap Map<String, RequestBody> params);

	@POST("/PHP/uploads.php")
	@Multipart
	Observable<CodeJson> updateImages2(@Part MultipartBody.Part[] params);

	@POST("/PHP/uploads.php")
	@Multipart
	Observable<CodeJson> updateImages2(@Part("description") RequestBody description, @Part("key") String key, @Part MultipartBody.Part[] params);

	/**
	 * The part name embeds a closing quote and a filename, so the generated Content-Disposition
	 * header reads name="avatar"; filename="avatar.jpg". The map entries go into the URL query
	 * string, not the body.
	 */
	@POST("/PHP/uploads.php")
	@Multipart
	Observable<CodeJson> updateImage(@QueryMap Map<String, String> map, @Part("avatar\"; filename=\"avatar.jpg") RequestBody body);
}
