/*
 * Feeds a list view from a raw list of ListItem rows. Each row shows either a checkbox layout
 * (type 0) or a two-line text layout (type 1). The row type picks the layout inflated for a new
 * view and decides which widgets are filled on every call, including for recycled views.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

class ItemListAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    /**
     * Held by reference, not copied, so callers that change it must call notifyDataSetChanged to
     * refresh rows. Every element must be a ListItem, or the casts below throw.
     */
    ArrayList items;
    
    public ItemListAdapter(Context context, ArrayList items)
    {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    public int getCount()
    {
        return items.size();
    }
    
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    public long getItemId(int position)
    {
        // Positions double as ids, so ids shift when items are inserted or removed.
        return position;
    }
    
    public int getItemViewType(int position)
    {
        return ((ListItem)items.get(position)).type;
    }
    
    /**
     * Must cover every value getItemViewType returns. The list view uses the type to hand back
     * only a convertView of the same layout, and the fill step below relies on that.
     */
    public int getViewTypeCount()
    {
        return 2;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        
        if ( view == null ) {
            
            int resId = 0;
            switch ( ((ListItem)items.get(position)).type ) {
            case 0:
                resId = R.layout.custom_list_checkbox;
                break;
            case 1:
                resId = R.layout.custom_list_multi_line;
                break;
            }
            
            view = inflater.inflate(resId, parent, false);            
        }
        
        switch ( ((ListItem)items.get(position)).type ) {
        case 0:
            TextView cTitle = (TextView)view.findViewById(R.id.cTitle);
            TextView cSummary = (TextView)view.findViewById(R.id.cSummary);
            CheckBox chkVal = (CheckBox)view.findViewById(R.id.chkVal);
            
            cTitle.setText(((ListItem)items.get(position)).title);
            cSummary.setText(((ListItem)items.get(position)).summary);
            chkVal.setChecked(((ListItem)items.get(position)).checked);            
            break;
        case 1:
            TextView title = (TextView)view.findViewById(R.id.title);
            TextView summary = (TextView)view.findViewById(R.id.summary);
            
            title.setText(((ListItem)items.get(position)).title);
            summary.setText(((ListItem)items.get(position)).summary);
            break;
        }
        
        return view;
    }
}
