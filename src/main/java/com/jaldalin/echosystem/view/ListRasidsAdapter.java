/*
 * Binds ListRasidsObj records to RecyclerView cards showing a title, a sub-type title, optional
 * details, a date and one amount with an icon. frag_id, fixed in the constructor, picks the
 * presentation. Values 4 and 5 adjust card margins. Value 5 never sets a background and hides the
 * amount icon, while other values switch between two border backgrounds. Each bind first applies
 * defaults for the incoming-amount case and then overrides them when the record has an outgoing
 * amount, so a recycled holder's icon and amount always match the current record. Cards have no
 * click action.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.ListRasidsObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListRasidsAdapter extends RecyclerView.Adapter {

    public ArrayList<ListRasidsObj> list_data;
    public Context mContext;
    /**
     * frag_id is only compared with 4 and 5; list_item is the layout inflated for every row.
     */
    public int frag_id, list_item;

    public ListRasidsAdapter(Context mContext, int frag_id, int list_item, ArrayList<ListRasidsObj> list_data) {
        this.mContext = mContext;
        this.list_data = list_data;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        public LinearLayout bg_border;
        public TextView ToDate, Amount, title, Type_Title, detail;
        public ImageView AmountIco;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            Type_Title = view.findViewById(R.id.Type_Title);
            detail = view.findViewById(R.id.detail);
            bg_border = view.findViewById(R.id.bg_border);
            ToDate = view.findViewById(R.id.ToDate);
            Amount = view.findViewById(R.id.Amount);
            AmountIco = view.findViewById(R.id.AmountIco);
            card_view = view.findViewById(R.id.card_view);
        }
    }


    @Override
    public int getItemCount() {
        return list_data.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListRasidsAdapter.MyViewHolder myHolder = (ListRasidsAdapter.MyViewHolder) holder;

        if(frag_id == 4 || frag_id == 5){
            //-- set margins, with an extra top margin for the first item
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // The first row gets top 15 and bottom 17; other rows get top 0 and bottom 12. Each
            // value is multiplied by xdpi/160 and rounded, so xdpi 240 gives 23 and 26 px (22.5
            // and 25.5 rounded up) for the first row and 18 px for the rest. Setting all margins
            // in both branches undoes the first-row margins when that holder is reused.
            if(position == 0){
                ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) myHolder.card_view.getLayoutParams();
                int TopMargin = Math.round((metrics.xdpi/160f) * 15);
                int BottomMargin = Math.round((metrics.xdpi/160f) * 17);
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
        // The fields are cleared because holders are recycled; otherwise a null title or sub-type,
        // or an unparsable date, would keep the previous row's text.
        myHolder.Type_Title.setText("");
        myHolder.ToDate.setText("");
        myHolder.detail.setText("");

        //-- set text values
        if (list_data.get(position).getRasidTypeId_Title() != null) {
            myHolder.title.setText(String.valueOf(list_data.get(position).getRasidTypeId_Title()));
        }
        if (list_data.get(position).getRasidSubTypeId_Title() != null) {
            myHolder.Type_Title.setText(String.valueOf(list_data.get(position).getRasidSubTypeId_Title()));
        }

        // Details are hidden first and shown only when present, so a recycled row that had hidden
        // details shows them again for a record that has them.
        myHolder.detail.setVisibility(View.GONE);
        if(list_data.get(position).getMoreDetails() != null){
            myHolder.detail.setVisibility(View.VISIBLE);
            myHolder.detail.setText(String.valueOf(list_data.get(position).getMoreDetails()));
        }
        //-- date
        if (list_data.get(position).getCreatedOn() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = sdf.parse(list_data.get(position).getCreatedOn());
                String formattedDate = sdf.format(date);
                myHolder.ToDate.setText(formattedDate);
            }catch (Exception e){}
        }

        // The defaults assume an incoming amount: add icon, getInAmount and border1. When
        // getOutAmount is above zero, these become the minimize icon, the out amount and border3.
        // For example, in 50 and out 20 shows 20 with the minimize icon, while in 50 and out 0
        // shows 50 with the add icon.
        myHolder.AmountIco.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_add_primary));
        myHolder.Amount.setText(String.valueOf(list_data.get(position).getInAmount()));
        if(frag_id != 5){
            myHolder.bg_border.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_box_border1));
        }
        if(list_data.get(position).getOutAmount() > 0){
            myHolder.AmountIco.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_minimize_24_px));
            myHolder.Amount.setText(String.valueOf(list_data.get(position).getOutAmount()));
            if(frag_id != 5) {
                myHolder.bg_border.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_box_border3));
            }
        }

        // frag_id never changes on an adapter, so with 5 the icon is hidden on every row, and with
        // any other id it is never hidden.
        if(frag_id == 5){
            myHolder.AmountIco.setVisibility(View.GONE);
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
        // One layout for all rows regardless of viewType. attachToRoot is false because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
