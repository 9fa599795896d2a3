/*
 * Moves circular avatar images around two concentric orbits centred in the view, with three slots
 * on the inner ring and six on the outer, turning in opposite directions. setUrls stores a URL
 * pool and starts the orbit once the view has a size. After that, main-thread handler timers fill
 * an initial batch of slots and then keep adding or retiring avatars at random intervals. A
 * per-frame tick places every item from the elapsed time and runs its appear or fade animation.
 * The state shared by these paths is the slots grid, the per-ring free-slot lists, the keys of
 * slots still fading out, and the list of retiring items. Image loader callbacks decide when an
 * item becomes visible or is dropped.
 */
package com.obdario.dating.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.image.SdkImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 头像轨道动画 View（纯代码实现，零资源文件）。
 * <p>
 * 两层轨道：层1 3 个大头像（约 21.5s 一圈，顺时针），层2 6 个小头像（约 29.2s 一圈，逆时针）。
 * <p>
 * 使用方式：
 * <pre>
 *   avatarOrbitView.setUrls(urlList);   // 启动动画
 *   avatarOrbitView.pause();            // 暂停
 *   avatarOrbitView.resume();           // 恢复
 *   avatarOrbitView.reset();            // 重置
 * </pre>
 */
public class AvatarOrbitView extends FrameLayout {

    /**
     * Design sizes for a 375-wide layout, indexed by slot and multiplied by scale; inner slot 1 is
     * 58, which becomes 116 px on a 750 px wide view.
     */
    private static final float[] ring0Sizes = {72, 58, 72};
    private static final float[] ring1Sizes = {48, 38, 48, 38, 48, 38};

    private float scale = 1.0f;           // 根据 view 宽度自适应缩放
    private float density = 1.0f;         // 屏幕密度，用于描边线宽
    private float centerX, centerY;       // view 中心
    /**
     * resume moves this forward by the paused duration, so getElapsed, and every appearTime and
     * fadeStartTime measured against it, leave out paused time.
     */
    private long startTime;               // 动画起始时间（elapsedRealtime）
    private long pauseTime;               // 暂停时刻
    private boolean running;              // 是否在运行（可暂停）
    private boolean paused;               // 是否暂停中
    /**
     * Set only when spawnBatch fires during a pause; resume then runs the batch.
     */
    private boolean pendingShuffle;       // 暂停期间有待执行的 shuffle
    private final Random random = new Random();

    // 两层环的轨道槽位数量
    private static final int[] ringCounts = {3, 6};

    // 头像轮换：每个槽位当前运行的图标
    private OrbitItem[][] slots;
    // 备用 URL 池（全部图标，轮换时从中随机取）
    private List<String> pendingUrls;                          // 延迟加载暂存
    /**
     * The pool nextUrl draws from. Only beginOrbit fills it, from pendingUrls, and reset empties
     * it.
     */
    private final List<String> allUrls = new ArrayList<>();
    // 最近使用过的 URL，避免短期重复
    private final List<String> recentUrls = new ArrayList<>();
    // 淘汰中的图标（已离开槽位，正在播放淡出动画）
    private final List<OrbitItem> activeItems = new ArrayList<>();
    // 复用列表，避免 tick 中重复分配
    private final List<OrbitItem> tempRemove = new ArrayList<>();
    // 定时任务
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The tick runs once per frame through postOnAnimation and stops re-posting itself while
     * paused or stopped, so pause and reset only have to remove one pending callback.
     */
    private final Runnable tickTask = this::tick;
    private final Runnable shuffleTask = this::spawnBatch;     // 首批生成
    private final Runnable ringTask = this::scheduleRing;      // 每 1.5~2.5 秒轮换一次
    /**
     * Milliseconds for one full turn of the inner and outer ring, used directly as the period in
     * positionItem.
     */
    private static final long[] ringDurationMs = {21538L, 29231L};

    // 正在淘汰动画中的槽位 key，期间该槽位不能生成新图标
    private final Set<Integer> occupiedKeys = new HashSet<>();

    // 各层空闲槽位列表
    private final List<Integer> freeSlots0 = new ArrayList<>();
    /**
     * Slots that may take a new avatar. An entry can go stale, so pickFreeSlot checks it again
     * before use.
     */
    private final List<Integer> freeSlots1 = new ArrayList<>();
    // 大圈下一次轮换是否增长
    private boolean r0CanGrow = true;

