/*
 * Shows the current user's medals in a three-column grid inside a dialog, with animated title art,
 * and lets the user set or clear the medal shown in a marry room, an audio room, a private live or
 * an ordinary live. onCreateView builds the views, shows the list cached in preferences at once,
 * starts a server fetch and plays the title animations; when a fetch succeeds (onDataLoaded code
 * 1), the cache is read again. The list reaches the screen through handler message 3, which
 * refills the shared medals list and adds a full-width button row at the end. Message 4 then
 * repeats every 2.5 seconds, marking a few owned medals as "start" until the dialog is dismissed.
 * A tap picks its request by checking marryId first, then audioRoom, then privateLive, the same
 * order loadMedals uses to decide whether a leading cancel entry is shown.
 */
package com.obdario.live.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.audioroom.task.AudioRoomSettingDataTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.HashMapCommonTagTask;
import com.obdario.live.task.MyMedalListTask;
import com.obdario.live.task.MedalBooleanTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.adapter.binder.MedalItemBinder;
import com.obdario.view.adapter.binder.MedalItemButtonBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.control.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：徽章
 */
public class MyMedalNewDialog extends DialogFragment implements DataCallback {

    private ImageView closeButton;
    private RecyclerView medalRecyclerView;
    private SVGAImageView titleSvga;
    private SVGAImageView titleLightSvga;
    private SVGAImageView rightLightSvga;
    private SVGAImageView leftLightSvga;
    /**
     * Shared by the title animation: loadMedals puts the lit-count text in its "lightup" slot, and
     * the avatar bitmap goes into its "head" slot.
     */
    private SVGADynamicEntity svgaDynamicEntity = new SVGADynamicEntity();
    private View rootView;
    /**
     * Makes the looping background light in loadTitleAnimations start once, whichever comes first:
     * the step past frame 12 or the finish callback.
     */
    private boolean titleLightShown = false;
    /**
     * Set in onDismiss. onDataLoaded checks it so that a late fetch result does not reload the
     * list and restart the message 4 loop after the dialog is gone.
     */
    private boolean dismissed = false;
    private String avatarUrl;

    /**
     * Rows behind the adapter: an optional leading cancel entry, then the medals, then the one
     * button entity that message 3 adds at the end. The span lookup and the click handler both
     * index into it.
     */
    private List<MedalEntity> medals = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    private String userId = "";
    private String marryId;
    private boolean audioRoom;
    private boolean privateLive;
    private String audioRoomId = "";

    /**
     * Number of entries whose is_own is "1". The lighting pass only looks at positions below this
     * value.
     */
    private int ownedCount = 0;
    private Random random = new Random();
    /**
     * Positions already marked in the current lighting pass, so the random picker never marks the
     * same position twice.
     */
    private List<Integer> startedIndexes = new ArrayList<>();
    /**
     * Positions per page in the lighting pass, which is four rows of the three-column grid.
     */
    private int pageSize = 12;
    private int pageIndex = 0;
    // 随机数范围
    private int randomRange = 3;
    /**
     * With randomRange 3, a page that is fully owned marks nextInt(3) + 1 medals, that is 1 to 3.
     */
    private int randomMin = 1;
    // 当前页码点亮总数
    private int ownedInPage = 0;
    /**
     * Sizes the random range on pages that are not full. For example, 5 owned gives 5 / 4 + 1 = 2,
     * so 1 or 2 medals are marked.
     */
    private int divisor = 4;

