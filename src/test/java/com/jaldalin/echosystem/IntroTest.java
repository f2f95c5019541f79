package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void startShowsTheEntryButtons() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, intro.login_btn.getVisibility());
        assertEquals(View.VISIBLE, intro.reg_btn.getVisibility());
        assertTrue(intro.btnInfo.isShown());
        assertTrue(intro.getApplication() instanceof com.jaldalin.echosystem.ref.MyApplication);
    }

    @Test
    public void infoButtonOpensAbout() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.btnInfo.performClick();
        Intent next = TestSupport.nextStarted(intro);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        String shown = TestSupport.shownText(about.getWindow().getDecorView());
        assertTrue(shown.contains("V 1.0.8"));
        assertTrue(shown.contains("5555"));
    }
}
