/*
 * Builds one horizontal table row view from a TyphoonRow, with one child view per cell chosen by
 * cell type: 0 gives a single-line centred black TextView, 1 a black ImageView from a drawable
 * resource id, and 2 an inflated checkbox layout. updateCells later rewrites text and images in
 * place, so it depends on the child order and view types set up here.
 */
package valberia.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CellRow extends LinearLayout {

	final TyphoonListAdapter adapter;

	/**
	 * The data row must have the same cell count and types as the row this view was built from,
	 * because child i is cast to the view type chosen at construction.
	 */
	public void updateCells(TyphoonRow dataRow) {
		for (int i = 0; i < dataRow.getCellCount(); i++) {
			Cell cell = dataRow.getCell(i);
			if (cell.type == 0) {
				TextView child = (TextView) getChildAt(i);
				child.setText(String.valueOf(cell.value));
			} else if (cell.type == 1) {
				ImageView child = (ImageView) getChildAt(i);
				child.setImageResource((Integer) cell.value);
			} else if (cell.type == 2) {
				// 复选框单元格保持不变
			}
		}
	}

	public CellRow(TyphoonListAdapter adapter, Context context, TyphoonRow dataRow) {
		super(context);
		this.adapter = adapter;
		setOrientation(LinearLayout.HORIZONTAL);
		// 设置CheckBox
		ViewHolder holder = new ViewHolder();

		for (int i = 0; i < dataRow.getCellCount(); i++) {
			Cell cell = dataRow.getCell(i);
			// Cell width and height go straight into LayoutParams, so they can be pixel sizes or
			// the MATCH_PARENT and WRAP_CONTENT constants.
			LayoutParams llp = new LinearLayout.LayoutParams(cell.width,
					cell.height);
			// The black cells sit on the row's white background, and these 1-pixel right and
			// bottom margins, plus a left margin on the first cell, leave white gaps that act as
			// grid lines.
			if (i == 0) {
				llp.setMargins(1, 0, 1, 1);	
			}else{
				llp.setMargins(0, 0, 1, 1);
			}
			
			if (cell.type == 0) {
				TextView child = new TextView(context);
				child.setLines(1);
				child.setTextSize(14.0f);
				child.setGravity(Gravity.CENTER);
				child.setBackgroundColor(Color.BLACK);
				child.setText(String.valueOf(cell.value));
				addView(child, llp);
			} else if (cell.type == 1) {
				ImageView child = new ImageView(context);
				child.setBackgroundColor(Color.BLACK);
				child.setImageResource((Integer) cell.value);
				addView(child, llp);
			} else if (cell.type == 2) {
				LayoutInflater inflater = LayoutInflater.from(context);
				View child = inflater.inflate(R.layout.checkbox, null);
				child.setBackgroundColor(Color.BLACK);
				CheckBox checkBox = (CheckBox) child
						.findViewById(R.id.checkbox_Customer);
				// The checked state is read from the adapter's list at renderedPosition, so the
				// adapter must set renderedPosition to this row before building it.
				checkBox.setChecked(adapter.getCheckedStates().get(adapter.renderedPosition));
				// Because the checkbox cannot take focus or clicks, taps go to the list row, and
				// the checked state is driven through the adapter rather than by the box itself.
				checkBox.setFocusableInTouchMode(false);
				checkBox.setFocusable(false);
				checkBox.setClickable(false);
				addView(child, llp);
				holder.checkBox = checkBox;
			}
			
		}
		// The tag gives later code access to the checkbox; if no cell has type 2, holder.checkBox
		// stays null.
		setTag(holder);
		setBackgroundColor(Color.WHITE);
	}
}