    public AvatarOrbitView(@NonNull Context context) {
        super(context);
        init();
    }

    public AvatarOrbitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarOrbitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this, so every instance is a non-interactive container whose children
     * may draw past its bounds.
     */
    private void init() {
        setWillNotDraw(true);       // 不自己 draw，只做 ViewGroup
        setClipChildren(false);     // 子 View 可溢出边界
        setClipToPadding(false);

        // 不拦截触摸事件
        setClickable(false);

        setFocusable(false);

        // Pixels per dp, passed to each RingClipFrame as its stroke width: 3.0 on a density-3
        // screen.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

    }

    // ==================== 公开 API ====================

    /**
     * 设置头像 URL 列表，自动开始轨道动画。
     * 传入空列表 = 清空。如果 view 尚未布局（宽高为 0），先缓存，等 onSizeChanged 再启动。
     */
    public void setUrls(@Nullable List<String> urls) {
        // reset runs first, so a new list always replaces the old orbit, and an empty or null list
        // leaves the view cleared.
        reset();
        List<String> valid = filterValidUrls(urls);
        if (valid.isEmpty()) {
            return;
        }
        // Kept until onSizeChanged reports a non-zero size when the view is not laid out yet;
        // beginOrbit consumes and clears it.
        pendingUrls = valid;
        if (getWidth() > 0 && getHeight() > 0) {
            beginOrbit();
        }
    }

    /**
     * 暂停动画。
     */
    public void pause() {
        if (!running || paused) {
            return;
        }
        paused = true;
        // Only the timestamp and the frame callback are touched here. The handler timers keep
        // running and check paused themselves.
        pauseTime = SystemClock.elapsedRealtime();
        removeCallbacks(tickTask);
        // 立即刷新位置
        refreshAll();
    }

    /**
     * 恢复动画，从暂停时刻继续。
     */
    public void resume() {
        if (!running || !paused) {
            return;
        }
        // Example: paused at elapsed 5000 ms for 3000 ms, startTime moves forward 3000 ms, so
        // getElapsed again returns about 5000 and nothing jumps along the orbit.
        long pauseDuration = SystemClock.elapsedRealtime() - pauseTime;
        startTime += pauseDuration;     // 补偿暂停期间的时间，轨道位置不回跳
        paused = false;
        // 暂停期间跳过的 shuffle 补执行
        if (pendingShuffle) {
            pendingShuffle = false;
            spawnBatch();
        }
        refreshAll();
        post(tickTask);
    }

    /**
     * 重置动画，清空所有头像，状态回到初始。
     */
    public void reset() {
        // Clearing running first makes any queued runnable or late image callback return early.
        running = false;
        paused = false;
        pendingShuffle = false;
        pendingUrls = null;
        // Removes the shuffle and ring timers posted on the handler. tickTask was posted on the
        // view itself, so it needs the separate removeCallbacks.
        handler.removeCallbacksAndMessages(null);
        removeCallbacks(tickTask);
        clearAll();
        activeItems.clear();
        tempRemove.clear();
        occupiedKeys.clear();
        slots = null;
        freeSlots0.clear();
        freeSlots1.clear();
        r0CanGrow = true;
        allUrls.clear();
        recentUrls.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Everything is cleared on detach, so a view that is attached again shows nothing until
        // setUrls is called again.
        reset();
    }

    // ==================== 尺度自适应 ====================

