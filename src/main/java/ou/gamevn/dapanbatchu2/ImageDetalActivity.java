/*
 * Shows one question's picture and answer text, taken from the "image" and "dapan" intent extras
 * that the grid in ImageActivity sends. ImageLoader.DisplayImage is given the image string and the
 * ImageView. The banner ad is resumed, paused and destroyed along with the activity, and the close
 * button finishes it.
 */
package ou.gamevn.dapanbatchu2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import lan.game.lazzylistview.ImageLoader;

public class ImageDetalActivity extends Activity {
	ImageView ivdetail;
	TextView tvdetail;
	Button btclose;
	ImageLoader imageloader;
	String hinh="";
	String dapan="";
	private com.google.android.gms.ads.AdView adViewdetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detal);
		ivdetail=(ImageView)findViewById(R.id.imageView_imagedetail);
		tvdetail=(TextView)findViewById(R.id.textView_dapandetal);
		btclose=(Button)findViewById(R.id.button_close);
		imageloader = new ImageLoader(ImageDetalActivity.this);
		// The activity must be started with extras: getExtras() returns null otherwise, and this
		// line then throws a NullPointerException.
		hinh=getIntent().getExtras().getString("image");
		dapan=getIntent().getExtras().getString("dapan");
		imageloader.DisplayImage(hinh, ivdetail);
		tvdetail.setText(dapan);
		adViewdetail=(com.google.android.gms.ads.AdView) findViewById(R.id.adViewimgdetail);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adViewdetail.loadAd(adRequest);
		btclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageDetalActivity.this.finish();
				
			}
		});
		
		
	}
	@Override
	protected void onResume() {
		adViewdetail.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The banner is paused before the superclass call, in the same order as resume above.
		adViewdetail.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adViewdetail.destroy();
		super.onDestroy();
	}

}
