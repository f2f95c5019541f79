/*
 * Shows a list of NewFileObj entries as cards labelled with the file name, and sends taps back to
 * the hosting activity depending on frag_id. The adapter keeps the caller's list reference, so
 * binding and getItemCount read whatever that list holds at the time. With frag_id 0 the delete
 * icon asks AddNewDetailActivity to remove the row. With frag_id 1 a card tap asks
 * InfoDetailActivity to download the file body. Any other value leaves both taps inert, and the
 * context passed in must be the matching activity because each handler casts mContext to it.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.AddNewDetailActivity;
import com.jaldalin.echosystem.InfoDetailActivity;
import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.NewFileObj;

import java.util.ArrayList;

public class GridNewFilesAdapter extends RecyclerView.Adapter {
    public Context mContext;

    /**
     * Layout resource id inflated for every row; it must contain title, delete and card_view
     * views, or the holder's lookups come back null.
     */
    public int list_item;

    public ArrayList<NewFileObj> list_data;

    public int frag_id;

    public GridNewFilesAdapter(Context c, int frag_id, int list_item, ArrayList<NewFileObj> arl) {
        mContext = c;
        list_data = arl;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CardView card_view;
        public ImageView delete;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            delete = view.findViewById(R.id.delete);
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

        // String.valueOf turns a null file name into the text "null" instead of failing.
        holder1.title.setText(String.valueOf(list_data.get(position).getFileName()));
        holder1.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag_id == 0) {
                    ((AddNewDetailActivity) mContext).RemoveFiles(position);
                }
            }
        });
        holder1.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frag_id == 1) {
                    ((InfoDetailActivity) mContext).DownloadFile(mContext, String.valueOf(list_data.get(position).getFileBody()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }
}
