package com.obdario.model.net.entry;

import com.obdario.control.event.EventArgs;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONObject;

/**
 * Account requests of the find-password screen (verification code, new password), through the
 * app's {@link ApiRequests}; they block, so run them off the main thread. Each answer is an
 * EventArgs: first a Boolean, true only on HTTP 200 with errno 0; second the server's text (the
 * JSON body, or the failure text when the request did not go through), which the caller parses
 * for errno and content.
 */
public class AccountApi {

	/**
	 * Sets a new password with the verification code sent to the phone (lostpwd.php).
	 */
	public static EventArgs resetPassword(String areaCode, String mobile, String verifyCode, String newPassword) {
		return toEventArgs(ApiRequests.resetPassword(areaCode, mobile, verifyCode, newPassword, null));
	}

	/**
	 * Asks for a verification code (verifycode.php): smsType 2 is for finding the password,
	 * codeType 1 a text message and 2 a voice call.
	 */
	public static EventArgs requestVerifyCode(String areaCode, String mobile, String smsType, String codeType) {
		return toEventArgs(ApiRequests.getVerifyCode(areaCode, mobile, smsType, codeType));
	}

	private static EventArgs toEventArgs(HttpClient.ApiResponse response) {
		if (response == null) {
			return new EventArgs(Boolean.FALSE, "");
		}
		String body = response.body;
		boolean success = false;
		if (response.success && response.statusCode == 200) {
			JSONObject jsonObject = JsonParser.parse(body, false);
			success = jsonObject != null && JsonParser.getInt(jsonObject, "errno", -1) == 0;
		}
		return new EventArgs(Boolean.valueOf(success), body);
	}
}
