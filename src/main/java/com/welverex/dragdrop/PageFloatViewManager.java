/*
 * Routes touches on a DragSortListView into sorting, fling removal and taps. onTouch passes each
 * event to a GestureDetector that calls back onDown, onScroll, onLongPress and onSingleTapUp, and,
 * while a removal drag runs in fling mode, to a second detector; on up or cancel it resets the
 * drag flags. onDown finds the touched rows, onScroll or onLongPress decides between a sort and a
 * removal, startDrag hands the row to the list, and onDragFloatView tracks the floating row's x,
 * which ACTION_UP checks to decide on removal.
 */
package com.welverex.dragdrop;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.welverex.IdCallback;

/**
 * Touch handling of the page list, after DragSortListView's DragSortController: a drag started on
 * the drag handle moves a page (when sorting is enabled), a sideways fling removes it (remove
 * mode 1, when removal is enabled), and a tap reports the tapped page's id to the IdCallback.
 */
public class PageFloatViewManager extends SimpleFloatViewManager implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    /**
     * These are the values for setDragInitMode: a drag on the handle starts at touch down, after a
     * vertical move past the touch slop, or on a long press.
     */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;
    /**
     * This is the only remove mode the class acts on. With any other mode, flingHitPos stays -1.
     */
    public static final int FLING_REMOVE = 1;
    /**
     * Same value as ListView's invalid position, so the no-row result of pointToPosition compares
     * equal to it.
     */
    private static final int MISS = -1;

    DragSortListView listView;
    boolean removeEnabled = false;
    boolean isRemoving = false;
    float flingSpeed = 500f;
    int floatViewX;

    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    private int removeMode;
    private int dragHandleId;
    private IdCallback idCallback;
    private GestureDetector detector;
    private GestureDetector flingRemoveDetector;
    private int touchSlop;
    /**
     * hitPos is the row whose drag handle was touched and flingHitPos is the row touched anywhere.
     * onDown sets both for each gesture.
     */
    private int hitPos = MISS;
    private int flingHitPos = MISS;
    private int[] tempLoc = new int[2];
    /**
     * Left and top of the row last matched by viewIdHitPosition, used to turn touch points into
     * offsets within that row.
     */
    private int itemX;
    private int itemY;
    /**
     * Down point recorded by onTouch. onLongPress uses it to place the drag.
     */
    private int currX;
    private int currY;
    private boolean dragging = false;
    /**
     * Cleared when a gesture off the handle first moves vertically, so the rest of that gesture
     * scrolls the list.
     */
    private boolean canDrag;

    public PageFloatViewManager(DragSortListView listView) {
        super(listView);
        this.listView = listView;
        detector = new GestureDetector(listView.getContext(), this);
        flingRemoveDetector = new GestureDetector(listView.getContext(), new FlingGestureListener(this));
        // With long press off, this detector only tracks movement and flings.
        flingRemoveDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setDragHandle(int id) {
        dragHandleId = id;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    /** The remove mode: 1 removes a page flung sideways. */
    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setIdCallback(IdCallback callback) {
        idCallback = callback;
    }

    public void setFloatColor(int color) {
        setBackgroundColor(color);
    }

    /** Starts a drag of the row at position: up and down when sorting, sideways when removing. */
    private boolean startDrag(int position, int deltaX, int deltaY) {
        int dragFlags = 0;
        // A sort drag only moves vertically and a remove drag only horizontally; with isRemoving
        // and removal enabled, only the X flags are set.
        if (sortEnabled && !isRemoving) {
            dragFlags |= DragSortListView.DRAG_POS_Y | DragSortListView.DRAG_NEG_Y;
        }
        if (removeEnabled && isRemoving) {
            dragFlags |= DragSortListView.DRAG_POS_X | DragSortListView.DRAG_NEG_X;
        }
        // List positions count header rows and the list's startDrag does not, so with one header a
        // touched position 3 becomes 2. dragging records whether the list accepted the drag.
        dragging = listView.startDrag(position - listView.getHeaderViewsCount(), dragFlags, deltaX, deltaY);
        return dragging;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // The method returns before any state changes while dragging is disabled or the list has
        // intercepted the touch.
        if (!listView.isDragEnabled() || listView.listViewIntercepted()) {
            return false;
        }
        detector.onTouchEvent(ev);
        if (removeEnabled && dragging && removeMode == FLING_REMOVE) {
            flingRemoveDetector.onTouchEvent(ev);
        }
        // ACTION_MASK removes the pointer index, so multi-touch down and up events still match
        // these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            currX = (int) ev.getX();
            currY = (int) ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (removeEnabled && isRemoving) {
                int x = floatViewX >= 0 ? floatViewX : -floatViewX;
                // A removal is confirmed when the row has been dragged more than half the list
                // width either way. For example, with width 1080 and floatViewX -600, 600 > 540
                // and the drag stops as a removal; otherwise the list ends the drag itself.
                if (x > listView.getWidth() / 2) {
                    listView.stopDragWithVelocity(true, 0);
                }
            }
        // ACTION_UP falls through here, so both up and cancel clear the removing and dragging
        // flags.
        case MotionEvent.ACTION_CANCEL:
            isRemoving = false;
            dragging = false;
            break;
        }
        // Returns false so the list still gets every event.
        return false;
    }

    @Override
    public void onDragFloatView(View floatView, Point position, Point touch) {
        if (removeEnabled && isRemoving) {
            floatViewX = position.x;
        }
    }

    /** The list position of the row whose view with this id (0: the row) is under the touch, or -1. */
    private int viewIdHitPosition(MotionEvent ev, int id) {
        int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        int headers = listView.getHeaderViewsCount();
        int footers = listView.getFooterViewsCount();
        // Header and footer rows are excluded, so only adapter rows can be hit.
        if (position != MISS && position >= headers && position < listView.getCount() - footers) {
            View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            // An id of 0 tests the whole row instead of a child view.
            View hit = id == 0 ? item : item.findViewById(id);
            if (hit != null) {
                hit.getLocationOnScreen(tempLoc);
                // Screen coordinates are compared with strict bounds, so a touch on the edge pixel
                // of the view misses.
                if (rawX > tempLoc[0] && rawY > tempLoc[1] && rawX < tempLoc[0] + hit.getWidth()
                        && rawY < tempLoc[1] + hit.getHeight()) {
                    // Side effect: the matched row's corner is kept for the drag offsets.
                    itemX = item.getLeft();
                    itemY = item.getTop();
                    return position;
                }
            }
        }
        return MISS;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        hitPos = viewIdHitPosition(ev, dragHandleId);
        if (hitPos != MISS && dragInitMode == ON_DOWN) {
            // In ON_DOWN mode the sort starts at once, with the touch point's offset inside the
            // row.
            startDrag(hitPos, (int) ev.getX() - itemX, (int) ev.getY() - itemY);
        }
        isRemoving = false;
        canDrag = true;
        floatViewX = 0;
        flingHitPos = removeMode == FLING_REMOVE ? viewIdHitPosition(ev, 0) : MISS;
        // Returning true makes the detector go on to deliver scroll, long press and tap for this
        // gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int x1 = (int) e1.getX();
        int y1 = (int) e1.getY();
        int x2 = (int) e2.getX();
        int y2 = (int) e2.getY();
        int deltaX = x2 - itemX;
        int deltaY = y2 - itemY;

        // Only the first scroll that qualifies starts anything. Once dragging is set or canDrag is
        // cleared, later scrolls of the gesture do nothing.
        if (canDrag && !dragging && (hitPos != MISS || flingHitPos != MISS)) {
            if (hitPos != MISS) {
                // With a touch slop of 16, a move of 5 px across and 20 down on the handle starts
                // a sort. A move of 20 across and 5 down starts a removal, but not in ON_DOWN
                // mode.
                if (dragInitMode == ON_DRAG && Math.abs(y2 - y1) > touchSlop && sortEnabled) {
                    startDrag(hitPos, deltaX, deltaY);
                } else if (dragInitMode != ON_DOWN && Math.abs(x2 - x1) > touchSlop && removeEnabled) {
                    isRemoving = true;
                    startDrag(flingHitPos, deltaX, deltaY);
                }
            } else if (Math.abs(x2 - x1) > touchSlop && removeEnabled) {
                isRemoving = true;
                startDrag(flingHitPos, deltaX, deltaY);
            } else if (Math.abs(y2 - y1) > touchSlop) {
                canDrag = false;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (hitPos != MISS && dragInitMode == ON_LONG_PRESS) {
            // 0 is HapticFeedbackConstants.LONG_PRESS.
            listView.performHapticFeedback(0);
            startDrag(hitPos, currX - itemX, currY - itemY);
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored here; fling removal runs through flingRemoveDetector.
        return false;
    }

    /** A tap on a row reports the page id the row holds. */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        int position = viewIdHitPosition(ev, 0);
        if (position != MISS && idCallback != null) {
            // The adapter's items must be Long page ids. The position includes headers, as
            // getItemAtPosition expects.
            idCallback.onId((Long) listView.getItemAtPosition(position));
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent ev) {
    }
}