    /**
     * 尺寸变化时更新缩放与中心点，按 375 宽度的设计稿缩放。
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every resize, but existing avatars keep the pixel size they were created with;
        // only positions follow the new scale and centre.
        if (w > 0 && h > 0) {
            updateScale(w, h);
        }
        // view 刚布局完成，如果有缓存的 urls 就启动动画
        if (!running && pendingUrls != null && w > 0 && h > 0) {
            beginOrbit();
        }
    }

    // ==================== 定时器轮换 ====================

    /**
     * 首批生成：大圈随机 2 个槽位、小圈随机 3 个槽位生成头像，其余槽位放入空闲列表。
     */
    private void spawnBatch() {
        // A stale shuffleTask after reset finds running false or slots null and does nothing.
        if (!running || slots == null) {
            return;
        }
        if (paused) {
            // 暂停期间不执行但记录，resume 时补执行
            pendingShuffle = true;
            return;
        }
        pendingShuffle = false;

        // Starting targets per ring: 2 of 3 inner slots and 3 of 6 outer slots, the rest going to
        // the free lists.
        int[] spawnCounts = {2, 3};

        for (int ring = 0; ring < 2; ring++) {
            // 随机槽位
            List<Integer> order = new ArrayList<>();
            for (int s = 0; s < ringCounts[ring]; s++) {
                order.add(s);
            }
            // Shuffling the slot indices spreads the first avatars randomly around each ring
            // instead of always filling from slot 0.
            Collections.shuffle(order, random);
            // 本组可填入的新图标数 = min(目标数, 可随机槽位数)
            int spawnCount = Math.min(spawnCounts[ring], order.size());
            // 填入新图标
            for (int i = 0; i < spawnCount; i++) {
                spawnItem(ring, order.get(i));
            }
            // 其余槽位加入空闲列表
            for (int i = spawnCount; i < ringCounts[ring]; i++) {
                int slot = order.get(i);
                List<Integer> freeList = freeSlotsOf(ring);
                if (!freeList.contains(slot)) {
                    freeList.add(slot);
                }
            }
        }
    }

    /**
     * Runs the per-ring add/retire step and then re-posts itself. While paused it polls every 500
     * ms instead of skipping, so the cycle continues after resume.
     */
    private void scheduleRing() {
        if (!running) {
            return;
        }
        if (paused) {
            // Retries in 500 ms instead of running a rotation step while paused.
            handler.postDelayed(ringTask, 500);
            return;
        }
        if (slots == null) {
            return;
        }

        for (int ring = 0; ring < 2; ring++) {
            int maxSlots = ringCounts[ring];
            List<Integer> freeList = freeSlotsOf(ring);

            // A snapshot taken before any change, so manageRing1 can only retire items that were
            // already present, never the one it adds in the same step.
            List<Integer> occupiedList = new ArrayList<>();
            for (int s = 0; s < maxSlots; s++) {
                if (slots[ring][s] != null) {
                    occupiedList.add(s);
                }
            }

            if (ring == 0) {
                // 大圈
                manageRing0(occupiedList, freeList);
            } else {
                // 小圈
                manageRing1(occupiedList, freeList);
            }
        }

        // The next step comes after a random 1500 to 2500 ms; random.nextDouble() = 0.4 gives 1900
        // ms.
        long delay = 1500 + (long) (random.nextDouble() * 1000);         //1500~2500ms
        handler.postDelayed(ringTask, delay);
    }

    /**
     * 大圈（3 个槽位）：在增长与淘汰之间交替。
     * - 可增长时：不满 3 个则补 1 个
     * - 不可增长时：满 3 个则淘汰 1 个
     */
    private void manageRing0(List<Integer> occupiedList, List<Integer> freeList) {
        // Alternates by r0CanGrow. From the 2 avatars spawnBatch leaves, one step grows to 3 and
        // clears the flag, and the next step retires one and sets it again. Unloaded items count
        // as occupied here.
        if (r0CanGrow && occupiedList.size() < 3 && !freeList.isEmpty()) {
            // 增长：当前 2 个 → 3 个
            int slot = pickFreeSlot(freeList, 0);
            if (slot >= 0) {
                spawnItem(0, slot);
                r0CanGrow = false;
            }
        } else if (!r0CanGrow && occupiedList.size() > 2) {
            // 淘汰：当前 3 个 → 2 个
            int slot = occupiedList.get(random.nextInt(occupiedList.size()));
            removeSlotItem(0, slot);
            r0CanGrow = true;
        } else if (!r0CanGrow) {
            // 增长后的图标已失效（加载失败或取消），恢复为可增长
            r0CanGrow = true;
        }
    }

