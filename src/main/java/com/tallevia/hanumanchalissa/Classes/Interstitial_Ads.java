/*
 * Loads one interstitial ad into a static slot and shows it on demand. LoadIAd requests an ad with
 * HomeActivity's unit id, stores it on success and clears the slot on failure. ShowIAd shows
 * whatever is stored, so if it is called before a load completes it only logs.
 */
package com.tallevia.hanumanchalissa.Classes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tallevia.hanumanchalissa.HomeActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial_Ads {

    /**
     * Static so that ShowIAd, itself a static method, sees the ad loaded through any instance.
     */
    public static InterstitialAd mInterstitialAd;

    public void LoadIAd(final Context context) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, HomeActivity.apintr,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("TAG", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });

    }


    public static void ShowIAd(Activity activity){

        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }
}
