package com.velretix.scan.activity;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import com.velretix.scan.table.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAddsOneConfigRowADay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("拨号", activity.toolbar.getTitle());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, LitePal.findAll(Config.class).size());
    }
}
