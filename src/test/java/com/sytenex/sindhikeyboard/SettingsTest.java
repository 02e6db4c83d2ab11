/*
 * Checks that the settings screen shows the stored sound, popup and vibration flags in its
 * switches. It also checks that each toggle writes its new value back under the keys pop, sound
 * and vib.
 */
package com.sytenex.sindhikeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void switchesShowAndSaveTheFlags() {
        YourPreference preference = YourPreference.getInstance(RuntimeEnvironment.getApplication());
        // Written before the activity is created, so setup has to read it. The other two flags are
        // unset and default to off.
        preference.set_sound("sound", true);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertNotNull(settings.findViewById(R.id.adView));
        assertTrue(settings.sound_key.isChecked());
        assertFalse(settings.pop_key.isChecked());
        assertFalse(settings.vibrate_key.isChecked());

        settings.pop_key.performClick();
        settings.sound_key.performClick();
        settings.vibrate_key.performClick();
        assertTrue(preference.get_pop("pop"));
        assertFalse(preference.get_sound("sound"));
        assertTrue(preference.get_viberate("vib"));
    }
}
