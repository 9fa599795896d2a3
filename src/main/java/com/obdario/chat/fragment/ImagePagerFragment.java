/*
 * Displays a swipeable pager of images loaded from URLs, starting at a chosen index. The host
 * passes the URL list and start index before the view is created. onCreateView then attaches
 * PagerImageAdapter, whose instantiateItem inflates one page per position and asks Universal Image
 * Loader to fill it using the shared displayOptions. Each page shows a spinner while loading,
 * shows a toast with a message chosen by failure type when loading fails, and finishes the hosting
 * activity on a single tap.
 */
package com.obdario.chat.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.R;
import com.obdario.common.view.ScaleImageView;
import com.obdario.control.util.ToastHelper;
import com.obdario.view.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ImagePagerFragment extends BaseFragment {
    private ArrayList<String> imageUrls   = new ArrayList<>();
    private int               currentIndex = 0;
    private DisplayImageOptions displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Caches in memory and on disk, applies EXIF rotation, and decodes as RGB_565 at two bytes
        // per pixel. A 1000 by 1000 image therefore takes about 2 MB instead of 4 MB with
        // ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.luck.picture.lib.R.layout.fragment_image_pager, container, false);

        ViewPager pager = rootView.findViewById(com.luck.picture.lib.R.id.pager);
        pager.setAdapter(new PagerImageAdapter());
        // Read only here, so calling setCurrentIndex after the view exists does not move the
        // pager.
        pager.setCurrentItem(currentIndex);
        return rootView;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        // A null list is ignored and the previous one kept. A non-null list is stored as given, so
        // later changes made by the caller are seen through getCount.
        if (imageUrls != null)
            this.imageUrls = imageUrls;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private class PagerImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        PagerImageAdapter() {
            super();
            // Created when onCreateView builds the adapter, so the activity is attached and
            // getActivity is available at that point.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so removing it detaches
            // that page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(com.luck.picture.lib.R.layout.item_pager_image, view, false);
            ScaleImageView imageView = imageLayout.findViewById(com.luck.picture.lib.R.id.image);
            imageView.setMyOnEventListener(new ScaleImageView.OnEventListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Tapping an image closes the whole hosting activity rather than just this
                    // fragment.
                    getActivity().finish();
                    return true;
                }
            });

            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "图片不能解码";
                            break;
                        case NETWORK_DENIED:
                            message = "下载失败";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    ToastHelper.getInstance().showToast(ImagePagerFragment.this.getActivity(), message);

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            // Index 0 places the new page first among the container's children, and the same view
            // is returned as the page's key object.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        @Override public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() {
            // Returning null here, together with the empty restoreState, means the pager keeps no
            // adapter state across recreation.
            return null;
        }
    }
}
