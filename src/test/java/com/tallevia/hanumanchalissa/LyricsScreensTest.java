/*
 * Opens each lyrics screen from Home's menu and checks its language and text-size dialogs.
 * Parallel arrays give each screen's menu item, text view and Hindi and Tamil strings. A dialog
 * marks the current choice with a ColorDrawable background in fontcolor. A pick closes the dialog,
 * changes the text, and is still in force when the screen is opened again.
 */
package com.tallevia.hanumanchalissa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** HanumanChalishaLyricsActivity and AshtottaraActivity, each as Home's menu opens it. */
public class LyricsScreensTest extends AppTest {

    /**
     * All arrays are indexed by screen: 0 is the chalisa lyrics, 1 the ashtottara.
     */
    static final int[] MENU = {R.id.hchalisa_lyrics, R.id.hastotra_lyrics};
    static final int[] TEXT = {R.id.txt_hc_lyrics, R.id.txt_asto};
    static final int[] HINDI = {R.string.hanumanchalisha_hindi, R.string.asto_hindi};
    static final int[] TAMIL = {R.string.hanumanchalisha_tamil, R.string.asto_tamil};
    static final Class<?>[] SCREEN = {HanumanChalishaLyricsActivity.class, AshtottaraActivity.class};

    AppCompatActivity openScreen(int screen) {
        shadowOf(home).clickMenuItem(MENU[screen]);
        // open builds the screen from the intent Home started last, so the menu click has to come
        // first.
        return open(home, SCREEN[screen].asSubclass(AppCompatActivity.class));
    }

    Dialog openDialog(AppCompatActivity lyrics, int item) {
        shadowOf(lyrics).clickMenuItem(item);
        // The dialog the menu item opened is the latest one Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    boolean highlighted(Dialog dialog, int button) {
        // The instanceof check comes first because a button that is not picked may have no
        // ColorDrawable background.
        return dialog.findViewById(button).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) dialog.findViewById(button).getBackground()).getColor() == context.getColor(R.color.fontcolor);
    }

    String text(AppCompatActivity lyrics, int screen) {
        return ((TextView) lyrics.findViewById(TEXT[screen])).getText().toString();
    }

    float sizeSp(AppCompatActivity lyrics, int screen) {
        // Pixels are turned back into sp: at a scaledDensity of 2, a 38 px size reads as 19 sp.
        return ((TextView) lyrics.findViewById(TEXT[screen])).getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void languageDialogShowsAndSavesThePick() {
        startHome();
        for (int screen = 0; screen < 2; screen++) {
            AppCompatActivity lyrics = openScreen(screen);
            // Hindi is shown and highlighted by default, and close_btn closes the dialog without
            // changing it.
            assertEquals(context.getString(HINDI[screen]), text(lyrics, screen));

            Dialog dialog = openDialog(lyrics, R.id.language);
            assertTrue(highlighted(dialog, R.id.btn_hindi));
            dialog.findViewById(R.id.close_btn).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(context.getString(HINDI[screen]), text(lyrics, screen));

            dialog = openDialog(lyrics, R.id.language);
            dialog.findViewById(R.id.btn_tamil).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(context.getString(TAMIL[screen]), text(lyrics, screen));

            // Opening the screen again from Home shows the saved Tamil and highlights it.
            lyrics = openScreen(screen);
            assertEquals(context.getString(TAMIL[screen]), text(lyrics, screen));
            assertTrue(highlighted(openDialog(lyrics, R.id.language), R.id.btn_tamil));
        }
    }

    @Test
    public void textSizeDialogAppliesAndSavesThePick() {
        startHome();
        for (int screen = 0; screen < 2; screen++) {
            AppCompatActivity lyrics = openScreen(screen);
            // Small is the default at 19 sp; medium gives 22 sp and large 26 sp.
            assertEquals(19, sizeSp(lyrics, screen), 0.01);

            Dialog dialog = openDialog(lyrics, R.id.textsize);
            assertTrue(highlighted(dialog, R.id.btn_small));
            dialog.findViewById(R.id.btn_medium).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(22, sizeSp(lyrics, screen), 0.01);

            lyrics = openScreen(screen);
            assertEquals(22, sizeSp(lyrics, screen), 0.01);
            assertTrue(highlighted(openDialog(lyrics, R.id.textsize), R.id.btn_medium));
            openDialog(lyrics, R.id.textsize).findViewById(R.id.btn_large).performClick();
            assertEquals(26, sizeSp(lyrics, screen), 0.01);
        }
    }
}
