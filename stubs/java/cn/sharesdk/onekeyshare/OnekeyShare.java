// Stand-in for ShareSDK's one-key share: keeps what it was asked to share (lastShown, for tests); show() shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The last share that show() was called for. */
	public static volatile OnekeyShare lastShown;

	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;
	public boolean silent;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
