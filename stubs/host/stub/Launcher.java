// Stand-in for a device's launcher: starts the app under Robolectric against the stand-ins, agrees to the privacy dialog,
// follows it to HomeActivity (or opens the video -Dvod=ID), prints what the screen shows and writes target/screen.png.
// -Dlaunches=N starts it N times in a row, as a user who leaves and opens the app again (a splash ad shows from the
// second launch on).
package stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.activity.DataActivity;
import androidx.activity.HomeActivity;
import androidx.activity.StartActivity;

import common.dialog.PrivacyDialog;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Host host = new Host();
        try {
            Activity shown = null;
            for (int i = Integer.getInteger("launches", 1); i > 0; i--) {
                host.close();
                // The intent names StartActivity directly and carries no ACTION_MAIN,
                // CATEGORY_LAUNCHER or new-task flag, as a launcher's intent does.
                Activity start = host.launch(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
                host.run(500);
                System.out.println("SCREEN StartActivity: " + Host.texts(start.getWindow().getDecorView()));
                if (ShadowDialog.getLatestDialog() instanceof PrivacyDialog privacy && privacy.isShowing()) {
                    System.out.println("DIALOG: " + Host.texts(privacy.getWindow().getDecorView()) + " -> 同意");
                    privacy.getButton(PrivacyDialog.BUTTON_POSITIVE).performClick();
                }
                shown = host.await(HomeActivity.class, 15_000);
            }
            String vod = System.getProperty("vod");
            if (vod != null) {
                DataActivity.invoke(shown, Integer.parseInt(vod));
                shown = host.await(DataActivity.class, 5_000);
                host.run(3_000);
            }
            host.run(1_500);
            View screen = shown.getWindow().getDecorView();
            System.out.println("SCREEN " + shown.getClass().getSimpleName() + ": " + Host.texts(screen));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) System.out.println("DIALOG: " + Host.texts(dialog.getWindow().getDecorView()));
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREENSHOT target/screen.png");
        } finally {
            host.stop();
        }
    }
}
