package unnamed;

import android.text.TextUtils;
import android.view.View;

/**
 * Mode 0 ignores null or empty URLs; any other mode passes the URL to openLink as it is.
 */
public final class LinkClickListener implements View.OnClickListener {
	public final int mode;
	public final String url;

	public LinkClickListener(String str, int i) {
		this.mode = i;
		this.url = str;
	}

	@Override
	public final void onClick(View view) {
		int i = this.mode;
		String str = this.url;
		switch (i) {
			case 0:
				if (!TextUtils.isEmpty(str)) {
					CoroutineUtils.openLink(view.getContext(), str);
					return;
				}
				return;
			default:
				CoroutineUtils.openLink(view.getContext(), str);
				return;
		}
	}
}
