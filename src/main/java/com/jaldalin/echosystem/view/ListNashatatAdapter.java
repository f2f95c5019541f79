/*
 * Binds a list of ListNashatatObj records to card rows in a RecyclerView, showing the record's
 * title, its type and sub-type titles, a score value taken from the sub-type, and the creation
 * day. The caller passes the row layout id and a frag_id. onCreateViewHolder inflates the layout,
 * MyViewHolder finds its views once, and onBindViewHolder fills them for each position. When
 * frag_id is 1, binds also reset the card margins so that the first card has extra space above and
 * below.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.ListNashatatObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"unused", "UnusedAssignment"})
public class ListNashatatAdapter extends RecyclerView.Adapter {

    public Context mContext;
    // Held by reference and read by index on each bind, so the caller's edits appear after a
    // rebind.
    public ArrayList<ListNashatatObj> list_data;
    // Only the value 1 enables the margin adjustment in onBindViewHolder.
    public int frag_id;
    // Layout resource inflated per row; it must contain every id that MyViewHolder looks up.
    public int list_item;

    public ListNashatatAdapter(Context context, int frag_id, int list_item, ArrayList<ListNashatatObj> lists) {
        this.mContext = context;
        this.list_data = lists;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressWarnings("UnusedAssignment")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // This cast holds because onCreateViewHolder only creates MyViewHolder instances.
        final MyViewHolder viewHolder = (MyViewHolder) holder;


        if (frag_id == 1) {
            // margins are given in dp and converted with the screen's xdpi
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Both branches set all four margins, so a holder moved away from position 0 drops its
            // top margin.
            if (position == 0) {
                ViewGroup.MarginLayoutParams card_layout_p = (ViewGroup.MarginLayoutParams) viewHolder.card_view.getLayoutParams();
                // At an xdpi of 320 the factor is 2, giving 30 px above and 34 px below the first
                // card, and 24 px below each later card.
                int topMargin = Math.round((metrics.xdpi / 160) * 15);
                int bottomMargin = Math.round((metrics.xdpi / 160) * 17);
                card_layout_p.setMargins(0, topMargin, 0, bottomMargin);
                viewHolder.card_view.requestLayout();
            } else {
                ViewGroup.MarginLayoutParams card_layout_p = (ViewGroup.MarginLayoutParams) viewHolder.card_view.getLayoutParams();
                int bottomMargin = Math.round((metrics.xdpi / 160) * 12);
                card_layout_p.setMargins(0, 0, 0, bottomMargin);
                viewHolder.card_view.requestLayout();
            }
        }


        // Holders are reused, so all five fields are blanked first; a null value then leaves its
        // field empty instead of showing the previous item's text.
        viewHolder.title.setText("");
        viewHolder.NashatTypeId_Title.setText("");
        viewHolder.NashatSubTypeId_Title.setText("");
        viewHolder.ScoreValue.setText("");
        viewHolder.CreatedOn.setText("");

        if (list_data.get(position).getNashatId_Title() != null) {
            viewHolder.title.setText(String.valueOf(list_data.get(position).getNashatId_Title()));
        }

        if (list_data.get(position).getNashatTypeId_Title() != null) {
            viewHolder.NashatTypeId_Title.setText(String.valueOf(list_data.get(position).getNashatTypeId_Title()));
        }

        if (list_data.get(position).getNashatSubTypeId_Title() != null) {
            viewHolder.NashatSubTypeId_Title.setText(String.valueOf(list_data.get(position).getNashatSubTypeId_Title()));
        }

        // The score view shows the sub-type's value converted with String.valueOf.
        if (list_data.get(position).getNashatSubTypeId_Value() != null) {
            viewHolder.ScoreValue.setText(String.valueOf(list_data.get(position).getNashatSubTypeId_Value()));
        }

        if (list_data.get(position).getCreatedOn() != null) {

            // Parsing and then formatting with yyyy-MM-dd keeps only the leading day part, since
            // parse(String) ignores trailing text. A value that doesn't parse is swallowed and
            // leaves the date blank.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = formatter.parse(list_data.get(position).getCreatedOn());
                viewHolder.CreatedOn.setText(formatter.format(date));
            } catch (Exception ignored) {
            }
        }

        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView NashatTypeId_Title;
        public TextView NashatSubTypeId_Title;
        public TextView CreatedOn;
        public TextView ScoreValue;
        public CardView card_view;

        /**
         * Looks up the row's views once per inflated row; an id absent from the layout leaves its
         * field null, and the bind then fails on it.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            NashatTypeId_Title = itemView.findViewById(R.id.NashatTypeId_Title);
            NashatSubTypeId_Title = itemView.findViewById(R.id.NashatSubTypeId_Title);
            CreatedOn = itemView.findViewById(R.id.CreatedOn);
            ScoreValue = itemView.findViewById(R.id.ScoreValue);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
