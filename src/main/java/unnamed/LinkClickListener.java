/*
 * Opens the stored url when clicked; mode 0 skips a null or empty url, and any other mode passes
 * it on unchecked.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
	public final int mode;
	public final String url;

	public LinkClickListener(String url, int mode) {
		this.mode = mode;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				if (!TextUtils.isEmpty(url)) {
					SettingsHelper.openLink(view.getContext(), url);
					return;
				}
				return;
			default:
				SettingsHelper.openLink(view.getContext(), url);
				return;
		}
	}
}
