/*
 * Holds layout and connectivity helpers. setMargins converts dp margins to pixels and applies them
 * to a view. getDisplayHeight measures the screen height in dp, picks a bottom margin from it and
 * passes that to setMargins. isNetworkConnectionAvailable asks the system connectivity service for
 * an active network.
 */
package com.tallevia.hanumanchalissa.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class GlobleFun {

    /**
     * Does nothing unless the view's layout params support margins. Values are in dp, so at
     * density 2.0 a bottom of 50 becomes 100 px, with any fraction dropped by the int cast.
     */
    public static void setMargins(Context context, View view, int left, int top,int right,int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            final float scale = context.getResources().getDisplayMetrics().density;
            p.setMargins((int) (left*scale), (int) (top*scale), (int) (right*scale), (int) (bottom*scale));
            view.requestLayout();
        }
    }
    public static boolean isNetworkConnectionAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns true whenever an active network info object exists; whether that network is
        // connected is not checked.
        if(activeNetwork != null)
            return true;
        else
            return false;
    }
    public static void getDisplayHeight(Context context, RelativeLayout bottomView){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the height to dp. For example, 1920 px at density 3.0 is 640 dp, which falls in
        // the middle band and gets a 50 dp bottom margin.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

        if(dpHeight<=400)
        {
            setMargins(context,bottomView,0,0,0,35);
        }
        else if (dpHeight>400 && dpHeight<=720)
        {
            setMargins(context,bottomView,0,0,0,50);
        }
        else if (dpHeight>720)
        {
            setMargins(context,bottomView,0,0,0,90);

        }

    }
}
