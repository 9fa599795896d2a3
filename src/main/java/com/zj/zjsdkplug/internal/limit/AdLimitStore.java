/*
 * Keeps per-ad-unit limit counters (impressions, clicks, requests, failures and timestamp lists)
 * in a static map keyed by unit id and tied to the current device id, and persists them as a JSON
 * snapshot through an atomic file on one background thread. startInit must run first: it moves the
 * store from empty to loading and queues the load, and initStore then marks it ready. Until then,
 * record calls are ignored and filterConfig returns plain copies. Each record call changes state
 * under stateLock, bumps dataVersion and calls scheduleSave. writeSnapshot compares the snapshot's
 * version with savedVersion so unchanged data is not rewritten, and filterConfig drops configs
 * whose unit is blocked or over a limit.
 */
package com.zj.zjsdkplug.internal.limit;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.AtomicFile;

import com.zj.zjsdkplug.internal.channel.filter.ChannelGate;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdConfig;
import com.zj.zjsdkplug.internal.model.AdGroupConfig;
import com.zj.zjsdkplug.internal.model.AdSettings;
import com.zj.zjsdkplug.internal.state.AdState;
import com.zj.zjsdkplug.internal.status.StatusMapper;
import com.zj.zjsdkplug.internal.strategy.BidFloorPolicy;
import com.zj.zjsdkplug.internal.strategy.ErrorPolicy;
import com.zj.zjsdkplug.internal.strategy.FinishPolicy;
import com.zj.zjsdkplug.internal.strategy.LoadPolicy;
import com.zj.zjsdkplug.internal.util.DeviceInfo;
import com.zj.zjsdkplug.internal.util.Encoder;
import com.obdario.common.util.JsonUtils;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存各广告位的曝光/点击/请求/失败等限制状态，按设备标识区分，
 * 并通过 AtomicFile 异步持久化为快照。
 */
public class AdLimitStore {
    public static final String DEFAULT_TAG = "";
    /**
     * Lifecycle: startInit moves EMPTY to LOADING, and initStore sets READY; no shown code moves
     * the store back to an earlier state.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    /**
     * Action codes are dispatched by the switch in applyAction; each record method passes exactly
     * one of them.
     */
    public static final int ACTION_IMPRESSION = 1;
    public static final int ACTION_CLICK = 2;
    public static final int ACTION_RESET = 3;
    public static final int ACTION_LOAD = 4;
    public static final int ACTION_REQUEST = 5;
    public static final int ACTION_FAILURE = 6;
    public static final int ACTION_ERROR = 7;

    /**
     * Guards limitStates, storeState, deviceKey and dataVersion; filterLimited and
     * refreshDeviceKey touch the map without locking, so they rely on their callers holding this
     * lock.
     */
    public static final Object stateLock = new Object();
    public static final HashMap<String, AdState> limitStates = new HashMap<>();
    public static int storeState = STATE_EMPTY;
    public static String deviceKey;
    /**
     * Incremented on every change to the map and reset to 0 by initStore; needsSave and
     * writeSnapshot compare it with savedVersion to decide whether a write is due.
     */
    public static long dataVersion;

    /**
     * Guards snapshotFile, persistEnabled, savedVersion and saveScheduled; the shown methods
     * release one lock before taking the other, so no lock ordering exists between the two.
     */
    public static final Object persistLock = new Object();
    public static Storage snapshotFile;
    public static boolean persistEnabled;
    /**
     * Highest dataVersion already claimed for writing; it is raised before the write is attempted,
     * so a failed write is not retried until the data changes again.
     */
    public static long savedVersion;
    /**
     * Stays true from scheduleSave until the delayed flush runs, so changes made inside that
     * window do not queue extra tasks.
     */
    public static boolean saveScheduled;

    /**
     * A stored snapshot whose stamp differs from this value is rejected by parseSnapshot, and
     * loadAsync then deletes the file.
     */
    public static final int SNAPSHOT_VERSION = 3;
    public static final String KEY_STAMP = "";
    public static final long SAVE_DELAY_MS = 5000L;
    public static final String KEY_DATA = "";

    /**
     * A single thread runs the load and every write one at a time in submission order, so file
     * access never overlaps.
     */
    public static final ScheduledExecutorService saveExecutor =
            Executors.newSingleThreadScheduledExecutor(
                    new NamedThreadFactory(
                            "",
                            null
                    )
            );