    /**
     * 小圈（6 位置）：增长/回退/混合。
     * - 不受 r0CanGrow 影响
     */
    private void manageRing1(List<Integer> occupiedList, List<Integer> freeList) {
        // Outcomes by draw: below 0.35 with more than 2 avatars, retire one; below 0.7 with a free
        // slot, add one and with 50% chance retire one of the earlier avatars; otherwise add if
        // possible, else retire if more than 2.
        float mix = random.nextFloat();
        if (mix < 0.35f && occupiedList.size() > 2) {
            // 纯淘汰：3+ 个 → 淘汰 1 个
            int slot = occupiedList.get(random.nextInt(occupiedList.size()));
            removeSlotItem(1, slot);
        } else if (mix < 0.7f && !freeList.isEmpty()) {
            // 先增长再可能淘汰 → 净增 0~1
            int addSlot = pickFreeSlot(freeList, 1);
            if (addSlot >= 0) {
                spawnItem(1, addSlot);
            }
            // Tests the pre-add snapshot size, so with 3 old avatars plus 1 new one, the one
            // removed is always one of the old 3.
            if (occupiedList.size() > 2 && random.nextFloat() < 0.5f) {
                // 再淘汰 1 个
                int removeSlot = occupiedList.get(random.nextInt(occupiedList.size()));
                removeSlotItem(1, removeSlot);
            }
        } else {
            // 纯增长
            if (!freeList.isEmpty()) {
                int slot = pickFreeSlot(freeList, 1);
                if (slot >= 0) {
                    spawnItem(1, slot);
                }
            } else if (occupiedList.size() > 2) {
                // 无空位可增长则淘汰 1 个
                int slot = occupiedList.get(random.nextInt(occupiedList.size()));
                removeSlotItem(1, slot);
            }
        }
    }

    /** 取出一个空闲槽位：在后备池中扫未占用，直到找到或用完。 */
    private int pickFreeSlot(List<Integer> freeList, int ring) {
        // Returns -1 when no entry is usable. Blocked entries stay in the list, and only the
        // chosen one is removed.
        if (freeList.isEmpty()) return -1;
        for (int i = 0; i < freeList.size(); i++) {
            int slot = freeList.get(i);
            // Skips slots whose key is still in occupiedKeys because a fade is running, and slots
            // that already hold a live item.
            if (!isOccupied(ring, slot) && (slots == null || slots[ring][slot] == null)) {
                freeList.remove(i);
                return slot;
            }
        }
        return -1;
    }

    /** 获取指定层级的空闲槽位列表。 */
    private List<Integer> freeSlotsOf(int ring) {
        return ring == 0 ? freeSlots0 : freeSlots1;
    }

    // ==================== 槽位级 API ====================

    /**
     * 在指定层级和槽位生成一个头像图标。
     * @param ring 0=大圈, 1=小圈
     * @param slotIndex 槽位索引 0~ringCounts[ring]-1
     */
    private void spawnItem(int ring, int slotIndex) {
        // Covers timer calls made after pause or reset. spawnBatch checks paused itself
        // beforehand, so paused batches are deferred rather than lost.
        if (paused || !running) {
            return;
        }
        if (slots == null || slots[ring][slotIndex] != null) {
            return;
        }
        if (isOccupied(ring, slotIndex)) {
            return;          // 槽位仍在淘汰动画中
        }
        // With an empty pool the slot goes back to the free list, so a later rotation step can try
        // it again.
        String url = nextUrl();
        if (url == null) {
            // 没有可用资源，把 slotIndex 放回后备
            List<Integer> freeList = freeSlotsOf(ring);
            if (!freeList.contains(slotIndex)) {
                freeList.add(slotIndex);
            }
            return;
        }

        // ring0Sizes and ring1Sizes have exactly ringCounts entries, so the modulo never changes a
        // valid slot index; outer slot 3 gives 38 * scale.
        int sz = (int) ((ring == 0 ? ring0Sizes : ring1Sizes)[slotIndex % (ring == 0 ? ring0Sizes : ring1Sizes).length] * scale);
        // Inner avatars peak at full opacity, outer ones at 0.7. appearTime is reset when the
        // image arrives, so the bounce starts from the load and not from creation.
        final OrbitItem oi = new OrbitItem(null, getElapsed(), sz, ring == 0 ? 1.0f : 0.7f, ring, slotIndex);

        // The loader listener captures oi before its view is assigned; onItemLoaded ignores the
        // item unless it has a view and is still the item in its slot.
        View parent = createItemView(sz, url, oi);
        prepareView(parent, sz);
        oi.view = parent;
        // The item is added invisible with alpha 0 and scale 0.3, and appears only after
        // onItemLoaded.
        addView(parent);                              // 不可点击

        slots[ring][slotIndex] = oi;

        positionItem(oi, getElapsed());
    }

