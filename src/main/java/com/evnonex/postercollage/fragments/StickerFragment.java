package com.evnonex.postercollage.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evnonex.postercollage.R;
import com.evnonex.postercollage.adapter.GridAdapter;

/**
 * Shows the sticker pictures in a grid. Tapping one hands its drawable id to the listener and
 * removes this fragment, so the editor beneath answers again.
 */
public class StickerFragment extends Fragment {

	/**
	 * Grid position n shows and sends entry n. The adapter is given this same array, so this order
	 * sets both.
	 */
	private static final int[] STICKER_IDS = { R.drawable.sticker_1, R.drawable.sticker_2,
			R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5,
			R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8 };

	private StickerGridClickListner stickerGridClickListner;

	/** Receives the drawable id of the tapped sticker. */
	public interface StickerGridClickListner {
		void stickerOnClick(int stickerId);
	}

	public void setOnStickerGridClickListner(StickerGridClickListner stickerGridClickListner) {
		this.stickerGridClickListner = stickerGridClickListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sticker_fragment, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.sticker_grid);
		gridView.setAdapter(new GridAdapter(STICKER_IDS, getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener must be set through setOnStickerGridClickListner before the grid
				// can be tapped.
				stickerGridClickListner.stickerOnClick(STICKER_IDS[position]);
				// The fragment removes itself after each pick, so one tap adds one sticker and the
				// editor's toolbar answers again.
				getFragmentManager().beginTransaction().remove(StickerFragment.this).commit();
			}
		});
		return view;
	}
}
