/*
 * Shows a list of Reward entries as rows whose only content is a background image on one TextView,
 * chosen by the reward's amount. No text is set on the row. The row view and its holder are reused
 * in the same way as in the payment-method list.
 */
package com.jl.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.Reward;

import java.util.List;

public class RewardAdapter extends BaseAdapter {

	private Context context;
	private List<Reward> list;
	
	public RewardAdapter(Context context,List<Reward> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position and getItemId returns 0, so item lookups must go through
		// the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item it;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jl_amountitem", "layout"), null);
			it = new Item();
			it.amount = (TextView) convertView.findViewById(AppConfig.resourceId(context, "payamount", "id"));
			convertView.setTag(it);
		}else{
			it = (Item) convertView.getTag();
		}
		Reward reward = list.get(position);
		// Only the exact amounts 500, 1000, 2000, 3000 and 5000 map to a drawable. Any other
		// amount leaves the background as it was, which on a recycled row is the previous entry's
		// image. For example, an 800 reward that reuses the 500 row still shows jl_one.
		if (reward.getAmount() == 500) {
			it.amount.setBackgroundResource(AppConfig.resourceId(context, "jl_one", "drawable"));
		}else if (reward.getAmount() == 1000) {
			it.amount.setBackgroundResource(AppConfig.resourceId(context, "jl_two", "drawable"));
		}else if (reward.getAmount() == 2000) {
			it.amount.setBackgroundResource(AppConfig.resourceId(context, "jl_three", "drawable"));
		}else if (reward.getAmount() == 3000) {
			it.amount.setBackgroundResource(AppConfig.resourceId(context, "jl_four", "drawable"));
		}else if (reward.getAmount() == 5000) {
			it.amount.setBackgroundResource(AppConfig.resourceId(context, "jl_five", "drawable"));
		}
		return convertView;
	}
	
	class Item{
		private TextView amount;
	}
}
