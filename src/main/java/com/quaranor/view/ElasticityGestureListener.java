/*
 * Turns scroll gestures into a vertical offset of the owning ElasticityListView, so the list
 * stretches like a rubber band when dragged. It reads and writes the view's gestureHandled,
 * lastTouchY and lastTouchX fields. Every callback except onScroll declines the event.
 */
package com.quaranor.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ElasticityGestureListener implements GestureDetector.OnGestureListener{
    final ElasticityListView listView;

    ElasticityGestureListener(ElasticityListView listView) {
        this.listView = listView;
    }

    public boolean onDown(MotionEvent me) {
        return false;
    }

    public void onShowPress(MotionEvent me) {

    }

    public boolean onSingleTapUp(MotionEvent me) {
        return false;
    }

    public boolean onScroll(MotionEvent me1, MotionEvent me2, float dx, float dy) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int cont = listView.getCount();
        // When gestureHandled is set and neither the first nor the last item is visible, the
        // offset goes back to zero and the scroll is left to the list.
        if (listView.gestureHandled && !(first == 0 || last == cont - 1)) {
            listView.scrollTo(0, 0);
            return false;
        } else {
            View listFirstChild = listView.getChildAt(first);
            if (!listView.gestureHandled) {
                // While gestureHandled is false, the anchor follows the finger, so the computed
                // offset stays zero.
                listView.lastTouchY = (int) me2.getRawY();
            }
            if (listFirstChild != null) {
                {
                    // The offset is the anchor minus the current raw Y, halved before scrolling.
                    // With the anchor at 500 and the finger at 400, the difference is 100 and the
                    // view scrolls by 50 px.
                    listView.lastTouchX = listView.lastTouchY - (int) me2.getRawY();
                    listView.scrollTo(0, listView.lastTouchX / 2);
                    return true;
                }
            }
        }
        return true;
    }

    public void onLongPress(MotionEvent me) {

    }

    public boolean onFling(MotionEvent me1, MotionEvent me2, float vx, float vy) {
        return false;
    }

}