    /**
     * Only the first call gets past the check-and-set under stateLock; later or concurrent calls
     * return at once.
     */
    public static void startInit() {
        synchronized (stateLock) {
            if (storeState != STATE_EMPTY) {
                return;
            }
            storeState = STATE_LOADING;
        }

        try {
            saveExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AdLimitStore.doLoadSnapshot();
                }
            });
        } catch (Throwable e) {
            LogUtil.exception(DEFAULT_TAG, "initialize executor error", e);
            // Falls back to a ready, memory-only store: the null file leaves persistence off, but
            // counting still works.
            initStore(null, new HashMap<String, AdState>(), DeviceInfo.getDeviceId());
        }
    }

    public static void doLoadSnapshot() {
        loadAsync();
    }

    /**
     * Runs on the executor. There are four outcomes: a missing or empty file gives an empty map
     * and keeps the file; a null parse (wrong stamp, other device, bad data) deletes the file; a
     * LinkageError drops the file so persistence stays off; any other error deletes the file and
     * starts empty.
     */
    public static void loadAsync() {
        Storage file = createSnapshotStore();
        String deviceId = DeviceInfo.getDeviceId();
        HashMap<String, AdState> states = new HashMap<>();
        if (file != null) {
            try {
                String content = file.read();
                if (!TextUtils.isEmpty(content)) {
                    // The stored text goes through JsonUtils.parse before parseSnapshot; any
                    // rejection there comes back as null.
                    HashMap<String, AdState> parsed = parseSnapshot(JsonUtils.parse(content, DEFAULT_TAG), deviceId);
                    if (parsed != null) {
                        states = parsed;
                    } else {
                        file.delete();
                    }
                }
            } catch (LinkageError e) {
                // A LinkageError is treated as the atomic-file classes being unusable, so file is
                // nulled and initStore will disable persistence.
                LogUtil.exception(DEFAULT_TAG, "AtomicFile unavailable", e);
                file = null;
                states.clear();
            } catch (Throwable e) {
                LogUtil.exception(DEFAULT_TAG, "read snapshot error", e);
                try {
                    file.delete();
                } catch (Throwable ignored) {
                }
                states.clear();
            }
        }

        initStore(file, states, deviceId);
    }

    /**
     * Resets the persistence fields before marking the store ready, so any action arriving after
     * READY already sees the final file. Because both versions restart at 0, needsSave stays false
     * until the first change.
     */
    public static void initStore(
            Storage file,
            HashMap<String, AdState> states,
            String deviceId) {
        synchronized (persistLock) {
            snapshotFile = file;
            persistEnabled = snapshotFile != null;
            savedVersion = 0;
            saveScheduled = false;
        }

        synchronized (stateLock) {
            limitStates.clear();
            limitStates.putAll(states);
            deviceKey = deviceId;
            dataVersion = 0;
            storeState = STATE_READY;
        }
    }

    /**
     * Returns null when there is no context or the directory cannot be created; the store then
     * runs in memory only.
     */
    public static Storage createSnapshotStore() {
        try {
            Context context = SdkCore.Holder.INSTANCE.getContext();
            if (context == null) {
                return null;
            }
            File dir = new File(context.getFilesDir(), "zj_conf");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "");
            return new FileStorage(file);
        } catch (LinkageError e) {
            LogUtil.exception(DEFAULT_TAG, "AtomicFile unavailable", e);
        } catch (Throwable e) {
            LogUtil.exception(DEFAULT_TAG, "create snapshot file error", e);
        }
        return null;
    }

    public static void doWriteSnapshot() {
        writeSnapshot();
    }

    public static void doFlushSnapshot() {
        flushNow();
    }

    /**
     * Runs as the delayed task. It writes, clears saveScheduled, and starts a new round only if
     * changes arrived after the write. For example, a change at 0 s writes v1, changes at 1 s and
     * 2 s raise the version to 3 without new tasks, and the flush at 5 s writes v3.
     */
    public static void flushNow() {
        writeSnapshot();
        synchronized (persistLock) {
            saveScheduled = false;
        }
        if (needsSave()) {
            scheduleSave();
        }
    }

    /**
     * Captures the file and savedVersion under persistLock, builds the snapshot under stateLock,
     * and writes while holding no lock.
     */
    public static void writeSnapshot() {
        Storage file;
        long savedVer;
        synchronized (persistLock) {
            if (!persistEnabled || snapshotFile == null) {
                return;
            }
            file = snapshotFile;
            savedVer = savedVersion;
        }

        Snapshot snapshot = buildSnapshot();
        // A null snapshot (store not ready, or JSON failure) still marks the current dataVersion
        // as saved, so needsSave cannot loop on it.
        if (snapshot == null) {
            long dataVer;
            synchronized (stateLock) {
                dataVer = dataVersion;
            }
            synchronized (persistLock) {
                savedVersion = Math.max(savedVersion, dataVer);
            }
            return;
        }

        if (snapshot.version > savedVer) {
            synchronized (persistLock) {
                savedVersion = Math.max(savedVersion, snapshot.version);
            }
            try {
                // The JSON goes through Encoder.encode before writing; a null result skips the
                // write while the version stays marked as saved.
                String content = Encoder.encode(snapshot.json, DEFAULT_TAG);
                if (content != null) {
                    file.write(content);
                }
            } catch (LinkageError e) {
                // A LinkageError from the write turns persistence off for the rest of the process,
                // while other errors are only logged.
                disablePersistence(e);
            } catch (Throwable e) {
                LogUtil.exception(DEFAULT_TAG, "write snapshot error", e);
            }
        }
    }

    public static boolean needsSave() {
        long dataVer;
        synchronized (stateLock) {
            dataVer = dataVersion;
        }

        synchronized (persistLock) {
            return persistEnabled && snapshotFile != null && dataVer > savedVersion;
        }
    }

    /**
     * Queues an immediate write plus a flush after SAVE_DELAY_MS; if the executor rejects them,
     * the flag is cleared so the next change tries again.
     */
    public static void scheduleSave() {
        synchronized (persistLock) {
            if (!persistEnabled || snapshotFile == null || saveScheduled) {
                return;
            }
            saveScheduled = true;

            try {
                saveExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdLimitStore.doWriteSnapshot();
                    }
                });
                saveExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        AdLimitStore.doFlushSnapshot();
                    }
                }, SAVE_DELAY_MS, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                saveScheduled = false;
                LogUtil.exception(DEFAULT_TAG, "schedule snapshot error", e);
            }
        }
    }

    public static void disablePersistence(LinkageError e) {
        synchronized (persistLock) {
            persistEnabled = false;
            snapshotFile = null;
            saveScheduled = false;
        }
        LogUtil.exception(DEFAULT_TAG, "disable persistence", e);
    }

    /**
     * Reads dataVersion in the same critical section as the map, so the snapshot's version always
     * matches its content.
     */
    public static Snapshot buildSnapshot() {
        synchronized (stateLock) {
            if (storeState != STATE_READY) {
                return null;
            }
            try {
                JSONObject root = new JSONObject();
                root.put(KEY_STAMP, SNAPSHOT_VERSION);
                root.put("", deviceKey);
                JSONArray array = new JSONArray();
                for (Map.Entry<String, AdState> entry : limitStates.entrySet()) {
                    array.put(stateToJson(entry.getKey(), entry.getValue()));
                }
                root.put(KEY_DATA, array);
                return new Snapshot(dataVersion, root.toString());
            } catch (Throwable e) {
                LogUtil.exception(DEFAULT_TAG, "create snapshot error", e);
                return null;
            }
        }
    }

    /**
     * Each field here must be read back by parseSnapshot, which fails on any missing key.
     */
    public static JSONObject stateToJson(String id, AdState state) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("", id);
        obj.put("", state.impressions);
        obj.put("", state.clickCount);
        obj.put("", state.requests);
        obj.put("", state.failures);
        obj.put("", state.impressionsSinceClick);
        obj.put("", state.blockedUntil);
        obj.put("", timesToJson(state.bidFloorTimes));
        obj.put("", state.loadCount);
        obj.put("", timesToJson(state.errorTimes));
        obj.put("", state.requestsSinceFailure);
        obj.put("", timesToJson(state.resetTimes));
        return obj;
    }

    /**
     * A null list becomes an empty array, and null entries are skipped.
     */
    public static JSONArray timesToJson(ArrayList<Long> times) {
        JSONArray array = new JSONArray();
        if (times != null) {
            for (Long time : times) {
                if (time != null) {
                    array.put(time);
                }
            }
        }
        return array;
    }

    /**
     * All-or-nothing: an empty text, a stamp or device mismatch, an empty unit id, or any missing
     * or mistyped field (getInt, getLong and getJSONArray throw, caught below) discards the whole
     * snapshot as null.
     */
    public static HashMap<String, AdState> parseSnapshot(String text, String deviceId) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(text);
            if (root.getInt(KEY_STAMP) != SNAPSHOT_VERSION) {
                return null;
            }
            if (!TextUtils.equals(deviceId, root.getString(""))) {
                return null;
            }
            JSONArray array = root.getJSONArray(KEY_DATA);
            HashMap<String, AdState> states = new HashMap<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject obj = array.getJSONObject(index);
                String id = obj.getString("");
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                AdState state = new AdState();
                state.impressions = obj.getInt("");
                state.clickCount = obj.getInt("");
                state.requests = obj.getInt("");
                state.failures = obj.getInt("");
                state.impressionsSinceClick = obj.getInt("");
                state.blockedUntil = obj.getLong("");
                state.bidFloorTimes = jsonToTimes(obj.getJSONArray(""));
                state.loadCount = obj.getInt("");
                state.errorTimes = jsonToTimes(obj.getJSONArray(""));
                state.requestsSinceFailure = obj.getInt("");
                state.resetTimes = jsonToTimes(obj.getJSONArray(""));
                states.put(id, state);
            }
            return states;
        } catch (Throwable e) {
            LogUtil.exception(DEFAULT_TAG, "parse snapshot error", e);
            return null;
        }
    }

    /**
     * A non-numeric entry makes getLong throw, which reaches parseSnapshot's catch.
     */
    public static ArrayList<Long> jsonToTimes(JSONArray array) throws JSONException {
        ArrayList<Long> times = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            times.add(array.getLong(index));
        }
        return times;
    }

    /**
     * true maps to ACTION_RESET and false to ACTION_LOAD.
     */
    public static void recordOutcome(AdConfig config, boolean hasOutcome) {
        applyAction(config, hasOutcome ? ACTION_RESET : ACTION_LOAD, 0);
    }

    public static void recordImpression(AdConfig config) {
        applyAction(config, ACTION_IMPRESSION, 0);
    }

    public static void recordRequest(AdConfig config) {
        applyAction(config, ACTION_REQUEST, 0);
    }

    public static void recordFailure(AdConfig config) {
        applyAction(config, ACTION_FAILURE, 0);
    }

    public static void recordErrorCode(AdConfig config, int channelId, String error) {
        if (config == null || TextUtils.isEmpty(config.unitId)) {
            LogUtil.info("ZjSdk", LogUtil.format(DEFAULT_TAG, "id is empty"));
            return;
        }
        // StatusMapper is consulted only when the config has a positive channel id; a mapped value
        // of 0 means no action is recorded.
        int mapped = 0;
        if (config.channelId > 0) {
            mapped = StatusMapper.mapStatus(config.channelId, channelId, error);
        }
        if (mapped != 0) {
            applyAction(config, ACTION_ERROR, mapped);
        }
    }

    public static void recordClick(AdConfig config) {
        applyAction(config, ACTION_CLICK, 0);
    }

    /**
     * Ignored unless the store is ready. A device change first clears every counter, and the
     * action then applies to a fresh state.
     */
    public static void applyAction(AdConfig config, int action, int errorCode) {
        if (config == null || TextUtils.isEmpty(config.unitId)) {
            LogUtil.info("ZjSdk", LogUtil.format(DEFAULT_TAG, "id is empty"));
            return;
        }

        boolean changed;
        synchronized (stateLock) {
            if (storeState != STATE_READY) {
                return;
            }
            boolean deviceChanged = refreshDeviceKey();
            AdState state = limitStates.get(config.unitId);
            boolean existing = false;
            // A new state is inserted only if the action changed it, so an ACTION_ERROR that the
            // policy leaves alone adds no empty entry.
            if (state == null) {
                state = new AdState();
            } else {
                existing = true;
            }

            changed = false;
            switch (action) {
                case ACTION_IMPRESSION:
                    state.impressions++;
                    state.impressionsSinceClick++;
                    changed = true;
                    break;
                case ACTION_CLICK:
                    state.clickCount++;
                    state.impressionsSinceClick = 0;
                    changed = true;
                    break;
                case ACTION_RESET:
                    state.clickCount++;
                    state.impressionsSinceClick = 0;
                    if (state.resetTimes != null) {
                        state.resetTimes.clear();
                    }
                    changed = true;
                    break;
                case ACTION_LOAD:
                    state.clickCount++;
                    state.impressionsSinceClick = 0;
                    // Besides the counter updates shared with reset, a load hands the state to
                    // BidFloorPolicy.
                    BidFloorPolicy.applyBidFloor(config, state);
                    changed = true;
                    break;
                case ACTION_REQUEST:
                    state.requests++;
                    state.requestsSinceFailure++;
                    changed = true;
                    break;
                case ACTION_FAILURE:
                    state.failures++;
                    state.requestsSinceFailure = 0;
                    changed = true;
                    break;
                case ACTION_ERROR:
                    // The only case whose change flag depends on a policy result rather than
                    // always being true.
                    changed = ErrorPolicy.applyError(config, state, errorCode);
                    break;
            }
            if (changed && !existing) {
                limitStates.put(config.unitId, state);
            }
            // A device change alone also counts, so the newly cleared map gets persisted.
            changed = deviceChanged | changed;
            if (changed) {
                dataVersion++;
            }
        }
        if (changed) {
            // Saving is scheduled after stateLock is released, keeping the two locks apart.
            scheduleSave();
        }
    }

    /**
     * A null settings becomes empty settings built from null, in array form when cache is true and
     * object form otherwise. In every other case the result starts from settings.copy() and gets
     * each config that filterLimited keeps. Callers must hold stateLock.
     */
    public static FilterResult<AdSettings> mergeRecord(
            AdSettings settings,
            boolean cache) {
        if (settings == null) {
            return new FilterResult<>(
                    false,
                    false,
                    cache ? AdSettings.fromJsonArray(null)
                            : AdSettings.fromJsonObject(null));
        }
        AdSettings result = settings.copy();
        FilterResult<LinkedList<AdConfig>> result2 = filterLimited(settings.getConfigs());
        for (AdConfig config : result2.value) {
            result.add(config);
        }
        return new FilterResult<>(result2.changed, result2.dirty, result);
    }

    /**
     * Caller must hold stateLock. On a device id change it drops all counters and returns true so
     * the caller bumps the version.
     */
    public static boolean refreshDeviceKey() {
        String deviceId = DeviceInfo.getDeviceId();
        if (!TextUtils.equals(deviceId, deviceKey)) {
            limitStates.clear();
            deviceKey = deviceId;
            return true;
        }
        return false;
    }

    /**
     * Returns null for a missing group or empty groupId. Before READY it returns deep copies
     * without filtering; after READY it filters the main settings (array form) and each list entry
     * (object form), dropping null and emptied entries.
     */
    public static AdGroupConfig filterConfig(AdGroupConfig config) {
        if (config == null || TextUtils.isEmpty(config.groupId)) {
            LogUtil.warn("ZjSdk", LogUtil.format(DEFAULT_TAG, "object is null"));
            return null;
        }

        boolean dirty = false;
        AdGroupConfig result;
        synchronized (stateLock) {
            if (storeState != STATE_READY) {
                return copyConfig(config);
            }

            boolean deviceChanged = refreshDeviceKey();
            result = config.copy();
            FilterResult<AdSettings> settingsResult = mergeRecord(config.settings, true);
            // modified becomes true if any config was removed, in the main settings or in any list
            // entry.
            result.modified |= settingsResult.changed;
            result.settings = settingsResult.value;
            dirty = deviceChanged | settingsResult.dirty;

            result.settingsList = new LinkedList<>();
            if (config.settingsList != null) {
                for (AdSettings settings : config.settingsList) {
                    if (settings == null) {
                        continue;
                    }
                    FilterResult<AdSettings> listResult = mergeRecord(settings, false);
                    result.modified |= listResult.changed;
                    dirty |= listResult.dirty;
                    if (!listResult.value.isEmpty()) {
                        result.settingsList.add(listResult.value);
                    }
                }
            }
            // dirty covers a device change or a load or finish policy change to a state, and only
            // then is a save scheduled.
            if (dirty) {
                dataVersion++;
            }
        }

        if (dirty) {
            scheduleSave();
        }
        return result;
    }

    /**
     * Deep-copies without filtering; null main settings become empty array-form settings, and null
     * or empty list entries are skipped.
     */
    public static AdGroupConfig copyConfig(AdGroupConfig config) {
        AdGroupConfig result = config.copy();
        result.settings = config.settings != null
                ? config.settings.deepCopy()
                : AdSettings.fromJsonArray(null);
        if (config.settingsList != null) {
            for (AdSettings settings : config.settingsList) {
                if (settings == null) {
                    continue;
                }
                AdSettings copy = settings.deepCopy();
                if (!copy.isEmpty()) {
                    result.settingsList.add(copy);
                }
            }
        }
        return result;
    }

    // 过滤掉当前被限制的广告位配置
    public static FilterResult<LinkedList<AdConfig>> filterLimited(LinkedList<AdConfig> configs) {
        LinkedList<AdConfig> result = new LinkedList<>();
        if (configs == null) {
            return new FilterResult<>(false, false, result);
        }

        boolean filtered = false;
        boolean dirty = false;
        for (AdConfig config : configs) {
            // Null configs and channels the ChannelGate refuses are skipped without setting
            // filtered, so they do not mark the group modified.
            if (config == null) {
                continue;
            }
            if (!ChannelGate.getInstance().isAllowed(config.channelId)) {
                continue;
            }

            // Units with no recorded state always pass.
            AdState state = limitStates.get(config.unitId);
            if (state == null) {
                result.add(config);
                continue;
            }

            // Both policies run before the check, because the short-circuit there would otherwise
            // skip FinishPolicy; either change marks the state dirty and excludes the config.
            boolean loadChanged = LoadPolicy.applyLoad(config, state);
            boolean finishChanged = FinishPolicy.applyFinish(config, state);
            if (loadChanged || finishChanged) {
                dirty = true;
            }

            // A limit of 0 or less means no limit; for example, impressionLimit 3 with impressions
            // at 3 excludes the unit, as does a blockedUntil later than now.
            if (loadChanged || finishChanged || state.blockedUntil > System.currentTimeMillis()
                    || (config.impressionLimit > 0 && config.impressionLimit <= state.impressions)
                    || (config.clickLimit > 0 && config.clickLimit <= state.clickCount)
                    || (config.requestLimit > 0 && config.requestLimit <= state.requests)
                    || (config.failureLimit > 0 && config.failureLimit <= state.failures)) {
                LogUtil.info("ZjSdk", LogUtil.format(DEFAULT_TAG, config.unitId + " is limited to " + ((state.blockedUntil - System.currentTimeMillis()) / 1000)));
                filtered = true;
                continue;
            }
            result.add(config);
        }
        return new FilterResult<>(filtered, dirty, result);
    }

    /**
     * read returns null when the file does not exist, which loadAsync treats as an empty store.
     */
    public interface Storage {
        boolean write(String content) throws Exception;

        void delete();

        String read() throws Exception;
    }

    /**
     * Pairs the JSON with the dataVersion it was built from, so writeSnapshot can skip stale or
     * repeated writes.
     */
    public static final class Snapshot {
        public final long version;
        public final String json;

        public Snapshot(long version, String json) {
            this.version = version;
            this.json = json;
        }
    }

    /**
     * changed means at least one config was removed; dirty means stored state was modified and
     * needs saving.
     */
    public static final class FilterResult<T> {
        public final boolean changed;
        public final boolean dirty;
        public final T value;

        public FilterResult(boolean changed, boolean dirty, T value) {
            this.changed = changed;
            this.dirty = dirty;
            this.value = value;
        }
    }

    /**
     * AtomicFile writes to a new file and swaps it in on finishWrite, while failWrite discards it,
     * so an interrupted write leaves the previous snapshot intact.
     */
    public static final class FileStorage implements Storage {
        public final AtomicFile file;

        public FileStorage(File file) {
            this.file = new AtomicFile(file);
        }

        @Override
        public boolean write(String content) throws Exception {
            FileOutputStream stream = null;
            try {
                stream = file.startWrite();
                byte[] data = content.getBytes(StandardCharsets.UTF_8);
                stream.write(data);
                file.finishWrite(stream);
                return true;
            } catch (Throwable e) {
                if (stream != null) {
                    try {
                        file.failWrite(stream);
                    } catch (Throwable ignored) {
                    }
                }
                if (e instanceof LinkageError) {
                    throw (LinkageError) e;
                }
                if (e instanceof Exception) {
                    throw (Exception) e;
                }
                throw new RuntimeException(e);
            }
        }

        @Override
        public void delete() {
            file.delete();
        }

        @Override
        public String read() throws Exception {
            FileInputStream stream;
            try {
                stream = file.openRead();
            } catch (FileNotFoundException e) {
                return null;
            }

            // Reads the whole file in 4 KB chunks and decodes it as UTF-8; try-with-resources
            // closes both streams.
            try (FileInputStream input = stream;
                 ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
