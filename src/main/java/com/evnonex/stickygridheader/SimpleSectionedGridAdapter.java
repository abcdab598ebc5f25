package com.evnonex.stickygridheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wraps a base adapter and puts a header before each section. A header starts a new row and
 * fills it: empty, disabled cells follow it, and the last row of each section is padded with empty
 * cells, so every header sits at the start of a row of the grid given to setGridView. Only the
 * base adapter's tiles are enabled; a tile's item id is its position in the base adapter.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final BaseAdapter mBaseAdapter;
	private final int mHeaderLayoutResId;
	private final int mHeaderLayoutId;
	private final int mHeaderTextViewId;
	private GridView mGridView;
	/** The column count that mCells was built for; AUTO_FIT before the grid is measured. */
	private int mColumns = GridView.AUTO_FIT;
	/**
	 * Empty until setSections. Until buildCells first runs, mCells is empty, so the grid shows no
	 * cells whatever the base adapter holds.
	 */
	private Section[] mSections = new Section[0];
	/**
	 * One entry a cell: the base position (Integer) of a tile, a Section for a header, null for an
	 * empty cell.
	 */
	private ArrayList<Object> mCells = new ArrayList<Object>();

	/**
	 * A section starts at firstPosition of the base adapter; its header shows title.
	 */
	public static class Section {
		private int firstPosition;
		private CharSequence title;

		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}
	}

	/**
	 * An empty cell, as tall as the cell before it in its row. GridView places the next row under
	 * the last cell of a row, so the empty cells keep the row's height.
	 */
	private static class FillerView extends View {

		FillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup parent = (ViewGroup) getParent();
			// A grid's first child starts a row, and buildCells never puts an empty cell first in
			// a row, so the child before is in the same row. With no parent, or at index 0, the
			// height is 0.
			int index = parent == null ? -1 : parent.indexOfChild(this);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0);
		}
	}

	/**
	 * Headers are inflated from headerLayoutResId; headerTextViewId is the TextView that shows the
	 * title and headerLayoutId the header's body, which is widened to span the row.
	 */
	public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int headerLayoutResId,
			int headerLayoutId, int headerTextViewId) {
		mContext = context;
		mBaseAdapter = baseAdapter;
		mHeaderLayoutResId = headerLayoutResId;
		mHeaderLayoutId = headerLayoutId;
		mHeaderTextViewId = headerTextViewId;
	}

	/**
	 * Rows are filled to the grid's column count. The grid knows that count only once it is
	 * measured, so the cells are rebuilt after each layout that changes it.
	 */
	public void setGridView(GridView gridView) {
		mGridView = gridView;
		// Headers are widened past their cell, so the grid must not clip its cells.
		mGridView.setClipChildren(false);
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This also catches the first measure, when the count leaves AUTO_FIT. The layout
				// that notifyDataSetChanged brings finds the counts equal, so the rebuild does not
				// repeat.
				if (mGridView.getNumColumns() != mColumns) {
					buildCells();
					notifyDataSetChanged();
				}
			}
		});
	}

	/** Sections must be in the order of their first positions. */
	public void setSections(Section[] sections) {
		mSections = sections;
		buildCells();
		notifyDataSetChanged();
	}

	/**
	 * Lays the tiles out in cells: before each header, the previous row is padded to full; the
	 * header's own row is filled with empty cells. An unmeasured grid counts as one column.
	 */
	private void buildCells() {
		mColumns = mGridView == null ? GridView.AUTO_FIT : mGridView.getNumColumns();
		// AUTO_FIT is -1. As one column, fillRow adds no padding and its % never divides by zero.
		int columns = Math.max(1, mColumns);
		mCells.clear();
		int position = 0;
		// With 3 columns, sections at 0 (A) and 4 (B) and 6 tiles: [A - -] [0 1 2] [3 - -] [B - -]
		// [4 5 -], 15 cells.
		for (Section section : mSections) {
			// A firstPosition past the base count, or below the current position, adds no tiles.
			// Two sections at one position give two header rows in a row.
			for (; position < section.firstPosition && position < mBaseAdapter.getCount(); position++) {
				mCells.add(position);
			}
			fillRow(columns);
			mCells.add(section);
			fillRow(columns);
		}
		for (; position < mBaseAdapter.getCount(); position++) {
			mCells.add(position);
		}
		fillRow(columns);
	}

	/** Adds empty cells until the last row is full. */
	private void fillRow(int columns) {
		while (mCells.size() % columns != 0) {
			mCells.add(null);
		}
	}

	/** True when the cell at position is a section header. */
	public boolean isSectionHeaderPosition(int position) {
		return mCells.get(position) instanceof Section;
	}

	@Override
	public int getCount() {
		return mCells.size();
	}

	@Override
	public Object getItem(int position) {
		Object cell = mCells.get(position);
		return cell instanceof Integer ? mBaseAdapter.getItem((Integer) cell) : cell;
	}

	/** The base position for a tile; -1 for a header or an empty cell. */
	@Override
	public long getItemId(int position) {
		Object cell = mCells.get(position);
		return cell instanceof Integer ? (Integer) cell : -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return mCells.get(position) instanceof Integer;
	}

	/** The base adapter's types, then one for headers and one for empty cells. */
	@Override
	public int getViewTypeCount() {
		return mBaseAdapter.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object cell = mCells.get(position);
		if (cell instanceof Integer) {
			return mBaseAdapter.getItemViewType((Integer) cell);
		}
		// With 2 base types, headers are type 2 and empty cells type 3, so a convertView handed in
		// below is always of the cell's own kind.
		return mBaseAdapter.getViewTypeCount() + (cell == null ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object cell = mCells.get(position);
		if (cell instanceof Integer) {
			return mBaseAdapter.getView((Integer) cell, convertView, parent);
		}
		if (cell == null) {
			View filler = convertView != null ? convertView : new FillerView(mContext);
			// A recycled cell may come from a row of another height, so it is measured again.
			filler.forceLayout();
			return filler;
		}
		View header = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mHeaderLayoutResId, parent, false);
		((TextView) header.findViewById(mHeaderTextViewId)).setText(((Section) cell).title);
		// The body spans the whole row, drawn over the empty cells beside the header.
		View body = header.findViewById(mHeaderLayoutId);
		ViewGroup.LayoutParams params = body.getLayoutParams();
		// The grid's content width: a grid 1080 wide with 16 px padding each side gives 1048.
		params.width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		body.setLayoutParams(params);
		return header;
	}
}
