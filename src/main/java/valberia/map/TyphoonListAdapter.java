/*
 * Feeds TyphoonRow objects to an Android list as CellRow views. It can keep a map from position to
 * checked state, built from each row's first cell. It also returns the rows that match two cell
 * values, which the controller uses to pick forecast rows by time and country.
 */
package valberia.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TyphoonListAdapter extends BaseAdapter {
    private List rows;
    private boolean reuseViews = true;
    /**
     * Only the three-argument constructor creates this map; with the two-argument constructor it
     * stays null.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private Context context;
    int renderedPosition = 0;

    public TyphoonListAdapter(Context context, List rows) {
        this.context = context;
        this.rows = rows;
    }

    public TyphoonListAdapter(Context context, List rows, boolean reuseViews) {
        this.context = context;
        this.rows = rows;
        this.reuseViews = reuseViews;
        checkedStates = new HashMap();
        initCheckedStates();
    }

    private void initCheckedStates(){
        for (int i = 0; i < rows.size(); i++)
        {
            // A first cell holding "1" marks the position checked; any other value, including
            // null, unchecks it.
            if("1".equals(((TyphoonRow)rows.get(i)).getCell(0).value))
            {
                getCheckedStates().put(i, true);
            }
            else
            {
                getCheckedStates().put(i, false);
            }
        }
    }

    public ArrayList filterRows(int fieldIndex, String target, int secondFieldIndex, String secondTarget){
        ArrayList ret = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
        {
            TyphoonRow row = ((TyphoonRow)rows.get(i));
            Cell cell = row.getCell(fieldIndex);
            Cell scell = row.getCell(secondFieldIndex);
            // If an index is past the row's end, getCell returns null and reading its value throws
            // a NullPointerException. A null target also throws here.
            if(target.equals(cell.value) && secondTarget.equals(scell.value))
            {
                ret.add(row);
            }
        }
        return ret;
    }

    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public TyphoonRow getRow(int position) {
        return (TyphoonRow) rows.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records the position most recently rendered.
        renderedPosition = position;
        final TyphoonRow row = (TyphoonRow) rows.get(position);
        CellRow cellRow;
        if (reuseViews) {
            if (convertView == null) {
                cellRow = new CellRow(this, context, row);
            } else {
                // This cast assumes every recycled view came from this adapter, so it is a CellRow
                // that can be refilled with the new row.
                cellRow = (CellRow) convertView;
                cellRow.updateCells(row);
            }
        } else {
            // Don't reuse views
            cellRow = new CellRow(this, context, row);
        }
        return cellRow;
    }

}