    /**
     * 从指定槽位移除头像图标。该槽位恢复空闲状态，后续可被新图标填入。
     * 已加载好的图标淘汰到动画槽位，未加载的直接放到后备池。
     * @param ring 0=大圈, 1=小圈
     * @param slotIndex 槽位索引
     */
    private void removeSlotItem(int ring, int slotIndex) {
        // Clears the slot at once so rotation counts drop immediately, while the slot key blocks
        // new spawns there until the fade ends and releaseSlot runs.
        if (slots == null || slots[ring] == null) {
            return;
        }
        OrbitItem oi = slots[ring][slotIndex];
        if (oi == null) {
            return;
        }
        slots[ring][slotIndex] = null;                                  // 立即释放此槽
        // The slot is not returned to the free list here; releaseSlot or retireItem's unloaded
        // branch does that.
        occupiedKeys.add(slotKey(ring, slotIndex));                     // 动画中仍占位

        retireItem(oi);                                                 // 交给淘汰流程
    }

    // ==================== 内部管理 ====================

    private void updateScale(int w, int h) {
        if (w > 0) {
            // Width 375 gives scale 1, and width 1080 gives 2.88, which multiplies both avatar
            // sizes and orbit radii.
            scale = w / 375f;
        } else {
            scale = 1.0f;
        }
        centerX = w / 2f;
        centerY = h / 2f;
    }

    /**
     * Draws at random, retrying up to 20 times to avoid the last 8 URLs handed out. With 8 or
     * fewer distinct URLs every draw is recent, so the 20th draw is returned anyway.
     */
    private String nextUrl() {
        if (allUrls.isEmpty()) {
            return null;
        }
        String url;
        int attempts = 0;
        do {
            url = allUrls.get(random.nextInt(allUrls.size()));
            attempts++;
        } while (recentUrls.contains(url) && attempts < 20);
        // recentUrls works as a sliding window: after the 9th add the oldest entry is dropped.
        recentUrls.add(url);
        if (recentUrls.size() > 8) {
            recentUrls.remove(0);
        }
        return url;
    }

    /**
     * 开始轨道动画：300ms 后生成首批头像，1800ms 后开始轮换。
     */
    private void beginOrbit() {
        // Called from setUrls and onSizeChanged; only a non-empty pendingUrls starts a run, and it
        // is consumed here so a later resize does not restart the orbit.
        if (pendingUrls == null || pendingUrls.isEmpty()) {
            return;
        }
        // 用 pendingUrls 替换 allUrls
        allUrls.clear();
        allUrls.addAll(pendingUrls);
        pendingUrls = null;
        recentUrls.clear();

        // Measured again here because setUrls can start an orbit before any onSizeChanged call has
        // set scale and centre.
        updateScale(getWidth(), getHeight());

        // 初始化
        slots = new OrbitItem[2][];
        slots[0] = new OrbitItem[3];
        slots[1] = new OrbitItem[6];
        freeSlots0.clear();
        freeSlots1.clear();
        occupiedKeys.clear();
        r0CanGrow = true;
        pendingShuffle = false;
        startTime = SystemClock.elapsedRealtime();
        running = true;
        paused = false;

        // The first avatars appear after 300 ms and rotation starts at 1800 ms, so the initial
        // batch has had 1.5 s before the first add or retire.
        handler.postDelayed(shuffleTask, 300);
        handler.postDelayed(ringTask, 1800);
        post(tickTask);
    }

    /**
     * Time since the orbit started, minus all paused time; every orbit angle and animation
     * timestamp shares this timebase.
     */
    private long getElapsed() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    // ==================== 动画 Tick ====================

