/*
 * Shows ListPointObj records as RecyclerView cards. onCreateViewHolder inflates the layout
 * resource given to the constructor, MyViewHolder finds the card and its four text views, and
 * onBindViewHolder fills them from the record at each position. Rows have no click action and get
 * no margin or background changes.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.ListPointObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListPointAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, not a copy; every bind and getItemCount read it by position.
     */
    public ArrayList<ListPointObj> list_data;
    public int list_item;

    public ListPointAdapter(Context mContext, int fragId, int list_item, ArrayList<ListPointObj> list_data) {
        this.list_data = list_data;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        public TextView date, point, title, detail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            detail = view.findViewById(R.id.detail);
            date = view.findViewById(R.id.date);
            point = view.findViewById(R.id.point);
            card_view = view.findViewById(R.id.card_view);
        }
    }


    @Override
    public int getItemCount() {
        return list_data.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListPointAdapter.MyViewHolder myHolder = (ListPointAdapter.MyViewHolder) holder;

        // reset data
        myHolder.title.setText("");
        // Every text field is cleared because holders are recycled; otherwise a null title or
        // detail, or an unparsable date, would show the previous row's text.
        myHolder.point.setText("");
        myHolder.date.setText("");
        myHolder.detail.setText("");

        //-- set text values
        if (list_data.get(position).getPointTypeId_Title() != null) {
            myHolder.title.setText(String.valueOf(list_data.get(position).getPointTypeId_Title()));
        }
        if (list_data.get(position).getMoreDetails() != null) {
            myHolder.detail.setText(String.valueOf(list_data.get(position).getMoreDetails()));
        }

        // The points value is written on every bind with no null check.
        myHolder.point.setText(String.valueOf(list_data.get(position).getPoints()));
        //-- date
        if (list_data.get(position).getCreatedOn() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // Parsing reads only the leading yyyy-MM-dd of the stored value, so the
                // reformatted text drops any time part. A value that does not start with that
                // pattern throws, and the date stays blank.
                Date date = sdf.parse(list_data.get(position).getCreatedOn());
                String formattedDate = sdf.format(date);
                myHolder.date.setText(formattedDate);
            } catch (Exception e) {
            }
        }

        //-- onclick does nothing
        myHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the single list_item layout whatever the viewType. attachToRoot is false
        // so RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
