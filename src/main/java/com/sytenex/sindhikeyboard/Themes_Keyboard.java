package com.sytenex.sindhikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shows the ten keyboard backgrounds. Tapping one stores its number 0–9 under "theme", which
 * SimpleIME_Sindhi reads when it next creates its input view or emoji popup.
 */
public class Themes_Keyboard extends AppCompatActivity {
    YourPreference  yourPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_keyboard);

        yourPreference=YourPreference.getInstance(this);
    }

    // Each background's android:tag holds its number; the layout's style wires its click here.
    public void select_theme(View view) {
        yourPreference.set_theme("theme", Integer.parseInt((String) view.getTag()));
        finish();
    }
}
