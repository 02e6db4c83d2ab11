/*
 * Drives the keyboard service against a real EditText in Robolectric. start binds a new service
 * and its input view to a focused field, type feeds key codes through onKey and returns the
 * field's text, and holds checks a layout for a code. The codes used are -1, -420 and -421 for the
 * shift toggles, and 100000, 200000 and 300000 for the English, symbol and Sindhi layouts. The
 * rest are 500000 for emoji, 400000 for the app, -5 for delete, -4 for done, 10 for enter and 32
 * for space.
 */
package com.sytenex.sindhikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimpleIME_SindhiTest.RecordedSounds.class)
public class SimpleIME_SindhiTest {
    /** Records the key sounds that the keyboard plays. */
    @Implements(AudioManager.class)
    public static class RecordedSounds {
        /**
         * Static, so it outlives a single test; keyFeedbackFollowsStoredFlags clears it before it
         * counts.
         */
        static List<Integer> effects = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect) {
            effects.add(effect);
        }
    }

    SimpleIME_Sindhi ime;
    EditText field;
    String actionSent;

    /** Starts the keyboard on a text field whose editor has the given imeOptions. */
    private void start(int imeOptions) {
        ime = Robolectric.buildService(SimpleIME_Sindhi.class).create().get();
        // Creates the input view before any key is sent.
        ime.onCreateInputView();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        host.get().setContentView(field);
        field.requestFocus();
        host.windowFocusChanged(true);
        // Single-line, so Enter goes to the editor action listener instead of inserting a newline.
        field.setSingleLine();
        field.setImeOptions(imeOptions);
        field.setOnEditorActionListener((v, actionId, event) -> {
            // A null event means the id came as an editor action. Otherwise the last key event
            // seen overwrites the value, so a down then up pair leaves the up.
            actionSent = (event == null ? "action " : "key " + event.getAction() + " ") + actionId;
            return true;
        });
        EditorInfo editorInfo = new EditorInfo();
        // Binds the service to the field's input connection, so text the service commits lands in
        // field.
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(editorInfo), editorInfo);
    }

    private String type(int... codes) {
        for (int code : codes) {
            // No code array is passed, so the service works from the primary code alone.
            ime.onKey(code, null);
        }
        // Edits may be posted to the main thread; idling runs them before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return field.getText().toString();
    }

    private static boolean holds(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Only the primary code of each key is compared.
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void inputViewShowsSindhiLayoutOnTheme() {
        start(0);
        assertSame(SimpleIME_Sindhi.keyboard, SimpleIME_Sindhi.kv.getKeyboard());
        assertTrue(holds(SimpleIME_Sindhi.kv.getKeyboard(), 0x0627));
        // With no stored theme the number reads 0, which selects kb_one.
        assertEquals(R.drawable.kb_one, shadowOf(SimpleIME_Sindhi.kv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pickedThemeStylesKeyboardAndEmojiPopup() {
        Themes_Keyboard themes = Robolectric.buildActivity(Themes_Keyboard.class).setup().get();
        // The tag "3" stores theme 3, and the picker then closes itself.
        themes.getWindow().getDecorView().findViewWithTag("3").performClick();
        assertTrue(themes.isFinishing());
        start(0);
        // Theme numbers start at zero while the drawable names start at one, so 3 gives kb_four.
        assertEquals(R.drawable.kb_four, shadowOf(SimpleIME_Sindhi.kv.getBackground()).getCreatedFromResId());
        // The emoji popup built here takes the same stored number.
        type(500000);
        assertEquals(3, ime.theme_number_emoji);
    }

    @Test
    public void typingCommitsLettersByLayoutCase() {
        start(0);
        // Each code commits as its character. The shift toggle between the two Sindhi letters
        // doesn't change the second one.
        assertEquals("\u0627\u06BE", type(0x0627, -1, 0x06BE));
        assertEquals("\u0627\u06BEa", type(100000, 'a'));
        assertEquals("\u0627\u06BEaA", type(-421, 'A'));
        // A base-layout switch clears caps and its counter: English starts lower case again.
        assertEquals("\u0627\u06BEaAb1", type(300000, 100000, 'B', 200000, '1'));
        // Two caps toggles cancel out, so 'C' commits as c; one more turns caps on, and 'd'
        // commits as D. The committed case follows the caps state, not the case of the code.
        assertEquals("\u0627\u06BEaAb1cD", type(100000, -421, -421, 'C', -421, 'd'));
    }

    @Test
    public void layoutKeysSwitchLayoutsAndResetToggles() {
        start(0);
        // Each row is typed in turn and the shown layout is checked. Shift toggles flip between a
        // layout and its shifted form, and a jump to another layout lands unshifted: -1 then
        // 200000 gives the plain symbol layout.
        int[][] steps = {{-1}, {-1}, {-1, 200000}, {-420}, {-420}, {-420, 300000}, {-1}, {100000}, {-421}, {-421}, {-421, 300000}};
        Keyboard[] shown = {SimpleIME_Sindhi.shift_keyboard, SimpleIME_Sindhi.keyboard, SimpleIME_Sindhi.symbol_keyboard,
                SimpleIME_Sindhi.symbol_shift_keyboard, SimpleIME_Sindhi.symbol_keyboard, SimpleIME_Sindhi.keyboard,
                SimpleIME_Sindhi.shift_keyboard, SimpleIME_Sindhi.english_keyboard, SimpleIME_Sindhi.english_caps_keyboard,
                SimpleIME_Sindhi.english_keyboard, SimpleIME_Sindhi.keyboard};
        for (int i = 0; i < steps.length; i++) {
            type(steps[i]);
            assertSame("step " + i, shown[i], SimpleIME_Sindhi.kv.getKeyboard());
        }
        // Each layout has its toggle and a way to the others.
        int[][] keys = {{-1, 200000, 100000}, {-420, 300000, 100000}, {-421, 300000, 200000}};
        Keyboard[][] layouts = {{SimpleIME_Sindhi.keyboard, SimpleIME_Sindhi.shift_keyboard},
                {SimpleIME_Sindhi.symbol_keyboard, SimpleIME_Sindhi.symbol_shift_keyboard},
                {SimpleIME_Sindhi.english_keyboard, SimpleIME_Sindhi.english_caps_keyboard}};
        for (int i = 0; i < keys.length; i++) {
            for (Keyboard layout : layouts[i]) {
                // Besides its own toggle and the two layout switches, every layout must carry the
                // emoji, app, delete, enter, done and space keys.
                for (int code : new int[]{keys[i][0], keys[i][1], keys[i][2], 500000, 400000, -5, 10, -4, 32}) {
                    assertTrue("code " + code, holds(layout, code));
                }
            }
        }
    }

    @Test
    public void deleteDoneAndAppKeys() {
        start(0);
        // -5 removes b, -4 leaves the text as it is, and 400000 starts the app's main screen.
        assertEquals("a", type('a', 'b', -5, -4, 400000));
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void enterSendsEditorActionOnGoSearchSend() {
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND}) {
            start(action);
            // On these actions Enter inserts nothing, and the field gets the action id with no key
            // event.
            assertEquals("", type(10));
            assertEquals("action " + action, actionSent);
        }
        // Elsewhere Enter goes as a key press, down and then up, which the field hands on.
        start(EditorInfo.IME_ACTION_DONE);
        type(10);
        assertEquals("key " + KeyEvent.ACTION_UP + " " + EditorInfo.IME_ACTION_DONE, actionSent);
    }

    @Test
    public void emojiPopupCommitsDeletesAndCloses() {
        start(0);
        type(500000);
        EmojiconsPopup popup = ime.popup;
        assertTrue(popup.isShowing());
        // The popup's content holds a row at index 0, with backspace then cancel, above the emoji
        // grid at index 1.
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        // Grid positions 0 and 1 hold the first two emoji the grid builds, and each tap commits
        // one.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("\uD83D\uDE00\uD83D\uDE01", field.getText().toString());
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backspace removes the whole last emoji, both of its UTF-16 units.
        assertEquals("\uD83D\uDE00", field.getText().toString());
        // cancel_pop is static and holds the cancel view of the popup built last, which is this
        // one.
        EmojiconsPopup.cancel_pop.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void keyFeedbackFollowsStoredFlags() {
        YourPreference preference = YourPreference.getInstance(RuntimeEnvironment.getApplication());
        start(0);
        RecordedSounds.effects.clear();
        type('a');
        // All flags default to off, so no sound plays and key previews stay off.
        assertTrue(RecordedSounds.effects.isEmpty());
        assertFalse(SimpleIME_Sindhi.kv.isPreviewEnabled());

        // The flags change after the keyboard has started, and the next keys still follow them.
        preference.set_sound("sound", true);
        preference.set_viberate("vib", true);
        preference.set_pop("pop", true);
        type('a', 32, 10, -5);
        // Each kind of key plays its own effect: a letter plays standard, space plays spacebar,
        // enter plays return and delete plays delete.
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR,
                AudioManager.FX_KEYPRESS_RETURN, AudioManager.FX_KEYPRESS_DELETE), RecordedSounds.effects);
        Vibrator vibrator = (Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE);
        // Each vibration lasts 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertTrue(SimpleIME_Sindhi.kv.isPreviewEnabled());
    }

    @Test
    public void rotationKeepsLayoutAndRebuildsOpenPopup() {
        // Cleared so that the rotation before start finds no keyboard view; that call must still
        // succeed.
        SimpleIME_Sindhi.kv = null;
        ime = Robolectric.buildService(SimpleIME_Sindhi.class).create().get();
        Configuration landscape = new Configuration(ime.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ime.onConfigurationChanged(landscape); // before any input view exists
        start(0);
        // Switches to the symbol layout, shifts it, then opens the emoji popup.
        type(200000, -420, 500000);
        EmojiconsPopup before = ime.popup;
        // The shifted symbol layout survives rotation. The open popup is closed and replaced by a
        // new one that is shown.
        ime.onConfigurationChanged(landscape);
        assertSame(SimpleIME_Sindhi.symbol_shift_keyboard, SimpleIME_Sindhi.kv.getKeyboard());
        assertFalse(before.isShowing());
        assertNotSame(before, ime.popup);
        assertTrue(ime.popup.isShowing());
    }
}
