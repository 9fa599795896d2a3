package com.obdario.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.Fragment.libgdx.AnimFragment;
import com.obdario.live.entity.LiveGift;

/**
 * Plays a libGDX gift animation (AnimFragment) over the room with the gift's banner (sender and
 * gift) under it. The animation fragment is added to this fragment's own container through the
 * host's FragmentManager when one is given, else through the child manager, and removed when it
 * ends; the banner counts as playing (showing) as long.
 */
public class LibgdxGiftFragment extends Fragment {

    /**
     * Told when the animation starts and when it has ended.
     */
    public interface AnimationListener extends AnimFragment.AnimCallback {
    }

    public interface AnimationCallback extends AnimationListener {
    }

    private GiftFrame giftFrame;
    // The banner, there from the moment the fragment is attached
    public GiftFrame giftView;
    private FrameLayout animContainer;
    private FragmentManager hostFragmentManager;
    private ResultCallback giftCallback;
    private AnimationListener animationListener;
    private LiveGift gift;
    private AnimFragment animFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        getGiftFrame();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        animContainer = new FrameLayout(inflater.getContext());
        animContainer.setId(View.generateViewId());
        root.addView(animContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getGiftFrame();
        root.addView(giftFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public void setHostFragmentManager(FragmentManager fragmentManager) {
        this.hostFragmentManager = fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        setHostFragmentManager(fragmentManager);
    }

    /**
     * The callback the banner's taps go to.
     */
    public void setGiftCallback(ResultCallback callback) {
        this.giftCallback = callback;
        if (giftFrame != null) {
            giftFrame.setCallback(callback);
        }
    }

    public void setCallback(ResultCallback callback) {
        setGiftCallback(callback);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setAnimationCallback(AnimationCallback callback) {
        setAnimationListener(callback);
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
        getGiftFrame().setModel(gift);
    }

    /**
     * The gift's banner; it exists before the view does, so it can be asked whether it plays.
     */
    public GiftFrame getGiftFrame() {
        if (giftFrame == null) {
            giftFrame = new GiftFrame(getContext() != null ? getContext() : requireActivityContext());
            giftFrame.setCallback(giftCallback);
            giftView = giftFrame;
        }
        return giftFrame;
    }

    public GiftFrame getGiftFrameLayout() {
        return getGiftFrame();
    }

    public GiftFrame getGiftLayout() {
        return getGiftFrame();
    }

    private Context requireActivityContext() {
        return requireActivity();
    }

    public void playGift() {
        startAnimation();
    }

    /**
     * Starts the set gift's animation; with no gift or no view yet it ends at once.
     */
    public void startAnimation() {
        FragmentManager manager = hostFragmentManager != null ? hostFragmentManager : (isAdded() ? getChildFragmentManager() : null);
        if (gift == null || animContainer == null || manager == null) {
            finish();
            return;
        }
        getGiftFrame().setShowing(true);
        giftFrame.setVisibility(View.VISIBLE);
        animFragment = new AnimFragment();
        animFragment.setGift(gift);
        animFragment.setCallback(new AnimFragment.AnimCallback() {
            @Override
            public void start() {
                if (animationListener != null) {
                    animationListener.start();
                }
            }

            @Override
            public void end() {
                animContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        manager.beginTransaction().add(animContainer.getId(), animFragment).commitAllowingStateLoss();
    }

    private void finish() {
        FragmentManager manager = hostFragmentManager != null ? hostFragmentManager : (isAdded() ? getChildFragmentManager() : null);
        if (animFragment != null && manager != null) {
            manager.beginTransaction().remove(animFragment).commitAllowingStateLoss();
        }
        animFragment = null;
        getGiftFrame().reset();
        if (animationListener != null) {
            animationListener.end();
        }
    }

    /**
     * The banner shown while a libGDX gift plays.
     */
    public static class GiftFrame extends BaseGiftFramelayout {

        public GiftFrame(@NonNull Context context) {
            this(context, null);
        }

        public GiftFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs, 0);
            View contentView = View.inflate(context, R.layout.layout_svga_gift, this);
            initView(contentView);
            setVisibility(GONE);
        }

        /**
         * Puts the banner in its idle state, hidden and not playing.
         */
        public void init() {
            reset();
        }

        public void reset() {
            setShowing(false);
            setVisibility(GONE);
        }
    }
}
