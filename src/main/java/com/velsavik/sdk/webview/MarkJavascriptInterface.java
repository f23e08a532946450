/*
 * Lets JavaScript in a WebView open native screens through three bridged calls: a share sheet, a
 * user profile or a contest detail page. Each call uses the Context given at construction to start
 * the next screen.
 */
package com.velsavik.sdk.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixnoto.viewer.contestv3.ContestV3DetailActivity;
import com.ixnoto.viewer.shared.sharesdk.ShareSdkActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.viewer.profile.ProfileFragment;

public class MarkJavascriptInterface {

	private Context context;

	public MarkJavascriptInterface(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void shareMarkPage(String url, String imageUrl) {
		// url becomes the link, the QQ title URL and the resource id, and imageUrl becomes the
		// preview. If either is null or empty the call does nothing.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imageUrl)) {
			return;
		}

		ShareSdkActivity.builder()
				.context(context)
				.title("500px摄影作品点评")
				.text("视觉中国摄影社区 500px.com.cn-让精彩无处不在")
				.imageUrl(imageUrl)
				.qqTitleUrl(url)
				.linkUrl(url)
				.category(ShareSdkActivity.KEY_CATEGORY_NORMAL)
				.resourceId(url)
				.resourceType("coachMark")
				.build();
	}

	@JavascriptInterface
	public void openUserProfile(String id) {
		HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class,
				ProfileFragment.makeArgs(id));
	}

	@JavascriptInterface
	public void openContestDetail(String id) {
		ContestV3DetailActivity.startInstance(context, id);

	}
}
