/*
 * Backs the grid with a list of CauHoi: getView reuses a recycled cell or inflates item_grid, then
 * has this adapter's one ImageLoader load the entry's hinhanh into it.
 */
package ou.gamevn.dapanbatchu2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import lan.game.lazzylistview.ImageLoader;

/**
 * The grid's cells: each shows the image (hinhanh) of one entry of the list it is given.
 */
public class myAdapter extends BaseAdapter {
	Context context;
	ArrayList<CauHoi> ds;
	ImageLoader imageloader;

	public myAdapter(Context context, ArrayList<CauHoi> ds) {
		this.context = context;
		this.ds = ds;
		imageloader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return ds.size();
	}

	@Override
	public Object getItem(int position) {
		return ds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
		}
		// The cast needs item_grid's root to be an ImageView; the loader's per-view address keeps
		// a reused cell from showing its earlier entry's image.
		imageloader.DisplayImage(ds.get(position).hinhanh, (ImageView) convertView);
		return convertView;
	}
}
