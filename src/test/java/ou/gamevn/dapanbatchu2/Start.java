/*
 * Test helpers plus one test that renders the loaded start screen to a PNG. start builds the
 * intent's component class with Robolectric and runs it through setup; idleUntil alternates
 * advancing the paused main looper with real sleeps so background threads can finish and post
 * back; loaded decides when a screen counts as done.
 */
package ou.gamevn.dapanbatchu2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start on Robolectric (README: mvn -B test -Dtest=Start): starts the package's launch
 * intent as a launcher does, lets the load finish and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the activity that a launcher's intent names. */
	static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		// An intent without a component makes getComponent() null and this throws.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms cap the wait at ten seconds; a timeout returns quietly, leaving the
		// caller's assertions to fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The sleep gives executor threads real time, since idleFor only moves the looper's
			// clock.
			Thread.sleep(50);
		}
	}

	/** The grid lists entries and each cell on screen has its image. */
	static boolean loaded(ImageActivity activity) {
		// An empty grid counts as not loaded, so a screen whose data has not arrived is not taken
		// as done.
		if (activity.gv.getChildCount() == 0) {
			return false;
		}
		for (int i = 0; i < activity.gv.getChildCount(); i++) {
			if (((ImageView) activity.gv.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void start() throws Exception {
		Activity activity = start(launchIntent()).get();
		idleUntil(() -> loaded((ImageActivity) activity));
		View screen = activity.getWindow().getDecorView();
		// A zero laid-out size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// target must already exist, since FileOutputStream does not create directories.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
