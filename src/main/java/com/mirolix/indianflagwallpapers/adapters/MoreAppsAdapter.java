/*
 * Lists apps from AppsModel in a RecyclerView, each row inflated from inf_more_apps with a name in
 * the app font and an icon loaded by Picasso. A tap on a row's card reaches the MyClickListener
 * set through setOnItemClickListener. That listener receives the adapter position and can fetch
 * the entry with getItem.
 */
package com.mirolix.indianflagwallpapers.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.models.AppsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {


    private MyClickListener myClickListener;
    Typeface typeface;

    private ArrayList<AppsModel.AppsBean> appsList;
    private Activity activity;

    /**
     * Inner so its onClick can read the adapter's listener field; set that listener before rows
     * can be tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView parent;
        TextView tvAppName;
        ImageView ivAppIcon;
        View view;

        public MyViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.parent);
            tvAppName = view.findViewById(R.id.tvAppName);
            ivAppIcon = view.findViewById(R.id.appIcon);

            parent.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Uses the position at tap time, which tracks the row even after inserts or removals
            // above it.
            myClickListener.onItemClick(getAdapterPosition(), v);

        }
    }

    public MoreAppsAdapter(Activity activity, ArrayList<AppsModel.AppsBean> appsList) {
        this.appsList = appsList;
        this.activity = activity;
        // Loaded once here and reused by every bind.
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/appfont.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inf_more_apps, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        AppsModel.AppsBean appItem = appsList.get(listPosition);
        String appName = appItem.getName();
        holder.tvAppName.setText(appName);
        // Name and icon are both set on every bind, so a recycled card shows only the current
        // entry.
        holder.tvAppName.setTypeface(typeface);
        Picasso.with(activity).load(appItem.getThumb()).into(holder.ivAppIcon);


    }


    public interface MyClickListener {
        void onItemClick(int position, View view);
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Reads the same list the rows are built from, so a tapped position maps directly to its
     * entry.
     */
    public AppsModel.AppsBean getItem(int position) {
        return appsList.get(position);
    }

}
