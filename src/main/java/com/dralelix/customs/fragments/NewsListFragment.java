/*
 * Lists news items kept in the app's local database and lets the host's floating button fetch
 * fresh news. On view creation the adapter is filled from stored news when the list is empty; a
 * button press runs a NewsListTask, after a 250 ms delay, behind a progress dialog with a cancel
 * button. When the task reports back, reloadNews refills the same list from the database, unless
 * cancelFlag shows the user cancelled. Item clicks open NewsDetailFragment through the host, and
 * navigator from onAttach must be set before onCreateView.
 */
package com.dralelix.customs.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.adapters.news.NewsAdapter;
import com.dralelix.customs.models.NewsItem;
import com.dralelix.customs.news.NewsListTask;
import com.dralelix.customs.typeface.MessageSender;

import recyclerview.animators.items.slide.SlideItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment {

    RecyclerView recyclerView;
    NewsAdapter adapter;
    View rootView;
    LinearLayoutManager layoutManager;
    private String firstArg;
    private String secondArg;
    private List<NewsItem> newsItems;
    FragmentHost navigator;
    private ProgressDialog progressDialog;
    /**
     * 0 while a fetch may still update the list, 1 once the user cancels; each button press resets
     * it to 0.
     */
    int cancelFlag=0;

    public NewsListFragment() {
    }

    /**
     * Clears the list and refills the same list, the one the adapter holds, from the local
     * database. If any step throws, the list is left empty and the change is still reported.
     */
    public void reloadNews(){
        try {
            final int size = newsItems.size();
            newsItems.clear();
            try {
                // Uses the count taken before clear(), and falls back to a full refresh if the
                // ranged notify throws.
                adapter.notifyItemRangeRemoved(0, size);
            }catch (Exception ex){
                adapter.notifyDataSetChanged();
            }
            // The rows are added into the same list object the adapter was built with, so no new
            // adapter is needed.
            newsItems.addAll(CustomsApplication.getInstance().getDatabase().getLatestNews(getContext()));
        }
        catch (Exception ex)
        {}
        // Runs even after a failure, so the adapter always matches the list as left.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement FragmentHost, navigator stays null, and onCreateView
        // and item clicks would throw.
        if (context instanceof FragmentHost) {
            navigator=(FragmentHost)context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }

        // Retained, so the list and adapter survive activity recreation and onViewCreated can skip
        // reloading a list that is not empty.
        setRetainInstance(true);
        newsItems = new ArrayList<>();
        adapter=new NewsAdapter(getContext(),newsItems);
        // Set once in onCreate; data is cast to NewsItem, and the item goes under "NEWS" both to
        // newInstance and to showFragment.
        adapter.setListener(new ItemCallback() {
            @Override
            public void onItemClicked(Object data, int position) {
                NewsItem item=(NewsItem)data;
                Bundle bx=new Bundle();
                bx.putParcelable("NEWS",item);
                navigator.showFragment(NewsDetailFragment.newInstance(bx),bx);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvItems);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);

        // Set on every onCreateView, so the button acts for the latest view.
        navigator.getFloatingButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageSender.isOnline()) {
                    // Cleared here so a cancel from an earlier fetch does not suppress this one.
                    cancelFlag=0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setTitle("تحديث الاخبـــار:");
                    progressDialog.setMessage("الـــرجاء الانتظــــار");
                    // Back and outside taps cannot close the dialog; the negative button is the
                    // way to cancel.
                    progressDialog.setCancelable(false);
                    progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set before dismissing, so a result that arrives later is
                            // ignored.
                            cancelFlag=1;
                            try {
                                progressDialog.dismiss();
                            }
                            catch (Exception ex){}
                        }
                    });
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelFlag=1;
                        }
                    });


                    progressDialog.show();
                    final NewsListTask task = new NewsListTask(new NewsListTask.ListCallback() {
                        @Override
                        public void onListLoaded(String result) {
                        // A cancelled fetch leaves the list as it was; the dialog is already
                        // dismissed.
                        if (cancelFlag==1) return;
                                try{
                                    // A result starting with "-1" is shown as an error, but the
                                    // list is still reloaded from the database.
                                    if (result.startsWith("-1")) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getActivity(), "ERROR:" + result, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                    reloadNews();
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                                catch (Exception ex){
                                    getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "ERROR:" + ex.toString(), Toast.LENGTH_LONG).show();
                                    }
                                    });

                                }
                        }
                    }, CustomsApplication.getInstance().getBaseContext(), getActivity());
                    task.execute("");
                }}, 250);
            }
                else
                    Toast.makeText(getActivity(), "ERROR:لا يوجد اتصال بالانترنت...", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new SlideItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(350);
        recyclerView.getItemAnimator().setRemoveDuration(350);
        recyclerView.getItemAnimator().setMoveDuration(350);
        recyclerView.getItemAnimator().setChangeDuration(350);

        recyclerView.setAdapter(adapter);
        navigator.getFloatingButton().setVisibility(View.VISIBLE);
        try {
            // Loads stored news only into an empty list, inserting at positions 0 to n-1 in
            // database order; three stored items land at 0, 1 and 2.
            if (newsItems.isEmpty()) {
                List<NewsItem> storedNews = CustomsApplication.getInstance().getDatabase().getLatestNews(getContext());
                for (int i = 0; i < storedNews.size(); i++) {
                    adapter.addItem(storedNews.get(i), i);
                }
            }
        }
        catch (Exception ex){
            // Any failure while reading stored news is shown as a toast and leaves the list as
            // filled so far.
            Toast.makeText(getContext(),ex.toString(),Toast.LENGTH_LONG).show();
        }
    }

}
