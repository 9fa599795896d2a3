/*
 * Reacts to SMS content changes by scanning the inbox newest first for unread messages and marking
 * each one as read. When a message body contains the reg_sms_nameindex string, it extracts a
 * number and passes it to BoardCastManager. The type given at construction picks the call: 1 uses
 * checkRegister, and any other value uses checkRegisterSms. Failures are only logged.
 */
package com.obdario.user.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.obdario.R;
import com.obdario.common.util.AppTool;
import com.obdario.common.util.StringUtil;
import com.obdario.model.manager.BoardCastManager;

public class SmsContentObserver extends ContentObserver {
	public static final String SMS_URI_ALL = "content://sms/";
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	private Activity m_context = null;
	public int type = 1;

	public SmsContentObserver(Handler handler, Activity _context, int _type) {
		super(handler);
		m_context = _context;
		type = _type;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cusor = null;
		try {
			Uri uri = Uri.parse(SMS_URI_INBOX);
			ContentResolver c = m_context.getContentResolver();
			// Reads the whole inbox on every change, not just the newest row, so several unread
			// messages arriving together are all handled.
			cusor = c.query(uri, new String[] { "_id", "body", "read" }, null,
					null, "date desc");
			if (cusor != null) {
				int idColumn = cusor.getColumnIndex("_id");
				int smsbodyColumn = cusor.getColumnIndex("body");
				int readColumn = cusor.getColumnIndex("read");
				while (cusor.moveToNext()) {
					String Read = cusor.getString(readColumn);
					// read is compared as text. Rows whose value is neither "1" nor "0" are
					// skipped like read ones.
					if ("1".equals(Read)) {
						continue;
					} else if ("0".equals(Read)) {
						// 标记为已读
						if (m_context != null) {
							// Marked read before the body is checked, so every unread message is
							// marked even if it does not match, and it is not processed again on
							// the next change.
							String m_ID = cusor.getString(idColumn).trim();
							ContentValues cv = new ContentValues();
							cv.put("read", "1");
							m_context.getContentResolver().update(uri, cv,
									"_id=?", new String[] { m_ID });
						}

						String content = cusor.getString(smsbodyColumn);
						if (StringUtil.stringEmpty(content)) {
							continue;
						}
						// Matching is a plain substring search for the localized resource string.
						if (content.indexOf(m_context.getResources().getString(
								R.string.reg_sms_nameindex)) > -1) {
							String shownumber = AppTool
									.GetNumberFromString(content);
							// Nothing is sent when no number can be extracted from the body.
							if (!StringUtil.stringEmpty(shownumber)) {
								if (1 == type) {
									BoardCastManager
											.checkRegister(shownumber);
								} else {
									BoardCastManager.checkRegisterSms(
											shownumber);
								}

							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cusor != null)
				cusor.close();
		}
	}
}
