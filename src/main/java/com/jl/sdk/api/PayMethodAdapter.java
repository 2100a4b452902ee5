/*
 * ListView adapter that draws one row per payment method from a list of KeyValue pairs. Each row
 * is inflated from the "jl_payitem" layout, and its views are cached in a ViewHolder stored as the
 * view's tag so recycled rows skip the lookups. The key is shown as the label, and the value
 * chooses the icon and, for "platform", the row background.
 */
package com.jl.sdk.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jl.sdk.config.AppConfig;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {
    public Context context;
    /**
     * Its size is the row count, and getView reads entries by position, so the list must not be
     * null.
     */
    public List<KeyValue> items;

    public PayMethodAdapter(Context context, List<KeyValue> list) {
        this.context = context;
        this.items = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // The parent is not passed to inflate, so the item layout's root layout parameters are
            // not applied here.
            view = LayoutInflater.from(this.context).inflate(AppConfig.resourceId(this.context, "jl_payitem", "layout"), null);
            viewHolder = new ViewHolder();
            viewHolder.setIcon((ImageView) view.findViewById(AppConfig.resourceId(this.context, "payimage", "id")));
            viewHolder.setName((TextView) view.findViewById(AppConfig.resourceId(this.context, "payname", "id")));
            viewHolder.setLayout((LinearLayout) view.findViewById(AppConfig.resourceId(this.context, "payli", "id")));
            view.setTag(viewHolder);
        } else {
            // A recycled view already carries its ViewHolder from the branch above, so the child
            // lookups are skipped.
            viewHolder = (ViewHolder) view.getTag();
        }
        KeyValue keyValue = this.items.get(position);
        // A recycled row may still show the "platform" background from an earlier position, so it
        // is reset before binding.
        viewHolder.getLayout().setBackgroundResource(0);
        // Concatenating with "" turns the key into text and shows "null" when the key is null.
        viewHolder.getName().setText("" + keyValue.getKey());
        // Checks run in order and the first match wins: "alipaywap" exactly, then any value
        // containing "wechat", then "deposit", "union" or "credit" sharing one icon, then
        // "platform". Any other value gets the jl_credit icon. A null value throws here.
        if (keyValue.getValue().equals("alipaywap")) {
            viewHolder.getIcon().setBackgroundResource(AppConfig.resourceId(this.context, "jl_alipay", "drawable"));
        } else if (keyValue.getValue().contains("wechat")) {
            viewHolder.getIcon().setBackgroundResource(AppConfig.resourceId(this.context, "jl_wechat", "drawable"));
        } else if (keyValue.getValue().equals("deposit") || keyValue.getValue().equals("union") || keyValue.getValue().equals("credit")) {
            viewHolder.getIcon().setBackgroundResource(AppConfig.resourceId(this.context, "jl_deposit", "drawable"));
        } else if (keyValue.getValue().equals("platform")) {
            // Only "platform" sets the row background; it is cleared above for every other row.
            viewHolder.getLayout().setBackgroundResource(AppConfig.resourceId(this.context, "jl_pyb", "drawable"));
            viewHolder.getIcon().setBackgroundResource(AppConfig.resourceId(this.context, "jl_ptb", "drawable"));
        } else {
            viewHolder.getIcon().setBackgroundResource(AppConfig.resourceId(this.context, "jl_credit", "drawable"));
        }
        return view;
    }

    /**
     * Caches the icon, label and row layout of one inflated row; each setter stores its argument
     * and returns it.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView name;
        public LinearLayout layout;

        public ViewHolder() {
        }

        public TextView getName() {
            return this.name;
        }

        public TextView setName(TextView textView) {
            this.name = textView;
            return textView;
        }

        public ImageView getIcon() {
            return this.icon;
        }

        public ImageView setIcon(ImageView imageView) {
            this.icon = imageView;
            return imageView;
        }

        public LinearLayout getLayout() {
            return this.layout;
        }

        public LinearLayout setLayout(LinearLayout linearLayout) {
            this.layout = linearLayout;
            return linearLayout;
        }
    }
}
