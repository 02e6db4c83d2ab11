/*
 * Serves as the keyboard's landing screen: it leads the user through switching the keyboard on in
 * the system input settings and then choosing it, and links to sharing, the store, themes and
 * settings. onCreate wires every button and then scans the enabled input methods. onResume repeats
 * that scan, and both pass the result to check_btns through the shared check_active flag, which
 * keeps the enable and select buttons opposite to each other. An interstitial ad is loaded at
 * start, shown from the theme button and reloaded after each close.
 */
package com.sytenex.sindhikeyboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    Button select_btn;
    Context ctx;
    /**
     * True once this keyboard's id is found among the enabled input methods; check_btns reads it
     * to decide which of the two setup buttons is live.
     */
    boolean check_active=false;
    ImageView share_btn,remove_btn,more_btn,rate_btn;
    YourPreference  yourPreference;
    Button enable_btn, theme_btn,settings_btn;
    Intent service;
    InterstitialAd mInterstitialAd;

    TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        mInterstitialAd= new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertitialads));

        // Requests a new ad after every close so the next theme tap has one ready; the call below
        // starts the first load.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        service=new Intent(this,SimpleIME_Sindhi.class);
        startService(service);

        ctx=this;

        yourPreference=YourPreference.getInstance(this);


        enable_btn = findViewById(R.id.enable_btn);
        select_btn = findViewById(R.id.start_btn);

        theme_btn=findViewById(R.id.theme_btn);


        share_btn=findViewById(R.id.share_btn);
        remove_btn=findViewById(R.id.remove_btn);
        more_btn=findViewById(R.id.more_btn);
        rate_btn=findViewById(R.id.rate_btn);

        settings_btn=findViewById(R.id.settings_btn);

        // Both setup buttons start disabled and stay that way until a scan calls check_btns. If
        // the system reports no enabled input methods, the scan loop never runs and they remain
        // disabled.
        enable_btn.setEnabled(false);
        select_btn.setEnabled(false);

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please install and share");
                startActivity(Intent.createChooser(sharingIntent, "Select"));
            }
        });


        remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "To Be Added Very Soon", Toast.LENGTH_SHORT).show();
            }
        });


        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sytenex.sindhikeyboard"));
                startActivity(intent);
            }
        });


        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });





        enable_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Opens the system screen where input methods are switched on; onResume rescans
                // when the user comes back.
                ctx.startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));

            }
        });

        select_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Restarts the service, then opens the system picker so the user can switch to
                // this keyboard; the null check covers getSystemService returning no manager.
                stopService(service);
                service = new Intent(MainActivity.this, SimpleIME_Sindhi.class);
                startService(service);
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    imeManager.showInputMethodPicker();
                }
            }
        });


        theme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(MainActivity.this, Themes_Keyboard.class);
                startActivity(intent);


                // The theme screen is started first, so a loaded ad appears over it; with nothing
                // loaded yet the tap only opens themes.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

        settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent=new Intent(MainActivity.this,Settings.class);
                startActivity(intent);

            }
        });




        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = imeManager.getEnabledInputMethodList();

        // Looks for this keyboard's id, in package/.Class form, among the enabled methods. Each
        // entry before a match calls check_btns with the flag still false, and a match sets the
        // flag, redraws and stops. Example: for [another keyboard, this one], the first pass
        // lights the enable button and the second flips to the select button.
        for (int i = 0, size = enabledInputMethodList.size(); i < size; i++) {
            counter++;
            InputMethodInfo imi = enabledInputMethodList.get(i);
            check_btns();

            if (imi.getId().equals("com.sytenex.sindhikeyboard/.SimpleIME_Sindhi")) {
                check_active = true;
                check_btns();
                break;
            }
        }
    }




    /**
     * Two states, chosen by check_active: not yet enabled makes the enable button live and greys
     * the select button, and enabled does the reverse. Each state sets both the enabled flag and
     * the matching drawable, so look and clickability agree.
     */
    public void check_btns()
    {
        if (check_active==false){
            {
                enable_btn.setEnabled(true);
                enable_btn.setBackgroundResource(R.drawable.enable_btn);

                select_btn.setBackgroundResource(R.drawable.select_btn_dis);

                select_btn.setEnabled(false);

            }

        }
        if (check_active==true){

            {

                enable_btn.setEnabled(false);
                enable_btn.setBackgroundResource(R.drawable.enable_btn_dis);

                select_btn.setBackgroundResource(R.drawable.select_btn);


                select_btn.setEnabled(true);

            }

        }








    }


    @Override
    protected void onResume() {
        super.onResume();

        // Scans again so that coming back from the system input settings updates the buttons,
        // whether the keyboard was enabled or disabled there.
        check_active = false;
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethodList = imeManager.getEnabledInputMethodList();

        // Same scan as onCreate. Because onResume also runs right after onCreate, the scan happens
        // twice at launch, and with an empty list the buttons keep their earlier state.
        for (int i = 0, size = enabledInputMethodList.size(); i < size; i++) {
            counter++;
            InputMethodInfo imi = enabledInputMethodList.get(i);
            check_btns();

            if (imi.getId().equals("com.sytenex.sindhikeyboard/.SimpleIME_Sindhi")) {
                check_active = true;
                check_btns();
                break;
            }
        }



    }



    /**
     * Starts an asynchronous load into the shared interstitial; the theme button checks isLoaded,
     * so taps before the load finishes show no ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    int counter=0;
}
