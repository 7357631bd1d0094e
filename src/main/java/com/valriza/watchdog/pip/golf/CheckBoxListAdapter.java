/*
 * Backs a list with one check box per ListEntry. Each row's checked state lives in a boolean array
 * parallel to the item list, not in the recycled views. Rows are reused through CheckBoxHolder
 * tags, and getView redraws each box from the array. Callers change state with toggleChecked or
 * setAllChecked and query it with hasChecked. The label language follows the updater's country
 * field.
 */
package com.valriza.watchdog.pip.golf;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Locale;

class CheckBoxListAdapter extends BaseAdapter {
	final FtpDbUpdater manager;

	public CheckBoxListAdapter(FtpDbUpdater ftpDbUpdater, Context ct, ArrayList list) {
		this.manager = ftpDbUpdater;
		context = ct;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = list;

		// Sized once from the list, so the list must not grow after construction, or getView and
		// toggleChecked would index past the array. All entries start unchecked.
		checked = new boolean[items.size()];

	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	private boolean checked[];

	private LayoutInflater inflater = null;

	private ArrayList items = null;

	private CheckBoxHolder holder = null;

	private Context context = null;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (convertView == null) {
			holder = new CheckBoxHolder(this);
			v = inflater.inflate(R.layout.chkbox, null);
			holder.checkBox = (CheckBox) v.findViewById(R.id.chkSel);
			v.setTag(holder);

		} else {
			holder = (CheckBoxHolder) v.getTag();
		}


		ListEntry entry = getEntry(position);


		// With click and focus turned off, the tap goes to the list row, and the box only shows
		// checked[position].
		holder.checkBox.setClickable(false);
		holder.checkBox.setFocusable(false);

		holder.checkBox.setChecked(checked[position]);

		String tmpName;

		// The local name is used only when the device country equals manager.country; otherwise
		// the global name is used.
		if ((Locale.getDefault().getCountry()).equals(manager.country))
			tmpName = entry.getLocalName();
		else
			tmpName = entry.getGlobalName();

		holder.checkBox.setText(tmpName);

		return v;
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	private void release() {
		inflater = null;
		items = null;
		holder = null;
		context = null;
	}

	public ListEntry getEntry(int position) {
		return (ListEntry) (items.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void toggleChecked(int pos) {
		checked[pos] = !checked[pos];
		Log.d("FtpClient", "setChecked" + "  [ " + pos + "] : "
				+ checked[pos]);
	}

	/**
	 * Returns at the first true entry; an empty list returns false.
	 */
	public boolean hasChecked() {

		boolean chked = false;

		for (int i = 0; i < getCount(); i++) {

			if (checked[i]) {
				chked = true;
				break;
			}
		}

		return chked;
	}

	/**
	 * Writes isChecked into every slot; the caller must redraw the list to show the change.
	 */
	public void setAllChecked(boolean isChecked) {

		for (int i = 0; i < getCount(); i++) {

			if (isChecked) {
				if (!checked[i]) {
					checked[i] = true;
				}
			} else {
				if (checked[i]) {
					checked[i] = false;
				}
			}
		}

	}

}
