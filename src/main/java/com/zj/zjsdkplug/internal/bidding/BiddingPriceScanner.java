/*
 * Estimates the winning bid price of a mediation ad object by trying several sources in turn.
 * These are the mediation manager's best eCPM read by reflection, a per-ad cache, and three
 * bounded reflective walks over the ad's object graph: by a configured key, through embedded JSON
 * strings, and for bridge instances. resolvePrice turns the ad config into a ScanConfig, and
 * resolvePriceResult runs the sources in order, stops at the first hit and stores it in
 * ECPM_CACHE. Every walk shares the same guards: an identity-based visited set, a visit limit, a
 * depth limit and one deadline. Fields are read through FIELD_CACHE and readField.
 */
package com.zj.zjsdkplug.internal.bidding;

import com.misalia.StringUtils2;
import com.zj.zjsdkplug.internal.model.AdConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class BiddingPriceScanner {

    public static final String BRIDGE_CLASS_NAME = "com.bykv.vk.openvk.api.proto.Bridge";
    /**
     * Maps each class to its non-static fields, superclasses included, so reflection over declared
     * fields happens once per class; entries are never evicted.
     */
    public static final Map<Class<?>, Field[]> FIELD_CACHE = new ConcurrentHashMap<>();
    /**
     * Identity-keyed, so each ad object is matched by reference rather than by equals. It holds
     * strong references until removeEcpmCache removes an entry or the size cap clears the whole
     * map.
     */
    public static final Map<Object, Long> ECPM_CACHE = Collections.synchronizedMap(new IdentityHashMap<Object, Long>());

    /**
     * Limits and key lists for one lookup; the defaults apply when no ref_cfg is given, and
     * resolvePrice clamps the values it parses.
     */
    public static final class ScanConfig {
        /**
         * Price reported when no source hits.
         */
        public long estPrice = 0;
        public int level = 1;
        public long timeBudgetMs = 300;
        public int maxDepth = 10;
        public int maxVisits = 1000;
        /**
         * Order matters: extractPriceFields returns the first key in this list that holds a
         * positive number, and keys starting with _last count only as a fallback.
         */
        public List<String> priceKeys = new ArrayList<>(Arrays.asList(
                "", "bidding_win_price",
                "bidding_aution_price", "_client_bidding_aution_price",
                "", "", "price",
                "upper_cpm", "_last_bidding_cpm", "_last_load_cpm"
        ));
        /**
         * Checked by isNotExcluded; a class name matching one of these makes the skip test in the
         * key and tree walks false, so such an object is walked.
         */
        public List<String> ignoredPrefixes = new ArrayList<>(Arrays.asList(
                "", "", ""
        ));
    }

    /**
     * Source-only int tags for where a PriceResult's price came from; SOURCE_NONE means no source
     * hit and the price is the configured estimate.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriceSource {
        int SOURCE_ECPM = 1;
        int SOURCE_CACHE = 2;
        int SOURCE_FIELD_KEY = 3;
        int SOURCE_TREE = 4;
        int SOURCE_BRIDGE = 5;
        int SOURCE_NONE = 6;
        int SOURCE_TREE_SECONDARY = 7;
    }

    /**
     * Immutable outcome of one lookup; costMs is the wall-clock time from the start of
     * resolvePriceResult to its return.
     */
    public static final class PriceResult {
        public final boolean hit;
        public final long price;
        @PriceSource
        public final int source;
        public final long costMs;

        public PriceResult(boolean hit, long price, @PriceSource int source, long costMs) {
            this.hit = hit;
            this.price = price;
            this.source = source;
            this.costMs = costMs;
        }
    }

    /**
     * Reads the configured price key, est_price and the ref_cfg string, then delegates. With a
     * null config, a default ScanConfig and a null key are passed on.
     */
    public static PriceResult resolvePrice(Object ad, AdConfig zjConfig) {
        String priceKey = null;
        ScanConfig scanConfig = new ScanConfig();
        if (zjConfig != null) {
            priceKey = zjConfig.priceKey;
            scanConfig.estPrice = zjConfig.settings.getInt("est_price", 0);
            String refConfig = zjConfig.settings.getString("ref_cfg", null);
            if (StringUtils2.isNotEmpty(refConfig)) {
                // "level;timeBudgetMs;maxDepth;maxVisits"
                String[] parts = refConfig.split(";");
                // Parts are applied left to right, so a malformed part keeps the values parsed
                // before it and the defaults after it. For example "4;5000;20" gives level 4, a
                // 1000 ms budget, depth 10 and the default 1000 visits.
                if (parts.length > 0) {
                    try {
                        // Level is not clamped here; resolvePriceResult clamps it to 0..5.
                        scanConfig.level = Integer.parseInt(parts[0]);
                        if (parts.length > 1) {
                            scanConfig.timeBudgetMs = Math.min(1000, Math.max(0, Integer.parseInt(parts[1])));
                        }
                        if (parts.length > 2) {
                            scanConfig.maxDepth = Math.min(10, Math.max(0, Integer.parseInt(parts[2])));
                        }
                        if (parts.length > 3) {
                            scanConfig.maxVisits = Math.min(5000, Math.max(0, Integer.parseInt(parts[3])));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return resolvePriceResult(ad, priceKey, scanConfig);
    }

    /**
     * Tries the price sources in order; the level decides how far the lookup goes
     * (2: cache, 3: key scan, 4: JSON tree scan, 5: bridge scan).
     */
    public static PriceResult resolvePriceResult(Object ad, String priceKey, ScanConfig scanConfig) {
        if (scanConfig == null) scanConfig = new ScanConfig();

        final ScanConfig finalScanConfig = scanConfig;
        final Object finalTopAd = ad;
        // Clamped, so level 7 acts as 5 and a negative level as 0. At levels 0 and 1 only the live
        // best-eCPM read runs, and nothing is cached.
        int refLevel = Math.max(0, Math.min(scanConfig.level, 5));
        boolean cacheEnable = refLevel >= 2;

        long startMs = System.currentTimeMillis();
        // One deadline is shared by all walks, so the key, tree and bridge scans together share
        // timeBudgetMs; a later scan gets only what the earlier ones left.
        long deadline = startMs + scanConfig.timeBudgetMs;

        if (finalTopAd != null) {
            // The live value is tried before the cache at every level, so a fresh best eCPM
            // replaces an older cached price.
            Long realPrice = readBestEcpm(finalTopAd);
            if (realPrice != null) {
                if (cacheEnable) putEcpmCache(finalTopAd, realPrice);
                return new PriceResult(true, realPrice, PriceSource.SOURCE_ECPM, System.currentTimeMillis() - startMs);
            }
        }
        if (finalTopAd != null && cacheEnable) {
            // Reached only when the live read returned null; a cached price here comes from an
            // earlier hit for the same object.
            Long cached = getCachedEcpm(finalTopAd);
            if (cached != null) {
                return new PriceResult(true, cached, PriceSource.SOURCE_CACHE, System.currentTimeMillis() - startMs);
            }
        }
        if (finalTopAd != null && refLevel >= 3) {
            if (StringUtils2.isNotEmpty(priceKey)) {
                // Each scan is wrapped separately, so an exception in one, such as a collection
                // changing while it is iterated, still lets the next level run.
                try {
                    Long pKey = scanPriceByKey(finalTopAd, priceKey, finalScanConfig, deadline);
                    if (pKey != null) {
                        putEcpmCache(finalTopAd, pKey);
                        return new PriceResult(true, pKey, PriceSource.SOURCE_FIELD_KEY, System.currentTimeMillis() - startMs);
                    }
                } catch (Throwable ignored) {
                }
            }
            if (refLevel >= 4) {
                try {
                    ScanResult treeResult = scanPriceTree(finalTopAd, finalScanConfig, deadline);
                    if (treeResult != null) {
                        // A tree hit is cached at the rounded price, whether it came from a
                        // primary key or a _last key.
                        putEcpmCache(finalTopAd, treeResult.price);
                        int src = treeResult.isSecondary
                                ? PriceSource.SOURCE_TREE_SECONDARY
                                : PriceSource.SOURCE_TREE;
                        return new PriceResult(true, treeResult.price, src,
                                System.currentTimeMillis() - startMs);
                    }
                } catch (Throwable ignored) {
                }
            }
            if (refLevel == 5) {
                try {
                    Long bridgePrice = scanBridgePrice(finalTopAd, finalScanConfig, deadline);
                    if (bridgePrice != null) {
                        putEcpmCache(finalTopAd, bridgePrice);
                        return new PriceResult(true, bridgePrice, PriceSource.SOURCE_BRIDGE, System.currentTimeMillis() - startMs);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // The result has hit set to false and reports estPrice, which is 0 unless est_price is
        // set.
        return new PriceResult(false, finalScanConfig.estPrice, PriceSource.SOURCE_NONE, System.currentTimeMillis() - startMs);
    }

    /**
     * Follows getMediationManager, then getBestEcpm, then one more no-argument getter on the
     * result, whose value must be a String to be parsed. Any reflection failure, including a null
     * ad, yields null.
     */
    public static Long readBestEcpm(Object topAd) {
        try {
            Object mediationManager = topAd.getClass().getMethod("getMediationManager").invoke(topAd);
            if (mediationManager == null) return null;
            Object ecpmObj = mediationManager.getClass().getMethod("getBestEcpm").invoke(mediationManager);
            if (ecpmObj == null) return null;
            Object priceObj = ecpmObj.getClass().getMethod("").invoke(ecpmObj);
            if (priceObj instanceof String) {
                return parseEcpm((String) priceObj);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Trimmed text "-3" and empty text mean no price. Integers parse directly and decimals are
     * rounded, so "12.6" gives 13 and "1e3" gives 1000; anything else gives null.
     */
    public static Long parseEcpm(String raw) {
        String trimmed = raw.trim();
        if (trimmed.isEmpty() || "-3".equals(trimmed)) return null;
        try {
            return Long.parseLong(trimmed);
        } catch (NumberFormatException e1) {
            try {
                return Math.round(Double.parseDouble(trimmed));
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    /**
     * Walks the object graph for an object holding a string field equal to the key
     * and takes its largest double field as the price.
     */
    public static Long scanPriceByKey(Object root, String targetKey, ScanConfig config, long deadline) {
        final ScanConfig fConfig = config;
        final long fDeadline = deadline;
        final String fTargetKey = targetKey;
        // One-element arrays let the local class update the running best price and the visit
        // count.
        final double[] bestPrice = {0.0};
        final int[] visits = {0};
        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

        class KeyScanner {
            void visit(Object obj, int depth) {
                // The limit checks run before marking, so an object over the limits is not marked
                // as visited. Once marked, an object costs one visit even if the filter below then
                // skips it.
                if (visits[0] >= fConfig.maxVisits) return;
                if (System.currentTimeMillis() > fDeadline) return;
                // Depth starts at 0 for the root, so maxDepth 10 allows 11 levels and maxDepth 0
                // inspects the root alone.
                if (depth > fConfig.maxDepth) return;
                if (visited.contains(obj)) return;
                visited.add(obj);
                visits[0]++;

                Class<?> cls = obj.getClass();
                String clsName = cls.getName();
                // The root is always inspected. Any other object is skipped only when all three
                // tests hold: it is not one of the sparse containers, its name has none of the
                // platform prefixes, and none of the ignored prefixes.
                if (obj != root && isNotSparseContainer(clsName) && isNonSystemClass(clsName)
                        && isNotExcluded(clsName, fConfig.ignoredPrefixes)) {
                    return;
                }

                boolean hasKey = false;
                double localMax = 0.0;
                Field[] fields = getCachedInstanceFields(cls);
                // Every non-null field value, strings and boxed numbers included, is queued as a
                // child, so such values also use up visits.
                List<Object> children = new ArrayList<>(fields.length);
                for (Field f : fields) {
                    Object fv = readField(f, obj);
                    if (fv == null) continue;
                    if (!f.isSynthetic() && f.getType() == String.class) {
                        if (fTargetKey.equals(fv)) hasKey = true;
                    }
                    if (!f.isSynthetic() && (f.getType() == Double.TYPE || f.getType() == Double.class)) {
                        if (fv instanceof Double) {
                            if ((Double) fv > localMax) localMax = (Double) fv;
                        }
                    }
                    children.add(fv);
                }

                // An object counts only if it holds the key in a String field, has a positive
                // double field and is Comparable. For example, a key match with fields 2.5 and 7.0
                // sets the best to 7.0 if nothing larger was seen.
                if (hasKey && localMax > 0 && localMax > bestPrice[0] && obj instanceof Comparable) {
                    bestPrice[0] = localMax;
                }

                for (Object child : children) {
                    if (visits[0] >= fConfig.maxVisits) return;
                    if (System.currentTimeMillis() > fDeadline) return;
                    // Collection elements and object-array elements are visited one level down.
                    // Primitive arrays are skipped, and maps are walked through their own fields.
                    if (child instanceof Collection<?>) {
                        for (Object item : (Collection<?>) child) {
                            if (item != null) visit(item, depth + 1);
                        }
                    } else if (child.getClass().isArray()) {
                        if (!child.getClass().getComponentType().isPrimitive()) {
                            int len = Array.getLength(child);
                            for (int i = 0; i < len; i++) {
                                Object item = Array.get(child, i);
                                if (item != null) visit(item, depth + 1);
                            }
                        }
                    } else {
                        visit(child, depth + 1);
                    }
                }
            }
        }

        KeyScanner scanner = new KeyScanner();
        scanner.visit(root, 0);

        // Rounded half up, so 12.5 becomes 13; null when nothing positive was found.
        if (bestPrice[0] > 0) return Math.round(bestPrice[0]);
        return null;
    }

    public static Long getCachedEcpm(Object topAd) {
        synchronized (ECPM_CACHE) {
            return ECPM_CACHE.get(topAd);
        }
    }

    public static void putEcpmCache(Object topAd, long value) {
        synchronized (ECPM_CACHE) {
            if (ECPM_CACHE.size() >= 20) ECPM_CACHE.clear();
            ECPM_CACHE.put(topAd, value);
        }
    }

    public static void removeEcpmCache(Object topAd) {
        synchronized (ECPM_CACHE) {
            ECPM_CACHE.remove(topAd);
        }
    }

    /**
     * Walks up to, but not including, Object. Two threads may both build the array, and the last
     * put wins with an equivalent array.
     */
    public static Field[] getCachedInstanceFields(Class<?> cls) {
        Field[] cached = FIELD_CACHE.get(cls);
        if (cached != null) return cached;
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    list.add(f);
                }
            }
        }
        Field[] result = list.toArray(new Field[0]);
        FIELD_CACHE.put(cls, result);
        return result;
    }

    public static Object readField(Field f, Object obj) {
        try {
            // Any failure, such as an inaccessible field, returns null, which callers treat like a
            // null field.
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks the object graph looking for JSON strings that carry one of the price keys.
     */
    public static ScanResult scanPriceTree(Object root, ScanConfig config, long deadline) {
        final ScanConfig fConfig = config;
        final long fDeadline = deadline;
        final double[] bestPrice = {0.0};
        final double[] bestSecondaryPrice = {0.0};
        final int[] visits = {0};
        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

        class Scanner {
            void visit(Object obj, int depth) {
                if (visits[0] >= fConfig.maxVisits) return;
                if (System.currentTimeMillis() > fDeadline) return;
                if (depth > fConfig.maxDepth) return;
                if (visited.contains(obj)) return;
                visited.add(obj);
                visits[0]++;

                Class<?> cls = obj.getClass();
                String clsName = cls.getName();
                if (obj != root && isNotSparseContainer(clsName) && isNonSystemClass(clsName)
                        && isNotExcluded(clsName, fConfig.ignoredPrefixes)) {
                    return;
                }

                Field[] fields = getCachedInstanceFields(cls);
                List<Object> children = new ArrayList<>(8);
                for (Field f : fields) {
                    Object fv = readField(f, obj);
                    if (fv == null) continue;
                    if (!f.isSynthetic() && fv instanceof String) {
                        String text = (String) fv;
                        // Only strings of 2 to 4096 characters that contain a brace are handed to
                        // the JSON parser, which bounds the parsing cost per field.
                        if (text.length() >= 2 && text.length() <= 4096 && text.indexOf('{') >= 0) {
                            Double[] parsed = extractPriceFields(text, fConfig.priceKeys);
                            if (parsed != null) {
                                // Primary and _last-key maxima are tracked apart, so a primary
                                // price found anywhere wins over a larger secondary one.
                                if (parsed[0] != null && parsed[0] > bestPrice[0]) bestPrice[0] = parsed[0];
                                if (parsed[1] != null && parsed[1] > bestSecondaryPrice[0]) bestSecondaryPrice[0] = parsed[1];
                            }
                        }
                    }
                    children.add(fv);
                }

                for (Object child : children) {
                    // Stops descending once any primary price is positive. The fields of the
                    // current object have already been read, so their values still count.
                    if (bestPrice[0] > 0) return;
                    if (visits[0] >= fConfig.maxVisits) return;
                    if (System.currentTimeMillis() > fDeadline) return;
                    if (child instanceof Collection<?>) {
                        for (Object item : (Collection<?>) child) {
                            if (item != null) visit(item, depth + 1);
                        }
                    } else if (child.getClass().isArray()) {
                        if (!child.getClass().getComponentType().isPrimitive()) {
                            int len = Array.getLength(child);
                            for (int i = 0; i < len; i++) {
                                Object item = Array.get(child, i);
                                if (item != null) visit(item, depth + 1);
                            }
                        }
                    } else {
                        visit(child, depth + 1);
                    }
                }
            }
        }

        Scanner scanner = new Scanner();
        scanner.visit(root, 0);

        // Primary comes before secondary; for example, primary 3.0 and secondary 9.0 give
        // ScanResult(3, false).
        if (bestPrice[0] > 0) return new ScanResult(Math.round(bestPrice[0]), false);
        if (bestSecondaryPrice[0] > 0) return new ScanResult(Math.round(bestSecondaryPrice[0]), true);
        return null;
    }

    /**
     * Price from a tree scan; isSecondary is set when the price came only from a _last key.
     */
    public static final class ScanResult {
        public final long price;
        public final boolean isSecondary;

        public ScanResult(long price, boolean isSecondary) {
            this.price = price;
            this.isSecondary = isSecondary;
        }
    }

    /**
     * Returns {primary, null} for the first positive non-"_last" key,
     * otherwise {null, first positive "_last" key}.
     */
    public static Double[] extractPriceFields(String json, List<String> fieldNames) {
        try {
            JSONObject jObj = new JSONObject(json);
            Double secondary = null;
            // Keys are checked in list order, not JSON order. With the default list,
            // {"_last_load_cpm":5,"price":3} gives {3, null}, and
            // {"_last_bidding_cpm":5,"_last_load_cpm":7} gives {null, 5}.
            for (String fieldName : fieldNames) {
                if (!jObj.has(fieldName)) continue;
                // Non-numeric values become NaN and are skipped, as are zero and negative values.
                double v = jObj.optDouble(fieldName, Double.NaN);
                if (!Double.isNaN(v) && v > 0) {
                    if (fieldName.startsWith("_last")) {
                        if (secondary == null) secondary = v;
                        continue;
                    }
                    return new Double[]{v, null};
                }
            }
            return new Double[]{null, secondary};
        } catch (Exception e) {
            // Null means the text did not parse as a JSON object. This differs from {null, null},
            // which means it parsed but held no positive price.
            return null;
        }
    }

    public static boolean isNonSystemClass(String clsName) {
        // True when the name starts with none of the listed platform prefixes.
        return !clsName.startsWith("java.")
                && !clsName.startsWith("javax.")
                && !clsName.startsWith("android.")
                && !clsName.startsWith("androidx.")
                && !clsName.startsWith("dalvik.")
                && !clsName.startsWith("libcore.")
                && !clsName.startsWith("")
                && !clsName.startsWith("com.android.");
    }

    public static boolean isNotSparseContainer(String clsName) {
        // Matches exact names only, so subclasses of these containers are not matched.
        return !"android.util.SparseArray".equals(clsName)
                && !"android.util.SparseIntArray".equals(clsName)
                && !"android.util.ArrayMap".equals(clsName);
    }

    public static boolean isNotExcluded(String clsName, List<String> ignoredPrefixes) {
        // An empty list excludes nothing, so the method returns true.
        for (String prefix : ignoredPrefixes) {
            if (clsName.startsWith(prefix)) return false;
        }
        return true;
    }

    /**
     * Walks the object graph for bridge instances and takes their largest double field.
     */
    public static Long scanBridgePrice(Object root, ScanConfig config, long deadline) {
        Class<?> bridgeClass;
        try {
            // Without the bridge class on the classpath there is nothing to find, and the scan
            // returns null at once.
            bridgeClass = Class.forName(BRIDGE_CLASS_NAME);
        } catch (Throwable t) {
            return null;
        }

        final ScanConfig fConfig = config;
        final long fDeadline = deadline;
        final double[] bestEcpm = {0.0};
        final int[] visits = {0};
        final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

        class BridgeScannerRef {
            void visit(Object obj, int depth) {
                if (visits[0] >= fConfig.maxVisits) return;
                if (System.currentTimeMillis() > fDeadline) return;
                if (depth > fConfig.maxDepth) return;
                if (visited.contains(obj)) return;
                visited.add(obj);
                visits[0]++;

                Class<?> cls = obj.getClass();
                // isAssignableFrom also matches subclasses and implementations of the bridge type.
                if (bridgeClass.isAssignableFrom(cls)) {
                    double ecpm = getMaxDoublePrice(obj);
                    if (ecpm > bestEcpm[0]) bestEcpm[0] = ecpm;
                }

                // Unlike the other walks, no class filter applies here: every reachable object,
                // platform classes included, is walked until the limits stop it. Fields are
                // visited as they are read rather than queued.
                Field[] fields = getCachedInstanceFields(obj.getClass());
                for (Field f : fields) {
                    Object fv = readField(f, obj);
                    if (fv == null) continue;

                    if (fv instanceof Collection<?>) {
                        for (Object el : (Collection<?>) fv) {
                            if (el != null) visit(el, depth + 1);
                        }
                    } else if (fv.getClass().isArray()) {
                        if (!fv.getClass().getComponentType().isPrimitive()) {
                            int len = Array.getLength(fv);
                            for (int i = 0; i < len; i++) {
                                Object el = Array.get(fv, i);
                                if (el != null) visit(el, depth + 1);
                            }
                        }
                    } else {
                        visit(fv, depth + 1);
                    }
                }
            }
        }

        BridgeScannerRef scanner = new BridgeScannerRef();
        scanner.visit(root, 0);

        // The walk keeps going after a hit and returns the largest bridge value seen, rounded.
        if (bestEcpm[0] > 0) return Math.round(bestEcpm[0]);
        return null;
    }

    public static double getMaxDoublePrice(Object bridge) {
        // Scans non-synthetic double and Double fields, superclasses included. Returns 0 when none
        // is positive, so negative values never count.
        Field[] fields = getCachedInstanceFields(bridge.getClass());
        double max = 0;
        for (Field f : fields) {
            if (f.isSynthetic()) continue;
            if (f.getType() == Double.TYPE || f.getType() == Double.class) {
                Object val = readField(f, bridge);
                if (val instanceof Double) {
                    double d = (Double) val;
                    if (d > max) max = d;
                }
            }
        }
        return max;
    }
}
