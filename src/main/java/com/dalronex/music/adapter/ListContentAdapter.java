/*
 * Binds ContentEntity items to rows of an ArrayAdapter-backed list and filters them by name. The
 * constructor keeps the list it shares with ArrayAdapter, a copy of that list, a backup list from
 * the caller and a search pool. filter rewrites the shared list in place from these and then
 * notifies the view, while getView reads the shared list by position. Rows reuse a ViewHolder kept
 * in the view's tag, and each icon is either a loaded image drawn as a circle or a bundled
 * resource.
 */
package com.dalronex.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalronex.music.R;
import com.dalronex.music.entity.ContentEntity;
import com.dalronex.music.util.Constant;
import com.dalronex.music.util.FilterAction;

import java.util.ArrayList;
import java.util.Locale;

public class ListContentAdapter extends ArrayAdapter<ContentEntity> {

    private Activity activity;

    private int row;

    /**
     * Holds the entity of the row getView is binding; each call overwrites it, so it means nothing
     * between calls.
     */
    private ContentEntity objContent;

    /**
     * The same list object handed to ArrayAdapter, so clearing and refilling it in filter changes
     * what the adapter shows.
     */
    private ArrayList<ContentEntity> allContents;

    /**
     * masterAllContent is a snapshot of allContents taken at construction; backupAllContent is the
     * caller's list, kept by reference. filter restores one of them when the query is empty.
     */
    private ArrayList<ContentEntity> backupAllContent,masterAllContent;

    private boolean isCategoryMoreThanOne;

    /**
     * Items a non-empty query is matched against. It holds the caller's backup list when the data
     * spans more than one category, and otherwise the starting list. It is filled once here and
     * filter never changes it.
     */
    private ArrayList<ContentEntity> searchPool;

    private FilterAction filterAction;

    public ListContentAdapter(Activity act, int resource, ArrayList<ContentEntity> arrayList,int mNumColumns, boolean isCategorizzeData,ArrayList<ContentEntity> backUpAllContent,FilterAction filterAction) {
        super(act, resource, arrayList);
        activity = act;
        row = resource;

        allContents = arrayList;
        masterAllContent = new ArrayList<>(allContents);
        isCategoryMoreThanOne = isCategorizzeData;
        backupAllContent = backUpAllContent;
        searchPool = new ArrayList<ContentEntity>();
        this.filterAction = filterAction;

        if(isCategoryMoreThanOne){
            searchPool.addAll(backupAllContent);
        }else{
            searchPool.addAll(allContents);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        objContent = allContents.get(position);

        // A fresh row is inflated and its three child views are looked up once; the holder is
        // stored as the tag, so later reuses skip findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();

            if (allContents == null)
                return view;

            if (position + 1 > allContents.size())
                return view;

            holder.iconContent = (ImageView) view.findViewById(R.id.ivIconContent);
            holder.nameContent = (TextView) view.findViewById(R.id.tvContenName);
            holder.categoryContent = (TextView) view.findViewById(R.id.tvContenName_category);

            view.setTag(holder);
        } else {
            Log.d("YWV - Holder", "Music Name = " + objContent.getName() + " & ImageName = " + objContent.getContentImange());
            holder = (ViewHolder) view.getTag();
        }

        // Both text fields are set on every call, fresh or reused, because a reused row still
        // shows the values of its earlier item.
        holder.nameContent.setText(objContent.getName()
                .toString());

        holder.categoryContent.setText(objContent.getCategory()
                .toString());

        if (objContent.getContentImange() != null) {
            Log.d("YWV", "objContent.ImageName = " + objContent.getContentImange());

          String imgContent =objContent.getContentImange();

            // Load the image and show it as a circle
            Glide.with(activity)
                    .load(imgContent)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .into(new BitmapImageViewTarget(holder.iconContent)
                    {
                        // Wraps the loaded bitmap in a drawable cut to a circle instead of letting
                        // the target set the bitmap as it is.
                        @Override
                        protected void setResource(Bitmap resource)
                        {
                            RoundedBitmapDrawable circularBitmapDrawable  = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.iconContent.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // With no image path, the row shows the entity's bundled resource icon. A reused row
            // may still be loading the picture of the item it showed before.
            Glide.clear(holder.iconContent);
            holder.iconContent.setImageResource(objContent.getResIcon());
        }

        return view;
    }

    public class ViewHolder {
        public ImageView iconContent;
        public TextView nameContent;
        public TextView categoryContent;
    }

    /**
     * Lowercases the query with the default locale and compares it with each name lowercased the
     * same way, so matching ignores case. Example: the query "Rock" becomes "rock" and matches the
     * name "Classic Rock", which is added. An empty query restores a whole list instead.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        allContents.clear();

        if (charText.length() == 0) {
            // The restore source is the opposite of the search pool: with several categories the
            // starting snapshot comes back, otherwise the caller's backup list.
            if(isCategoryMoreThanOne){
                allContents.addAll(masterAllContent);
            }else {
                allContents.addAll(backupAllContent);
            }

            filterAction.doFilter(Constant.MODE_FILTER_NOQUERY);
            filterAction.setCurrentListContent(allContents);
        } else {
            // filterAction hears of a query only when a match is found, and again for each further
            // match with the same list; matches keep the pool's order.
            for (ContentEntity content : searchPool)
            {
                if (content.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    allContents.add(content);
                    filterAction.doFilter(Constant.MODE_FILTER_ANYQUERY);

                    filterAction.setCurrentListContent(allContents);
                }
            }
        }
        // Runs after either branch so the list redraws from the refilled allContents.
        notifyDataSetChanged();
    }

}
