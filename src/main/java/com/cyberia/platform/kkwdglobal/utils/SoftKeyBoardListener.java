/*
 * Reports the soft keyboard opening and closing from changes in the height of the activity's
 * visible window frame. setListener builds an instance whose constructor registers a global layout
 * listener on the decor view, and nothing removes that listener again. The first layout sets the
 * baseline height. After that, a drop of more than 200 px reports a show, a rise of more than 200
 * px reports a hide, and only then does the baseline move to the new height.
 */
package com.cyberia.platform.kkwdglobal.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the height of the activity's visible window and reports the soft keyboard opening and closing.
 */
public class SoftKeyBoardListener {

    // 小于此高度的变化不是键盘（如状态栏）
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // Zero means no baseline yet, so the first layout only records the height.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    // For a 1920 px frame that shrinks to 1100 px this reports 820. Reopening the
                    // frame to 1920 then reports a hide of 820. The listener is set only after the
                    // constructor returns, so a null listener passed to setListener throws here.
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(activity).listener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