    private void tick() {
        // Returning without re-posting ends the frame loop; resume posts the tick again.
        if (!running || paused) {
            return;
        }
        long elapsed = getElapsed();

        // 槽位位置更新
        if (slots != null) {
            for (int rIdx = 0; rIdx < 2; rIdx++) {
                if (slots[rIdx] == null) continue;
                for (int sIdx = 0; sIdx < slots[rIdx].length; sIdx++) {
                    if (slots[rIdx][sIdx] != null && slots[rIdx][sIdx].view != null) {
                        updateAnimation(slots[rIdx][sIdx], elapsed);
                        positionItem(slots[rIdx][sIdx], elapsed);
                    }
                }
            }
        }

        // 清理动画槽位：已淘汰的图标 ，移除并释放
        tempRemove.clear();
        for (OrbitItem item : activeItems) {
            if (item.view == null) {
                // view 已被移除，直接释放槽位
                releaseSlot(item);
                tempRemove.add(item);
                continue;
            }
            updateAnimation(item, elapsed);
            positionItem(item, elapsed);
            // An outer item peaking at 0.7 reaches 0.01 at about 98.6% of its 700 ms fade.
            if (item.view.getAlpha() <= 0.01f) {
                removeView(item.view);
                item.view = null;
                releaseSlot(item);
                tempRemove.add(item);
            }
        }
        activeItems.removeAll(tempRemove);

        // 使用 postOnAnimation 在下一帧继续
        postOnAnimation(tickTask);
    }

    /**
     * Items still waiting for their image are left at their initial alpha 0 and scale 0.3.
     */
    private void updateAnimation(OrbitItem item, long elapsed) {
        if (item.view == null) {
            return;
        }
        // 既未加载完成也未淘汰，不做动画
        if (!item.loaded && !item.removing) {
            return;
        }

        if (item.removing) {
            // 淘汰动画：700ms 内淡出并缩小
            float progress = Math.min(1.0f, (elapsed - item.fadeStartTime) / 700.0f);
            item.view.setAlpha(item.alpha * (1f - progress));
            float sc = 1f - progress * 0.7f;
            item.view.setScaleX(sc); item.view.setScaleY(sc);
        } else {
            // 出现动画：900ms 内带回弹的放大与淡入
            float t = Math.min(1.0f, (elapsed - item.appearTime) / 900.0f);
            float eased;
            if (t < 1.0f) {
                // eased = 1 - (1-t)^3 * cos(1.5*pi*t). At t = 0 this is 0, and at t = 0.5 it is 1
                // + 0.125 * 0.707 = about 1.088, an overshoot above 1.
                double pow = Math.pow(1.0f - t, 3.0);
                eased = (float) (1.0 - pow * Math.cos(t * Math.PI * 1.5));
            } else {
                eased = 1.0f;
            }
            // The min caps both values, so alpha never exceeds item.alpha and scale runs from 0.3
            // up to at most 1.0 (eased 0.5 gives 0.65).
            item.view.setAlpha(item.alpha * Math.min(1.0f, eased));
            float sc = Math.min(1.0f, eased) * 0.7f + 0.3f;
            item.view.setScaleX(sc); item.view.setScaleY(sc);
        }
    }

    // ==================== 尺寸 & 刷新 ====================

    /**
     * 立即刷新所有头像的位置（用于暂停/恢复时避免等 tick）。
     */
    private void refreshAll() {
        long elapsed = getElapsed();
        if (slots != null) {
            for (int rIdx = 0; rIdx < 2; rIdx++) {
                if (slots[rIdx] == null) continue;
                for (OrbitItem item : slots[rIdx]) {
                    if (item != null) {
                        positionItem(item, elapsed);
                    }
                }
            }
        }
        for (OrbitItem item : activeItems) {
            positionItem(item, elapsed);
        }
    }

    /**
     * Each position comes from elapsed time alone, not from the previous frame, so calling this
     * again after a pause or from refreshAll gives the same spot.
     */
    private void positionItem(OrbitItem item, long elapsed) {
        if (item == null || item.view == null) return;
        int ringIdx = item.ring;
        int slotIdx = item.slot;

        // 轨道角度
        int count = ringCounts[ringIdx];
        float radius = (ringIdx == 0 ? 108 : 168) * scale;     // 大圈 108，小圈 168
        int dir = ringIdx == 0 ? 1 : -1;          // 大圈顺时针，小圈逆时针
        long dur = ringDurationMs[ringIdx];
        // Slots are evenly spaced starting at the top (-pi/2); inner slot 1 starts at 2pi/3 - pi/2
        // = pi/6.
        double angle = (double) slotIdx / count * Math.PI * 2 - Math.PI / 2;  // 顶部起
        // Because screen y grows downward, an increasing angle turns clockwise; dir -1 turns the
        // outer ring the other way, and after ringDurationMs the angle has grown by 2pi.
        angle += (double) elapsed * (2 * Math.PI / dur * dir);

        float x = (float) (Math.cos(angle) * radius);
        float y = (float) (Math.sin(angle) * radius);

        // 挂件对准该点
        float offset = item.size / 2f;
        // Translation places the view's top-left corner so that its centre sits on the orbit
        // point; this relies on the child staying at the parent's origin.
        item.view.setTranslationX(centerX + x - offset);
        item.view.setTranslationY(centerY + y - offset);
    }

