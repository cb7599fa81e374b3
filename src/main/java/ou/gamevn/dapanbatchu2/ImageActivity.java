/*
 * Loads every question from a JSON source in a background task and shows them in a grid, then
 * narrows the grid as the user types in two fields. Each edit of either field starts a
 * SearchAsyncTask that runs searchResult over ds_cauhoi and gives the grid a new adapter over the
 * result, kept in ds_cauhoisearch. The checked radio button picks whether the number field is
 * matched against a question's id or its sokitu. In both modes the text field is a
 * case-insensitive prefix of dapan. Tapping a cell opens ImageDetalActivity with that question's
 * image and dapanviet. A banner ad follows the activity lifecycle, and an interstitial may show
 * when the user presses back.
 */
package ou.gamevn.dapanbatchu2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ou.gamevn.dapanbatchu2.JsonHelper.MyFunctions;

public class ImageActivity extends Activity {
	/**
	 * Every question from the JSON source, in array order; it is filled only by the loader, and
	 * the search reads it without changing it.
	 */
	ArrayList<CauHoi> ds_cauhoi = new ArrayList<CauHoi>();
	/**
	 * Latest search result. It stays empty until the first search, which is how the click handler
	 * tells which list backs the grid.
	 */
	ArrayList<CauHoi> ds_cauhoisearch = new ArrayList<CauHoi>();
	EditText et_causo;
	EditText et_kitu;
	Button btsubmit;
	RadioGroup gr;
	RadioButton rad_causo;
	RadioButton rad_soochu;
	GridView gv;
	/**
	 * Scratch reference the loader reuses for each new record; after loading it still holds the
	 * last one added.
	 */
	CauHoi ch;
	private com.google.android.gms.ads.AdView adViewimg;
	private com.google.android.gms.ads.InterstitialAd interstitial;
	ProgressDialog pg_dialog;
	MyFunctions myfunctions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		et_causo = (EditText) findViewById(R.id.editText_causo);
		et_kitu = (EditText) findViewById(R.id.editText_kitu);
		btsubmit = (Button) findViewById(R.id.button_submit);
		gr = (RadioGroup) findViewById(R.id.radioGroup1);
		rad_causo = (RadioButton) findViewById(R.id.rad_causo);
		rad_soochu = (RadioButton) findViewById(R.id.rad_soochu);
		gv = (GridView) findViewById(R.id.gridView1);
		adViewimg = (com.google.android.gms.ads.AdView) this
				.findViewById(R.id.adViewimg);

		// This banner request marks the emulator as a test device; the interstitial below loads
		// with a plain request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adViewimg.loadAd(adRequest);

		// The load starts before the watchers are attached, so the progress dialog covers it; an
		// edit made before the load ends searches whatever ds_cauhoi holds at that moment.
		new myGetAllQuestionHelper().execute();
		edit_KituSearch();

