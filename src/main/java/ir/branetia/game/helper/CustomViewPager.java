package ir.branetia.game.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

/**
 * ViewPager whose paging can be switched off. The field defaults to false, so paging stays off
 * until it is enabled.
 */
public final class CustomViewPager
        extends ViewPager implements Serializable {
    public boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The super call always runs, even when paging is off, so ViewPager still receives every
        // event.
        return super.onInterceptTouchEvent(motionEvent) && this.pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent) && this.pagingEnabled;
    }

    public final void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