    /**
     * Called when a retiring item finishes. The slot goes back on the free list only if no new
     * item already holds it and it is not listed yet.
     */
    private void releaseSlot(OrbitItem item) {
        occupiedKeys.remove(slotKey(item.ring, item.slot));
        List<Integer> freeList = freeSlotsOf(item.ring);
        if (!freeList.contains(item.slot)) {
            // 检查 slots 中是否被新项目占用
            if (slots == null || slots[item.ring] == null || slots[item.ring][item.slot] == null) {
                freeList.add(item.slot);
            }
        }
    }

    /**
     * Only removes the views and clears the slot entries; reset clears the lists afterwards.
     */
    private void clearAll() {
        // 清所有活的槽位
        if (slots != null) {
            for (int rIdx = 0; rIdx < 2; rIdx++) {
                if (slots[rIdx] == null) continue;
                for (int sIdx = 0; sIdx < slots[rIdx].length; sIdx++) {
                    if (slots[rIdx][sIdx] != null && slots[rIdx][sIdx].view != null) {
                        removeView(slots[rIdx][sIdx].view);
                    }
                    slots[rIdx][sIdx] = null;
                }
            }
        }
        // 清理动画槽位
        for (OrbitItem item : activeItems) {
            if (item.view != null) removeView(item.view);
        }
    }

    // ==================== View 创建工具 ====================

