// Stand-in for afinal's AjaxCallBack (library not served): the hooks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Progress hook; FinalHttp does not report progress. */
	public void onLoading(long count, long current) {
	}

	/** The answer's body, for a 2xx status. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status for a non-2xx answer, 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
