/*
 * Lists apps from HomeAppsModel in a RecyclerView, each row inflated from inf_apps with a name, a
 * download count and an icon loaded by Picasso. Row taps go through the holder to a
 * MyClickListener that the caller sets with setOnItemClickListener. getItem lets that listener
 * read the tapped entry.
 */
package com.mirolix.indianflagwallpapers.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.models.HomeAppsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {


    private MyClickListener myClickListener;

    private ArrayList<HomeAppsModel.HomeAppsBean> appsList;
    private Activity activity;

    /**
     * Inner rather than static so onClick can reach the adapter's current listener, which must be
     * set before any row is tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout parent;
        TextView tvAppName, tvDownloads;
        ImageView ivAppIcon;
        View view;

        public MyViewHolder(View view) {
            super(view);

            parent = view.findViewById(R.id.llMoreAppsParent);
            tvAppName = view.findViewById(R.id.tvAppName);
            tvDownloads = view.findViewById(R.id.tvAppDownloads);
            ivAppIcon = view.findViewById(R.id.appIcon);

            parent.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Passes the live adapter position, so the index matches the list even after earlier
            // rows changed.
            myClickListener.onItemClick(getAdapterPosition(), v);

        }
    }

    public AppsAdapter(Activity activity, ArrayList<HomeAppsModel.HomeAppsBean> appsList) {
        this.appsList = appsList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inf_apps, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        HomeAppsModel.HomeAppsBean homeAppItem = appsList.get(listPosition);
        String appName = homeAppItem.getName();
        String downloadsCount = homeAppItem.getDownloads();
        // A null or empty count clears the old text of a recycled row.
        if (downloadsCount != null && !downloadsCount.isEmpty()) {
            // For example, a count of "500" shows as "500+ downloads".
            holder.tvDownloads.setText(downloadsCount + "+ downloads");
        } else {
            holder.tvDownloads.setText("");
        }
        holder.tvAppName.setText(appName);
        // The font is read from assets on every bind, so each row binding creates a new Typeface.
        holder.tvAppName.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                "fonts/font3.ttf"));
        Picasso.with(activity).load(homeAppItem.getThumb()).into(holder.ivAppIcon);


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
     * Returns the backing list entry for a tapped position; an index outside the list throws.
     */
    public HomeAppsModel.HomeAppsBean getItem(int position) {
        return appsList.get(position);
    }

}
