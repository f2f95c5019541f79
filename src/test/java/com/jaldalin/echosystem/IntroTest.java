/*
 * Checks the intro screen's buttons and application class, the about screen opened from it, and
 * that the intro video plays again after coming back. The video test registers the bundled video
 * with ShadowMediaPlayer and fires the surface callbacks by hand through surface(). It also steps
 * the activity through pause, stop, restart, start and resume with its ActivityController. Surface
 * and lifecycle events therefore arrive in the order a device gives them, which the player's
 * emulated state checks depend on.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void startShowsTheEntryButtons() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(View.VISIBLE, intro.login_btn.getVisibility());
        assertEquals(View.VISIBLE, intro.reg_btn.getVisibility());
        assertTrue(intro.btnInfo.isShown());
        // The manifest must wire in the app's own Application class.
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
        // The about screen shows the version text and the number 5555.
        assertTrue(shown.contains("V 1.0.8"));
        assertTrue(shown.contains("5555"));
    }

    /** What the platform does when the surface view's window shows (true) or hides (false). */
    private static void surface(IntroActivity intro, boolean created) {
        // The fake holder returns the callbacks the activity registered, so the test can call them
        // as the platform would.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(intro.mPreview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) callback.surfaceCreated(holder); else callback.surfaceDestroyed(holder);
        }
    }

    @Test
    public void introVideoPlaysAgainAfterComingBackFromAbout() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        // The player stand-in learns the bundled video, and refuses calls in a wrong state as a
        // device's player does.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intro, Uri.parse("android.resource://"
                + intro.getPackageName() + "/" + R.raw.intro_vid)), new MediaInfo(10000, 0));
        shadowOf(intro.mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        surface(intro, true);
        // Playback starts only after surfaceCreated, which shows the player is tied to the
        // surface.
        assertTrue(intro.mp.isPlaying());

        intro.btnInfo.performClick();
        assertEquals(AboutActivity.class.getName(), TestSupport.nextStarted(intro).getComponent().getClassName());
        // Leaving for the about screen pauses and stops the activity before its surface is
        // destroyed, the order the platform uses.
        controller.pause().stop();
        surface(intro, false);
        // On return, the lifecycle resumes first and the surface is created afterwards. Playback
        // must restart from that surface callback without hitting an invalid player state.
        controller.restart().start().resume();
        surface(intro, true);
        assertEquals(View.VISIBLE, intro.mPreview.getVisibility());
        assertTrue(intro.mp.isPlaying());
    }
}
