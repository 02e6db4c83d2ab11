/*
 * Runs a soft keyboard input method with six layouts: a main layout and its shifted form, symbols
 * and shifted symbols, and English lower and upper case. onCreateInputView builds the view and
 * every layout and applies the saved background theme. onKey handles each tap: it first plays a
 * sound, vibrates and sets key previews according to the shared preferences, then switches layout,
 * edits or commits text. Every layout switch records a code in keyboard_orient so
 * emoji_orientation can restore the same layout after a rotation. The same handler opens an emoji
 * popup whose taps commit through the input connection.
 */
package com.sytenex.sindhikeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class SimpleIME_Sindhi extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Static, so every instance shares the current layouts and view; onCreateInputView rebuilds
     * them each time the input view is created.
     */
    public static Keyboard keyboard,shift_keyboard,symbol_keyboard,symbol_shift_keyboard,english_keyboard,english_caps_keyboard;
    public static KeyboardView kv;
    /**
     * Connection taken at the start of each onKey; the emoji click listeners also commit through
     * it, so they use the connection from the latest key press.
     */
    InputConnection ic;
    /**
     * Code of the layout on screen, read by emoji_orientation: 0 main, 1 main shifted, 3 symbols,
     * 4 symbols shifted, 5 English, 6 English caps. No shown path sets 2.
     */
    private int keyboard_orient = 0;
    private boolean caps = false;

    /**
     * Toggle flags for the three shift keys: check_keyboard for the main layout's shift,
     * check_symbol_keyboard for key -420 and check_caps for key -421. Each layout jump key clears
     * all three, so a new layout starts unshifted.
     */
    boolean check_keyboard = false;
    boolean check_symbol_keyboard = false;
    boolean check_caps = false;
    Activity activity;

    EmojiconsPopup popup;
    String emoji;
    RelativeLayout relativeLayout;

    YourPreference  yourPreference;

    @Override
    public View onCreateInputView() {
        kv = (KeyboardView)getLayoutInflater().inflate(R.layout.keyboard, null);
        keyboard = new Keyboard(this, R.xml.qwerty);

        yourPreference=YourPreference.getInstance(this);


        // Theme numbers 0 to 9 index background_array directly; any other value leaves the
        // background of the inflated layout.
        theme_number=yourPreference.get_theme("theme");

        if(theme_number==0)
        {
            kv.setBackgroundResource(background_array[0]);
        }
        else if(theme_number==1)
        {
            kv.setBackgroundResource(background_array[1]);
        }

        else if(theme_number==2)
        {
            kv.setBackgroundResource(background_array[2]);
        }
        else if(theme_number==3)
        {
            kv.setBackgroundResource(background_array[3]);
        }
        else if(theme_number==4)
        {
            kv.setBackgroundResource(background_array[4]);
        }
        else if(theme_number==5)
        {
            kv.setBackgroundResource(background_array[5]);
        }
        else if(theme_number==6)
        {
            kv.setBackgroundResource(background_array[6]);
        }
        else if(theme_number==7)
        {
            kv.setBackgroundResource(background_array[7]);
        }
        else if(theme_number==8)
        {
            kv.setBackgroundResource(background_array[8]);
        }
        else if(theme_number==9)
        {
            kv.setBackgroundResource(background_array[9]);
        }


        relativeLayout= new RelativeLayout(this);

        // All layouts are built once per input view, so a switch only swaps which keyboard object
        // the view shows.
        shift_keyboard =  new Keyboard(this, R.xml.urdu_shift);
        symbol_keyboard =  new Keyboard(this, R.xml.symbols);
        symbol_shift_keyboard =  new Keyboard(this, R.xml.symbols_shift);
        english_keyboard =  new Keyboard(this, R.xml.english_qwerty);
        english_caps_keyboard =  new Keyboard(this, R.xml.caps_sql_querty);

        // Starts on the main layout with previews off; onKey turns previews on when the pop
        // preference is set.
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        kv.setPreviewEnabled(false);


        return kv;
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        ic = getCurrentInputConnection();

        // Sound, vibration and preview preferences are read again on every key, so changes made in
        // the settings screen apply from the next tap without rebuilding the view.
        if(yourPreference.get_sound("sound") == true)
        {
            playClick(primaryCode);

        }

        if(yourPreference.get_viberate("vib") == true)
        {
            key_vibration();
        }


        if(yourPreference.get_pop("pop") == true)
        {
            kv.setPreviewEnabled(true);
        }
        if(yourPreference.get_pop("pop") == false)
        {
            kv.setPreviewEnabled(false);
        }


        // Codes 300000, 200000 and 100000 jump to the main, symbol and English layouts; each
        // clears every shift flag and resets counter so the target starts in lower case.
        switch (primaryCode) {

            case 300000: {

                this.check_symbol_keyboard = false;
                this.check_keyboard = false;
                this.check_caps = false;
                counter=0;
                kv.invalidateAllKeys();
                kv.setKeyboard(keyboard);
                keyboard_orient = 0;
                kv.setOnKeyboardActionListener(this);


                break;
            }
            case 200000: {
                this.check_symbol_keyboard = false;
                this.check_keyboard = false;
                this.check_caps = false;
                counter=0;
                kv.invalidateAllKeys();
                kv.setKeyboard(symbol_keyboard);
                keyboard_orient = 3;
                kv.setOnKeyboardActionListener(this);

                break;
            }
            case 100000: {
                this.check_symbol_keyboard = false;
                this.check_keyboard = false;
                this.check_caps = false;
                counter=0;
                kv.invalidateAllKeys();
                kv.setKeyboard(english_keyboard);
                keyboard_orient = 5;
                kv.setOnKeyboardActionListener(this);

                break;
            }

            // Delete is sent as a DEL key event, so the editor decides what gets removed.
            case Keyboard.KEYCODE_DELETE:
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                        0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                break;

            case 10:

                // Go, Search and Send fields receive their editor action. Any other field gets an
                // Enter key-down event and its matching key-up.
                switch(getCurrentInputEditorInfo().imeOptions& EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_GO:
                        sendDefaultEditorAction(true);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        sendDefaultEditorAction(true);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        sendDefaultEditorAction(true);
                        break;
                    default:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }


                break;

            // Toggles the main layout between plain and shifted through check_keyboard; counter is
            // untouched here.
            case Keyboard.KEYCODE_SHIFT: {

                if(this.check_keyboard ==false){

                    kv.invalidateAllKeys();
                    kv.setKeyboard(shift_keyboard);
                    kv.setOnKeyboardActionListener(this);
                    keyboard_orient = 1;
                    this.check_keyboard = true;
                }
                else if ( this.check_keyboard == true ) {

                    kv.invalidateAllKeys();
                    kv.setKeyboard(keyboard);
                    keyboard_orient = 0;
                    kv.setOnKeyboardActionListener(this);
                    this.check_keyboard = false;
                }
                break;
            }

            // Hides the keyboard window and tells the view it is closing, which dismisses any open
            // key preview.
            case Keyboard.KEYCODE_DONE:
                requestHideSelf(0);
                kv.closing();
                break;
            // English caps toggle. counter goes from 0 to 1 on entering caps and from 1 to 0 on
            // leaving, and the layout jumps reset it to 0, so within this class it only holds 0 or
            // 1. Example: on the English layout, -421 sets keyboard_orient to 6 and counter to 1,
            // so a following tap on code 97 commits "A".
            case -421: {

        if(this.check_caps ==false){

            kv.invalidateAllKeys();
            kv.setKeyboard(english_caps_keyboard);
            kv.setOnKeyboardActionListener(this);
            keyboard_orient = 6;
            this.check_caps = true;

            if(counter==0)
            {
                counter=counter+1;

            }
        }
        else if (this.check_caps == true){

            kv.invalidateAllKeys();
            kv.setKeyboard(english_keyboard);
            keyboard_orient = 5;
            kv.setOnKeyboardActionListener(this);
            this.check_caps = false;

            if(counter>0)
            {
                counter=counter-1;
            }
        }
        break;
    }

    // Symbol shift toggle between symbol_keyboard and symbol_shift_keyboard; going back to plain
    // symbols also clears check_keyboard.
    case -420: {

        if(this.check_symbol_keyboard ==false){

            kv.invalidateAllKeys();
            kv.setKeyboard(symbol_shift_keyboard);
            keyboard_orient = 4;
            kv.setOnKeyboardActionListener(this);
            this.check_symbol_keyboard = true;
        }
        else if ( this.check_symbol_keyboard == true ) {

            this.check_keyboard = false;

            kv.invalidateAllKeys();
            kv.setKeyboard(symbol_keyboard);
            keyboard_orient = 3;
            kv.setOnKeyboardActionListener(this);
            this.check_symbol_keyboard = false;
        }
        break;
    }

    case 400000:
    {

        // Opens this app's launcher screen; getLaunchIntentForPackage returns null when the
        // package has no launchable activity, and then nothing happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.sytenex.sindhikeyboard" );
        if (intent!=null)
            startActivity( intent );


        break;
    }


    case 500000:
    {

        // Builds a new popup on each press, styled with the saved theme and anchored to the
        // keyboard view. Its height is the current layout's height plus 30 pixels, so a 600-pixel
        // layout gives a 630-pixel popup, and its width is getMaxWidth().
        theme_number_emoji=yourPreference.get_theme("theme");

        popup = new EmojiconsPopup(kv, this,theme_number_emoji);

        int key_height= kv.getKeyboard().getHeight();

        popup.setHeight(key_height+30);
        popup.setWidth(getMaxWidth());
        popup.showAtBottom();

        // Emoji taps commit through ic; the backspace handler below fetches the current connection
        // and sends the same DEL event as the delete key.
        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                emoji = emojicon.getEmoji();
                ic.commitText(emoji, 1);

            }
        });

        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked(View v) {
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                                0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

            }
        });
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }

            @Override
            public void onKeyboardClose() {

            }
        });

        // cancel_pop is a static view on EmojiconsPopup, so this listener is bound again on each
        // press and dismisses whichever popup the field holds when tapped.
        EmojiconsPopup.cancel_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popup.dismiss();
            }
        });
        break;
    }
    default:


        // Any other code is treated as a character. Letters go through counter: 1 upper-cases them
        // and 0 lower-cases them, and letters of a script without case come back unchanged from
        // these calls. Non-letters such as space (32) are committed as they are, with the cursor
        // placed after the text.
        char code = (char) primaryCode;

        if(Character.isLetter(code))
        {

            if(counter==1)
            {
                code = Character.toUpperCase(code);
                ic.commitText(String.valueOf(code), 1);
            }

            else if(counter==0)
            {
                code = Character.toLowerCase(code);
                ic.commitText(String.valueOf(code), 1);
            }
        }
        else
        {
            ic.commitText(String.valueOf(code), 1);

        }
        break;
}

    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);



        // Both orientations re-run emoji_orientation; an undefined orientation changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            emoji_orientation();


        }
        else
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            emoji_orientation();

        }
    }


    /**
     * Reapplies the layout named by keyboard_orient. An open emoji popup is replaced by one
     * measured against the new size, with its listeners attached again. Before the input view
     * exists there is nothing to reapply.
     */
    public void emoji_orientation()
    {
        if (kv == null)
        {
            return;
        }
        // Each known code sets its layout again and reattaches the listener; a code not listed
        // leaves the current layout as it is.
        if (keyboard_orient ==0)
        {

            kv.invalidateAllKeys();
            kv.setKeyboard(keyboard);
            kv.setOnKeyboardActionListener(this);

        }

        if (keyboard_orient ==1)
        {
            kv.setKeyboard(shift_keyboard);
            kv.setOnKeyboardActionListener(this);
        }

        if (keyboard_orient ==3)
        {

            kv.invalidateAllKeys();
            kv.setKeyboard(symbol_keyboard);
            kv.setOnKeyboardActionListener(this);

        }

        if (keyboard_orient ==4)
        {

            kv.invalidateAllKeys();
            kv.setKeyboard(symbol_shift_keyboard);
            kv.setOnKeyboardActionListener(this);

        }

        if (keyboard_orient ==5)
        {

            kv.invalidateAllKeys();
            kv.setKeyboard(english_keyboard);
            kv.setOnKeyboardActionListener(this);

        }


        if (keyboard_orient ==6)
        {

            kv.invalidateAllKeys();
            kv.setKeyboard(english_caps_keyboard);
            kv.setOnKeyboardActionListener(this);

        }

        // Recreate an open emoji popup so it fits the new orientation
        if (popup!=null)
        {
            if (popup.isShowing()) {
                popup.dismiss();

                popup=null;

                theme_number_emoji=yourPreference.get_theme("theme");

                popup = new EmojiconsPopup(kv, this,theme_number_emoji);

                // Measured from the layout set again above, which is why the popup is rebuilt only
                // after the layout switch.
                int key_height= kv.getKeyboard().getHeight();

                popup.setHeight(key_height+30);
                popup.setWidth(getMaxWidth());
                popup.showAtBottom();

                popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                    @Override
                    public void onEmojiconClicked(Emojicon emojicon) {
                        emoji = emojicon.getEmoji();
                        ic.commitText(emoji, 1);

                    }
                });

                popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                    @Override
                    public void onEmojiconBackspaceClicked(View v) {
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                                        0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

                    }
                });

                EmojiconsPopup.cancel_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        popup.dismiss();
                    }
                });

            }
        }


    }


    @Override
    public void swipeUp() {
    }

    int theme_number;
    /**
     * Backgrounds in theme order; onCreateInputView indexes it with the saved theme number from 0
     * to 9.
     */
    int[] background_array = {R.drawable.kb_one,R.drawable.kb_two,R.drawable.kb_three,R.drawable.kb_four,R.drawable.kb_five,R.drawable.kb_six,R.drawable.kb_seven,R.drawable.kb_eight,R.drawable.kb_nine,R.drawable.kb_ten};
    /**
     * English caps state used when letters are committed: 1 means upper case and 0 means lower
     * case.
     */
    int counter=0;
    int theme_number_emoji;

    /**
     * Maps the key code to a system keypress sound: 32 gives the space sound, KEYCODE_CANCEL and
     * 10 give the return sound, delete has its own sound, and every other code gives the standard
     * click.
     */
    private void playClick(int code) {
        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
        switch (code) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_CANCEL:
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                break;
        }
    }


     /**
      * Vibrates for 50 milliseconds on each key when the vib preference is on.
      */
     private void key_vibration()
     {
         Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
         vibrator.vibrate(50);

     }
}
