/*
 * Shows each Course in the given list as one text row. Row views are recycled through a
 * CourseViewHolder kept in the view's tag. The list is held by reference, not copied, so getCount
 * follows changes to it. Every element must be a Course, because getEntry casts each one.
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

class CourseListAdapter extends BaseAdapter {
	final SelCourse selCourse;

	public CourseListAdapter(SelCourse selCourse, Context ct, ArrayList list) {
		this.selCourse = selCourse;
		context = ct;

		// The inflater is fetched once here and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = list;
	}

	@Override
	public Object getItem(int position) {

		return getEntry(position);
	}

	private LayoutInflater inflater = null;

	private ArrayList items = null;

	private CourseViewHolder holder = null;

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
			holder = new CourseViewHolder(this);
			v = inflater.inflate(R.layout.custom_list, null);
			holder.label = (TextView) v.findViewById(R.id.txtItem);
			v.setTag(holder);

		} else {
			holder = (CourseViewHolder) v.getTag();
		}

		Course entry = getEntry(position);

		String courseName;
		// Local name when the device country equals selCourse.country, global name otherwise.
		if ((Locale.getDefault().getCountry()).equals(selCourse.country)) {
			courseName = entry.getLocalName();
		} else {
			courseName = entry.getGlobalName();
		}
		holder.label.setText(courseName);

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

	public Course getEntry(int position) {
		return (Course) (items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
