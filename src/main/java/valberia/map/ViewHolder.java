/*
 * Holds a row's child views so they need not be looked up again; CellRow stores one as its view
 * tag and fills only checkBox, leaving the other three null.
 */
package valberia.map;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {  
    public TextView titleView;  
    public TextView valueView;
    public TextView extraView;
    public CheckBox checkBox;
    
    public ViewHolder(){
    	titleView = null;
    	valueView = null;
    	extraView = null;
        checkBox  = null;
    }
}
