/*
 * Shows each Club in the given list as one text row. Row views are recycled through a
 * ClubViewHolder kept in the view's tag. The list is held by reference, so getCount sees later
 * changes to it. Every element must be a Club, because getEntry casts each one.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

class ClubListAdapter extends BaseAdapter {
	final SelClub selClub;

	public ClubListAdapter(SelClub selClub, Context ct, ArrayList list) {
		this.selClub = selClub;
		context = ct;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = list;
	}

	@Override
	public Object getItem(int position) {

		return getEntry(position);
	}

	private LayoutInflater inflater = null;

	private ArrayList items = null;

	private ClubViewHolder holder = null;

	private Context context = null;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A row is inflated only when no recycled view is offered; a recycled view already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ClubViewHolder(this);
			v = inflater.inflate(R.layout.custom_list, null);
			holder.label = (TextView) v.findViewById(R.id.txtItem);
			v.setTag(holder);

		} else {
			holder = (ClubViewHolder) v.getTag();
		}

		Club entry = getEntry(position);


		String tmpName;

		// Local name when the device country equals selClub.country, global name otherwise.
		if ((Locale.getDefault().getCountry()).equals(selClub.country)) {
			tmpName = entry.getLocalName();
		} else {
			tmpName = entry.getGlobalName();
		}
		holder.label.setText(tmpName);

		return v;
	}

	@Override
	protected void finalize() throws Throwable {

		release();

		super.finalize();
	}

	private void release() {
		inflater = null;
		holder = null;
		context = null;
	}

	public Club getEntry(int position) {
		return (Club) (items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
