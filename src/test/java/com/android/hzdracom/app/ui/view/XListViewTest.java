package com.android.hzdracom.app.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.hzdracom.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The conversation screen's XListView driven by touch: pull-down refresh and footer load-more. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private XListView list;
    private int refreshes, loads;

    @Before
    public void screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.conversation_activity);
        list = (XListView) activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 30; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setXListViewListener(new XListViewListener() {
            @Override public void onRefresh() { refreshes++; }
            @Override public void onLoadMore() { loads++; }
        });
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        ShadowLooper.idleMainLooper();
    }

    /** A finger's drag down the list: a down, ten moves, an up. */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
        ShadowLooper.idleMainLooper();
    }

    private int headerHeight() {
        return list.getAdapter().getView(0, null, list).getLayoutParams().height;
    }

    @Test
    public void pullDownPastTheHeaderRefreshesOnceUntilStopRefresh() {
        int full = (int) (60 * list.getResources().getDisplayMetrics().density);
        pull(full);
        assertEquals(0, refreshes);
        assertEquals(0, headerHeight());

        pull(full * 3);
        assertEquals(1, refreshes);
        assertEquals(full, headerHeight());
        pull(full * 3);
        assertEquals(1, refreshes);

        list.stopRefresh();
        assertEquals(0, headerHeight());
        pull(full * 3);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerTapLoadsMoreOnceUntilStopLoadMore() {
        ViewGroup footer = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        TextView hint = (TextView) footer.getChildAt(1);
        footer.performClick();
        assertEquals(1, loads);
        assertEquals("正在加载...", hint.getText().toString());
        footer.performClick();
        assertEquals(1, loads);

        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(2, loads);

        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footer.getVisibility());
        footer.performClick();
        assertEquals(2, loads);
    }
}