    private View createItemView(int size, String url, OrbitItem item) {
        // 外层容器：圆形裁剪并绘制描边
        RingClipFrame ring = new RingClipFrame(getContext(), density);
        ring.setClickable(false);
        ring.setFocusable(false);
        ring.setLayoutParams(new LayoutParams(size, size));
        // Kept invisible until onItemLoaded, so an empty circle outline never shows while the
        // image is loading.
        ring.setVisibility(INVISIBLE);                    // 初始不可见，等图片加载完成后再显示

        // 头像图片
        ImageView iv = new ImageView(getContext());
        iv.setClickable(false);
        iv.setFocusable(false);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ring.addView(iv, new LayoutParams(size, size));

        // Loading failure and cancellation both go to onItemError; only completion sets loaded.
        SdkImageLoader.getInstance().displayUrl(iv.getContext(), url, iv, 0,
            new ImageLoadingListener2() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 图片已加载完成，标记已加载并启动动画
                    onItemLoaded(item);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    onItemError(item);
                }

                @Override public void onLoadingStarted(String imageUri, View view) {}
                @Override public void onLoadingCancelled(String imageUri, View view) {
                    onItemError(item);
                }
            });
        return ring;
    }

    /**
     * 初始状态：透明、缩小，以中心为缩放点。
     */
    private void prepareView(View view, int size) {
        view.setAlpha(0f);
        view.setScaleX(0.3f);
        view.setScaleY(0.3f);
        float pivot = size / 2f;
        view.setPivotX(pivot);
        view.setPivotY(pivot);
    }

    /**
     * 图片加载失败或取消：释放槽位并移除 view。
     */
    private void onItemError(OrbitItem item) {
        // Ignores callbacks that arrive after reset or for items already retiring, whose own path
        // handles their view.
        if (!running || item == null || item.removing) return;
        // 清除槽引用
        if (slots != null && slots[item.ring] != null && slots[item.ring][item.slot] == item) {
            slots[item.ring][item.slot] = null;
            // 这个槽位恢复为空闲，下次定时器能用
            List<Integer> free = freeSlotsOf(item.ring);
            if (!free.contains(item.slot)
                    && !isOccupied(item.ring, item.slot)) {
                free.add(item.slot);
            }
        }
        // 移除 view
        if (item.view != null) {
            removeView(item.view);
            item.view = null;
        }
        // 不添加到 activeItems，不再进入动画
    }

    /**
     * 将一个 OrbitItem 标记为淘汰中，从槽位中分离，但保持 view 可见走完淡出/缩小动画。
     */
    private void retireItem(OrbitItem item) {
        // fadeStartTime uses the same elapsed clock as the tick, so the 700 ms fade measures from
        // here.
        item.removing = true;
        item.fadeStartTime = getElapsed();
        // 图片未加载完→直接清理，不进入动画槽位
        if (!item.loaded) {
            occupiedKeys.remove(slotKey(item.ring, item.slot));
            List<Integer> freeList = freeSlotsOf(item.ring);
            if (!freeList.contains(item.slot)) {
                freeList.add(item.slot);
            }
            if (item.view != null) {
                removeView(item.view);
                item.view = null;
            }
            return;
        }
        // 已加载完成则加入动画槽位，走完淡出动画
        if (item.view != null) {
            item.view.setVisibility(VISIBLE);
        }
        activeItems.add(item);
    }

    /**
     * 图片加载完成：标记已加载、开始动画。
     */
    private void onItemLoaded(OrbitItem item) {
        // Drops callbacks that arrive after reset, after retirement, after an error removed the
        // view, or after the slot was given to another item.
        if (!running || item == null || item.view == null || item.removing) return;
        if (slots == null || slots[item.ring] == null || slots[item.ring][item.slot] != item) return;
        item.loaded = true;
        // Resetting appearTime makes the 900 ms bounce start now; with the creation time it could
        // already be finished after a slow load.
        item.appearTime = getElapsed();
        item.view.setVisibility(VISIBLE);
        positionItem(item, getElapsed());               // 立即定位，避免等下一帧
        updateAnimation(item, getElapsed());            // 立即计算首帧动画
    }

    /**
     * Returns a new list, empty for null input, holding only entries for which
     * StringUtils2.isNotEmpty is true.
     */
    private static List<String> filterValidUrls(List<String> rawUrls) {
        List<String> list = new ArrayList<>();
        if (rawUrls == null) return list;
        for (String url : rawUrls) {
            if (StringUtils2.isNotEmpty(url)) {
                list.add(url);
            }
        }
        return list;
    }

    // ==================== 位置记录 ====================

    /** 槽位是否仍被淘汰动画占用 */
    private boolean isOccupied(int ring, int slot) {
        return occupiedKeys.contains(slotKey(ring, slot));
    }
    /**
     * One integer per ring and slot: outer slot 4 gives 104. Keys stay distinct as long as slot
     * indices are below 100.
     */
    private static int slotKey(int ring, int slot) { return ring * 100 + slot; }

    // ==================== 内部类 ====================

    private static class OrbitItem {
        View view;
        long appearTime;          // 出现的起始时刻
        long fadeStartTime = -1;   // 淘汰动画起始时刻
        boolean removing;
        boolean loaded;           // 图片是否已加载完成
        int size;
        /**
         * Peak opacity that both animations scale by: 1.0 on the inner ring, 0.7 on the outer.
         */
        float alpha;
        int ring;                 // 0=大圈, 1=小圈
        int slot;                 // 槽位索引

        OrbitItem(View v, long t, int s, float a, int ring, int slot) {
            this.view = v; this.appearTime = t; this.fadeStartTime = -1;
            this.size = s; this.alpha = a; this.ring = ring; this.slot = slot;
            this.loaded = false;
        }
    }

    /** 圆形裁剪容器，并在边缘绘制描边 */
    private static class RingClipFrame extends FrameLayout {
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path clipPath = new Path();

        /**
         * The stroke width is given in pixels from the caller's density, so the outline is one dp
         * wide.
         */
        RingClipFrame(Context context, float density) {
            super(context);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xE6FFFFFF);
            strokePaint.setStrokeWidth(density);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // Only the children are clipped to the circle; the outline is drawn after restoring,
            // so it is not clipped.
            int save = canvas.save();
            canvas.clipPath(clipPath);              // 按圆形裁剪子 View
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);

            float c = getWidth() / 2f;
            // Pulling the radius in by half the stroke keeps the whole line inside the view: size
            // 72 with a 3 px stroke gives radius 34.5.
            canvas.drawCircle(c, c, c - strokePaint.getStrokeWidth() / 2f, strokePaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The clip circle is rebuilt on every size change to match the new bounds, using the
            // smaller side when width and height differ.
            clipPath.reset();
            float minDimension = Math.min(w, h) / 2f;
            clipPath.addCircle(w / 2f, h / 2f, minDimension, Path.Direction.CW);
        }
    }
}