    /**
     * Message 3 installs a new list, and message 4 runs one lighting pass and then posts itself
     * again. loadMedals posts them in that order on this one handler, so a pass always sees the
     * refilled list.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3://刷新勋章列表
                    // msg.obj must be an ArrayList of MedalEntity. loadMedals passes the list Gson
                    // parsed, with any cancel entry already at index 0.
                    ArrayList<MedalEntity> medalList = (ArrayList<MedalEntity>) msg.obj;
                    medals.clear();
                    medals.addAll(medalList);
                    // Counted from the new list before the button entity is added, so the lighting
                    // pass limits match this list.
                    ownedCount = 0;
                    for (MedalEntity item : medals) {
                        if (item != null && "1".equals(item.getIs_own())) {
                            ownedCount++;
                        }
                    }
                    // The span lookup gives this trailing entity a full row, and the linker sends
                    // it to MedalItemButtonBinder.
                    MedalEntity medal = new MedalEntity();
                    medal.setButton(true);
                    medals.add(medal);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    // Drops any pass already queued, so a second post, for instance from another
                    // loadMedals call, does not run two loops side by side.
                    handler.removeMessages(4);
                    if (medals != null) {
                        boolean hasLit = false;
                        if (ownedCount > 0) {
                            // Each pass starts from scratch: every start flag is cleared, so only
                            // the medals picked in this pass show as started.
                            startedIndexes.clear();
                            pageIndex = 0;
                            for (MedalEntity medal1 : medals) {
                                medal1.setStart(false);
                            }
                            // Walks page by page. For page p the range is [12p, 12p + 12), and
                            // only owned entries below ownedCount are counted. Example: 30 owned
                            // entries at the front give counts of 12, 12 and 6, so pages 0 to 2
                            // are visited, and the walk stops after page 2 because 6 < 11.
                            do {
                                ownedInPage = 0;
                                // 统计当前页已点亮的数量
                                int pageRangeStart = pageSize * pageIndex;
                                int pageRangeEnd = pageSize * (pageIndex + 1);
                                for (int i = pageRangeStart; i < pageRangeEnd && i < ownedCount; i++) {
                                    if (i < ownedCount) {
                                        // 已点亮的
                                        if ("1".equals(medals.get(i).getIs_own())) {
                                            ownedInPage++;
                                        }
                                    }
                                }
                                if (ownedInPage > 0) {
                                    // A page with all 12 owned marks 1 to 3 medals. Any other page
                                    // marks 1 to ownedInPage / 4 + 1, for example 1 or 2 when 6
                                    // are owned.
                                    int randomNumberLimit = random.nextInt(randomRange) + randomMin;//随机点亮数量
                                    if(ownedInPage != pageSize)
                                    {
                                        int ownedFactor = ownedInPage / divisor + 1;
                                        if(ownedFactor > 0) {
                                            randomNumberLimit = random.nextInt(ownedFactor) + randomMin;//随机点亮数量
                                        } else {
                                            randomNumberLimit = 1;
                                        }
                                    }
                                   // The count is capped one below the page's owned count, so at
                                   // least one owned medal on the page stays unmarked. A page with
                                   // a single owned medal marks none (1 - 1 = 0).
                                   if(randomNumberLimit >= ownedInPage) {
                                       randomNumberLimit = ownedInPage - 1;
                                       if(randomNumberLimit <= 0) {
                                           randomNumberLimit = 0;
                                       }
                                   }
                                    // Each try uses up one unit of the limit whether or not it
                                    // hits, so a page can end with fewer marks than the limit.
                                    // Picks come from the first ownedInPage positions of the page
                                    // and must be in range, not yet marked and owned.
                                    while (randomNumberLimit > 0) {
                                        int randomNumber = random.nextInt(ownedInPage) + pageIndex * pageSize;
                                        if (randomNumber <= medals.size() - 1 && !startedIndexes.contains(randomNumber) && "1".equals(medals.get(randomNumber).getIs_own())) {
                                            medals.get(randomNumber).setStart(true);
                                            startedIndexes.add(randomNumber);
                                            randomNumberLimit--;
                                            hasLit = true; // 成功点亮了徽章
                                        } else {
                                            randomNumberLimit--; // 如果不满足条件，继续循环
                                        }
                                    }
                                }
                                // Advanced before the loop test, which reads the count of the page
                                // just handled. A page with 11 or 12 owned therefore leads on to
                                // the next page.
                                pageIndex++;
                            } while (ownedInPage >= pageSize - 1); // 当前页几乎全部点亮时继续处理下一页
                        }
                        // If no page marked anything (for instance, there is only one owned
                        // medal), one position in [0, ownedCount) is marked directly. That
                        // position is skipped if it is the last row, which holds the button.
                        if (!hasLit && ownedCount > 0) {
                            int randomNumber = random.nextInt(ownedCount);
                            if (medals.size() - 1 > randomNumber) {
                                medals.get(randomNumber).setStart(true);
                            }
                        }
                        // Rebinds each item in its own holder (a payload keeps the holders in place,
                        // so a medal being tapped stays under the finger).
                        adapter.notifyItemRangeChanged(0, medals.size(), "start");
                        // Posts itself again, so passes repeat every 2.5 seconds until onDismiss
                        // clears the queue.
                        handler.sendEmptyMessageDelayed(4, 2500L);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Must run after viewerId is set, because the item binder receives it when it is constructed.
     */
    private void setupMedalList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Three columns: the button row spans all three and each medal takes one. Example:
                // 7 medals fill rows of 3, 3 and 1, and the button then takes a full row of its
                // own.
                if (medals != null) {
                    MedalEntity entity = medals.get(position);
                    if (entity.isButton()) {
                        return 3; // 按钮占据一整行
                    } else {
                        return 1; // 其他勋章占据一列
                    }
                }
                return 3;
            }
        });
        medalRecyclerView.setLayoutManager(gridLayoutManager);
        adapter.setItems(medals);
        MedalItemBinder itemBinder = new MedalItemBinder(viewerId, getActivity(), medalRecyclerView);
        itemBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener() {

            @Override
            public void OnItemClick(View view, Object object) {
                if (object instanceof MedalEntity) {
                    MedalEntity medalEntity = (MedalEntity) object;
                    if (medalEntity != null) {

                        // The cancel entry is recognised by its name, which only loadMedals gives
                        // it. It is removed from position 0, where loadMedals put it, and the
                        // shown medal is then cleared with an id of "0" or a "2" request in the
                        // current mode.
                        if (medalEntity.getName().equals("取消勋章")) {
                            medals.remove(0);
                            adapter.notifyDataSetChanged();
                            dismiss();
                            if (StringUtils2.isNotEmpty(marryId)) {
                                // Each mode keeps its own flag, and loadMedals reads the same key
                                // to decide whether the cancel entry appears next time. The flag
                                // is written before the request returns.
                                PreferenceUtils.putBoolean("hasSetMedalToLive_marry_" + userId, false);
                                HashMap<String, String> data = new HashMap<>();
                                data.put("medal_id", "0");
                                // Marry room: the result comes back in this callback, not in
                                // onDataLoaded. On success, MarryLiveActionManager sends its
                                // refresh broadcast.
                                new HashMapCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

                                    @Override
                                    public void doAfterAscTaskSuccess(CommonTagBean arg0) {
                                        ToastUtils.show("取消勋章成功");
                                        MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                                    }

                                    @Override
                                    public void doAfterAscTaskError(NetResult arg0) {
                                        ToastUtils.show(arg0.getMessage());
                                    }
                                }, marryId, data).execute();
                            } else if (audioRoom) {
                                PreferenceUtils.putBoolean("hasSetMedalToLive_audio_room_" + audioRoomId, false);
                                new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {

                                    @Override
                                    public void doAfterAscTaskSuccess(CommonTagBean arg0) {
                                        ToastUtils.show("取消勋章成功");
                                    }

                                    @Override
                                    public void doAfterAscTaskError(NetResult arg0) {
                                        ToastUtils.show(arg0.getMessage());
                                    }
                                }, audioRoomId, "0").execute();
                            } else if (privateLive) {
                                PreferenceUtils.putBoolean("hasSetMedalToPrivateLive" + userId, false);
                                // Private and ordinary live go through MedalBooleanTask, with this
                                // dialog as its callback. The first argument is "2" here and "1"
                                // when setting, matching the type values onDataLoaded checks to
                                // choose its toast.
                                new MedalBooleanTask(MyMedalNewDialog.this, "private_live").execute("2", "", userId, audioRoomId);
                            } else {
                                PreferenceUtils.putBoolean("hasSetMedalToLive" + userId, false);
                                new MedalBooleanTask(MyMedalNewDialog.this).execute("2", "", userId, audioRoomId);
                            }

                        } else {
                            // Entries already chosen or owned are refused with a toast. Only other
                            // entries go on to be set by id, through the same per-mode branches as
                            // clearing.
                            if (medalEntity.getChoose().equals("1") || medalEntity.getIs_own().equals("1")) {
                                Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog closes before the request is sent, and the outcome is
                                // reported only by toast.
                                dismiss();
                                if (StringUtils2.isNotEmpty(marryId)) {
                                    PreferenceUtils.putBoolean("hasSetMedalToLive_marry_" + userId, true);
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("medal_id", medalEntity.getId());
                                    new HashMapCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean arg0) {
                                            ToastUtils.show("设置勋章成功");
                                            MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult arg0) {
                                            ToastUtils.show(arg0.getMessage());
                                        }
                                    }, marryId, data).execute();
                                } else if (audioRoom) {
                                    PreferenceUtils.putBoolean("hasSetMedalToLive_audio_room_" + audioRoomId, true);
                                    new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean arg0) {
                                            ToastUtils.show("设置勋章成功");
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult arg0) {
                                            ToastUtils.show(arg0.getMessage());
                                        }
                                    }, audioRoomId, medalEntity.getId()).execute();
                                } else if (privateLive) {
                                    PreferenceUtils.putBoolean("hasSetMedalToPrivateLive" + userId, true);
                                    new MedalBooleanTask(MyMedalNewDialog.this, "private_live").execute("1", medalEntity.getId(), userId, audioRoomId);
                                } else {
                                    PreferenceUtils.putBoolean("hasSetMedalToLive" + userId, true);
                                    new MedalBooleanTask(MyMedalNewDialog.this).execute("1", medalEntity.getId(), userId, audioRoomId);
                                }
                            }
                        }
                    }
                }
            }
        });


        // One class, two binders: the linker returns 1 for the button entity
        // (MedalItemButtonBinder) and 0 for every other entry (the clickable item binder).
        adapter.register(MedalEntity.class).to(itemBinder, new MedalItemButtonBinder()) // 注册两种不同的 ItemViewBinder
                .withLinker(new Linker<MedalEntity>() {
                    @Override
                    public int index(int position, @NonNull MedalEntity medalEntity) {
                        return medalEntity.isButton() ? 1 : 0;
                    }
                });
        medalRecyclerView.setAdapter(adapter);
    }

    /**
     * onCreateView calls this after loadMedals, so the "lightup" text is already in the shared
     * dynamic entity before the title animation is requested.
     */
    private void loadTitleAnimations() {
        SvgaCacheManager.getInstance().loadSvga(rootView.getContext(), "medal_title_svga_circular", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // The title is the only drawable built with the dynamic entity, so the lit count
                // and the avatar appear only here.
                SVGADrawable drawable = new SVGADrawable(videoItem, svgaDynamicEntity);
                titleSvga.setImageDrawable(drawable);
                // Plays once and keeps its last frame on screen.
                titleSvga.setLoops(1);
                titleSvga.setClearsAfterStop(false);
                titleSvga.t();
                titleSvga.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        if (!titleLightShown) {
                            titleLightShown = true; // 第一遍播放完
                            loadSvgaAnimation(titleLightSvga, "medal_title_bg_light", true); // 无限循环播放光效背景
                        }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {
                        // The light loop starts once the title passes frame 12. If that step is
                        // never reported, it starts when the title finishes instead.
                        if (i > 12 && !titleLightShown) {
                            titleLightShown = true; // 播放超过第12帧
                            loadSvgaAnimation(titleLightSvga, "medal_title_bg_light", true); // 无限循环播放光效背景
                        }

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }
        });


        CircleCrop circleCrop = new CircleCrop();
        // The avatar is fetched as a bitmap, fitted, cut to a circle and handed to the "head"
        // slot. submit() loads it without a view target, so the listener is its only consumer.
        // Returning false lets Glide carry on as usual.
        ImageLoader2.with(getContext())
                .asBitmap()
                .load(avatarUrl)
                .placeholder(com.luck.picture.lib.R.drawable.common_def_image_header_circle)
                .transform(new FitCenter(), circleCrop)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        svgaDynamicEntity.setDynamicImage(resource, "head");
                        return false;
                    }
                })
                .submit();

        // The side lights each play once and hold their final frame.
        loadSvgaAnimation(rightLightSvga, "medal_light_right", false);

        loadSvgaAnimation(leftLightSvga, "medal_light_left", false);
    }

    /**
     * Loads an animation by cache key and plays it on the given view. Loops of -1 repeat forever;
     * otherwise it plays once and keeps its final frame. Load errors are ignored, which leaves the
     * view empty.
     */
    private void loadSvgaAnimation(SVGAImageView targetView, String svgaKey, boolean isLooping) {
        SvgaCacheManager.getInstance().loadSvga(rootView.getContext(), svgaKey, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                targetView.setImageDrawable(drawable);
                if (isLooping) {
                    targetView.setLoops(-1);
                } else {
                    targetView.setLoops(1);
                    targetView.setClearsAfterStop(false);
                }
                targetView.t();
                targetView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double v) {
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Reads the list cached under "liveMyMedalList" plus userId, so userId must be set first. An
     * empty string does nothing, leaving the current rows and the lighting loop as they are.
     */
    public void loadMedals() {
        String medalListString = PreferenceUtils.getString("liveMyMedalList"+userId, "");
        if (!StringUtil.stringEmpty(medalListString)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<MedalEntity>>() {
            }.getType();
            List<MedalEntity> medalList = gson.fromJson(medalListString, type);
            TextPaint paint = new TextPaint();
            paint.setTextSize(DeviceUiUtils.dipToPx(ApplicationBase.instance, 9.0f));//设置字体的大小
            paint.setAntiAlias(true);//抗锯齿
            paint.setColor(Color.parseColor("#ffffff"));
            if (medalList != null) {
                // ownedCount is recounted here so the text matches this list. Message 3 counts it
                // again when it runs.
                ownedCount = 0;
                for (MedalEntity item : medalList) {
                    if (item != null && "1".equals(item.getIs_own())) {
                        ownedCount++;
                    }
                }
                // The count text uses the list size before any cancel entry is added. For example,
                // 5 owned out of 20 gives "点亮数5/20".
                svgaDynamicEntity.setDynamicText(StringUtils2.nonNull("点亮数" + ownedCount + "/" + medalList.size()), paint, "lightup");
            } else {
                svgaDynamicEntity.setDynamicText(StringUtils2.nonNull("点亮数" + ownedCount + "/" + 0), paint, "lightup");
            }
            // The cancel entry copies show_new_anim from the first medal, or gets "0" when the
            // list is empty.
            String show_new_anim = "0";
            if (CollectionUtils.isNotEmpty(medalList)) {
                show_new_anim = medalList.get(0).getShow_new_anim();
            }
            // The leading cancel entry appears only when this mode's flag, written by the click
            // handler, is true. The branch order matches the click handler's.
            if (StringUtils2.isNotEmpty(marryId)) {
                if (PreferenceUtils.getBoolean("hasSetMedalToLive_marry_" + userId, false)) {
                    MedalEntity medalEntity = new MedalEntity();
                    medalEntity.setName("取消勋章");
                    medalEntity.setShow_new_anim(show_new_anim);
                    medalList.add(0, medalEntity);
                }

            } else {
                if (audioRoom) {
                    if (PreferenceUtils.getBoolean("hasSetMedalToLive_audio_room_" + audioRoomId, false)) {
                        MedalEntity medalEntity = new MedalEntity();
                        medalEntity.setName("取消勋章");
                        medalEntity.setShow_new_anim(show_new_anim);
                        medalList.add(0, medalEntity);
                    }
                } else if (privateLive) {
                    if (PreferenceUtils.getBoolean("hasSetMedalToPrivateLive" + userId, false)) {
                        MedalEntity medalEntity = new MedalEntity();
                        medalEntity.setName("取消勋章");
                        medalEntity.setShow_new_anim(show_new_anim);
                        medalList.add(0, medalEntity);
                    }
                } else {
                    if (PreferenceUtils.getBoolean("hasSetMedalToLive" + userId, false)) {
                        MedalEntity medalEntity = new MedalEntity();
                        medalEntity.setName("取消勋章");
                        medalEntity.setShow_new_anim(show_new_anim);
                        medalList.add(0, medalEntity);
                    }
                }
            }
            // Message 3 is queued before message 4 on the same handler, so the lighting pass runs
            // on the refilled list.
            sendHandlerMessage(3, medalList);
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }
    }


    /**
     * Task code 1 reloads the cached list when it succeeds. Task code 2 reports the result of a
     * set or clear request.
     */
    @Override
    public void onDataLoaded(int taskCode, Map<String, Object> data) {
        if (taskCode == 1) {
            // The result map must carry "suc" as a Boolean, because it is cast directly.
            boolean suc = (boolean) data.get("suc");
            if (suc && !dismissed) {
                loadMedals();
            }
        }
        // Type "1" reports a set and "2" a clear. In private live, a success also posts
        // privatelive_EVENT_CODE_012.
        if (taskCode == 2) {
            boolean suc = (boolean) data.get("suc");
            String type = (String) data.get("type");
            if (suc) {
                if (type.equals("1")) {
                    if (privateLive) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_012"));
                    }
                    Toast.makeText(ApplicationBase.instance, "设置勋章成功", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    if (privateLive) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_012"));
                    }
                    Toast.makeText(ApplicationBase.instance, "取消勋章成功", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            } else {
                if (type.equals("1")) {
                    Toast.makeText(ApplicationBase.instance, "设置勋章失败", Toast.LENGTH_SHORT).show();
                } else if (type.equals("2")) {
                    Toast.makeText(ApplicationBase.instance, "取消勋章失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Wraps what and obj in a new Message. It is delivered later, on the handler's looper, not
     * inside this call.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message msg_handler = new Message();
        msg_handler.what = what;
        msg_handler.obj = obj;
        handler.sendMessage(msg_handler);
    }


    /**
     * The mode setters are read in onCreateView and afterwards, so call them before the dialog is
     * shown.
     */
    public void setAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setPrivateLive(boolean privateLive) {
        this.privateLive = privateLive;
    }

    public void setAudioRoomId(String audioRoomId) {
        this.audioRoomId = audioRoomId;
    }

    /**
     * Passed to MedalItemBinder. When blank, onCreateView fills it from the login info before
     * setupMedalList runs.
     */
    private String viewerId = "";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 使用自定义的样式
        return new Dialog(getActivity(), R.style.EaseDefaultDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_my_medal_new, container, false);
        closeButton = rootView.findViewById(R.id.closeButton);
        titleSvga = rootView.findViewById(R.id.title_svga);
        titleLightSvga = rootView.findViewById(R.id.title_light_svga);
        rightLightSvga = rootView.findViewById(R.id.right_light_svga);
        leftLightSvga = rootView.findViewById(R.id.left_light_svga);
        medalRecyclerView = rootView.findViewById(R.id.medal_recycler_view);
        // avatarUrl stays null when there is no current user or the user has no avatar.
        if (ApplicationBase.getCurrentUserInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getAvatar())) {
            avatarUrl = ApplicationBase.getCurrentUserInfo().getAvatar();
        }
        if (StringUtil2.isBlank(viewerId)) {
            viewerId = ApplicationBase.getCurrentLoginInfo().getUserid();
        }
        setupMedalList();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read here, before loadMedals and the fetch, because both use it as a key.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        loadMedals();
        // The fetch is tagged "audioroom" for audio rooms and reports to this dialog as its
        // DataCallback.
        new MyMedalListTask(getActivity(), MyMedalNewDialog.this, audioRoom ? "audioroom" : "").execute(userId, audioRoomId);
        loadTitleAnimations();
        return rootView;
    }

    /**
     * Clearing every queued message ends the 2.5-second lighting loop, and dismissed stops a late
     * fetch result from restarting it.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeCallbacksAndMessages(null);
        }
    }


}
