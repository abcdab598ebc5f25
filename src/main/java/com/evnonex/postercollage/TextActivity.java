/*
 * A text entry screen where the user types a message and picks its font, size and color, with a
 * live preview in the edit box. Font and size choices come from two horizontal galleries of
 * preview images, each filled by a small adapter; color comes from an AmbilWarna dialog. The
 * choices are kept in static fields, so they persist across launches of this screen and are loaded
 * again as the starting state. On done, non-blank text is stored in enteredText and the activity
 * finishes with RESULT_OK and an intent with no extras; the static fields are the only place the
 * choices are kept.
 */
package com.evnonex.postercollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity implements View.OnClickListener {

	private Button				font_color_but, font_style_but, font_size_but, font_done_but;
	private Gallery				font_style_ga, font_size_ga;
	private LinearLayout		font_size_lay, font_style_lay;
	private EditText			text_edt;
	/**
	 * A value of 0 means "not set yet": onCreate replaces it with white, so a fully transparent
	 * black chosen in the picker would also be reset to white.
	 */
	static int					textColor;
	static Typeface				typeface;
	static String				enteredText;
	/**
	 * 0 means "not set yet"; onCreate starts at 100, which is above every size offered in the size
	 * gallery.
	 */
	static float				textSize;

	/**
	 * Preview images are listed in the same order as the position-to-font-asset mapping in the
	 * style gallery listener; the two must be changed together.
	 */
	private Integer[]			fontstyle_drawable	= { R.drawable.font1_creator, R.drawable.font2_gangnam, R.drawable.font3_greet, R.drawable.calcula, R.drawable.font5_little, R.drawable.font6_miss,
			R.drawable.font7_miss, R.drawable.font8_postoffice, R.drawable.font9_riesling, R.drawable.beacon };

	/**
	 * 20 size previews, from 22 to 98 in steps of 4, in the order used by the size gallery
	 * listener.
	 */
	private Integer[]			fontsize_drawable	= { R.drawable.text_22, R.drawable.text_26, R.drawable.text_30, R.drawable.text_34, R.drawable.text_38, R.drawable.text_42, R.drawable.text_46,
			R.drawable.text_50, R.drawable.text_54, R.drawable.text_58, R.drawable.text_62, R.drawable.text_66, R.drawable.text_70, R.drawable.text_74, R.drawable.text_78, R.drawable.text_82,
			R.drawable.text_86, R.drawable.text_90, R.drawable.text_94, R.drawable.text_98 };

	public void colorpicker() {
		
		// The dialog always opens with green selected; cancel leaves the color as it was, and OK
		// both stores the color and applies it to the preview.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				textColor = color;
				text_edt.setTextColor(color);
			}

		});
		dialog.show();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Style and size panes toggle so that at most one of them is visible at a time.
		case R.id.font_style_but:
			font_style_lay.setVisibility(View.VISIBLE);
			font_size_lay.setVisibility(View.GONE);
			break;
		case R.id.font_color_but:
			colorpicker();
			break;
		case R.id.font_size_but:

			font_size_lay.setVisibility(View.VISIBLE);
			font_style_lay.setVisibility(View.GONE);
			break;
		case R.id.text_done_but:
			// The text is stored even when it is rejected below; whitespace-only input counts as
			// empty.
			enteredText = text_edt.getText().toString();
			if (enteredText.trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "Please Enter Some Message", Toast.LENGTH_SHORT).show();
			} else {
				Intent results = new Intent();
				this.setResult(RESULT_OK, results);
				finish();
			}
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsyles);

		text_edt = (EditText) findViewById(R.id.text_edt);

		// Each static value is either applied to the edit box or set to a default, so values from
		// an earlier visit carry over.
		if (typeface == null) {
			text_edt.setTypeface(Typeface.DEFAULT);
			typeface = Typeface.DEFAULT;
		} else {
			text_edt.setTypeface(typeface);
		}
		if (textColor == 0) {
			text_edt.setTextColor(Color.WHITE);
			textColor = Color.WHITE;
		} else {
			text_edt.setTextColor(textColor);
		}
		if (textSize == 0) {
			// TextView.setTextSize(float) reads the value in scaled pixels (sp).
			text_edt.setTextSize(100);
			textSize = 100;
		} else {
			text_edt.setTextSize(textSize);
		}
		
		font_style_lay = (LinearLayout) findViewById(R.id.fint_style_lay);

		font_size_lay = (LinearLayout) findViewById(R.id.font_size_lay);
		// The size pane starts hidden, so the style pane is the one shown first.
		font_size_lay.setVisibility(View.GONE);

		font_style_but = (Button) findViewById(R.id.font_style_but);
		font_style_but.setOnClickListener(this);

		font_color_but = (Button) findViewById(R.id.font_color_but);
		font_color_but.setOnClickListener(this);

		font_size_but = (Button) findViewById(R.id.font_size_but);
		font_size_but.setOnClickListener(this);

		font_done_but = (Button) findViewById(R.id.text_done_but);
		font_done_but.setOnClickListener(this);

		font_style_ga = (Gallery) findViewById(R.id.font_style_ga);
		font_style_ga.setAdapter(new FontStyle(this));

		font_style_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position p loads the font asset that matches entry p of fontstyle_drawable; each
				// tap builds a new Typeface from assets. Any other position reapplies the current
				// typeface.
				if (position == 0) {
					typeface = Typeface.createFromAsset(getAssets(), "Creator_Campotype_smcp.otf");
					text_edt.setTypeface(typeface);
				} else if (position == 1) {
					typeface = Typeface.createFromAsset(getAssets(), "Gangnam.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 2) {
					typeface = Typeface.createFromAsset(getAssets(), "GREEB___.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 3) {
					typeface = Typeface.createFromAsset(getAssets(), "Calcula.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 4) {
					typeface = Typeface.createFromAsset(getAssets(), "Little Snorlax.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 5) {
					typeface = Typeface.createFromAsset(getAssets(), "Miss Smarty Pants Skinny.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 6) {
					typeface = Typeface.createFromAsset(getAssets(), "Miss Smarty Pants.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 7) {
					typeface = Typeface.createFromAsset(getAssets(), "POSTOFFICE.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 8) {
					typeface = Typeface.createFromAsset(getAssets(), "riesling.ttf");
					text_edt.setTypeface(typeface);
				} else if (position == 9) {
					typeface = Typeface.createFromAsset(getAssets(), "beacon.ttf");
					text_edt.setTypeface(typeface);
				} else {
					text_edt.setTypeface(typeface);
				}
			}

		});

		font_size_ga = (Gallery) findViewById(R.id.font_size_ga);
		font_size_ga.setAdapter(new FontSize(this));
		font_size_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position p sets size 22 + 4p; for example, position 5 gives 22 + 20 = 42, and
				// position 19 gives 98. Positions outside 0..19 change nothing.
				if (position == 0) {
					textSize = 22;
					text_edt.setTextSize(22);
				} else if (position == 1) {
					textSize = 26;
					text_edt.setTextSize(26);
				} else if (position == 2) {
					textSize = 30;
					text_edt.setTextSize(30);
				} else if (position == 3) {
					textSize = 34;
					text_edt.setTextSize(34);
				} else if (position == 4) {
					textSize = 38;
					text_edt.setTextSize(38);
				} else if (position == 5) {
					textSize = 42;
					text_edt.setTextSize(42);
				} else if (position == 6) {
					textSize = 46;
					text_edt.setTextSize(46);
				} else if (position == 7) {
					textSize = 50;
					text_edt.setTextSize(50);
				} else if (position == 8) {
					textSize = 54;
					text_edt.setTextSize(54);
				} else if (position == 9) {
					textSize = 58;
					text_edt.setTextSize(58);
				} else if (position == 10) {
					textSize = 62;
					text_edt.setTextSize(62);
				} else if (position == 11) {
					textSize = 66;
					text_edt.setTextSize(66);
				} else if (position == 12) {
					textSize = 70;
					text_edt.setTextSize(70);
				} else if (position == 13) {
					textSize = 74;
					text_edt.setTextSize(74);
				} else if (position == 14) {
					textSize = 78;
					text_edt.setTextSize(78);
				} else if (position == 15) {
					textSize = 82;
					text_edt.setTextSize(82);
				} else if (position == 16) {
					textSize = 86;
					text_edt.setTextSize(86);
				} else if (position == 17) {
					textSize = 90;
					text_edt.setTextSize(90);
				} else if (position == 18) {
					textSize = 94;
					text_edt.setTextSize(94);
				} else if (position == 19) {
					textSize = 98;
					text_edt.setTextSize(98);
				}

			}

		});

	}

	/**
	 * Adapter for the font style gallery: one item per preview image, and the item and its id are
	 * both just the position.
	 */
	class FontStyle extends BaseAdapter {
		Context	context;
		/**
		 * Never assigned here, so it stays 0, which setBackgroundResource treats as no background.
		 */
		int		backgroundResId;

		public FontStyle(TextActivity context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return fontstyle_drawable.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new ImageView is built for every call, and the recycled view argument is ignored.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(fontstyle_drawable[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(backgroundResId);
			return imageView;
		}
	}

	/**
	 * Same pattern as FontStyle, but backed by the font size preview images.
	 */
	class FontSize extends BaseAdapter {
		Context	context;
		int		backgroundResId;

		public FontSize(TextActivity context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return fontsize_drawable.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// As in FontStyle, a fresh view is made each time, with backgroundResId left at 0.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(fontsize_drawable[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(backgroundResId);

			return imageView;
		}
	}
}
