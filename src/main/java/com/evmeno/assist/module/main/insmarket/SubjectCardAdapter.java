/*
 * Shows a stack of cards, each tinted with its own color and carrying a title, a description and
 * up to eight rows taken from a separately set SubjectData. The adapter inflates one layout for
 * every card, and bindView hands each item to ColorItemViewHolder.onBind. onBind reads subjectData
 * at the same position as the item, so setSubjectData must be called with a list that covers every
 * bound position before any card is bound. Each row shows an icon looked up by app id in the
 * app-wide base info, a title, and an add button that reports the card position and row index to
 * the listener. Expanding a card shows its row container, and collapsing hides it.
 */
package com.evmeno.assist.module.main.insmarket;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.SubjectData;

/**
 * The header of a card comes from the SubjectInfo item, and its rows come from subjectData;
 * nothing ties the two sources together except the position index.
 */
public class SubjectCardAdapter extends StackAdapter<SubjectInfo> {
    /**
     * Must be set before any row's add button is tapped, because each click handler calls it
     * directly.
     */
    private OnGotoSeeClickLisener onGotoSeeClickLisener;
    /**
     * Row data for every card, indexed by the same position as the adapter's items; onBind reads
     * it each time a card is bound.
     */
    private SubjectData subjectData;

    public SubjectCardAdapter(Context context) {
        super(context);
    }


    /**
     * Swaps the row source only; cards already on screen keep the rows they were bound with until
     * they are bound again.
     */
    public void setSubjectData(SubjectData subjectData) {
        this.subjectData = null;
        this.subjectData = subjectData;
    }


    /**
     * Returns whatever instance setSubjectData stored last, or null before the first call.
     */
    public SubjectData getSubjectData() {
        return subjectData;
    }

    public void setOnGotoSeeClickLisener(OnGotoSeeClickLisener onGotoSeeClickLisener) {
        this.onGotoSeeClickLisener = onGotoSeeClickLisener;
    }

    public interface OnGotoSeeClickLisener {
        public void onGotoseeClick(int pos);

        /**
         * pos is the card position; op is the zero-based index, 0 to 7, of the row whose add
         * button was tapped.
         */
        public void onAddInsClick(int pos, int op);
    }


    /**
     * onCreateView creates only ColorItemViewHolder, so every holder made by this adapter passes
     * the check.
     */
    @Override
    public void bindView(SubjectInfo data, int position, CardStackView.ViewHolder holder) {
        if (holder instanceof ColorItemViewHolder) {
            ColorItemViewHolder h = (ColorItemViewHolder) holder;
            h.onBind(data, position);
        }
    }

