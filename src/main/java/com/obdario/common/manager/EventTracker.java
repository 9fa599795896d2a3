/*
 * Records user events locally and reports them in batches. Each event first passes a gate
 * (agreement accepted, tracking switched on, enable or disable list). It is then posted as a what
 * 1 message to a background HandlerThread, where each event id keeps a JSON list of per-day
 * counters in the "e_t_e" preferences. After recording, if more than twice_delay seconds have
 * passed since the last report, all stored lists are merged and sent with CommonTagTask2. Reports
 * can also be requested as what 2 messages, at start-up after init_delay seconds or on command.
 * The config comes from "e_t_c" or updateConfig and is cached in a volatile field.
 */
package com.obdario.common.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.CommonTagTask2;
import com.obdario.common.model.bean.EventTrackConfig;
import com.obdario.common.model.bean.EventTrackInfo;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EventTracker {

    private static volatile EventTracker instance = null;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Both are created lazily by initHandler. All counting and reporting runs on this one thread,
     * so the per-event lists are read and written in message order.
     */
    private HandlerThread trackThread;
    private Handler trackHandler;

    private EventTracker( ) {

    }

    private GsonParser jsonParser = new GsonParser();

    /**
     * Null until loadConfig or updateConfig runs. It is volatile so a config set on one thread is
     * seen by the tracking thread.
     */
    private volatile EventTrackConfig config;

    /**
     * Reads the saved JSON only while no config is cached. If nothing is saved or the JSON cannot
     * be parsed, it falls back to tracking on, a 5 second start delay and a 3600 second report
     * interval. After that only updateConfig replaces the cached value.
     */
    private void loadConfig( ) {
        if (config == null) {
            String configJson = PreferenceManager2.getInstance().getString("e_t_c", "config", "");
            if (StringUtils2.isNotEmpty(configJson)) {
                EventTrackConfig parsedConfig = jsonParser.parse(configJson, EventTrackConfig.class);
                if (parsedConfig != null) {
                    config = parsedConfig;
                }
            }
            if (config == null) {
                EventTrackConfig defaultConfig = new EventTrackConfig();
                defaultConfig.setOpen_track("1");
                defaultConfig.setInit_delay("5");
                defaultConfig.setTwice_delay("3600");
                config = defaultConfig;
            }
        }
    }

    public void trackEvent(String eventId) {
        if (!isTrackingEnabled(eventId)) {
            return;
        }
        EventTrackInfo eventTrackInfo = new EventTrackInfo();
        eventTrackInfo.id = eventId;
        sendTrackEvent(eventTrackInfo);
    }

    /**
     * The common_key keeps separate counts for the same event id, one per key.
     */
    public void trackEvent(String eventId, String commonKey) {
        if (!isTrackingEnabled(eventId)) {
            return;
        }
        EventTrackInfo eventTrackInfo = new EventTrackInfo();
        eventTrackInfo.id = eventId;
        eventTrackInfo.common_key = commonKey;
        sendTrackEvent(eventTrackInfo);
    }

    /**
     * Events are dropped until the agreement flag is set. A non-empty enable list wins: only its
     * ids pass and the disable list is ignored. Otherwise a non-empty disable list blocks its ids,
     * and with neither list every id passes. Example: enable [a] and disable [b] lets a through
     * and drops both b and c.
     */
    private boolean isTrackingEnabled(String eventId) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return false;
        }
        loadConfig();
        if (!"1".equals(config.getOpen_track())) {
            return false;
        }
        if (CollectionUtils.isNotEmpty(config.getEnable_list())) {
            return config.getEnable_list().contains(eventId);
        }
        if (CollectionUtils.isNotEmpty(config.getDisable_list())) {
            return !config.getDisable_list().contains(eventId);
        }
        return true;
    }

    /**
     * Starts the thread on first use. Exceptions are swallowed, so tracking never throws to the
     * caller.
     */
    private void sendTrackEvent(EventTrackInfo eventTrackInfo) {
        try {
            if (trackThread == null || trackHandler == null) {
                initHandler();
            }
            Message message = Message.obtain();
            message.what = 1;
            message.obj = eventTrackInfo;
            trackHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }

    /**
     * For today's date, an entry with the same common_key has its click_num raised by one; when
     * the event has no key, an entry with no key is raised instead. If nothing matches, the event
     * is appended with click_num 1 and today's date. Example: two taps on id x with key k on the
     * same day leave one entry with click_num 2.
     */
    private void handleEvent(Message message) {
        if (message == null) {
            return;
        }
        try {
            if (message.obj instanceof EventTrackInfo) {
                EventTrackInfo eventTrackInfo = (EventTrackInfo) message.obj;
                if (StringUtils2.isEmpty(eventTrackInfo.id)) {
                    return;
                }
                // The date string is used as the timestamp field. Entries from earlier days are
                // not removed here.
                String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                String existingJson = PreferenceManager2.getInstance().getString("e_t_e", "event_" + eventTrackInfo.id, "");
                List<EventTrackInfo> eventTrackInfoList = null;
                if (StringUtils2.isNotEmpty(existingJson)) {
                    Type type = new TypeToken<List<EventTrackInfo>>() {
                    }.getType();
                    eventTrackInfoList = jsonParser.parseType(existingJson, type);
                }
                if (eventTrackInfoList == null){
                    eventTrackInfoList = new ArrayList<>( );
                }
                boolean updated = false;
                // Every matching entry is incremented, not just the first. The updated flag only
                // decides whether a new entry is added.
                for (EventTrackInfo existInfo : eventTrackInfoList) {
                    if (currentDate.equals(existInfo.timestamp)) {
                        if (StringUtils2.isNotEmpty(eventTrackInfo.common_key)) {
                            if (eventTrackInfo.common_key.equals(existInfo.common_key)) {
                                int currentClicks = StringUtil2.parseIntOrZero(existInfo.click_num);
                                existInfo.click_num = String.valueOf(currentClicks + 1);
                                updated = true;
                            }
                        } else if (StringUtils2.isEmpty(existInfo.common_key)) {
                            int currentClicks = StringUtil2.parseIntOrZero(existInfo.click_num);
                            existInfo.click_num = String.valueOf(currentClicks + 1);
                            updated = true;
                        }
                    }
                }
                if (!updated) {
                    eventTrackInfo.click_num = "1";
                    eventTrackInfo.timestamp = currentDate;
                    eventTrackInfoList.add(eventTrackInfo);
                }
                String updatedJson = jsonParser.toJsonString(eventTrackInfoList);
                PreferenceManager2.getInstance().putString("e_t_e", "event_" + eventTrackInfo.id, updatedJson);

                loadConfig();
                // The interval is in seconds. Zero or an unparsable value turns off the automatic
                // report after each event.
                int reportIntervalSeconds = StringUtil2.parseIntOrZero(config.getTwice_delay());
                if (reportIntervalSeconds <= 0) {
                    return;
                }
                // The last report time is in ms and is 0 when there has never been a report, so
                // the first qualifying event reports at once. Example: an interval of 3600 needs
                // more than 3600000 ms since the saved time.
                long lastReportTime = PreferenceManager2.getInstance().getLong("e_t_c", "u_event", 0L);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastReportTime > reportIntervalSeconds * 1000) {
                    reportEvent("auto");
                    // The time is saved only after reportEvent returns. The stored event lists are
                    // not cleared here.
                    PreferenceManager2.getInstance().putLong("e_t_c", "u_event", currentTime, true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one thread and one handler. what 1
     * records an event. what 2 sends a report, with obj naming the trigger, and "init" is used
     * when obj is not a string.
     */
    public synchronized void initHandler( ) {
        try {
            if (trackThread == null) {
                trackThread = new HandlerThread("e_track");
                trackThread.start();
            }
            if (trackHandler == null) {
                trackHandler = new Handler(trackThread.getLooper()) {
                    @Override
                    public void handleMessage(@NotNull Message msg) {
                        if (msg.what == 1) {
                            handleEvent(msg);
                        } else if (msg.what == 2) {
                            String from = "init";
                            if (msg.obj instanceof String) {
                                from = (String) msg.obj;
                            }
                            reportEvent(from);
                        }
                    }
                };
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posting to the tracking thread makes the report run after any events already queued.
     */
    private void requestReport(String from) {
        try {
            if (trackThread == null || trackHandler == null) {
                initHandler();
            }
            Message message = Message.obtain();
            message.what = 2;
            message.obj = from;
            trackHandler.sendMessage(message);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same gate as tracking, without the lists. A delay of 0 or less skips the start-up
     * report. After initDelay seconds the main-thread post only hands the request over to the
     * tracking thread.
     */
    public void scheduleInitReport( ) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        loadConfig();
        if (!"1".equals(config.getOpen_track())) {
            return;
        }
        int initDelay = StringUtil2.parseIntOrZero(config.getInit_delay());
        if (initDelay <= 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> requestReport("init"), initDelay * 1000);
    }

    /**
     * Requests an immediate report tagged "cmd" when tracking is allowed, without the interval
     * check.
     */
    public void trackCommand( ) {
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            return;
        }
        loadConfig();
        if (!"1".equals(config.getOpen_track())) {
            return;
        }
        requestReport("cmd");
    }

    /**
     * Parses every string value in "e_t_e" as a list of plain objects rather than EventTrackInfo,
     * and flattens them into one JSON array sent with the trigger name. Non-string values are
     * skipped, and nothing is sent when the file is empty.
     */
    private void reportEvent(String from) {
        Map<String, ?> all = PreferenceManager2.getInstance().getAll("e_t_e");
        if (CollectionUtils.isNotEmpty(all)) {
            List<Object> eventTrackInfos = new ArrayList<>( );
            for (Object value : all.values()) {
                if (value instanceof String) {
                    Type type = new TypeToken<List<Object>>() {}.getType();
                    List<Object> eventTrackInfoList = jsonParser.parseType((String) value, type);
                    if (eventTrackInfoList != null) {
                        eventTrackInfos.addAll(eventTrackInfoList);
                    }
                }
            }
            new CommonTagTask2(null, jsonParser.toJsonString(eventTrackInfos), from).execute();
        }
    }

    /**
     * The raw string is saved even when it fails to parse, and the cached config then stays as it
     * was. An empty string clears the saved config, but the cached one stays in use for this
     * instance.
     */
    public void updateConfig(String s) {
        if (StringUtils2.isNotEmpty(s)) {
            EventTrackConfig parsedConfig = jsonParser.parse(s, EventTrackConfig.class);
            if (parsedConfig != null) {
                config = parsedConfig;
            }
            PreferenceManager2.getInstance().putString("e_t_c", "config", s);
        } else {
            PreferenceManager2.getInstance().putString("e_t_c", "config", "");
        }
    }
}
