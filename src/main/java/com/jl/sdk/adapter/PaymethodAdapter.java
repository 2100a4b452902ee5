/*
 * Binds a list of PayData entries to list rows, each showing the entry's name and an icon picked
 * from its paychar string. Layouts, view ids and drawables are all looked up by name through
 * AppConfig.resourceId. Rows are recycled with a holder kept as the view's tag, so the child views
 * are found once per inflated row and reused after that.
 */
package com.jl.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.PayData;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<PayData> list;

	public PaymethodAdapter(Context context,List<PayData> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so callers must index the list
		// themselves.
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
			// Inflated with a null parent, so the parent's layout params do not apply to the row's
			// root view.
			convertView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "jl_payitem", "layout"), null);
			it = new Item();

			it.payImage = (ImageView) convertView.findViewById(AppConfig.resourceId(context, "payimage", "id"));
			it.payname = (TextView) convertView.findViewById(AppConfig.resourceId(context, "payname", "id"));
			it.payLayout = (LinearLayout) convertView.findViewById(AppConfig.resourceId(context, "payli", "id"));
			convertView.setTag(it);
		}else{
			// Every branch below sets payImage, but only "platform" sets payLayout, so a reused row's
			// background is cleared first.
			it  = (Item) convertView.getTag();
		}
		it.payLayout.setBackgroundResource(0);
		PayData data = list.get(position);
		// Concatenating with "" shows a null name as the text "null" instead of throwing.
		it.payname.setText(""+data.getPayname());
		// The checks run in order and every one calls getPaychar(), so a null paychar throws a
		// NullPointerException. Only "wechat" is matched as a substring: "wechat_h5" gets
		// jl_wechat. "union" and "credit" share the deposit icon, while any unmatched value, such
		// as "card", falls through to jl_credit.
		if (data.getPaychar().equals("alipaywap")) {
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_alipay", "drawable"));
		}else if (data.getPaychar().contains("wechat")) {
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_wechat", "drawable"));
		}else if (data.getPaychar().equals("deposit")) {
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_deposit", "drawable"));
		}else if(data.getPaychar().equals("union")){
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_deposit","drawable"));
		}else if(data.getPaychar().equals("credit")){
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_deposit", "drawable"));
		}else if(data.getPaychar().equals("platform")) {
			it.payLayout.setBackgroundResource(AppConfig.resourceId(context, "jl_pyb", "drawable"));
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_ptb", "drawable"));
		}else {
			it.payImage.setBackgroundResource(AppConfig.resourceId(context, "jl_credit", "drawable"));
		}
		return convertView;
	}
	
	/**
	 * Per-row holder stored in the view's tag; its fields are set once when the row is inflated.
	 */
	class Item{
		private ImageView payImage;
		private LinearLayout payLayout;
		private TextView payname;
	}
}
