/*
 * Lists BaseDataObj titles as single-choice rows, where frag_id holds the index of the row whose
 * radio button is checked. A tap on either the card or the radio button reports the item's id and
 * position to SurveyActivity.SelectData. The adapter itself never changes frag_id, so the checked
 * row moves only when frag_id is set and the rows are bound again. Any exception from those calls
 * is swallowed, including a failed cast when the context is not a SurveyActivity.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.SurveyActivity;
import com.jaldalin.echosystem.model.BaseDataObj;

import java.util.ArrayList;

public class ListBaseAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public ArrayList<BaseDataObj> list_data;
    public int list_item;

    /**
     * Index of the selected row. With frag_id 2 only the third row is checked, and a value outside
     * 0..size-1, such as -1, leaves every row unchecked.
     */
    public int frag_id;
    // Constructor
    public ListBaseAdapter(Context c, int frag_id, int list_item, ArrayList<BaseDataObj> arl) {
        mContext = c;
        list_data = arl;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView card_view;
        public RadioButton select_rd;
        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);

            card_view = view.findViewById(R.id.card_view);
            select_rd = view.findViewById(R.id.select_rd);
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
        holder1.title.setText("");
        if(list_data.get(position).getTitle() != null) {
            holder1.title.setText(String.valueOf(list_data.get(position).getTitle()));
        }

        // Checked and enabled are reset first because holders are recycled; without this a reused
        // row could keep a previous row's check mark.
        holder1.select_rd.setChecked(false);
        holder1.select_rd.setEnabled(true);
        if(frag_id == position){
            holder1.select_rd.setChecked(true);
        }
        holder1.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((SurveyActivity) mContext).SelectData(list_data.get(position).getId(), position);
                } catch (Exception e) {
                }
            }
        });
        holder1.select_rd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((SurveyActivity) mContext).SelectData(list_data.get(position).getId(), position);
                } catch (Exception e) {
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list_data.size();
    }
}
