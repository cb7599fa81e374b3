/*
 * Robolectric tests of the answers screen's search: each starts from a loaded screen, types into
 * et_kitu or et_causo, sometimes switches to rad_soochu, and compares the listed ids with those
 * expected from stubs/server/dapan.json.
 */
package ou.gamevn.dapanbatchu2;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The searches of the answers screen, typed as a player does; the rules are ImageActivity's comments. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	ImageActivity activity;

	@Before
	public void launch() throws Exception {
		activity = AnswersTest.launchLoaded();
	}

	/** Types text into the box and returns the ids the grid lists once that search is done. */
	List<String> type(EditText box, String text) throws Exception {
		Adapter before = activity.gv.getAdapter();
		box.setText(text);
		// Each finished search must install a new adapter; if none does, this waits the full ten
		// seconds and returns the old list.
		Start.idleUntil(() -> activity.gv.getAdapter() != before);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < activity.gv.getCount(); i++) {
			ids.add(((CauHoi) activity.gv.getItemAtPosition(i)).id);
		}
		return ids;
	}

	@Test
	public void lettersMatchTheStartOfTheAnswerInEitherMode() throws Exception {
		assertEquals(Arrays.asList("706", "707"), type(activity.et_kitu, "T"));
		// Typing replaces the box's text, so "x" is searched alone, not after "T".
		assertEquals(Arrays.asList(), type(activity.et_kitu, "x"));
		activity.rad_soochu.setChecked(true);
		assertEquals(Arrays.asList("706"), type(activity.et_kitu, "Ti"));
	}

	@Test
	public void questionNumberMatchesTheStartOfTheIdFrom701() throws Exception {
		// "70" lists nothing even though every id begins with it.
		assertEquals(Arrays.asList(), type(activity.et_causo, "70"));
		assertEquals(Arrays.asList("705"), type(activity.et_causo, "705"));
		// et_causo still holds 705 while "m" is typed.
		assertEquals(Arrays.asList(), type(activity.et_kitu, "m"));
	}

	@Test
	public void letterCountMatchesTheStartOfSokituFrom2AndWithLetters() throws Exception {
		activity.rad_soochu.setChecked(true);
		assertEquals(Arrays.asList("701", "703"), type(activity.et_causo, "6"));
		assertEquals(Arrays.asList("707"), type(activity.et_causo, "14"));
		// Count 1 lists nothing even though 14 matched 707.
		assertEquals(Arrays.asList(), type(activity.et_causo, "1"));
		// et_causo still holds 1, so adding letters lists nothing; changing it to 8 with T still
		// in et_kitu gives 706.
		assertEquals(Arrays.asList(), type(activity.et_kitu, "T"));
		assertEquals(Arrays.asList("706"), type(activity.et_causo, "8"));
	}

	@Test
	public void clearEmptiesBothBoxesAndListsEveryEntry() throws Exception {
		activity.rad_soochu.setChecked(true);
		type(activity.et_kitu, "t");
		type(activity.et_causo, "8");
		activity.btsubmit.performClick();
		// Waits on the full list of eight rather than on a new adapter.
		Start.idleUntil(() -> activity.gv.getCount() == 8);
		assertEquals("", activity.et_kitu.getText().toString() + activity.et_causo.getText());
		assertEquals(8, activity.gv.getCount());
	}
}
