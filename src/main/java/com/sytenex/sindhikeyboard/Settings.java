/*
 * Lets the user switch key preview popups, click sounds and vibration on or off, stored in
 * YourPreference under the keys pop, sound and vib. onCreate first sets each switch from its
 * stored value and only then attaches the change listeners, so restoring the saved state writes
 * nothing back. Each later toggle stores its new state at once. The keyboard service reads the
 * same keys on every key press, so changes apply without restarting it. A banner ad is also
 * loaded.
 */
package com.sytenex.sindhikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Settings extends AppCompatActivity {
    Switch pop_key,vibrate_key,sound_key;
    YourPreference  yourPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Initialises the ads library before the banner's request is made.
        MobileAds.initialize(this, getResources().getString(R.string.banner_adid));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


        pop_key=findViewById(R.id.pop_key);
        sound_key=findViewById(R.id.sound_key);
        vibrate_key=findViewById(R.id.vibrate_key);

        yourPreference=YourPreference.getInstance(this);


        // The two branches cover both results, so each switch ends up matching its stored value;
        // sound and vibration follow the same pattern.
        if(yourPreference.get_pop("pop") == true)
        {
            pop_key.setChecked(true);

        }
        else if(yourPreference.get_pop("pop") == false)
        {
            pop_key.setChecked(false);
        }


        if(yourPreference.get_sound("sound") == true)
        {
            sound_key.setChecked(true);

        }

        else if(yourPreference.get_sound("sound") == false)
        {
            sound_key.setChecked(false);
        }

        if(yourPreference.get_viberate("vib") == true)
        {
            vibrate_key.setChecked(true);

        }

        else if(yourPreference.get_viberate("vib") == false)
        {
            vibrate_key.setChecked(false);
        }





        // Attached after the setChecked calls above; attaching earlier would make the initial
        // restore fire these listeners and rewrite the stored values. The argument b is the
        // switch's new state, written under the same key it was read from.
        pop_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b ==true)
                {
                    yourPreference.set_pop("pop",true);
                }
                else
                {
                    yourPreference.set_pop("pop",false);
                }
            }
        });


        sound_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b ==true)
                {
                    yourPreference.set_sound("sound",true);
                }
                else
                {
                    yourPreference.set_sound("sound",false);
                }
            }
        });



        vibrate_key.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b ==true)
                {
                    yourPreference.set_viberate("vib",true);
                }
                else
                {
                    yourPreference.set_viberate("vib",false);
                }
            }
        });

    }
}