		// Loaded once here and shown only from onBackPressed, and only if it has finished loading
		// by then.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The branch mirrors which list backs the grid. Before any search, ds_cauhoisearch
				// is empty and the grid shows ds_cauhoi, so position indexes that list. An empty
				// search result also leaves the grid empty, so no tap can reach the else branch
				// with a stale position.
				if (ds_cauhoisearch.size() != 0) {
					Intent i_detail = new Intent(getApplicationContext(),
							ImageDetalActivity.class);
					i_detail.putExtra("image",
							ds_cauhoisearch.get(position).hinhanh);
					i_detail.putExtra("dapan",
							ds_cauhoisearch.get(position).dapanviet);
					startActivity(i_detail);
				} else {
					Intent i_detail = new Intent(getApplicationContext(),
							ImageDetalActivity.class);
					i_detail.putExtra("image", ds_cauhoi.get(position).hinhanh);
					i_detail.putExtra("dapan", ds_cauhoi.get(position).dapanviet);
					startActivity(i_detail);
				}

			}
		});
		btsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the fields fires their text watchers, so the grid is searched again
				// with both fields empty; under a checked radio button that lists every question.
				et_causo.setText("");
				et_kitu.setText("");

			}
		});

	}

	@Override
	protected void onResume() {
		adViewimg.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		adViewimg.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adViewimg.destroy();
		// A load still running when the screen goes, as on a rotation, must not leave its dialog.
		pg_dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The activity closes either way; the ad appears only if it is ready.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		super.onBackPressed();
	}

	public class myGetAllQuestionHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg_dialog = new ProgressDialog(ImageActivity.this);
			pg_dialog.setMessage("đang cập nhật đáp án mới nhất. vui lòng chờ tí xíu bạn nhé!");
			pg_dialog.setIndeterminate(false);
			// Cancelable, so the user can dismiss the dialog, but the load keeps running and still
			// sets the grid afterwards.
			pg_dialog.setCancelable(true);
			pg_dialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				myfunctions = new MyFunctions(ImageActivity.this);
				JSONObject jsonobject = myfunctions.getAllProducts();
				int thanhcong;
				// thanhcong arrives as a string and must parse to 1. Any other number leaves
				// ds_cauhoi empty, and a missing key or a non-numeric value lands in the catch.
				thanhcong = Integer.parseInt(jsonobject.getString("thanhcong"));
				if (thanhcong == 1) {
					JSONArray jsonarray = jsonobject.getJSONArray("sanpham");
					// Each element must carry all five keys. A missing key throws and stops the
					// loop, and the records already added stay in the list.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject tmp = jsonarray.getJSONObject(i);
						String id = tmp.getString("id");
						String dapan = tmp.getString("dapan");
						String dapanviet = tmp.getString("dapanviet");
						String hinhanh = tmp.getString("hinhanh");
						String sokitu = tmp.getString("sokitu");
						ch = new CauHoi();
						ch.id = id;
						ch.dapan = dapan;
						ch.dapanviet = dapanviet;
						ch.hinhanh = hinhanh;
						ch.sokitu = sokitu;
						ds_cauhoi.add(ch);

					}
				} else {
					return null;
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs even when the load failed, so the grid may be given an empty or partly filled
			// list.
			pg_dialog.dismiss();

			gv.setAdapter(new myAdapter(ImageActivity.this, ds_cauhoi));

			super.onPostExecute(result);
		}

	}

	/**
	 * Both fields get the same behaviour: after any change, a new SearchAsyncTask reads both
	 * fields, so each query combines them. Changing the radio button alone does not search again;
	 * the new mode applies on the next edit.
	 */
	private void edit_KituSearch() {
		et_kitu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				new SearchAsyncTask().execute();
			}
		});

		et_causo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				new SearchAsyncTask().execute();
			}
		});
	}

	class SearchAsyncTask extends AsyncTask<Void, Void, ArrayList<CauHoi>> {
		@Override
		protected ArrayList<CauHoi> doInBackground(Void... params) {
			String txtSearch = et_kitu.getText().toString();
			String txtOchu = et_causo.getText().toString();
			return searchResult(txtSearch, txtOchu);
		}

		@Override
		protected void onPostExecute(ArrayList<CauHoi> result) {
			super.onPostExecute(result);
			// The grid's list is replaced here on the UI thread, never refilled while it is shown.
			ds_cauhoisearch = result;
			try {
				// Either branch gives the grid a new adapter over the result list, so an empty
				// result shows an empty grid rather than the full list.
				if (ds_cauhoisearch.size() != 0) {
					gv.setAdapter(new myAdapter(ImageActivity.this,
							ds_cauhoisearch));
				} else {
					ds_cauhoisearch.clear();
					gv.setAdapter(new myAdapter(ImageActivity.this,
							ds_cauhoisearch));
				}
			} catch (IndexOutOfBoundsException e) {
			}

		}
	}

	/**
	 * Builds a new result list on each call. With neither radio button checked,
	 * nothing matches. Under rad_causo, text and number together match nothing; under rad_soochu,
	 * both prefixes must match.
	 */
	ArrayList<CauHoi> searchResult(String txtSearch, String txtOchu) {
		// Prefix matches are copied into new CauHoi objects, while the both-empty branches add the
		// loaded objects themselves.
		ArrayList<CauHoi> ketqua = new ArrayList<CauHoi>();
		synchronized (ds_cauhoi) {
			// Any exception ends the scan and returns the matches gathered so far; one example is
			// number-field text that Integer.parseInt rejects.
			try {

				// Read from the widget on each search, so the result follows whichever button is
				// checked when the task runs.
				int id_rad = gr.getCheckedRadioButtonId();
				for (int i = 0; i < ds_cauhoi.size(); i++) {

					if (id_rad == R.id.rad_causo) {
						if ((txtSearch.length() != 0) && (txtOchu.length() == 0)) {
							String item = ds_cauhoi.get(i).dapan;
							// The length check keeps substring in range. For example, dapan
							// "CONMEO" with "Con" typed gives substring "CON", lowered to "con",
							// which equals the lowered input, so it matches. A dapan shorter than
							// the typed text is skipped.
							if (item.length() >= txtSearch.length()) {
								item = item.substring(0, txtSearch.length()).toLowerCase();

								txtSearch = txtSearch.toLowerCase();
								if (txtSearch.equals(item)) {
									CauHoi cau = new CauHoi();
									cau.id = ds_cauhoi.get(i).id;
									cau.dapan = ds_cauhoi.get(i).dapan;
									cau.dapanviet = ds_cauhoi.get(i).dapanviet;
									cau.hinhanh = ds_cauhoi.get(i).hinhanh;
									cau.sokitu = ds_cauhoi.get(i).sokitu;
									ketqua.add(cau);
								}
							}
						} else if (txtSearch.length() == 0 && txtOchu.length() != 0) 
						{
							// In this mode the number field is compared as a text prefix of id,
							// with no case folding.
							String causo = ds_cauhoi.get(i).id;
							int numbc=Integer.parseInt(et_causo.getText().toString());
							// Only a typed number of at least 701 lets any id match. Typing "7" or
							// "70" returns nothing, while "712" matches ids starting with "712",
							// such as "712" or "7120".
							if(numbc>=701)
							{
								if (causo.length() >= txtOchu.length()) 
								{
									causo = causo.substring(0, txtOchu.length());
									if (txtOchu.equals(causo)) 
									{
										CauHoi cau = new CauHoi();
										cau.id = ds_cauhoi.get(i).id;
										cau.dapan = ds_cauhoi.get(i).dapan;
										cau.dapanviet = ds_cauhoi.get(i).dapanviet;
										cau.hinhanh = ds_cauhoi.get(i).hinhanh;
										cau.sokitu = ds_cauhoi.get(i).sokitu;
										ketqua.add(cau);
									}
								}
							}

						}
						/*******TRƯỜNG HỢP CẢ 2 ĐỀU KO NHẬP**************/
						else if(txtSearch.length() == 0 && txtOchu.length() == 0)
						{
								// Both fields empty: every loaded question is listed, as the same
								// objects.
								ketqua.add(ds_cauhoi.get(i));
						}

					}

					// Radio chế độ số ô chữ
					else if (id_rad == R.id.rad_soochu) {
						if ((txtSearch.length() != 0) && (txtOchu.length() == 0)) {
							String item = ds_cauhoi.get(i).dapan;
							if (item.length() >= txtSearch.length()) {
								item = item.substring(0, txtSearch.length()).toLowerCase();

								txtSearch = txtSearch.toLowerCase();
								if (txtSearch.equals(item)) {
									CauHoi cau = new CauHoi();
									cau.id = ds_cauhoi.get(i).id;
									cau.dapan = ds_cauhoi.get(i).dapan;
									cau.dapanviet = ds_cauhoi.get(i).dapanviet;
									cau.hinhanh = ds_cauhoi.get(i).hinhanh;
									cau.sokitu = ds_cauhoi.get(i).sokitu;
									ketqua.add(cau);
								}
							}
						} else if (txtSearch.length() == 0 && txtOchu.length() != 0) {
							// Here the number field is a text prefix of sokitu, not a numeric
							// compare.
							String sokitu = ds_cauhoi.get(i).sokitu;
							int numoc=Integer.parseInt(et_causo.getText().toString());
							// Typing "1" matches nothing. Typing "2" matches every sokitu starting
							// with "2", such as "2" or "25", because the comparison is on text.
							if(numoc>=2){
								if (sokitu.length() >= txtOchu.length()) {
									sokitu = sokitu.substring(0, txtOchu.length());
									if (txtOchu.equals(sokitu)) 
									{
										CauHoi cau = new CauHoi();
										cau.id = ds_cauhoi.get(i).id;
										cau.dapan = ds_cauhoi.get(i).dapan;
										cau.dapanviet = ds_cauhoi.get(i).dapanviet;
										cau.hinhanh = ds_cauhoi.get(i).hinhanh;
										cau.sokitu = ds_cauhoi.get(i).sokitu;
										ketqua.add(cau);
									}
								}
							}
						}/*******TRƯỜNG HỢP CẢ 2 ĐỀU KO NHẬP**************/
						else if(txtSearch.length() == 0 && txtOchu.length() == 0)
						{
								ketqua.add(ds_cauhoi.get(i));
						}
						 /*********KHÚC NY XỬ LÝ TUƠNG ĐỐI( ĐÁP ÁN VÀ SỐ CHỮ)****************************/
						else{
							// Both fields filled: a question matches only if dapan starts with the
							// text, ignoring case, and sokitu starts with the number. The number
							// must also parse to at least 2.
							String item = ds_cauhoi.get(i).dapan;
							String sokitu = ds_cauhoi.get(i).sokitu;
							int numoc=Integer.parseInt(et_causo.getText().toString());
							if(numoc>=2){
							// Both lengths are checked before either substring, so a question too
							// short in one field is skipped as a whole.
							if ((sokitu.length() >= txtOchu.length()) && (item.length() >= txtSearch.length())  ) {
									item = item.substring(0, txtSearch.length()).toLowerCase();
									txtSearch = txtSearch.toLowerCase();
									sokitu = sokitu.substring(0, txtOchu.length());
									if (txtOchu.equals(sokitu) && txtSearch.equals(item)) {
										CauHoi cau = new CauHoi();
										cau.id = ds_cauhoi.get(i).id;
										cau.dapan = ds_cauhoi.get(i).dapan;
										cau.dapanviet = ds_cauhoi.get(i).dapanviet;
										cau.hinhanh = ds_cauhoi.get(i).hinhanh;
										cau.sokitu = ds_cauhoi.get(i).sokitu;
										ketqua.add(cau);
									}
								}
							}
						}
					}

				}
			} catch (Exception e) {
			}

		}
		return ketqua;
	}

}
