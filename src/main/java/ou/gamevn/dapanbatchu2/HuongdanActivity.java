/*
 * Shows a fixed screen built from the activity_huongdan layout and closes it when the back button
 * is pressed.
 */
package ou.gamevn.dapanbatchu2;

import android.app.Activity;
import android.os.Bundle;

public class HuongdanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huongdan);

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
