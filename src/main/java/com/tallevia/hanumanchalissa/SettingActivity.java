/*
 * Settings screen where the user picks a track and a repeat setting from list dialogs. Each choice
 * is saved as text in the "tracks" or "repeat" preference file and reloaded into its label when
 * the screen is created. A track choice also sets Globle_Variable.pos and the static song_Changed
 * flag. A repeat choice parses its leading number into the static count. A handler retries loading
 * a banner ad until a network is found, and leaving the screen cancels that retry and saves
 * HomeActivity's playback position.
 */
package com.tallevia.hanumanchalissa;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.hanumanchalissa.Classes.GlobleFun;
import com.tallevia.hanumanchalissa.Classes.Globle_Variable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {

    LinearLayout tracks_layout, repeat_layout;
    Toolbar toolbar;

    String str_track;
    String str_repet;
    String repeat, trcks;
    TextView txt_tracks, txt_repeat;
    String str_trc_name;
    /**
     * Leading number of the last chosen repeat entry; it stays unchanged when that entry doesn't
     * start with a number.
     */
    public static int count;
    /**
     * Local player created for a newly chosen track. It is never started here and is released when
     * replaced or in onDestroy.
     */
    MediaPlayer mPlayer;
    private SharedPreferences prefes;
    private SharedPreferences pre;
    SharedPreferences.Editor ed;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Set true when a track is picked; nothing in this class resets it.
     */
    public static boolean song_Changed;
    String str_repeat_count;
    Handler handler;
    RelativeLayout adMobViewPlay;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolbar = findViewById(R.id.toolBar);

        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Setting");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tracks_layout = findViewById(R.id.tracks_layout);
        repeat_layout = findViewById(R.id.repeat_layout);
        txt_tracks = findViewById(R.id.txt_tracks);
        txt_repeat = findViewById(R.id.txt_repeat);
        adMobViewPlay=findViewById(R.id.adMobViewPlay);


        //......setting Banner Ads......

        handler=new Handler();

        // Banner loading is retried every 3 seconds until a network is available, then all pending
        // callbacks on this handler are removed so no further banners are added. Closing the
        // screen removes them too.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(GlobleFun.isNetworkConnectionAvailable(getApplicationContext())){

                        // Built with the application context and HomeActivity's banner unit id,
                        // then added to the adMobViewPlay container before the ad loads.
                        adView = new AdView(getApplicationContext());
                        adView.setAdSize(AdSize.BANNER);
                        adView.setAdUnitId(HomeActivity.apban);
                        adMobViewPlay.addView(adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        handler.removeCallbacksAndMessages(null);
                    }
                    else{
                        handler.postDelayed(this,3000);
                    }
                }
                catch (Exception e){
                    Log.e("Exception : ",e.toString());
                }

            }
        },3000);

        //......setting selected tracks in setting......

        prefes = getSharedPreferences("tracks", MODE_PRIVATE);

        // Defaults shown when nothing is saved yet: the app name for tracks and the time string
        // for repeat.
        str_track = getString(R.string.app_name);
        trcks = prefes.getString("tracks", str_track);
        txt_tracks.setText(trcks);


        //......setting selected repeat in setting......

        pre = getSharedPreferences("repeat", MODE_PRIVATE);

        str_repet = getString(R.string.time);
        repeat = pre.getString("repeat", str_repet);
        txt_repeat.setText(repeat);


        //......get Arrays from String......

        final String[] s_name = getApplicationContext().getResources().getStringArray(R.array.s_name);
        final String[] repeat_count = getApplicationContext().getResources().getStringArray(R.array.repeat_count);

        //......setting tracks for MediaPlayer......

        tracks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog from the tracks_list layout and fills its lv_diloge
                // list with the song names.
                final AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
                final View dialogView = getLayoutInflater().inflate(R.layout.tracks_list, null);
                alertDialog.setView(dialogView);
                alertDialog.setTitle(Html.fromHtml("<font color= '#ffffff'><b>All Tracks<b></font>"));
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

                trcks = prefes.getString("tracks", str_track);
                prefes = getSharedPreferences("tracks", MODE_PRIVATE);
                // The editor is stored in a field shared with the repeat dialog, which replaces it
                // with its own.
                ed = prefes.edit();
                ListView listView = dialogView.findViewById(R.id.lv_diloge);
                listView.setBackgroundResource(R.color.dialog_bgcolor);


                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, s_name);
                listView.setAdapter(arrayAdapter);
                alertDialog.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // position indexes both s_name and Globle_Variable.song, so the two arrays
                        // must list the tracks in the same order.
                        str_trc_name = s_name[position];
                        txt_tracks.setText(str_trc_name);
                        ed.putString("tracks", txt_tracks.getText().toString());
                        song_Changed = true;
                        ed.apply();

                        // Any player from an earlier pick is stopped, reset and released before
                        // the new one replaces it.
                        if (mPlayer != null) {

                            mPlayer.stop();
                            mPlayer.reset();
                            mPlayer.release();
                        }

                        mPlayer = MediaPlayer.create(SettingActivity.this, Globle_Variable.song[position]);

                        // Changes the shared track index that the playback code reads.
                        Globle_Variable.pos = position;
                        alertDialog.dismiss();
                    }
                });

            }
        });


        //......setting Repeat for MediaPlayer......

        repeat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
                final View dialogView = getLayoutInflater().inflate(R.layout.tracks_list, null);
                alertDialog.setView(dialogView);

                alertDialog.setTitle(Html.fromHtml("<font color= '#ffffff'>Repeat</font>"));

                alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

                repeat = prefes.getString("repeat", str_repet);
                pre = getSharedPreferences("repeat", MODE_PRIVATE);
                ed = pre.edit();

                ListView listView = dialogView.findViewById(R.id.lv_diloge);
                listView.setBackgroundResource(R.color.dialog_bgcolor);

                // Kept in a field so the item listener can read the chosen entry's text from it.
                arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, repeat_count);
                listView.setAdapter(arrayAdapter);
                alertDialog.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                        // The entry's first word is taken as the number; for an entry such as "3
                        // times", count becomes 3.
                        String[] repeatWords = arrayAdapter.getItem(position).split(" ");
                        str_repeat_count = repeat_count[position];
                        txt_repeat.setText(str_repeat_count);
                        ed.putString("repeat", txt_repeat.getText().toString());
                        ed.apply();

                        try {
                            // The dialog closes only after a successful parse. A non-numeric first
                            // word leaves count unchanged and the dialog open, although the text
                            // has already been saved.
                            count = Integer.parseInt(repeatWords[0]);
                            alertDialog.dismiss();
                        } catch (NumberFormatException nfe) {

                        }

                    }
                });

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow is handled as a back press, which saves the position and
            // finishes the screen.
            case android.R.id.home:
                onBackPressed();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Cancels any pending banner retry before finishing.
        handler.removeCallbacksAndMessages(null);
        // Saves HomeActivity's playback position so it can resume. In a restarted process Home
        // has no player yet, and there is nothing to save.
        if (HomeActivity.mPlayer != null) {
            HomeActivity.pref_edtr.putInt("MP_Position", HomeActivity.mPlayer.getCurrentPosition());
            HomeActivity.pref_edtr.apply();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the retry again for exits that skip onBackPressed, and releases the local track
        // player.
        handler.removeCallbacksAndMessages(null);
        if (mPlayer != null) mPlayer.release();
    }
}
