/*
 * Robolectric tests that start the answers screen from the package's launch intent, wait on the
 * main looper with Start's helpers and check the grid, answer screen, help screen and lifecycle
 * against the files under stubs/server. Some tests hold or run AsyncTask work by hand through
 * ShadowPausedAsyncTask.overrideExecutor to choose when a load or search finishes.
 */
package ou.gamevn.dapanbatchu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lan.game.lazzylistview.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The answers screen from the app's start: browse, open an answer, the help, ads and back. */
@RunWith(RobolectricTestRunner.class)
public class AnswersTest {

	/**
	 * Returns once every cell on screen has an image, or after idleUntil's ten seconds.
	 */
	static ImageActivity launchLoaded() throws Exception {
		ImageActivity activity = (ImageActivity) Start.start(Start.launchIntent()).get();
		Start.idleUntil(() -> Start.loaded(activity));
		return activity;
	}

	/** True when the view shows the stand-in server's image at that address. */
	static boolean shows(ImageView view, String hinhanh) throws IOException {
		// Keeps the address from /img/ on, so one ending in /img/a.png maps to
		// stubs/server/img/a.png; an address without /img/ makes substring throw.
		String file = "stubs/server" + hinhanh.substring(hinhanh.indexOf("/img/"));
		// sameAs compares size, config and pixels of the decoded file with the view's bitmap.
		return view.getDrawable() != null
				&& BitmapFactory.decodeStream(new FileInputStream(file)).sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void gridListsEveryEntryWithItsImage() throws Exception {
		ImageActivity activity = launchLoaded();
		JSONArray sanpham = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/dapan.json")),
				"UTF-8")).getJSONArray("sanpham");
		assertEquals(sanpham.length(), activity.gv.getCount());
		// Only cells laid out on screen are children, so the loop checks those while the count
		// covers the whole list.
		for (int i = 0; i < activity.gv.getChildCount(); i++) {
			assertTrue(shows((ImageView) activity.gv.getChildAt(i), sanpham.getJSONObject(i).getString("hinhanh")));
		}
	}

	@Test
	public void rotatingWhileLoadingClosesTheProgressAndTheNewScreenLoads() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		// Held tasks never start, so the first screen's load is still pending when recreate
		// destroys it.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<? extends Activity> answers = Start.start(Start.launchIntent());
		ProgressDialog progress = ((ImageActivity) answers.get()).pg_dialog;
		answers.recreate();
		assertFalse(progress.isShowing());
		// The held load now finishes for the destroyed screen; the recreated one must still load
		// all eight entries.
		held.forEach(Runnable::run);
		ImageActivity activity = (ImageActivity) answers.get();
		Start.idleUntil(() -> Start.loaded(activity));
		assertEquals(8, activity.gv.getCount());
	}

	@Test
	public void aViewGetsOnlyTheImageLastAskedForIt() throws Exception {
		ImageActivity activity = launchLoaded();
		String hinhanh = activity.ds_cauhoi.get(0).hinhanh;
		ImageView view = new ImageView(activity);
		ImageLoader loader = new ImageLoader(activity);
		// Replacing 701 gives an address with no image; it is asked first so its null result
		// arrives after the valid request.
		loader.DisplayImage(hinhanh.replace("701", "none"), view);
		loader.DisplayImage(hinhanh, view);
		// The valid address is cached from the launch and shows at once; the wait lets the failed
		// load post its null, which must be dropped since the view now maps to the valid address.
		Start.idleUntil(() -> view.getDrawable() == null);
		assertTrue(shows(view, hinhanh));
	}

	/** Taps cell position and checks the answer screen, then closes it. */
	static void openAnswer(ImageActivity activity, int position, String dapanviet) throws Exception {
		// The click starts the answer screen by intent; Start.start then runs that intent as its
		// own screen.
		activity.gv.performItemClick(activity.gv.getChildAt(position), position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<? extends Activity> detail = Start.start(intent);
		ImageView image = detail.get().findViewById(R.id.imageView_imagedetail);
		Start.idleUntil(() -> image.getDrawable() != null);
		assertTrue(shows(image, ((CauHoi) activity.gv.getItemAtPosition(position)).hinhanh));
		assertEquals(dapanviet, ((TextView) detail.get().findViewById(R.id.textView_dapandetal)).getText().toString());
		detail.get().findViewById(R.id.button_close).performClick();
		assertTrue(detail.get().isFinishing());
		// Runs the closed screen through the rest of its lifecycle so it does not outlive the
		// check.
		detail.pause().stop().destroy();
	}

	@Test
	public void tappingACellOpensItsAnswerBeforeAndAfterASearch() throws Exception {
		ImageActivity activity = launchLoaded();
		openAnswer(activity, 1, "cạnh tranh");
		activity.et_kitu.setText("t");
		// The search "t" leaves two entries, so position 1 now opens a different answer.
		Start.idleUntil(() -> activity.gv.getCount() == 2 && Start.loaded(activity));
		openAnswer(activity, 1, "thời gian là vàng");
		// The next search has run in the background but its result is not shown yet.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.et_kitu.setText("tx");
		// The grid still shows the "t" result, so cell 1 must open the same answer as before.
		activity.gv.performItemClick(activity.gv.getChildAt(1), 1, 1);
		assertEquals("thời gian là vàng", shadowOf(activity).getNextStartedActivity().getStringExtra("dapan"));
	}

	@Test
	public void helpEntryShowsTheHelpAndBackClosesIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Picks the launcher entry whose class ends in HuongdanActivity; with none, the intent has
		// no component and Start.start fails.
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher.setPackage(app.getPackageName()), 0)) {
			if (entry.activityInfo.name.endsWith(".HuongdanActivity")) {
				launcher.setClassName(app, entry.activityInfo.name);
			}
		}
		Activity help = Start.start(launcher).get();
		// The help text is expected as the first child of the content root.
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.huongdan), text.getText().toString());
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	@Test
	public void screensFollowTheirLifecycleWithBannersAndBackClosesTheAnswers() throws Exception {
		ActivityController<? extends Activity> answers = Start.start(Start.launchIntent());
		answers.pause().resume();
		answers.get().onBackPressed();
		assertTrue(answers.get().isFinishing());
		answers.pause().stop().destroy();
	}
}
