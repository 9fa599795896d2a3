package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obdario.view.adapter.DragAlbumBaseAdapter;

/**
 * A grid whose items are reordered by dragging: a long press picks an item up (its flag is set
 * to 1 and its image, the view of setDragImageId, dims), moving the finger over another item
 * swaps the two, and lifting it drops the item (all flags back to 0). Works with a
 * DragAlbumBaseAdapter; with another adapter it is a plain grid.
 */
public class GragGridView extends GridView {

    private int dragImageId = View.NO_ID;
    private int dragPosition = INVALID_POSITION;
    private OnItemLongClickListener outerLongClickListener;

    public GragGridView(Context context) {
        this(context, null);
    }

    public GragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = outerLongClickListener != null
                        && outerLongClickListener.onItemLongClick(parent, view, position, id);
                return startDrag(position) || handled;
            }
        });
    }

    /** The id of the image view inside an item that dims while the item is dragged. */
    public void setDragImageId(int dragImageId) {
        this.dragImageId = dragImageId;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.outerLongClickListener = listener;
    }

    private DragAlbumBaseAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAlbumBaseAdapter ? (DragAlbumBaseAdapter) adapter : null;
    }

    private boolean startDrag(int position) {
        DragAlbumBaseAdapter adapter = dragAdapter();
        if (adapter == null || adapter.getItem(position) == null || adapter.getItem(position).m_IsAdd) {
            return false;
        }
        dragPosition = position;
        adapter.setFlag(position, 1);
        dimImage(position, 0.5f);
        return true;
    }

    private void dimImage(int position, float alpha) {
        if (dragImageId == View.NO_ID) {
            return;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        View image = item == null ? null : item.findViewById(dragImageId);
        if (image != null) {
            image.setAlpha(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAlbumBaseAdapter adapter = dragAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (adapter != null && target != INVALID_POSITION && target != dragPosition
                        && adapter.getItem(target) != null && !adapter.getItem(target).m_IsAdd) {
                    dimImage(dragPosition, 1f);
                    adapter.swapItems(dragPosition, target);
                    dragPosition = target;
                    adapter.setFlag(target, 1);
                    dimImage(target, 0.5f);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dimImage(dragPosition, 1f);
                dragPosition = INVALID_POSITION;
                if (adapter != null) {
                    adapter.clearFlags();
                }
                return true;
            default:
                return true;
        }
    }
}
