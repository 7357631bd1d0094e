package com.valriza.watchdog.pip.golf;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startScreenShowsStartButton() {
        CaddieActivity activity = Robolectric.buildActivity(CaddieActivity.class).setup().get();
        Button start = (Button) activity.findViewById(R.id.btnStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Start", start.getText().toString());
    }
}
