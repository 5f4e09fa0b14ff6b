/*
 * Grid that reorders adapter items by long-press and release. The long-press listener records the
 * pressed position, and the next release in onTouchEvent passes that position and the drop
 * position to DragAdapter.exchange. Only positions below channelList.size() take part, so cells
 * after the list never start or receive a drag.
 */
package com.braridex.hyb.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braridex.hyb.member.adapter.DragAdapter;

/**
 * 可拖动排序的格子: 编辑时长按一项拖到另一项上松手, 拖动的一项移到那里 (DragAdapter.exchange); "添加"格不参与
 */
public class DragGrid extends GridView {
    private boolean dragEnable;
    /**
     * Position picked up by the last accepted long-press, or INVALID_POSITION when no drag is
     * pending.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!dragEnable || position >= ((DragAdapter) getAdapter()).channelList.size()) {
                    // Returning false leaves the long-press unhandled, so no drag starts.
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    /**
     * 是否可以拖动排序
     */
    public void setdragenable(boolean enable) {
        dragEnable = enable;
        // Clears any pending drag, so a pick-up made before a toggle is not carried over.
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_UP) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (drop != INVALID_POSITION && drop != dragPosition && drop < adapter.channelList.size()) {
                adapter.exchange(dragPosition, drop);
            }
            dragPosition = INVALID_POSITION;
            // The release is consumed here, so the grid's own up handling does not run for this
            // gesture.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
