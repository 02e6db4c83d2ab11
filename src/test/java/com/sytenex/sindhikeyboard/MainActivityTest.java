/*
 * Checks the setup screen in Robolectric. It checks which of the two setup buttons is enabled for
 * the input methods the system reports, and what each other button starts or shows. The helpers
 * fill the shadow InputMethodManager's enabled list and read back the drawable resource a button's
 * background came from. They also click a button on a freshly set-up activity and return the next
 * intent it started. Each test builds its own activity, so a started intent from one click is
 * never read by another.
 */
package com.sytenex.sindhikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Builds an entry that names a package and a service class; the class name is also used as its
     * label.
     */
    private static InputMethodInfo ime(String pkg, String cls) {
        return new InputMethodInfo(pkg, cls, cls, null);
    }

    /**
     * Replaces the enabled list the screen reads. The test pauses and resumes the activity after
     * each change so the screen scans the new list.
     */
    private static void enabled(InputMethodInfo... list) {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(list));
    }

    /**
     * Gives the drawable resource id the button's background was inflated from, so enabled and
     * disabled artwork can be told apart.
     */
    private static int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void scanTurnsOnOneSetupButton() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // An empty list leaves both off.
        assertFalse(activity.enable_btn.isEnabled());
        assertFalse(activity.select_btn.isEnabled());

        // With a list that lacks this app's keyboard, only the enable button is live, and the
        // select button shows its disabled artwork.
        enabled(ime("com.other", "com.other.Ime"));
        controller.pause().resume();
        assertTrue(activity.enable_btn.isEnabled());
        assertFalse(activity.select_btn.isEnabled());
        assertEquals(R.drawable.enable_btn, background(activity.enable_btn));
        assertEquals(R.drawable.select_btn_dis, background(activity.select_btn));

        // Coming back after the keyboard was enabled; a match after another entry still wins.
        enabled(ime("com.other", "com.other.Ime"), ime("com.sytenex.sindhikeyboard", "com.sytenex.sindhikeyboard.SimpleIME_Sindhi"));
        controller.pause().resume();
        assertFalse(activity.enable_btn.isEnabled());
        assertTrue(activity.select_btn.isEnabled());
        assertEquals(R.drawable.enable_btn_dis, background(activity.enable_btn));
        assertEquals(R.drawable.select_btn, background(activity.select_btn));
    }

    /**
     * Sets up a new activity on each call, so the returned intent is the one this click started,
     * or null when the click started none.
     */
    private static Intent click(int id) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void enableOpensInputMethodSettings() {
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, click(R.id.enable_btn).getAction());
    }

    @Test
    public void selectRestartsKeyboardService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the screen already starts the keyboard service once. Taking that start first
        // leaves only the click's stop, and then its start, to check.
        assertEquals(SimpleIME_Sindhi.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        activity.select_btn.performClick();
        assertEquals(SimpleIME_Sindhi.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(SimpleIME_Sindhi.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void themesOpensThemesScreen() {
        assertEquals(Themes_Keyboard.class.getName(), click(R.id.theme_btn).getComponent().getClassName());
    }

    @Test
    public void settingsOpensSettingsScreen() {
        assertEquals(Settings.class.getName(), click(R.id.settings_btn).getComponent().getClassName());
    }

    @Test
    public void shareOffersAChooser() {
        Intent chooser = click(R.id.share_btn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Please install and share", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsShowsToast() {
        // Null means the button started no activity and only showed the toast.
        assertEquals(null, click(R.id.remove_btn));
        assertEquals("To Be Added Very Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLinks() {
        // More points at the web store page and Rate at the market scheme, both for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.sytenex.sindhikeyboard", click(R.id.more_btn).getDataString());
        assertEquals("market://details?id=com.sytenex.sindhikeyboard", click(R.id.rate_btn).getDataString());
    }
}
