/*
 * Binds a list of AddressVO records to rows of an address picker. getView reuses rows through a
 * ViewHolder stored as the view's tag, fills in the contact, the joined address and the mobile,
 * and marks the default address. Tapping the edit icon opens EditReceiverActivity with that
 * address, and tapping the row hands the address back to the hosting activity as its result.
 */
package com.belleren.onehome.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.activity.EditReceiverActivity;
import com.belleren.onehome.entity.AddressVO;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AddressVO> items;
	private Activity mContext;
	/**
	 * When true the selection icon is hidden; the flag is fixed per adapter, so recycled rows
	 * never need it made visible again.
	 */
	private boolean hideCheck;

	private class ViewHolder {
		ImageView choose_img;
		ImageView edit_img;
		TextView receiver_txt;
		TextView address_txt;
		TextView phone_txt;
	}

	public SelectAddressAdapter(Activity context, List<AddressVO> objects,
			boolean hideCheck) {
		this.mContext = context;
		this.items = objects;
		this.hideCheck = hideCheck;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so callers must identify rows by position or getItem rather than by
	 * id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views cached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_select_address, parent,
					false);
			hold.choose_img = (ImageView) convertView
					.findViewById(R.id.choose_img);
			hold.edit_img = (ImageView) convertView.findViewById(R.id.edit_img);
			hold.receiver_txt = (TextView) convertView
					.findViewById(R.id.receiver_txt);
			hold.address_txt = (TextView) convertView
					.findViewById(R.id.address_txt);
			hold.phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		if(hideCheck){
			hold.choose_img.setVisibility(View.GONE);
		}
		final AddressVO item = items.get(position);
		hold.receiver_txt.setText(item.getContact());
		// Parts are joined without separators, e.g. "P", "C", "R" and "12 Road" give "PCR12 Road";
		// a null part appears as the text "null".
		hold.address_txt.setText(item.getProvince() + item.getCity()
				+ item.getRegion() + item.getAddress());
		hold.phone_txt.setText(item.getMobile());

		// Only an isDefault of 1 shows the selected icon; any other value shows the unselected
		// one, which also resets the icon a recycled row last displayed.
		if (item.getIsDefault() == 1) {
			hold.choose_img.setImageResource(R.drawable.select_yes);
		} else {
			hold.choose_img.setImageResource(R.drawable.select_no);
		}

		// Listeners are replaced on every bind, so a recycled row acts on its current item and not
		// on the one it first showed.
		hold.edit_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						EditReceiverActivity.class);
				// putExtra takes an object only as Serializable or Parcelable, so AddressVO must
				// be one of these.
				intent.putExtra("address", item);
				mContext.startActivity(intent);
			}
		});
		// Selecting a row returns the address to the caller unless it asked not to finish
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing extra defaults to true, so a caller has to pass false explicitly to
				// keep the picker open, in which case the tap does nothing.
				boolean finishStatus = mContext.getIntent().getBooleanExtra("finish", true);
				if(finishStatus){
					Intent intent = new Intent();
					intent.putExtra("address", item);
					mContext.setResult(Activity.RESULT_OK, intent);
					mContext.finish();
				}
			}
		});
		return convertView;
	}

}
