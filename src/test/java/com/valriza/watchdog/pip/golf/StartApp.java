/*
 * Launches CaddieActivity under Robolectric, prints every visible non-empty text of the screen and
 * of any showing dialog, and draws both into one PNG. Native graphics mode makes draw produce real
 * pixels. The WatchHost is attached to the application before the activity starts.
 */
package com.valriza.watchdog.pip.golf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriza.watchdog.host.WatchHost;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: Robolectric, with the watch host stand-in attached, launches the
 * launcher as Android would, prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Depth-first walk; a hidden view is skipped together with all its children. The indent is
     * passed unchanged, so the output is a flat list. Buttons are TextViews too, so their labels
     * print.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Only constructed; the instance itself is not kept.
        new WatchHost(RuntimeEnvironment.getApplication());
        // visible() attaches the window, so the decor view is laid out and has the size the bitmap
        // needs.
        CaddieActivity activity = Robolectric.buildActivity(CaddieActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        print(screen, "  ");

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);

        // The dialog has its own window, so its views are printed and drawn separately from the
        // activity screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
            System.out.println("Dialog: " + shadow.getTitle() + " - " + shadow.getMessage());
            View window = dialog.getWindow().getDecorView();
            print(window, "  ");
            // The dialog is centred by shifting the canvas by half the size difference: a
            // 1080-wide screen and a 900-wide dialog shift it 90 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // FileOutputStream does not create directories, so target must exist; PNG is lossless, so
        // the quality value has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
