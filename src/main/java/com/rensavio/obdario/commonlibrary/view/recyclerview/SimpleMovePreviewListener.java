package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按列表项开始预览；按住滑到别的项时预览那一项，抬起时结束预览。预览期间列表不滚动。
 */
public class SimpleMovePreviewListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final MovePreviewCallback callback;
    private final GestureDetector gestureDetector;
    private boolean previewing;
    private int currentPosition = RecyclerView.NO_POSITION;

    public SimpleMovePreviewListener(RecyclerView recyclerView, MovePreviewCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                previewing = true;
                currentPosition = RecyclerView.NO_POSITION;
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                previewAt(e);
            }
        });
    }

    private void previewAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (callback != null) {
                callback.onPreview(child, position);
            }
        }
    }

    private void endPreview() {
        if (previewing) {
            previewing = false;
            currentPosition = RecyclerView.NO_POSITION;
            recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
            if (callback != null) {
                callback.onPreviewEnd();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasPreviewing = previewing;
            endPreview();
            return wasPreviewing;
        }
        return previewing;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (previewing) {
                    previewAt(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endPreview();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
