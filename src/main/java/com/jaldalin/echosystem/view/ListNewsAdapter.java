/*
 * Binds a list of ListNewsObj records to RecyclerView cards and opens InfoDetailActivity with a
 * record's fields when its card is tapped. The constructor fixes the context, a fragment id, the
 * item layout and the backing list. onCreateViewHolder inflates that layout, MyViewHolder looks up
 * its views once, and onBindViewHolder fills them for each position. The adapter reads the
 * caller's list directly, so the adapter must be notified after that list changes. Only a frag_id
 * of 2 changes card margins; any other value keeps the margins from the inflated layout.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.InfoDetailActivity;
import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.ListNewsObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListNewsAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller rather than copied; getItemCount and every bind read it by position,
     * so it must not be null.
     */
    public ArrayList<ListNewsObj> list_data;
    public Context mContext;
    /**
     * frag_id only decides whether margins are adjusted in onBindViewHolder; list_item is the
     * layout resource inflated for every row.
     */
    public int frag_id, list_item;

    public ListNewsAdapter(Context mContext, int frag_id, int list_item, ArrayList<ListNewsObj> list_data) {
        this.mContext = mContext;
        this.list_data = list_data;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    /**
     * Looks up the row's views once per inflated layout; every id must exist in the list_item
     * layout, or the field stays null and binding fails.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        public LinearLayout bg_border;
        public TextView ToDate, FilesCount, title, new_badge;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            ToDate = view.findViewById(R.id.ToDate);
            FilesCount = view.findViewById(R.id.FilesCount);
            bg_border = view.findViewById(R.id.bg_border);
            card_view = view.findViewById(R.id.card_view);
            new_badge = view.findViewById(R.id.new_badge);
        }
    }


    @Override
    public int getItemCount() {
        return list_data.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListNewsAdapter.MyViewHolder myHolder = (ListNewsAdapter.MyViewHolder) holder;

        if(frag_id == 2){
            //-- set margins, with an extra top margin for the first item
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The first row gets a top margin of 17, and every row gets a bottom margin of 12,
            // each scaled by xdpi/160 and rounded. At xdpi 320 that is 34 px top and 24 px bottom.
            // Both branches set all four margins, so a recycled holder does not keep the first
            // row's top margin.
            if(position == 0){
                ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) myHolder.card_view.getLayoutParams();
                int TopMargin = Math.round((metrics.xdpi/160f) * 17);
                int BottomMargin = Math.round((metrics.xdpi/160f) * 12);
                cardViewParams.setMargins(0, TopMargin, 0, BottomMargin);
                myHolder.card_view.requestLayout();
            }else{
                ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) myHolder.card_view.getLayoutParams();
                int BottomMargin = Math.round((metrics.xdpi/160f) * 12);
                cardViewParams.setMargins(0, 0, 0, BottomMargin);
                myHolder.card_view.requestLayout();
            }
        }

        // reset data
        myHolder.title.setText("");
        // Clearing matters because holders are recycled: without it, a null title or an unparsable
        // date would show the previous row's text.
        myHolder.ToDate.setText("");
        myHolder.FilesCount.setText("");

        //-- set text values
        if (list_data.get(position).getTitle() != null) {
            myHolder.title.setText(String.valueOf(list_data.get(position).getTitle()));
        }
        //-- set bg color
        try {
            // The default border is applied before the type check, so a recycled card that showed
            // border2 goes back to border1. Only a type id of 111302 gets border2. An exception
            // here is swallowed and leaves the background as it was.
            myHolder.bg_border.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_box_border1));
            if (list_data.get(position).getTypeId() == 111302) {
                myHolder.bg_border.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_box_border2));
            }
        }catch (Exception e){}
        //-- date
        if (list_data.get(position).getCreatedOn() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // parse reads only the leading yyyy-MM-dd and ignores the rest, so formatting
                // again keeps just the date, e.g. 2021-03-05T10:15:00 becomes 2021-03-05. On a
                // parse error the field stays empty from the reset above.
                Date date = sdf.parse(list_data.get(position).getCreatedOn());
                String formattedDate = sdf.format(date);
                myHolder.ToDate.setText(formattedDate);
            }catch (Exception e){}
        }

        // The file count is written on every bind with no null check.
        myHolder.FilesCount.setText(String.valueOf(list_data.get(position).getFilesCount()));

        // The badge is hidden and the regular font set on every bind, then switched to a visible
        // badge and the Demi font only when getIsNew is 1, so recycled rows never keep the
        // new-item look. A Typeface is loaded from assets on each bind.
        myHolder.new_badge.setVisibility(View.GONE);
        myHolder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/URW_DIN_Arabic.ttf"));
        if (list_data.get(position).getIsNew() == 1) {
            myHolder.new_badge.setVisibility(View.VISIBLE);
            myHolder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/URW_DIN_Arabic_Demi.ttf"));
        }
        //-- onclick view details
        myHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The listener reads the record at the position captured when this row was
                    // bound and copies its fields into extras; type is 1 and c_n is 2 for every
                    // news card.
                    Intent go = new Intent(mContext, InfoDetailActivity.class);
                    go.putExtra("type", 1); //-- for news
                    go.putExtra("c_id", list_data.get(position).getId());
                    go.putExtra("c_date", list_data.get(position).getCreatedOn());
                    go.putExtra("c_title", list_data.get(position).getTitle());
                    go.putExtra("c_text", list_data.get(position).getNote());
                    go.putExtra("c_files", list_data.get(position).getFilesCount());
                    go.putExtra("c_code", list_data.get(position).getNewsCode());
                    go.putExtra("c_typeId", list_data.get(position).getTypeId());

                    go.putExtra("c_n", 2);
                    // Any exception from building or starting the intent is caught and ignored, so
                    // the tap then has no visible effect.
                    mContext.startActivity(go);
                }catch (Exception e){}
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent supplies layout params while RecyclerView adds the
        // view itself; viewType is ignored, so every row uses list_item.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
