/*
 * Shows ListDoratObj records as cards with type title, sub-type title, score and creation day.
 * Binding clears all four text views and then fills only the non-null fields, so recycled rows
 * never keep old text. When frag_id is 1 the adapter also sets the card's margins per row, giving
 * the first row extra top and bottom spacing.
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
import com.jaldalin.echosystem.model.ListDoratObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListDoratAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public int list_item;

    public ArrayList<ListDoratObj> list_data;
    public int frag_id;

    public ListDoratAdapter(Context c, int frag_id, int list_item, ArrayList<ListDoratObj> arl) {
        mContext = c;
        list_data = arl;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, SubTypeId_Title, CreatedOn;
        public TextView ScoreValue;
        public CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);

            SubTypeId_Title = view.findViewById(R.id.SubTypeId_Title);
            CreatedOn = view.findViewById(R.id.CreatedOn);
            ScoreValue = view.findViewById(R.id.ScoreValue);

            card_view = view.findViewById(R.id.card_view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;

        // Margins are derived from xdpi / 160 as a scale factor. With xdpi 320 the first row gets
        // 30 px on top and 34 px below, and other rows get 0 on top and 24 below. Both branches
        // set all four margins, so recycled holders are overwritten either way. The cast requires
        // card_view's layout params to be margin params.
        if (frag_id == 1) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            if (position == 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder1.card_view.getLayoutParams();
                int topMargin = Math.round(displayMetrics.xdpi / 160f * 15f);
                params.setMargins(0, topMargin, 0, Math.round(displayMetrics.xdpi / 160f * 17f));
                holder1.card_view.requestLayout();
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder1.card_view.getLayoutParams();
                params.setMargins(0, 0, 0, Math.round(displayMetrics.xdpi / 160f * 12f));
                holder1.card_view.requestLayout();
            }
        }

        holder1.title.setText("");
        holder1.SubTypeId_Title.setText("");
        holder1.CreatedOn.setText("");
        holder1.ScoreValue.setText("");

        if (list_data.get(position).getDoratTypeId_Title() != null) {
            holder1.title.setText(String.valueOf(list_data.get(position).getDoratTypeId_Title()));
        }
        if (list_data.get(position).getDoratSubTypeId_Title() != null) {
            holder1.SubTypeId_Title.setText(String.valueOf(list_data.get(position).getDoratSubTypeId_Title()));
        }
        if (list_data.get(position).getDoratSubTypeId_Value() != null) {
            holder1.ScoreValue.setText(String.valueOf(list_data.get(position).getDoratSubTypeId_Value()));
        }
        if (list_data.get(position).getCreatedOn() != null) {
            // Only the leading yyyy-MM-dd part of CreatedOn is parsed, because
            // SimpleDateFormat.parse does not require the whole string to match. The result is
            // written back in the same pattern, which drops any time that follows. Lenient parsing
            // rolls out-of-range fields over, so month 13 becomes January of the next year. If the
            // start does not parse, the field stays empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = sdf.parse(list_data.get(position).getCreatedOn());
                holder1.CreatedOn.setText(sdf.format(date));
            } catch (Exception e) {
            }
        }
        holder1.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

}
