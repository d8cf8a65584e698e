/*
 * Shows wallpaper categories in a RecyclerView, one inflated layout_categories row per list entry,
 * with a name, an image loaded by Picasso and an ad label. A tap on a row's image hands the
 * current adapter position to the supplied RecyclerViewClickListener. The caller then uses the
 * position getters to read that entry's id, name, app flag and URL from the same list.
 */
package com.mirolix.indianflagwallpapers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.interfaces.RecyclerViewClickListener;
import com.mirolix.indianflagwallpapers.models.WallpaperCategoriesModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCategoriesHome extends RecyclerView.Adapter {
    private RecyclerViewClickListener recyclerViewClickListener;
    Typeface typeface;

    private Context context;
    WallpaperCategoriesModel.CategoryBean categories;
    private ArrayList<WallpaperCategoriesModel.CategoryBean> arrayList;

    public AdapterCategoriesHome(Context context, ArrayList<WallpaperCategoriesModel.CategoryBean> arrayList, RecyclerViewClickListener recyclerViewClickListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.recyclerViewClickListener = recyclerViewClickListener;
        // The asset font is loaded once here, so every bind reuses it instead of reading the asset
        // again.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/appfont.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.textView_cat.setTypeface(myViewHolder.textView_cat.getTypeface(), Typeface.BOLD);

        myViewHolder.textView_cat.setText(arrayList.get(position).getCategory_name());
        myViewHolder.textView_cat.setTypeface(typeface);

        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time, so the reported index stays correct if rows
                // moved after this bind.
                recyclerViewClickListener.onClick(holder.getAdapterPosition());

            }
        });

        // The flag "1" marks an app entry: it shows the label and tags the image "app". Any other
        // value hides the label and tags the image "noapp". Both branches set the state, so a
        // recycled row never keeps the previous entry's look.
        if (arrayList.get(position).getIsApp().equals("1")){
            myViewHolder.tvAd.setVisibility(View.VISIBLE);
            myViewHolder.imageView.setTag("app");
        }else {
            myViewHolder.tvAd.setVisibility(View.GONE);
            myViewHolder.imageView.setTag("noapp");
        }

        Picasso.with(context).load(arrayList.get(position).getCategory_image()).into(myViewHolder.imageView);


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * These getters index the same list the rows are built from, so a position from the click
     * listener maps straight to its entry.
     */
    public String getID(int position) {
        return arrayList.get(position).getCid();
    }

    public String getName(int position) {
        return arrayList.get(position).getCategory_name();
    }

    public String getIsApp(int position){
        return arrayList.get(position).getIsApp();
    }

    public String getAppUrl(int position){
        return arrayList.get(position).getUrl();
    }

    /**
     * The id is the position itself, so it identifies a row only while the list keeps its order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView_cat, tvAd;

        private MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv_cat);
            textView_cat = view.findViewById(R.id.tv_cat_title);
            tvAd = view.findViewById(R.id.tvAd);
        }
    }
}
