/*
 * Binds a list of ListEmailObj records to card rows in a RecyclerView and opens InfoDetailActivity
 * with a record's fields when its card is tapped. The caller supplies the row layout id and a
 * frag_id. onCreateViewHolder inflates that layout, MyViewHolder looks up its views once, and
 * onBindViewHolder fills them for each position. The list is kept by reference, so the caller's
 * later edits appear once the RecyclerView is told to rebind. When frag_id is 3, each bind also
 * resets the card's margins so that the first card gets extra space above and below it.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.InfoDetailActivity;
import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.ListEmailObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"unused", "UnusedAssignment"})
public class ListEmailAdapter extends RecyclerView.Adapter {

    public Context mContext;
    // Read by index in every bind and click, and getItemCount returns its size, so it must not be
    // null.
    public ArrayList<ListEmailObj> list_data;
    // Only the value 3 turns on the margin adjustment in onBindViewHolder; any other value leaves
    // the inflated layout's margins as they are.
    public int frag_id;
    // Layout resource inflated for each row; it must contain every view id that MyViewHolder looks
    // up.
    public int list_item;

    public ListEmailAdapter(Context context, int frag_id, int list_item, ArrayList<ListEmailObj> lists) {
        this.mContext = context;
        this.list_data = lists;
        this.frag_id = frag_id;
        this.list_item = list_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressWarnings("UnusedAssignment")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // This cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        final MyViewHolder viewHolder = (MyViewHolder) holder;


        if (frag_id == 3) {
            // margins are given in dp and converted with the screen's xdpi
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // Both branches set all four margins, so a holder recycled from position 0 to a later
            // position drops its extra top margin again.
            if (position == 0) {
                ViewGroup.MarginLayoutParams card_layout_p = (ViewGroup.MarginLayoutParams) viewHolder.card_view.getLayoutParams();
                // At an xdpi of 320 the factor is 2, giving the first card a 30 px top margin and
                // a 34 px bottom margin; later cards get 24 px below and none above.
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


        // Holders are reused across positions, so every field is cleared and the reply block
        // hidden first; otherwise a null field would keep the previous item's text.
        viewHolder.title.setText("");
        viewHolder.Note.setText("");
        viewHolder.CreatedOn.setText("");
        viewHolder.FilesCount.setText("");
        viewHolder.rep_title.setText("");
        viewHolder.replied.setVisibility(View.GONE);

        // The reply block is shown only when the item has a reply note.
        if (list_data.get(position).getReplyNote() != null) {
            viewHolder.replied.setVisibility(View.VISIBLE);
            viewHolder.rep_title.setText(list_data.get(position).getReplyNote());
        }

        if (list_data.get(position).getTypeId_Title() != null) {
            viewHolder.title.setText(String.valueOf(list_data.get(position).getTypeId_Title()));
        }

        // When a sub-type title exists, it replaces the plain type title, and the two are joined
        // by a tab, a slash and a tab.
        if (list_data.get(position).getSubTypeId_Title() != null) {
            viewHolder.title.setText(list_data.get(position).getTypeId_Title() + "\t / \t" + list_data.get(position).getSubTypeId_Title());
        }

        if (list_data.get(position).getNote() != null) {
            viewHolder.Note.setText(String.valueOf(list_data.get(position).getNote()));
        }

        if (list_data.get(position).getCreatedOn() != null) {

            // Parsing and then formatting with yyyy-MM-dd keeps only the leading day part, because
            // parse(String) stops after the pattern and drops any trailing time text. Text that
            // doesn't parse is swallowed, and the date stays empty.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            try {
                date = formatter.parse(list_data.get(position).getCreatedOn());
                viewHolder.CreatedOn.setText(formatter.format(date));
            } catch (Exception ignored) {
            }
        }
        viewHolder.FilesCount.setText(String.valueOf(list_data.get(position).getFilesCount()));

        // The listener captures the bind-time position and reads whatever item sits at that index
        // when the card is tapped; each bind replaces the previous listener.
        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Any exception while building the extras or starting the activity is
                    // swallowed, so a failed tap does nothing.
                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("c_id", list_data.get(position).getId());
                    // Sends the raw created-on string, not the trimmed date shown in the row.
                    intent.putExtra("c_date", list_data.get(position).getCreatedOn());
                    // The title is built with the same rule as the row title, so the detail screen
                    // shows the same text.
                    String title = "";
                    if (list_data.get(position).getTypeId_Title() != null) {
                        title = String.valueOf(list_data.get(position).getTypeId_Title());
                    }

                    if (list_data.get(position).getSubTypeId_Title() != null) {
                        title = list_data.get(position).getTypeId_Title() + "\t / \t" + list_data.get(position).getSubTypeId_Title();
                    }

                    intent.putExtra("c_title", title);
                    intent.putExtra("c_sub_title", list_data.get(position).getNote());
                    intent.putExtra("c_text", list_data.get(position).getReplyNote());
                    intent.putExtra("c_files", list_data.get(position).getFilesCount());
                    mContext.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    // Holds the row's views, looked up once per inflated row so that binds don't search the tree
    // again; an id missing from list_item leaves its field null.
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView Note;
        public TextView rep_title;
        public TextView FilesCount;
        public TextView CreatedOn;
        public CardView card_view;
        public LinearLayout replied;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            Note = itemView.findViewById(R.id.Note);
            rep_title = itemView.findViewById(R.id.rep_title);
            replied = itemView.findViewById(R.id.replied);
            FilesCount = itemView.findViewById(R.id.FilesCount);
            CreatedOn = itemView.findViewById(R.id.CreatedOn);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
