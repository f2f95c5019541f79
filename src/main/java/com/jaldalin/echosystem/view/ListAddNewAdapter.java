/*
 * Builds expandable rows: each NewBaseDataObj shows a title card, and under it a list of buttons
 * created at bind time from the matching group in the static AddNewActivity.data_list2. Row index
 * i links the two lists, so data_list2 must hold at least as many groups as list_data has items.
 * Tapping the card flips the item's open flag and shows or hides the button list in place. Tapping
 * a button opens AddNewDetailActivity with the group id, the button's id and its text. The open
 * flag lives in the data objects, so expansion survives scrolling and rebinding.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.AddNewActivity;
import com.jaldalin.echosystem.AddNewDetailActivity;
import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.NewBaseDataObj;

import java.util.ArrayList;

public class ListAddNewAdapter extends RecyclerView.Adapter {
    public Context mContext;

    public int list_item;

    public ArrayList<NewBaseDataObj> list_data;

    public ListAddNewAdapter(Context c, int frag_id, int list_item, ArrayList<NewBaseDataObj> arl) {
        mContext = c;
        list_data = arl;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView card_view;
        public ImageView arrow;
        public LinearLayout list_view;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            list_view = view.findViewById(R.id.list_view);

            arrow = view.findViewById(R.id.arrow);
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
        final int i = position;

        holder1.title.setText("");
        if (list_data.get(position).getTitle() != null) {
            holder1.title.setText(String.valueOf(list_data.get(position).getTitle()));
        }

        // Visibility and arrow are reset before getOpen is applied, so a recycled holder never
        // keeps the previous row's expanded state.
        holder1.list_view.setVisibility(View.GONE);
        holder1.arrow.setRotation(0f);
        if (list_data.get(i).getOpen()) {
            holder1.list_view.setVisibility(View.VISIBLE);
            holder1.arrow.setRotation(-90f);
        }
        // a recycled holder still carries the buttons of its previous binding
        holder1.list_view.removeAllViews();
        // One button is made per sub-item of group i, so a group of 3 sub-items yields 3 buttons
        // and 2 separators, because a separator is added only after a button that is not the last.
        for (int pos = 0; pos < AddNewActivity.data_list2.get(i).size(); pos++) {
            // The selBtn style is applied through a themed context wrapper with defStyleAttr 0, so
            // the button takes its look from that style rather than the default button style.
            Button button = new Button(new ContextThemeWrapper(mContext, R.style.selBtn), null, 0);

            try {
                // The sub-item id becomes the view id only when it parses to a positive integer. A
                // null, zero, negative or non-numeric id leaves the button's default id
                // (View.NO_ID), and the parse error is swallowed. That id is later sent as
                // cSubTypeId.
                if (AddNewActivity.data_list2.get(i).get(pos).getId() != null && Integer.parseInt(AddNewActivity.data_list2.get(i).get(pos).getId()) > 0) {
                    button.setId(Integer.parseInt(AddNewActivity.data_list2.get(i).get(pos).getId()));
                }
            } catch (Exception ex) {
            }

            button.setText(AddNewActivity.data_list2.get(i).get(pos).getTitle());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(lp);
            // Padding is 20 by 14 density-independent units converted with the system display
            // density; at density 2.0 that is 40 px horizontally and 28 px vertically.
            button.setPadding((int) (20f * Resources.getSystem().getDisplayMetrics().density),
                    (int) (14f * Resources.getSystem().getDisplayMetrics().density),
                    (int) (20f * Resources.getSystem().getDisplayMetrics().density),
                    (int) (14f * Resources.getSystem().getDisplayMetrics().density));
            button.setTextSize(15);
            button.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/URW_DIN_Arabic_Medium.ttf"));
            button.setTextColor(mContext.getResources().getColor(R.color.c_gray1));
            button.setGravity(66);
            holder1.list_view.addView(button);

            // The listener captures i and the button itself, so the extras carry this group's id
            // along with the id and text the button has when tapped. Failures to start the
            // activity are ignored.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = i + " " + list_data.get(i).getId() + " " + button.getId();
                    try {
                        Intent intent = new Intent(mContext, AddNewDetailActivity.class);
                        intent.putExtra("cTypeId", list_data.get(i).getId());
                        intent.putExtra("cSubTypeId", button.getId());
                        intent.putExtra("cTitle", button.getText());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            LinearLayout separator = new LinearLayout(mContext);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (1 * Resources.getSystem().getDisplayMetrics().density));
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(mContext.getResources().getColor(R.color.c_light_gray));

            if (pos < AddNewActivity.data_list2.get(i).size() - 1) {
                holder1.list_view.addView(separator);
            }
        }

        // The toggle updates the flag and this holder's views directly without notifying the
        // adapter, so the change shows at once with no rebind, and the next bind reads the same
        // flag.
        holder1.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (list_data.get(i).getOpen()) {
                        list_data.get(i).setOpen(false);
                        holder1.list_view.setVisibility(View.GONE);
                        holder1.arrow.setRotation(0f);
                    } else {
                        list_data.get(i).setOpen(true);
                        holder1.list_view.setVisibility(View.VISIBLE);
                        holder1.arrow.setRotation(-90f);
                    }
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
