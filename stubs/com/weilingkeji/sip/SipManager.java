// Stand-in for the weilingkeji SIP voice SDK and the app's own message server behind it (a
// real-time service that can't be had). A small working replacement for its messages: loginSip
// registers the signed-in account with the message server (im/sip_register on the app's server,
// the backend stand-in here); a message or a call invite goes to that server for the addressed
// account (im/sip_send, im/sip_call) and the sender hears its state as the SDK reports it (the
// app's ".send.sip.message.state.action" broadcast); while registered, what the server holds
// for the account is fetched (im/sip_fetch) and handed to the app's receivers as the SDK hands
// it (".sip.message.action", ".call.coming.action"); a call's answer or end goes to the server for the
// other side, which hears it as the call's state (".call.state.action"). Call audio stays a plain stand-in: no media.
package com.weilingkeji.sip;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SipManager {
    private static final SipManager INSTANCE = new SipManager();
    /** How often a registered account asks for what is held for it (ms). */
    private static final long FETCH_EVERY_MS = 300;

    public static String currentCallId = "";

    private static Context context;
    private static String server;
    private static String userId;
    private static String token;
    private static volatile boolean registered;
    private static Thread fetcher;

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public static boolean checkIsOnLine() {
        return registered;
    }

    public static SipManager getPjSipHelper() {
        return INSTANCE;
    }

    public static void getServerIpList(int a0) {
    }

    /** Registers again with the last account (a network change). */
    public static void loginSip() {
        if (context != null && userId != null) {
            loginSip(context, server, userId, token);
        }
    }

    /** Registers the account with the message server at that host and starts fetching what it holds. */
    public static synchronized void loginSip(Context ctx, String host, String account, String sessionToken) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        server = host;
        userId = account;
        token = sessionToken;
        registered = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post("sip_register", "");
                if (answer != null && answer.optInt("errno", -1) == 0 && account.equals(userId)) {
                    registered = true;
                    startFetching();
                }
                isLoginSipNow = false;
            }
        }, "sip-register").start();
    }

    public static synchronized void logoutSip() {
        registered = false;
        userId = null;
        token = null;
        if (fetcher != null) {
            fetcher.interrupt();
            fetcher = null;
        }
    }

    /** Sends a message to the account (or "roomchat_<id>"); the app hears its state. False when not registered. */
    public static boolean sendMessage(final String type, String text, final String to) {
        if (!registered) {
            return false;
        }
        // on the wire, and in what the app hears back, a message body is Base64 (no line breaks)
        final String body = android.util.Base64.encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post("sip_send", "to=" + encode(to) + "&type=" + encode(type) + "&body=" + encode(body));
                // delivered 200; refused by the server 403 with its reason (resbody: "金币不足"); no answer 408
                int status = answer == null ? 408 : answer.optInt("errno", -1) == 0 ? 200 : 403;
                Intent state = new Intent(context.getPackageName() + ".send.sip.message.state.action");
                state.setPackage(context.getPackageName());
                state.putExtra("call_id", answer == null ? "" : answer.optString("call_id"));
                state.putExtra("to", to);
                state.putExtra("body", body);
                state.putExtra("status", status);
                state.putExtra("scode", answer == null ? status : answer.optInt("errno", status));
                state.putExtra("resbody", answer == null || status == 200 ? "" : answer.optString("content"));
                context.sendBroadcast(state);
            }
        }, "sip-send").start();
        return true;
    }

    /** Invites the account to a call of that type (the app's call type value); callType 1 voice, 2 video. */
    public static void makeCallVideo(final String to, final String type, final int callType) {
        if (!registered) {
            return;
        }
        currentCallId = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post("sip_call", "to=" + encode(to) + "&type=" + encode(type));
                if (answer != null) {
                    currentCallId = answer.optString("call_id");
                }
            }
        }, "sip-call").start();
    }

    /**
     * The call's answer (200) or its end (any other code: a refusal, a hangup) for the call in
     * progress, told to the message server, which tells the other side; an answer is heard here too.
     */
    public static void onCallNotifyState(final int code, String reason) {
        final String callId = currentCallId;
        final String account = userId;
        final String session = token;
        if (!registered || callId.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post("sip_state", "call_id=" + encode(callId) + "&code=" + code, account, session);
                if (code == 200 && answer != null && answer.optInt("errno", -1) == 0) {
                    Intent connected = new Intent(context.getPackageName() + ".call.state.action");
                    connected.setPackage(context.getPackageName());
                    connected.putExtra("callState", 9);
                    context.sendBroadcast(connected);
                }
            }
        }, "sip-state").start();
    }

    public static void onIncomingCallNotifyState(boolean a0, String a1, String a2, String a3, String a4, String a5) {
    }

    public static void unInit() {
        logoutSip();
    }

    public static void changeVoice(int a0) {
    }

    public static void initSip(SipManager a0) {
    }

    public static boolean isUserRegistered() {
        return registered;
    }

    public static void rtppUpdate(ArrayList a0) {
    }

    public static boolean isLoginSipNow;

    public boolean isEngagedInCall() {
        return false;
    }

    private static synchronized void startFetching() {
        if (fetcher != null) {
            fetcher.interrupt();
        }
        fetcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (registered && !Thread.currentThread().isInterrupted()) {
                    JSONObject answer = post("sip_fetch", "");
                    JSONArray held = answer == null ? null : answer.optJSONArray("data");
                    for (int i = 0; held != null && i < held.length(); i++) {
                        deliver(held.optJSONObject(i));
                    }
                    try {
                        Thread.sleep(FETCH_EVERY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "sip-fetch");
        fetcher.setDaemon(true);
        fetcher.start();
    }

    /** Hands a held message or call invite to the app's receivers, as the SDK does. */
    private static void deliver(JSONObject item) {
        String pkg = context.getPackageName();
        Intent intent;
        if ("state".equals(item.optString("kind"))) {   // the call's state (9 answered, 6 refused, 10 ended)
            intent = new Intent(pkg + ".call.state.action");
            intent.putExtra("callState", item.optInt("state"));
        } else if ("call".equals(item.optString("kind"))) {
            currentCallId = item.optString("id");
            intent = new Intent(pkg + ".call.coming.action");
            intent.putExtra("callerID", item.optString("from"));
            intent.putExtra("userNumber", item.optString("from"));
            intent.putExtra("incomingCallId", item.optString("id"));
            intent.putExtra("callType", item.optString("type"));
        } else {
            intent = new Intent(pkg + ".sip.message.action");
            intent.putExtra("sipMessage", item.optString("body"));
            intent.putExtra("from", item.optString("from"));
            intent.putExtra("to", item.optString("to"));
            intent.putExtra("time", item.optString("time"));
        }
        intent.setPackage(pkg);
        context.sendBroadcast(intent);
    }

    /** A form POST to the message server with the account's session; null when it can't be reached. */
    private static JSONObject post(String name, String form) {
        return post(name, form, userId, token);
    }

    private static JSONObject post(String name, String form, String account, String session) {
        if (server == null || account == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + server + "/" + name + ".php").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("X-API-USERID", account);
            connection.setRequestProperty("X-API-TOKEN", session == null ? "" : session);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            connection.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
