/*
 * Shows the Ashtottara text in one TextView and lets the user choose one of six language versions
 * and one of three text sizes from the toolbar menu. Each choice is stored in its own
 * SharedPreferences file, and onCreate reads both back. onCreate also starts a Handler poll that
 * adds and loads an AdMob banner once GlobleFun reports a network connection.
 * onOptionsItemSelected builds the size or language dialog anew on each selection, highlights the
 * button that matches the stored value, and each button writes its value with commit() before
 * dismissing. The back path stops the poll and saves HomeActivity's player position; onDestroy
 * clears the handler as well.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallevia.hanumanchalissa.Classes.GlobleFun;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AshtottaraActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_asto;
    /**
     * str_lyric holds the whole displayed text rather than a language key, so the language dialog
     * finds the current language by comparing this text with each string resource.
     */
    String str_lyric,language;
    SharedPreferences.Editor edtr_lang;
    private SharedPreferences prefs_lang;
    ImageView close_btn;
    AdView adView;
    RelativeLayout adMobViewPlay;
    Handler handler;
    /**
     * Text size in sp, as passed to setTextSize(float); the dialog only ever writes 19, 22 or 26.
     */
    float fsize;
    private SharedPreferences pref_font;
    SharedPreferences.Editor edtr_font;
    /**
     * onCreate reads colourKey and then colour1Key into this same field, so after onCreate it
     * holds the second value.
     */
    int color;
    Button btn_english,btn_hindi,btn_telugu,btn_tamil,btn_gujrati,btn_bangali,btn_small,btn_medium,btn_large;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ashtottara);
        toolbar=findViewById(R.id.toolBar);
        if (toolbar!= null) {
            setSupportActionBar(toolbar);
            // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected,
            // which routes it to onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Ashtottara Shatanamavali");
        }
        txt_asto=findViewById(R.id.txt_asto);
        adMobViewPlay = findViewById(R.id.adMobViewPlay);
        // The Handler is created on the main thread, so the runnable also runs there, which lets
        // it add the AdView to the layout.
        handler = new Handler();
        // Keep retrying every 3 seconds until a network connection is available, then load the banner
        handler.postDelayed(new Runnable() {
            @Override
            public void run(){
                try {
                    if (GlobleFun.isNetworkConnectionAvailable(getApplicationContext())) {
                        adView = new AdView(getApplicationContext());
                        adView.setAdSize(AdSize.BANNER);
                        // The ad unit id comes from the static field apban on HomeActivity.
                        adView.setAdUnitId(HomeActivity.apban);
                        adMobViewPlay.addView(adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        // Clearing every pending callback ends the polling, so the banner is added
                        // only once on this success path.
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // The runnable reposts itself, so it polls every 3000 ms for as long as
                        // there is no connection and the screen is not destroyed.
                        handler.postDelayed(this, 3000);
                    }
                }catch (Exception ex){
                    // After an exception the runnable does not repost itself, so polling stops and
                    // no banner is shown for this visit.
                    Log.e("Exception : ",ex.toString());
                }
            }
        }, 3000);
        //lang
        prefs_lang = getSharedPreferences("asto_lyrics", Context.MODE_PRIVATE);
        // The Hindi text is the default when nothing has been stored yet, so a first visit shows
        // Hindi and the language dialog highlights the Hindi button.
        language = getString(R.string.asto_hindi);
        // The stored value is the full text saved at the last choice, so a later change to a
        // string resource only shows after the user picks that language again.
        str_lyric = prefs_lang.getString("asto_lyrics", language);
        color = prefs_lang.getInt("colourKey", R.color.fontcolor);
        txt_asto.setText(str_lyric);
        //textsize
        pref_font = getSharedPreferences("fontsize", Context.MODE_PRIVATE);
        // The default of 19 equals the small size, so a first visit highlights the small button in
        // the size dialog.
        fsize = pref_font.getFloat("fontsize", 19.0F);
        color = pref_font.getInt("colour1Key", R.color.fontcolor);
        txt_asto.setTextSize(fsize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lyrics,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.textsize:
                Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.textsize_dialog);
                // Reading again here makes the dialog reflect the size committed by the last
                // button press, not the value from onCreate.
                fsize = pref_font.getFloat("fontsize", 19.0F);
                color = pref_font.getInt("colour1Key", R.color.fontcolor);
                btn_medium=dialog.findViewById(R.id.btn_medium);
                btn_large=dialog.findViewById(R.id.btn_large);
                btn_small=dialog.findViewById(R.id.btn_small);
                close_btn = dialog.findViewById(R.id.close_btn);
                pref_font = getSharedPreferences("fontsize", Context.MODE_PRIVATE);
                edtr_font = pref_font.edit();
                // Exact float comparison works because only 19, 22 and 26 are ever stored; 26, or
                // any other value, falls to the else branch and highlights the large button.
                if (fsize==19){
                    btn_small.setBackgroundResource(R.color.fontcolor);
                }else if(fsize==22){
                    btn_medium.setBackgroundResource(R.color.fontcolor);
                }else {
                    btn_large.setBackgroundResource(R.color.fontcolor);
                }
                btn_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The size is applied to the TextView at once and then saved with
                        // commit(), which writes synchronously, so the next onCreate reads 19.
                        txt_asto.setTextSize(19.0F);
                        edtr_font.putFloat("fontsize", 19.0F);
                        // colour1Key is always stored as Color.GRAY; the only place it is read
                        // back is the color field.
                        edtr_font.putInt("colour1Key", Color.GRAY);
                        btn_small.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_font.commit();
                        dialog.dismiss();
                    }
                });
                btn_medium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence as the small button: apply 22 sp, save it, highlight,
                        // commit, dismiss.
                        txt_asto.setTextSize(22.0F);
                        edtr_font.putFloat("fontsize", 22.0F);
                        edtr_font.putInt("colour1Key", Color.GRAY);
                        btn_medium.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_font.commit();
                        dialog.dismiss();
                    }
                });
                btn_large.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence again with 26 sp, the value that the else branch of the
                        // highlight check treats as large.
                        txt_asto.setTextSize(26.0F);
                        edtr_font.putFloat("fontsize", 26.0F);
                        edtr_font.putInt("colour1Key", Color.GRAY);
                        btn_large.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_font.commit();
                        dialog.dismiss();
                    }
                });
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.language:
                Dialog dialogs = new Dialog(this);
                dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogs.setContentView(R.layout.language_dialog);
                // The current text is re-read so the highlight matches the last committed
                // language.
                str_lyric = prefs_lang.getString("asto_lyrics", language);
                btn_english=dialogs.findViewById(R.id.btn_english);
                btn_hindi=dialogs.findViewById(R.id.btn_hindi);
                btn_telugu=dialogs.findViewById(R.id.btn_telugu);
                btn_tamil=dialogs.findViewById(R.id.btn_tamil);
                btn_gujrati=dialogs.findViewById(R.id.btn_gujrati);
                btn_bangali=dialogs.findViewById(R.id.btn_bangali);
                close_btn = dialogs.findViewById(R.id.close_btn);
                prefs_lang = getSharedPreferences("asto_lyrics", Context.MODE_PRIVATE);
                edtr_lang = prefs_lang.edit();
                String eng =getString(R.string.asto_english);
                String hin=getString(R.string.asto_hindi);
                String tel=getString(R.string.asto_telugu);
                String tam=getString(R.string.asto_tamil);
                String guj=getString(R.string.asto_gujrati);
                // Text that matches none of the first five resources highlights Bengali. For
                // example, a stored Tamil text fails the English, Hindi and Telugu checks, passes
                // the Tamil check and highlights only the Tamil button.
                if (eng.equals(str_lyric)){
                    btn_english.setBackgroundResource(R.color.fontcolor);
                }else if(hin.equals(str_lyric)){
                    btn_hindi.setBackgroundResource(R.color.fontcolor);
                }else if(tel.equals(str_lyric)){
                    btn_telugu.setBackgroundResource(R.color.fontcolor);
                } else if(tam.equals(str_lyric)){
                    btn_tamil.setBackgroundResource(R.color.fontcolor);
                }else if(guj.equals(str_lyric)){
                    btn_gujrati.setBackgroundResource(R.color.fontcolor);
                }else {
                    btn_bangali.setBackgroundResource(R.color.fontcolor);
                }
                btn_english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txt_asto.setText(R.string.asto_english);
                        // The stored string is what the TextView now holds, the full English text,
                        // which is the form that onCreate displays and the equality chain compares
                        // against.
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_english.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                btn_hindi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txt_asto.setText(R.string.asto_hindi);
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_hindi.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                btn_telugu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This local shadows the tel computed for the highlight check; both come
                        // from the same resource.
                        String tel=getString(R.string.asto_telugu);
                        txt_asto.setText(tel);
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_telugu.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                btn_tamil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tam=getString(R.string.asto_tamil);
                        txt_asto.setText(tam);
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_tamil.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                btn_gujrati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String guj=getString(R.string.asto_gujrati);
                        txt_asto.setText(guj);
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_gujrati.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                btn_bangali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Bengali has no entry in the highlight chain; it is only reached there as
                        // the fallback branch.
                        String ben=getString(R.string.asto_bengali);
                        txt_asto.setText(ben);
                        edtr_lang.putString("asto_lyrics", txt_asto.getText().toString());
                        edtr_lang.putInt("colourKey", Color.GRAY);
                        btn_bangali.setBackgroundColor(getResources().getColor(R.color.fontcolor));
                        // commit() writes before the dialog closes, so leaving the screen right
                        // away still keeps the choice.
                        edtr_lang.commit();
                        dialogs.dismiss();
                    }
                });
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ids that the switch does not handle.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Stopping the poll first keeps the banner runnable from firing after finish().
        handler.removeCallbacksAndMessages(null);
        // In a restarted process Home has no player yet, and there is nothing to save. The player
        // position is saved under "MP_Position" with apply(), which writes asynchronously.
        if (HomeActivity.mPlayer != null) {
            HomeActivity.pref_edtr.putInt("MP_Position",HomeActivity.mPlayer.getCurrentPosition());
            HomeActivity.pref_edtr.apply();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears pending callbacks when the activity is destroyed without the back path, so
        // the poll cannot keep posting against a dead screen.
        handler.removeCallbacksAndMessages(null);
    }
}
