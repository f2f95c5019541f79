/*
 * Binds a list of HierarchyResponsiblesObj records to card rows in a RecyclerView, showing a
 * built-up full name, user name, area title, phone and a picture. The caller passes the row layout
 * id and a frag_id. onCreateViewHolder inflates the layout, MyViewHolder finds its views, and
 * onBindViewHolder fills them per position. The picture arrives as Base64 text. It is decoded to a
 * bitmap, written to a per-position JPEG file in the app cache, and then loaded into the circular
 * image view through Picasso. When frag_id is 1, binds also reset the card margins so that the
 * first card stands apart.
 */
package com.jaldalin.echosystem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.model.HierarchyResponsiblesObj;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressWarnings({"unused", "UnusedAssignment"})
public class ListHierarchyResponsiblesAdapter extends RecyclerView.Adapter {

    public Context mContext;
    // Held by reference and read by index on every bind; getItemCount returns its size.
    public ArrayList<HierarchyResponsiblesObj> list_data;
    // Only the value 1 enables the margin adjustment in onBindViewHolder.
    public int frag_id;
    // Layout resource inflated for each row; it must contain every id that MyViewHolder looks up.
    public int list_item;

    public ListHierarchyResponsiblesAdapter(Context context, int frag_id, int list_item, ArrayList<HierarchyResponsiblesObj> lists) {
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
            // Both branches set all four margins, so recycled holders never keep the first card's
            // top margin.
            if (position == 0) {
                ViewGroup.MarginLayoutParams card_layout_p = (ViewGroup.MarginLayoutParams) viewHolder.card_view.getLayoutParams();
                // At an xdpi of 320 the factor is 2: 30 px top and 34 px bottom for the first
                // card, and 24 px bottom for the others.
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


        // Recycled holders still show the previous item's text, so these fields are blanked before
        // the non-null values are filled in.
        viewHolder.FirstName.setText("");
        viewHolder.AreaLimitId.setText("");
        viewHolder.Phone1.setText("");
        viewHolder.UserName.setText("");

        // Null name parts are skipped and the rest are joined with single spaces; for example,
        // "A", null and "C" give "A C".
        String full_name = "";
        if (list_data.get(position).getFirstName() != null) {
            full_name = list_data.get(position).getFirstName();
        }

        if (list_data.get(position).getFatherName() != null) {
            full_name = full_name + " " + list_data.get(position).getFatherName();
        }

        if (list_data.get(position).getLastName() != null) {
            full_name = full_name + " " + list_data.get(position).getLastName();
        }

        viewHolder.FirstName.setText(String.valueOf(full_name));
        if (list_data.get(position).getUserName() != null) {
            viewHolder.UserName.setText(String.valueOf(list_data.get(position).getUserName()));
        }

        if (list_data.get(position).getAreaLimitId_Title() != null) {
            viewHolder.AreaLimitId.setText(String.valueOf(list_data.get(position).getAreaLimitId_Title()));
        }

        if (list_data.get(position).getPhone1() != null) {
            viewHolder.Phone1.setText(String.valueOf(list_data.get(position).getPhone1()));
        }

        // The default icon is set first so that a recycled row never keeps the previous person's
        // picture when this item has none.
        viewHolder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_user));

        if (list_data.get(position).getPicture_FileBody() != null && !list_data.get(position).getPicture_FileBody().isEmpty()) {
            Bitmap bitmap = null;
            try {
                // Invalid Base64 throws before the image view is touched, so the default icon
                // stays and the exception is only logged.
                byte[] arr = Base64.decode(list_data.get(position).getPicture_FileBody(), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
                viewHolder.image.setImageBitmap(bitmap);
                String size = " " + bitmap.getByteCount();
            } catch (Exception e) {
                Log.e("", e.toString());
            }

            try {
                // the bitmap is re-encoded as JPEG at quality 70 into a cache file so Picasso can
                // load it from a file Uri and apply fit and centerCrop; each position reuses one
                // file, so Picasso's memory cache is skipped for it
                File cacheDir = mContext.getCacheDir();
                // The file name depends only on the position, so position 4 always writes
                // tempH4.jpg and overwrites it on every bind.
                File imageFile = new File(cacheDir, "tempH" + position + ".jpg");
                Uri imageUri = Uri.fromFile(imageFile);

                // try-with-resources closes the stream, and so finishes the file, before Picasso
                // is asked to read it.
                try (OutputStream os = mContext.getContentResolver().openOutputStream(imageUri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                }

                // Picasso loads the file off the main thread and shows ic_user while it works; fit
                // and centerCrop scale the image to fill the view's measured size.
                RequestCreator rq = Picasso.with(mContext).load(imageUri);
                rq.memoryPolicy(MemoryPolicy.NO_CACHE);
                rq.placeholder(R.drawable.ic_user);
                rq.fit();
                rq.centerCrop();
                rq.into(viewHolder.image, null);
            } catch (Exception e) {
                Log.e("", e.toString());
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
        // The row count follows the shared list directly.
        return list_data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView FirstName;
        public TextView UserName;
        public TextView AreaLimitId;
        public TextView Phone1;
        public CircleImageView image;
        public CardView card_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            FirstName = itemView.findViewById(R.id.FirstName);
            UserName = itemView.findViewById(R.id.UserName);
            AreaLimitId = itemView.findViewById(R.id.AreaLimitId);
            Phone1 = itemView.findViewById(R.id.Phone1);
            // The image view is looked up under the id Picture_FileBody, not an id named after the
            // field.
            image = itemView.findViewById(R.id.Picture_FileBody);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }
}
