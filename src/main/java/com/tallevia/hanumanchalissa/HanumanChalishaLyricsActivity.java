/*
 * Shows the Hanuman Chalisha lyrics with a saved language and text size, and adds a banner ad once
 * the network is available. onCreate restores the lyrics text from the "lyrics" preference file
 * and the size from the "fontsizes" file. The options menu opens one of two dialogs. Each dialog
 * highlights the current choice, applies the new one and commits it, so the next onCreate restores
 * it. One Handler runs the ad retry loop and is cleared on back and on destroy. Going back also
 * saves the player's position into Home's preferences before finishing.
 */
package com.tallevia.hanumanchalissa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.hanumanchalissa.Classes.GlobleFun;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The dialog buttons are kept as fields so each click listener built in onOptionsItemSelected can
 * restyle its own button after a choice.
 */
public class HanumanChalishaLyricsActivity extends AppCompatActivity {

    Button btn_medium, btn_large, btn_small;
    Button btn_english, btn_hindi, btn_telugu, btn_tamil, btn_gujrati, btn_bangali;
    ImageView  close_btn;
    /**
     * Set twice in onCreate, once from each preference file; the read of "colour1Key" runs last,
     * so its value is the one kept.
     */
    int color_btn;
    /**
     * The Hindi lyrics string is the fallback when no "lyrics" key has been stored, and the
     * language dialog uses it for the same purpose.
     */
    String language;
    /**
     * The whole lyrics text is stored, not a language code, so the dialog finds the current
     * language by comparing full strings.
     */
    String str_lyricschalisha;
    Toolbar toolbar;
    TextView txt_hc_lyrics;
    /**
     * Holds a size in sp; the dialog only ever writes 19, 22 or 26.
     */
    float fontsizes;


    /**
     * "fontsizes" file: the float under "fontsizes" and the int under "colour1Key".
     */
    private SharedPreferences prefs_fonthchalisha;
    SharedPreferences.Editor ed_fontchalisha;

    /**
     * "lyrics" file: the lyrics text under "lyrics" and the int under "colourKey".
     */
    private SharedPreferences prefs_lngchalisha;
    SharedPreferences.Editor ed_langchalisha;

    ScrollView scrollView;
    RelativeLayout relative_main;

