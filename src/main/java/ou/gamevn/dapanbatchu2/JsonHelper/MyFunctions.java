/*
 * Holds a Context only to read url_dapan; getAllProducts blocks on the network, so it belongs off
 * the main thread.
 */
package ou.gamevn.dapanbatchu2.JsonHelper;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import ou.gamevn.dapanbatchu2.R;

/**
 * Reads the answers list from the server whose address is the string url_dapan.
 */
public class MyFunctions {
	Context context;

	public MyFunctions(Context context) {
		this.context = context;
	}

	/**
	 * GETs the answers list and parses its body as one JSON object.
	 */
	public JSONObject getAllProducts() throws IOException, JSONException {
		InputStream in = new URL(context.getString(R.string.url_dapan)).openStream();
		try {
			// The \\A delimiter matches only at the input's start, so next() returns the whole
			// body; an empty body makes it throw NoSuchElementException.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
