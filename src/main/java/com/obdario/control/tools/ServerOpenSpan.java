package com.obdario.control.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in server text that opens an app page instead of a browser. CallTip opens the dialer
 * with the number in url; NONE (an untrusted link) does nothing when tapped and is drawn as plain
 * text; any other type opens its page (TextViewContextListener.openType).
 */
public class ServerOpenSpan extends ClickableSpan {

	public TextViewContextListener.TextServerOpenType type = TextViewContextListener.TextServerOpenType.NONE;
	public String url;

	private final Context context;

	public ServerOpenSpan(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Context ctx = context != null ? context : widget.getContext();
		if (type == null || type == TextViewContextListener.TextServerOpenType.NONE) {
			return;
		}
		if (type == TextViewContextListener.TextServerOpenType.CallTip) {
			if (url == null || url.length() == 0) {
				return;
			}
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
			if (!(ctx instanceof android.app.Activity)) {
				dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				ctx.startActivity(dial);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return;
		}
		TextViewContextListener.openType(ctx, type);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (type == null || type == TextViewContextListener.TextServerOpenType.NONE) {
			// An untrusted link keeps the text's own look.
			return;
		}
		super.updateDrawState(ds);
	}
}
