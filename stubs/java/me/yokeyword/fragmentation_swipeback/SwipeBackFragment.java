/*
 * Stand-in for the Fragmentation library's SwipeBackFragment (me.yokeyword.fragmentation_swipeback
 * 0.10.x, not served by the registry): the fragment's view sits in a layout that follows a drag
 * from its left edge and, released past a third of its width, pops the fragment.
 */
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    private boolean mSwipeBackEnable = true;

    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    private class SwipeBackLayout extends FrameLayout {
        private final float edge;
        private float downX;
        private boolean dragging;

        SwipeBackLayout(Context context) {
            super(context);
            edge = 20 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                dragging = mSwipeBackEnable && downX <= edge;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging) {
                return super.onTouchEvent(event);
            }
            View content = getChildAt(0);
            float dx = Math.max(0, event.getX() - downX);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    content.setTranslationX(0);
                    // On release past a third of the width this stub snaps the content back and
                    // pops the fragment at once, while the library's swipe-back layout lets the
                    // view slide the rest of the way off, with a shadow, before the fragment is
                    // popped.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && isAdded()) {
                        getFragmentManager().popBackStack();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
