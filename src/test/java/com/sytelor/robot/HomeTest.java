package com.sytelor.robot;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.sytelor.robot.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 home tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theFiveTabsEachShowTheirPage() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");

        int[] pageViews = {R.id.tbn_change, R.id.fl_search, R.id.tv_collection, R.id.tv_collection, R.id.tv_exit};
        for (int i = pageViews.length - 1; i >= 0; i--) {
            View page = Host.tab(home, i);
            assertNotNull("tab " + i, page.findViewById(pageViews[i]));
        }
    }
}
