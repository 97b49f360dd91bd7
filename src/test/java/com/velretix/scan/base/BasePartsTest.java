/*
 * Covers the shared base pieces, with SetActivity as the host screen. It checks the toolbar layout
 * and back arrow, BaseFragment's visibility callbacks and teardown, and how the phone-number
 * adapter formats rows and reports clicks on their icons.
 */
package com.velretix.scan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velretix.scan.R;
import com.velretix.scan.activity.SetActivity;
import com.velretix.scan.adapter.PhoneNumberAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BasePartsTest {

    @Test
    public void baseActivityHoldsTheScreenUnderItsToolbarAndBackFinishes() {
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        assertEquals("设置", activity.toolbar.getTitle());
        // The switch's grandparent must be fl_base, which shows the screen's own layout is
        // inflated into the base container under the toolbar.
        assertEquals(R.id.fl_base, ((View) activity.findViewById(R.id.sw_key_tone).getParent().getParent()).getId());
        // The navigation arrow is an ImageButton child of the toolbar with no id to look up, so
        // the loop clicks every ImageButton child.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** A screen part as the app would write one on BaseFragment. */
    public static class Probe extends BaseFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(Color.RED);
            root.addView(new View(inflater.getContext()));
            return root;
        }

        @Override
        protected void onVisible() {
            events.add("visible");
        }

        @Override
        protected void onHidden() {
            events.add("hidden");
        }
    }

    @Test
    public void baseFragmentReportsVisibilityAndUnbindsItsViewsOnDestroy() {
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Probe probe = new Probe();
        // commitNow runs each transaction at once, so the callbacks arrive in order: add gives
        // visible, hide gives hidden, show gives visible, and destroy gives the last hidden.
        fragments.beginTransaction().add(R.id.fl_base, probe).commitNow();
        fragments.beginTransaction().hide(probe).commitNow();
        fragments.beginTransaction().show(probe).commitNow();
        // The root is kept before destroy because a fragment's getView() returns null once its
        // view is destroyed.
        ViewGroup view = (ViewGroup) probe.getView();
        controller.pause().stop().destroy();
        assertEquals(List.of("visible", "hidden", "visible", "hidden"), probe.events);
        // Zero children and a null drawable callback show that destroy emptied the root and
        // detached its background.
        assertEquals(0, view.getChildCount());
        assertNull(view.getBackground().getCallback());
    }

    @Test
    public void phoneNumberRowsShowTheNumberAndReportTheirIcons() {
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PhoneNumberAdapter adapter = new PhoneNumberAdapter(activity, R.layout.item_phone_number, List.of("10086", "13812345678"));
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add(view.getId() + "@" + position));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the looper runs the pending layout so the rows' view holders exist.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // An 11-digit number is shown grouped 3-4-4 with spaces.
        assertEquals("138 1234 5678", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        int[] icons = {R.id.iv_copy, R.id.iv_add_contacts, R.id.iv_call};
        for (int icon : icons) {
            row.findViewById(icon).performClick();
        }
        // The listener gets the clicked view's id and the row's adapter position. Each icon on row
        // 1 reports its own id with position 1, in click order.
        assertEquals(List.of(icons[0] + "@1", icons[1] + "@1", icons[2] + "@1"), clicks);
    }
}
