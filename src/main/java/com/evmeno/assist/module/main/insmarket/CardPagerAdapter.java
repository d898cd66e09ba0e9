/*
 * Pages a list of items three per page, each page being an inflated card with three slots that
 * each hold an icon, a title and an add button. setData copies four parallel lists into the
 * adapter and resizes mViews to one entry per page. instantiateItem inflates a page, fills it with
 * bind and records its CardView in mViews, and destroyItem clears that entry again. A tap on an
 * add button reports the item's absolute index to OnAddInsClickLisener, which must be set before
 * any page is tapped.
 */
package com.evmeno.assist.module.main.insmarket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Four parallel lists indexed by item position; bind reads the image and title at the same
     * index, so hotinsimg and hotinstxt must be at least as long as hotinsid.
     */
    private List<Integer> hotinsid;
    private List<String> hotinsimg;
    private List<String> hotinstxt;
    private List<String> hotinsdes;


    /**
     * One slot per page, holding the CardView currently instantiated for that page, or null while
     * the page is not attached.
     */
    private List<CardView> mViews;
    /**
     * Read from the first inflated card while the field is still 0, then kept; each card's maximum
     * elevation is this value times MAX_ELEVATION_FACTOR.
     */
    private float mBaseElevation;

    private Context mContext;
    public CardPagerAdapter(Context context) {
        hotinsid = new ArrayList<>();
        hotinsimg = new ArrayList<>();
        hotinstxt = new ArrayList<>();
        hotinsdes = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext=context;
    }
    
    public interface OnAddInsClickLisener
    {
        void addIns(int position);
    }
    private OnAddInsClickLisener onAddInsClickLisener;
    public void setOnAddInsClickLisener(OnAddInsClickLisener onAddInsClickLisener)
    {
        this.onAddInsClickLisener=onAddInsClickLisener;
    }
    /**
     * The getters return the adapter's own lists, so changes made through them alter what bind
     * shows without resizing mViews.
     */
    public List<Integer> getHotinsid() {
        return hotinsid;
    }

    public List<String> getHotinsimg() {
        return hotinsimg;
    }

    public List<String> getHotinsdes() {
        return hotinsdes;
    }

    public List<String> getHotinstxt() {
        return hotinstxt;
    }

    /**
     * Replaces the contents of the existing lists rather than the list objects, so lists obtained
     * from the getters stay current; this method does not call notifyDataSetChanged.
     */
    public void setData(List<Integer> hotinsid, List<String> hotinsimg, List<String> hotinstxt,List<String> hotinsdes){
        this.hotinsid.clear();
        this.hotinsimg.clear();
        this.hotinstxt.clear();
        this.hotinsdes.clear();
        this.hotinsid.addAll(hotinsid);
        this.hotinsimg.addAll(hotinsimg);
        this.hotinstxt.addAll(hotinstxt);
        this.hotinsdes.addAll(hotinsdes);
        // one page per group of three items
        int sizez=(this.hotinsid.size()-1)/3+1;
        // Trims mViews or pads it with nulls so that instantiateItem can set any page index below
        // the page count.
        while (this.mViews.size()>sizez)
        {this.mViews.remove(this.mViews.size()-1);
        }
        for (int i=this.mViews.size();i<sizez;i++)
        {this.mViews.add(null);
        }

    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return ((hotinsid == null || hotinsid.size()==0) ? 0 : (hotinsid.size()-1)/3+1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_hotins, container, false);
        container.addView(view);
        bind(position,view);
        CardView cardView = (CardView) view.findViewById(R.id.cardview);

        // A card whose elevation is 0 leaves the field at 0, so the next card inflated is read
        // again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The bounds check covers pages destroyed after setData has shrunk mViews.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    /**
     * Fills page position with items position*3 through position*3+2; page 2, for example, shows
     * items 6, 7 and 8. A slot that has an item is shown and filled, and a slot past the end of
     * the list is made invisible. The two dividers follow the visibility of the second and third
     * slots.
     */
    private void bind(int position,View item) {
        ImageView appimg1= item.findViewById(R.id.appimg1);
        ImageView appimg2= item.findViewById(R.id.appimg2);
        ImageView appimg3= item.findViewById(R.id.appimg3);
        TextView instxt1= item.findViewById(R.id.instxt1);
        TextView instxt2= item.findViewById(R.id.instxt2);
        TextView instxt3= item.findViewById(R.id.instxt3);
        ImageView addimg1=item.findViewById(R.id.addimg1);
        ImageView addimg2=item.findViewById(R.id.addimg2);
        ImageView addimg3=item.findViewById(R.id.addimg3);
        View divider1=item.findViewById(R.id.divider1);
        View divider2=item.findViewById(R.id.divider2);

        final int pos1=position*3;
        final int pos2=position*3+1;
        final int pos3=position*3+2;


        if(hotinsid.size()>pos1)
        {                addimg1.setVisibility(View.VISIBLE);
            appimg1.setVisibility(View.VISIBLE);
            instxt1.setVisibility(View.VISIBLE);

            String imgurl=hotinsimg.get(pos1);
            // A null or empty URL uses the bundled launcher drawable; otherwise Glide loads the
            // image into a SimpleTarget, so it appears only after the load finishes.
            if(imgurl!=null&&!imgurl.equals(""))
            {
                GlideApp.with(mContext).load(imgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        appimg1.setImageDrawable(resource);
                    }
                });

            }
            else
            {
                appimg1.setImageResource(R.drawable.lancher);
            }
            instxt1.setText(hotinstxt.get(pos1));
            // Captures the final index pos1, so the listener gets the item's position in the full
            // list rather than within the page.
            addimg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 onAddInsClickLisener.addIns(pos1);
                }
            });

        }
        else
        {
            // INVISIBLE rather than GONE keeps the empty slot's space in the card layout.
            addimg1.setVisibility(View.INVISIBLE);
            appimg1.setVisibility(View.INVISIBLE);
            instxt1.setVisibility(View.INVISIBLE);

        }

        if(hotinsid.size()>pos2)
        {                addimg2.setVisibility(View.VISIBLE);
            appimg2.setVisibility(View.VISIBLE);
            instxt2.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            String imgurl=hotinsimg.get(pos2);
            if(imgurl!=null&&!imgurl.equals(""))
            {
                GlideApp.with(mContext).load(imgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        appimg2.setImageDrawable(resource);
                    }
                });

            }
            else
            {
                appimg2.setImageResource(R.drawable.lancher);
            }
            instxt2.setText(hotinstxt.get(pos2));
            addimg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddInsClickLisener.addIns(pos2);
                }
            });

        }
        else
        {
            addimg2.setVisibility(View.INVISIBLE);
            appimg2.setVisibility(View.INVISIBLE);
            instxt2.setVisibility(View.INVISIBLE);
            divider1.setVisibility(View.INVISIBLE);
        }

        if(hotinsid.size()>pos3)
        {                addimg3.setVisibility(View.VISIBLE);
            appimg3.setVisibility(View.VISIBLE);
            instxt3.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            String imgurl=hotinsimg.get(pos3);
            if(imgurl!=null&&!imgurl.equals(""))
            {
                GlideApp.with(mContext).load(imgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        appimg3.setImageDrawable(resource);
                    }
                });

            }
            else
            {
                appimg3.setImageResource(R.drawable.lancher);
            }
            instxt3.setText(hotinstxt.get(pos3));
            addimg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddInsClickLisener.addIns(pos3);
                }
            });

        }
        else
        {
            addimg3.setVisibility(View.INVISIBLE);
            appimg3.setVisibility(View.INVISIBLE);
            instxt3.setVisibility(View.INVISIBLE);
            divider2.setVisibility(View.INVISIBLE);
        }

    }


}