    AdView adView;
    Handler handler;
    RelativeLayout adMobViewPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hanuman_chalisha_lyrics);

        toolbar = findViewById(R.id.toolBar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Lyrics");
        }

        txt_hc_lyrics = findViewById(R.id.txt_hc_lyrics);
        relative_main = findViewById(R.id.relative_main);
        scrollView = findViewById(R.id.scrollView);

        // Banner ad, retried every 3 seconds until a network connection is available
        adMobViewPlay = findViewById(R.id.adMobViewPlay);
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the runnable may touch views.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GlobleFun.isNetworkConnectionAvailable(getApplicationContext())) {
                        adView = new AdView(getApplicationContext());
                        adView.setAdSize(AdSize.BANNER);
                        // The ad unit id comes from a static field on HomeActivity.
                        adView.setAdUnitId(HomeActivity.apban);
                        adMobViewPlay.addView(adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        // Clears any other pending repost so only one banner is ever added to the
                        // container.
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // While offline, the runnable reposts itself, so it checks the network
                        // every 3000 ms until it can build the banner or the screen is destroyed.
                        handler.postDelayed(this, 3000);
                    }
                } catch (Exception e) {
                    // The catch branch does not repost, so an exception ends the retry loop for
                    // this screen.
                    Log.e("Exception : ", e.toString());
                }
            }
        }, 3000);


        prefs_lngchalisha = getSharedPreferences("lyrics", Context.MODE_PRIVATE);
        language = getString(R.string.hanumanchalisha_hindi);
        // On a first launch no key exists, so the Hindi text is shown.
        str_lyricschalisha = prefs_lngchalisha.getString("lyrics", language);
        color_btn = prefs_lngchalisha.getInt("colourKey", R.color.fontcolor);
        txt_hc_lyrics.setText(str_lyricschalisha);


        prefs_fonthchalisha = getSharedPreferences("fontsizes", Context.MODE_PRIVATE);
        // The default of 19 matches the "small" button, so a first launch highlights small in the
        // size dialog.
        fontsizes = prefs_fonthchalisha.getFloat("fontsizes", 19);
        color_btn = prefs_fonthchalisha.getInt("colour1Key", R.color.fontcolor);
        // setTextSize(float) reads its argument as sp, so 19 means 19 sp.
        txt_hc_lyrics.setTextSize(fontsizes);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lyrics, menu);//Menu Resource, Menu
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        int id = item.getItemId();

        // Routes the toolbar up arrow through onBackPressed, so the player position is saved just
        // as it is on a hardware back.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.language) {

            final Dialog dialog = new Dialog(HanumanChalishaLyricsActivity.this);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.language_dialog);

            // Re-reads the saved text so the highlight reflects the last committed choice, not
            // only the value read in onCreate.
            str_lyricschalisha = prefs_lngchalisha.getString("lyrics", language);

            btn_english = dialog.findViewById(R.id.btn_english);
            btn_hindi = dialog.findViewById(R.id.btn_hindi);
            btn_telugu = dialog.findViewById(R.id.btn_telugu);
            btn_tamil = dialog.findViewById(R.id.btn_tamil);
            btn_gujrati = dialog.findViewById(R.id.btn_gujrati);
            btn_bangali = dialog.findViewById(R.id.btn_bangali);
            close_btn = dialog.findViewById(R.id.close_btn);


            prefs_lngchalisha = getSharedPreferences("lyrics", Context.MODE_PRIVATE);

            ed_langchalisha = prefs_lngchalisha.edit();

            final String englishlyrics = getString(R.string.hanumanchalisha_english);
            final String hindilyrics = getString(R.string.hanumanchalisha_hindi);
            final String teluguolyrics = getString(R.string.hanumanchalisha_telugu);
            final String tamillyrics = getString(R.string.hanumanchalisha_tamil);
            final String gujratilyrics = getString(R.string.hanumanchalisha_gujrati);

            // Only five languages are compared; any text that matches none of them highlights
            // Bengali. For example, if the stored text equals the Tamil string, only the Tamil
            // button is coloured.
            if (englishlyrics.equals(str_lyricschalisha))
                btn_english.setBackgroundResource(R.color.fontcolor);
            else if (hindilyrics.equals(str_lyricschalisha))
                btn_hindi.setBackgroundResource(R.color.fontcolor);
            else if (teluguolyrics.equals(str_lyricschalisha))
                btn_telugu.setBackgroundResource(R.color.fontcolor);
            else if (tamillyrics.equals(str_lyricschalisha))
                btn_tamil.setBackgroundResource(R.color.fontcolor);
            else if (gujratilyrics.equals(str_lyricschalisha))
                btn_gujrati.setBackgroundResource(R.color.fontcolor);
            else
                btn_bangali.setBackgroundResource(R.color.fontcolor);

            btn_english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is set first and then read back from the view, so the saved value
                    // is the resource string itself, which the equals() checks above depend on.
                    txt_hc_lyrics.setText(R.string.hanumanchalisha_english);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    // This value is what onCreate later reads into color_btn.
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_english.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    // commit() writes synchronously before the dialog closes, so reopening the
                    // dialog right away reads the new text.
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });

            btn_hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_hc_lyrics.setText(R.string.hanumanchalisha_hindi);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_hindi.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });

            btn_telugu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the string loaded when the dialog opened; the English and Hindi buttons
                    // pass the resource id instead, and both store the same text.
                    txt_hc_lyrics.setText(teluguolyrics);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_telugu.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });

            btn_tamil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_hc_lyrics.setText(tamillyrics);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_tamil.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });


            btn_gujrati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_hc_lyrics.setText(gujratilyrics);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_gujrati.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });


            btn_bangali.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Bengali string is loaded only at click time, because the highlight chain
                    // above never needs it.
                    final String bengalilyrics = getString(R.string.hanumanchalisha_bengali);
                    txt_hc_lyrics.setText(bengalilyrics);
                    ed_langchalisha.putString("lyrics", txt_hc_lyrics.getText().toString());
                    ed_langchalisha.putInt("colourKey", Color.GRAY);
                    btn_bangali.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_langchalisha.commit();
                    dialog.dismiss();
                }
            });
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        // Same pattern as the language dialog, but it stores the size under "fontsizes".
        if (id == R.id.textsize) {
            final Dialog dialog = new Dialog(HanumanChalishaLyricsActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.textsize_dialog);

            // Re-read so the highlight shows the last committed size.
            fontsizes = prefs_fonthchalisha.getFloat("fontsizes", 19);

            btn_medium = dialog.findViewById(R.id.btn_medium);
            btn_large = dialog.findViewById(R.id.btn_large);
            btn_small = dialog.findViewById(R.id.btn_small);
            close_btn = dialog.findViewById(R.id.close_btn);

            prefs_fonthchalisha = getSharedPreferences("fontsizes", Context.MODE_PRIVATE);

            ed_fontchalisha = prefs_fonthchalisha.edit();

            // Exact float equality holds because only 19, 22 and 26 are ever stored. A stored 26
            // fails both checks and highlights large.
            if (fontsizes == 19)
                btn_small.setBackgroundResource(R.color.fontcolor);
            else if (fontsizes == 22)
                btn_medium.setBackgroundResource(R.color.fontcolor);
            else
                btn_large.setBackgroundResource(R.color.fontcolor);

            btn_small.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is updated at once; the same number is stored so onCreate restores
                    // it.
                    txt_hc_lyrics.setTextSize(19);
                    ed_fontchalisha.putFloat("fontsizes", 19);
                    ed_fontchalisha.putInt("colour1Key", Color.GRAY);
                    btn_small.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    // Synchronous write, so a reopened dialog highlights the new size.
                    ed_fontchalisha.commit();
                    dialog.dismiss();
                }
            });

            btn_medium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_hc_lyrics.setTextSize(22);
                    ed_fontchalisha.putFloat("fontsizes", 22);
                    ed_fontchalisha.putInt("colour1Key", Color.GRAY);
                    btn_medium.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_fontchalisha.commit();
                    dialog.dismiss();
                }
            });

            btn_large.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_hc_lyrics.setTextSize(26);
                    ed_fontchalisha.putFloat("fontsizes", 26);
                    ed_fontchalisha.putInt("colour1Key", Color.GRAY);
                    btn_large.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                    ed_fontchalisha.commit();
                    dialog.dismiss();
                }
            });
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        // Returns true for every item, including ids not handled here, so the menu treats each
        // selection as consumed.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Drops any pending ad retry before leaving, so the runnable never adds a banner after the
        // screen closes.
        handler.removeCallbacksAndMessages(null);
        // In a restarted process Home has no player yet, and there is nothing to save. The playback
        // position is saved under "MP_Position" with apply(), which writes in the background.
        if (HomeActivity.mPlayer != null) {
            HomeActivity.pref_edtr.putInt("MP_Position", HomeActivity.mPlayer.getCurrentPosition());
            HomeActivity.pref_edtr.apply();
        }
        // Finishes directly instead of calling super.onBackPressed(), after the save above.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears the retry loop when the activity is destroyed without going back, for
        // example by the system.
        handler.removeCallbacksAndMessages(null);
    }
}
