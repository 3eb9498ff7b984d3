/*
 * Drives one launch through Robolectric the way a launcher would. Each round of the loop advances
 * the main looper's clock and also sleeps in real time, so that server replies and activity starts
 * can both progress. Each Intent that names a component is built into a set-up activity and pushed
 * onto `stack`, and the snapshot is taken of the newest activity that is not finishing. The server
 * is stopped in `finally`, even when a launch throws.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ReaderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (Robolectric stands for Android): starts the local server, launches the
 * launcher activity the manifest names, follows the activities it starts, lets the main looper run, then writes
 * what shows to target/start.png and the top activity's name to target/start.txt.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ReaderServer server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            // `setPackage` limits the search to this app, and the first match is taken; an app
            // with no launcher activity makes `get(0)` throw.
            launch.setClassName(app, found.get(0).activityInfo.name);
            List<Activity> stack = new ArrayList<>();
            stack.add(launchActivity(launch));
            // 100 rounds give 10 s of looper time but only about 3 s of real sleep.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(30);
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents without a component are skipped, because `launchActivity` needs a class
                // name.
                if (next != null && next.getComponent() != null) {
                    stack.add(launchActivity(next));
                }
            }
            Activity top = stack.get(stack.size() - 1);
            // Skips finished screens from the newest down; a splash that finished after starting
            // the main screen, for example, is passed over. If every screen is finishing, the
            // first one is used.
            for (int i = stack.size() - 1; i >= 0 && top.isFinishing(); i--) {
                top = stack.get(i);
            }
            View root = top.getWindow().getDecorView();
            // A size of at least 1 is forced, because `createBitmap` rejects a width or height of
            // 0, which is what a view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.txt")) {
                out.write((top.getClass().getName() + "\n").getBytes());
            }
            System.out.println("[host] on top: " + top.getClass().getName() + "; screen in target/start.png");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