    /**
     * Passing parent with attachToRoot false applies the parent's layout params to the card
     * without adding it yet, which leaves adding it to the stack view.
     */
    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_subject, parent, false);
        return new ColorItemViewHolder(view);
    }

    /**
     * The layout id doubles as the view type, so every position shares one type and any holder can
     * show any card.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_subject;
    }

    /**
     * Holds one card's views: the header, a collapsible container, eight fixed rows of icon, title
     * and add button, and seven dividers that go between consecutive rows.
     */
    class ColorItemViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        View mContainerContent;
        TextView mTextTitle;
        TextView des;

        ImageView appimg1;
        ImageView appimg2;
        ImageView appimg3;
        ImageView appimg4;
        ImageView appimg5;
        ImageView appimg6;
        ImageView appimg7;
        ImageView appimg8;

        TextView instxt1;
        TextView instxt2;
        TextView instxt3;
        TextView instxt4;
        TextView instxt5;
        TextView instxt6;
        TextView instxt7;
        TextView instxt8;

        ImageView addimg1;
        ImageView addimg2;
        ImageView addimg3;
        ImageView addimg4;
        ImageView addimg5;
        ImageView addimg6;
        ImageView addimg7;
        ImageView addimg8;

        View divider1;
        View divider2;
        View divider3;
        View divider4;
        View divider5;
        View divider6;
        View divider7;


        /**
         * Finds every view once when the holder is created, so binding does no lookups; the bare
         * braces only group the assignments and do not change anything.
         */
        public ColorItemViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            mTextTitle = view.findViewById(R.id.griditemtitle);
            des = view.findViewById(R.id.des);

            {
                appimg1 = view.findViewById(R.id.appimg1);
                appimg2 = view.findViewById(R.id.appimg2);
                appimg3 = view.findViewById(R.id.appimg3);
                appimg4 = view.findViewById(R.id.appimg4);
                appimg5 = view.findViewById(R.id.appimg5);
                appimg6 = view.findViewById(R.id.appimg6);
                appimg7 = view.findViewById(R.id.appimg7);
                appimg8 = view.findViewById(R.id.appimg8);
            }

            {
                instxt1 = view.findViewById(R.id.instxt1);
                instxt2 = view.findViewById(R.id.instxt2);
                instxt3 = view.findViewById(R.id.instxt3);
                instxt4 = view.findViewById(R.id.instxt4);
                instxt5 = view.findViewById(R.id.instxt5);
                instxt6 = view.findViewById(R.id.instxt6);
                instxt7 = view.findViewById(R.id.instxt7);
                instxt8 = view.findViewById(R.id.instxt8);
            }

            {
                addimg1 = view.findViewById(R.id.addimg1);
                addimg2 = view.findViewById(R.id.addimg2);
                addimg3 = view.findViewById(R.id.addimg3);
                addimg4 = view.findViewById(R.id.addimg4);
                addimg5 = view.findViewById(R.id.addimg5);
                addimg6 = view.findViewById(R.id.addimg6);
                addimg7 = view.findViewById(R.id.addimg7);
                addimg8 = view.findViewById(R.id.addimg8);
            }

            {
                divider1 = view.findViewById(R.id.divider1);
                divider2 = view.findViewById(R.id.divider2);
                divider3 = view.findViewById(R.id.divider3);
                divider4 = view.findViewById(R.id.divider4);
                divider5 = view.findViewById(R.id.divider5);
                divider6 = view.findViewById(R.id.divider6);
                divider7 = view.findViewById(R.id.divider7);
            }


        }

        /**
         * true shows the row container; false uses GONE, so a collapsed card takes up no space for
         * its rows.
         */
        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        // Icon URL of the app with the given id from the cached base info, or "" if unknown
        public String getimgfromappid(int appid) {
            String retstr = "";
            // The base info is fetched again at each check, so the lookup sees whatever is cached
            // at bind time; a card bound before it is available gets "" and keeps that until it is
            // bound again.
            if (App.getApp().getCurbaseinfo() != null) {
                if (App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                    // Linear scan that stops at the first entry whose id matches, so a later
                    // duplicate id is never reached.
                    for (BaseInfoData.DataBean.AppdataBean appdatabean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                        if (appid == appdatabean.getId()) {
                            retstr = appdatabean.getImgurl();
                            return retstr;
                        }
                    }
                }
            }
            return retstr;
        }

        /**
         * GONE rather than INVISIBLE, so hidden rows and dividers take no space in the card.
         */
        private void hideViews(View... views) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Needs subjectData set, with an entry at pos. data and pos are final because the click
         * handlers created below capture them.
         */
        public void onBind(final SubjectInfo data, final int pos) {
            // data.color goes through ContextCompat.getColor, so it must be a color resource id,
            // not an ARGB value; SRC_IN paints that color over the background's opaque pixels,
            // which keeps the background's shape.
            mLayout.getBackground()
                    .setColorFilter(ContextCompat.getColor(getContext(), data.color), PorterDuff.Mode.SRC_IN);
            mTextTitle.setText(data.title);
            des.setText(data.des);

            {
                // Row data is read at the same index as the SubjectInfo item, so the two lists
                // must line up.
                SubjectData.DataBean datum = subjectData.getData().get(pos);

                // Shows up to eight sub items; app id 1 uses the bundled launcher icon
                if (datum.getSubitems() != null) {
                    // Hides every row and divider first so that a holder bound earlier to a longer
                    // list shows no leftover rows; each block below then shows only the rows this
                    // list fills. When getSubitems() is null, this reset is skipped and the views
                    // keep their current state.
                    hideViews(appimg1, appimg2, appimg3, appimg4, appimg5, appimg6, appimg7, appimg8,
                            instxt1, instxt2, instxt3, instxt4, instxt5, instxt6, instxt7, instxt8,
                            addimg1, addimg2, addimg3, addimg4, addimg5, addimg6, addimg7, addimg8,
                            divider1, divider2, divider3, divider4, divider5, divider6, divider7);
                    // Rows appear one size threshold at a time. For example, with three sub items
                    // the first three blocks run: rows 1 to 3 and dividers 1 and 2 are shown,
                    // while rows 4 to 8 stay hidden. Sub items past the eighth are never shown.
                    if (datum.getSubitems().size() > 0) {
                        appimg1.setVisibility(View.VISIBLE);
                        addimg1.setVisibility(View.VISIBLE);
                        instxt1.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(0).getAppid();
                        if (appid == 1) {
                            // Clearing first cancels any pending Glide load into this view, so a
                            // request started by an earlier bind cannot finish later and overwrite
                            // the bundled icon.
                            GlideApp.with(getContext()).clear(appimg1);
                            appimg1.setImageResource(R.drawable.lancher);
                        } else {
                            // The load goes into the row icon, replacing its earlier load.
                            // RESOURCE keeps only the decoded result in the disk cache, not the
                            // original download.
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg1);
                        }
                        instxt1.setText(datum.getSubitems().get(0).getTitle());
                        // A new listener is set on every bind, so a tap reports the current pos;
                        // the 0 is this row's index in the sub item list.
                        addimg1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener field is read when the tap happens, not at bind
                                // time, so a listener set after binding still receives the click.
                                onGotoSeeClickLisener.onAddInsClick(pos, 0);
                            }
                        });

                    }
                    if (datum.getSubitems().size() > 1) {
                        appimg2.setVisibility(View.VISIBLE);
                        addimg2.setVisibility(View.VISIBLE);
                        instxt2.setVisibility(View.VISIBLE);
                        // divider1 appears only with the second row, so divider k sits between
                        // rows k and k+1, and no divider shows below the last visible row.
                        divider1.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(1).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg2);
                            appimg2.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg2);
                        }
                        instxt2.setText(datum.getSubitems().get(1).getTitle());
                        addimg2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 1);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 2) {
                        appimg3.setVisibility(View.VISIBLE);
                        addimg3.setVisibility(View.VISIBLE);
                        instxt3.setVisibility(View.VISIBLE);
                        divider2.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(2).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg3);
                            appimg3.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg3);
                        }
                        instxt3.setText(datum.getSubitems().get(2).getTitle());
                        addimg3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 2);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 3) {
                        appimg4.setVisibility(View.VISIBLE);
                        addimg4.setVisibility(View.VISIBLE);
                        instxt4.setVisibility(View.VISIBLE);
                        divider3.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(3).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg4);
                            appimg4.setImageResource(R.drawable.lancher);

                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg4);
                        }
                        instxt4.setText(datum.getSubitems().get(3).getTitle());
                        addimg4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 3);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 4) {
                        appimg5.setVisibility(View.VISIBLE);
                        addimg5.setVisibility(View.VISIBLE);
                        instxt5.setVisibility(View.VISIBLE);
                        divider4.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(4).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg5);
                            appimg5.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg5);
                        }
                        instxt5.setText(datum.getSubitems().get(4).getTitle());
                        addimg5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 4);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 5) {
                        appimg6.setVisibility(View.VISIBLE);
                        addimg6.setVisibility(View.VISIBLE);
                        instxt6.setVisibility(View.VISIBLE);
                        divider5.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(5).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg6);
                            appimg6.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg6);
                        }
                        instxt6.setText(datum.getSubitems().get(5).getTitle());
                        addimg6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 5);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 6) {
                        appimg7.setVisibility(View.VISIBLE);
                        addimg7.setVisibility(View.VISIBLE);
                        instxt7.setVisibility(View.VISIBLE);
                        divider6.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(6).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg7);
                            appimg7.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg7);
                        }
                        instxt7.setText(datum.getSubitems().get(6).getTitle());
                        addimg7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onGotoSeeClickLisener.onAddInsClick(pos, 6);
                            }
                        });
                    }

                    if (datum.getSubitems().size() > 7) {
                        appimg8.setVisibility(View.VISIBLE);
                        addimg8.setVisibility(View.VISIBLE);
                        instxt8.setVisibility(View.VISIBLE);
                        // Last block: eight rows need exactly seven dividers, so divider7 closes
                        // the set.
                        divider7.setVisibility(View.VISIBLE);
                        int appid = datum.getSubitems().get(7).getAppid();
                        if (appid == 1) {
                            GlideApp.with(getContext()).clear(appimg8);
                            appimg8.setImageResource(R.drawable.lancher);
                        } else {
                            GlideApp.with(getContext())
                                    .load(getimgfromappid(appid))
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(appimg8);
                        }
                        instxt8.setText(datum.getSubitems().get(7).getTitle());
                        addimg8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The index passed here must match the get(7) used above for this
                                // row, or the host would act on the wrong sub item.
                                onGotoSeeClickLisener.onAddInsClick(pos, 7);
                            }
                        });
                    }

                }

            }
        }

    }
}
