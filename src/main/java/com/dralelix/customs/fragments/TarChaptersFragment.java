/*
 * Shows the tariff chapters under one parent item as a collapsible, sectioned list, with one
 * section per chapter holding that chapter's tariff rows. onCreate reads the parent BasicItem from
 * the "HS1" argument and builds an empty section adapter. onCreateView attaches that adapter to
 * the RecyclerView, and onViewCreated fills it from the database only while the items list is
 * still empty. Each ChapterSection keeps its own expanded flag and binds headers and rows through
 * the two inner view holder classes, so collapsing a header just reports zero rows and refreshes
 * the whole adapter.
 */
package com.dralelix.customs.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.CustomsDbHelper;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.adapters.groups.ItemsGroupAdapter;
import com.dralelix.customs.models.BasicItem;
import com.dralelix.customs.models.TarItem;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class TarChaptersFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayoutManager layoutManager;
    ItemsGroupAdapter groupAdapter;
    RecyclerView recycler;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private String argParam1;
    private String argParam2;
    /**
     * Holds the chapters loaded from the database; its emptiness is the test that stops
     * onViewCreated from adding the sections a second time when the retained fragment's view is
     * rebuilt.
     */
    private List<BasicItem> items;
    View rootView;

    /**
     * Parent item taken from the "HS1" argument; its id selects which chapters getChapters
     * returns.
     */
    BasicItem hsItem = null;
    /**
     * Stays null when the host does not implement FragmentHost.
     */
    FragmentHost listener;

    public TarChaptersFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the fragment's arguments and must carry a BasicItem under "HS1": onCreate
     * reads it without a null check on the arguments, and onViewCreated dereferences it.
     */
    public static TarChaptersFragment newInstance(Bundle bundle) {
        TarChaptersFragment fragment = new TarChaptersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost) {
            listener = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Retaining the instance keeps items and sectionAdapter across configuration changes, so
        // onViewCreated then sees a non-empty list and does not add the sections again.
        setRetainInstance(true);
        items = new ArrayList<>();
        groupAdapter = new ItemsGroupAdapter(getContext(), items);
        groupAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemClicked(Object data, int itemIndex) {
                Bundle bundle = new Bundle();
                BasicItem item = (BasicItem) data;
                bundle.putParcelable("partitem", item);

            }
        });

        // Created here rather than in onCreateView, so a rebuilt view reattaches the same adapter
        // along with its sections.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        hsItem = getArguments().getParcelable("HS1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_tar, container, false);

        recycler = (RecyclerView) rootView.findViewById(R.id.rvItems);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recycler.setLayoutManager(layoutManager);

        recycler.setAdapter(sectionAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself when a section expands or collapses.
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new SlideItemAnimator());
        // All four animation kinds run for 500 ms.
        recycler.getItemAnimator().setAddDuration(500);
        recycler.getItemAnimator().setRemoveDuration(500);
        recycler.getItemAnimator().setMoveDuration(500);
        recycler.getItemAnimator().setChangeDuration(500);

        if (items.isEmpty()) {
            //obtaining basic item tar...
            CustomsDbHelper customsDbHelper = CustomsApplication.getInstance().getDatabase();
            // Runs one query for the chapters, then one query per chapter for its rows, all on the
            // calling thread.
            items = customsDbHelper.getChapters(getContext(), hsItem.getId());
            for (int i = 0; i < items.size(); i++) {
                ArrayList<TarItem> arrayList = customsDbHelper.getItems(getContext(), items.get(i).getId());
                // The regex matches a literal backslash followed by n, so a stored title such as
                // "Live animals\nHorses" with a real backslash is shown on two lines. The header
                // bind repeats this replacement, which by then finds nothing left to replace.
                sectionAdapter.addSection(new ChapterSection(items.get(i).getDesc().
                        replaceAll("\\\\n", System.getProperty("line.separator")), arrayList));
            }
        }

        // Show the explanation hint only once
        try {
            // notesHintShown lives on the application object, so the hint appears once per process,
            // not once per install.
            if (CustomsApplication.notesHintShown == 0) {
                Toast.makeText(getActivity(), "انقر على رمز الشرح في الاعلى لقراءة شرح هذا القسم ", Toast.LENGTH_LONG).show();
                // The flag is set only after the toast is shown. If showing it throws, the
                // exception is swallowed, the flag stays 0, and the next view tries again.
                CustomsApplication.notesHintShown = 1;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inner rather than static, so it can reach the fragment's getContext() for the header font
     * and the note toast.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView arrowImage;
        private final View headerRoot;
        private final ImageView noteImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerRoot = itemView;
            titleText = (TextView) itemView.findViewById(R.id.grp_txtvw);
            arrowImage = (ImageView) itemView.findViewById(R.id.imgArrow);
            noteImage = (ImageView) itemView.findViewById(R.id.note_img);

            try {
                // The font is loaded from assets each time a holder is created; if loading fails,
                // the title keeps the default typeface.
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/nicearabic-Bd.ttf");
                titleText.setTypeface(font);
            } catch (Exception e) {

            }

            // Tapping the note icon only shows a fixed short toast.
            noteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Toast.makeText(getContext(), "الملاحطات غير مفعله حاليا...", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Row holder; it loads the regular-weight font the same way the header holder loads the bold
     * one, and ignores failures.
     */
    class TarItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final View itemRoot;
        private final TextView rateText;

        public TarItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            titleText = (TextView) itemView.findViewById(R.id.grp_txtvw);
            rateText = (TextView) itemView.findViewById(R.id.rate_tv);

            try {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/nicearabic-Reg.ttf");
                titleText.setTypeface(font);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Every chapter starts expanded; the arrow drawable changes only when the header is tapped, so
     * it shows the layout's default icon until then.
     */
    class ChapterSection extends StatelessSection {
        String sectionTitle;
        List<TarItem> tarItems;
        boolean expanded = true;


        public ChapterSection(String sectionTitle, List<TarItem> tarItems) {
            super(R.layout.section_ex1_header, R.layout.tar_item_row);
            this.sectionTitle = sectionTitle;
            this.tarItems = tarItems;
        }

        @Override
        public int getContentItemsTotal() {
            // Collapsing works by reporting zero rows, so the section adapter lays out only the
            // header. For example, a chapter with 12 rows takes 13 positions while expanded and 1
            // while collapsed.
            return expanded ? tarItems.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleText.setText(sectionTitle.
                    replaceAll("\\\\n", System.getProperty("line.separator")));

            headerHolder.headerRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the section rather than on the holder, so it survives
                    // holder recycling.
                    expanded = !expanded;
                    headerHolder.arrowImage.setImageResource(

                            expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp
                                    : R.drawable.ic_keyboard_arrow_down_black_18dp

                    );
                    // A full refresh is needed because the section's row count has just switched
                    // between N and 0. Each rebind sets a fresh header listener.
                    sectionAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new TarItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            // position counts only within this section's rows, so it indexes tarItems directly.
            TarItemViewHolder itemViewHolder = (TarItemViewHolder) holder;
            // A KEY_ITEM row is prefixed "ITEM :"; any other row "HS HASH :", for example
            // "0101.21 00 :". getKeyItem() must be non-null or this throws.
            String prefix = tarItems.get(position).getKeyItem().trim().toLowerCase().
                    equalsIgnoreCase("true") ? tarItems.get(position).getItem() + " :" :
                    tarItems.get(position).getHs() + " " +
                            tarItems.get(position).getHash() + " :";

            // The prefix is joined straight onto keyHs, whose backslash-n sequences become line
            // breaks; for example, "0101.21 00 :" and "Horses" give "0101.21 00 :Horses". keyHs
            // must be non-null.
            String newText = prefix +
                    tarItems.get(position).getKeyHs().
                            replaceAll("\\\\n", System.getProperty("line.separator"));

            // Hide the rate when there is none
            if (tarItems.get(position).getRate().trim().toLowerCase().
                    equalsIgnoreCase("null")) {
                // A missing rate is stored as the text "null" (trimmed, any case); a real null
                // reference would throw at trim(). GONE also removes the view's space from the
                // layout.
                itemViewHolder.rateText.setVisibility(View.GONE);
            } else {
                // Visibility must be set again here because a recycled holder may arrive with the
                // rate hidden.
                itemViewHolder.rateText.setVisibility(View.VISIBLE);
                itemViewHolder.rateText.setText(tarItems.get(position).getRate());
            }


            // Unlike the prefix test, this one is not trimmed, so " true" gets the ITEM prefix
            // but stays black.
            if (tarItems.get(position).getKeyItem().toLowerCase().equals("true")) {
                // Both branches set a color because recycled holders keep whatever color they were
                // last given.
                itemViewHolder.titleText.setTextColor(Color.RED);
            } else {
                itemViewHolder.titleText.setTextColor(Color.BLACK);
            }

            itemViewHolder.titleText.setText(newText);
            itemViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

}
