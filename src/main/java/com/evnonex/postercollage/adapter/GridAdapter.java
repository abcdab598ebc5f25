/*
 * Shows one image per drawable resource id in the given array. Row views are reused through a
 * holder kept in the view's tag, so a recycled view skips inflation and view lookup.
 */
package com.evnonex.postercollage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.postercollage.R;

public class GridAdapter extends BaseAdapter {

    private int[] listResources;
    private Context con;

    public GridAdapter(int[] listTemplates, Context context) {
        listResources = listTemplates;
        con = context;
    }

    @Override
    public int getCount() {
        return listResources.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the resource id at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(con).inflate(R.layout.gird_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imgTile);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled views alike, so a recycled row always shows the image for its
        // current position.
        holder.imageView.setImageResource(listResources[i]);
        return view;
    }
    public class ViewHolder {
        ImageView imageView;
    }
}
