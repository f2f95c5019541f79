/*
 * Supplies drawer menu rows to a list view. Each row shows the title and icon at the same index of
 * the arrays passed in. The fifth row's title is drawn in c_gray3 and every other title in
 * c_black.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalin.echosystem.R;

public class MenuListAdapter extends BaseAdapter {
    public Context context;
    public String[] mTitle;
    public int[] mIcon;
    public LayoutInflater inflater;

    /**
     * Only title and icon are kept. icon needs at least as many entries as title, because getCount
     * comes from title and getView indexes both arrays.
     */
    public MenuListAdapter(Context context, String[] title, String[] subtitle, int[] icon, CharSequence[] counter){
        this.context = context;
        this.mTitle = title;
        this.mIcon = icon;
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the title string; getItemId simply returns the position.
        return mTitle[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView title;

        ImageView icon;

        // A new row is inflated on every call and the passed-in view is not reused, so each row
        // starts from the layout's defaults.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.list_item_drawer, viewGroup, false);

        title = view.findViewById(R.id.title);
        icon = view.findViewById(R.id.icon);

        title.setText(mTitle[i]);
        icon.setImageResource(mIcon[i]);
        // Index 4 is the fifth entry. The else branch gives every other row an explicit colour.
        if(i == 4){
            title.setTextColor(context.getResources().getColor(R.color.c_gray3));
        }else{
            title.setTextColor(context.getResources().getColor(R.color.c_black));
        }

        return view;
    }
}
