/*
 * Shows one news item passed in the arguments under "NEWS". onCreate reads the item. onCreateView
 * fills the title, author and date from its HTML text and starts a Fresco image load with a
 * progress bar and an error image. onViewCreated hides the host's floating button and, 500 ms
 * later, starts a detail task for the item's id, whose callback hides the progress bar and may
 * replace the title. The handler and loadTask fields are shared with onDestroy, which cancels both
 * the pending start and a running task.
 */
package com.dralelix.customs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dralelix.customs.CustomsApplication;
import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.models.NewsItem;
import com.dralelix.customs.news.NewsDetailTask;

public class NewsDetailFragment extends Fragment {

    private String param1;
    private String param2;
    View rootView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    ProgressBarDrawable progressDrawable;
    GenericDraweeHierarchyBuilder hierarchyBuilder;
    GenericDraweeHierarchy hierarchy;


    @BindView(R.id.feed_item_user_name_link)
    TextView feed_item_user_name_link;

    @BindView(R.id.feed_item_date_submitted)
    TextView feed_item_date_submitted;

    @BindView(R.id.feed_item_title)
    TextView feed_item_title;

    @BindView(R.id.feed_item_images_holder)
    SimpleDraweeView feed_item_images_holder;

    @BindView(R.id.feed_item_interested)
    ImageView feed_item_interested;

    private NewsItem newsItem;
    FragmentHost host;


    NewsDetailTask loadTask;
    Context context;
    Handler handler = new Handler();

    public NewsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle becomes the fragment's arguments; onCreate expects the item under "NEWS" and
     * reads the optional "param1" and "param2".
     */
    public static NewsDetailFragment newInstance(Bundle params) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(params);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the error toast and the color lookup in onCreateView.
        this.context = context;
        if (context instanceof FragmentHost){
            host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // A retained instance keeps newsItem, handler and loadTask when the activity is recreated,
        // and onCreate does not run again for it.
        setRetainInstance(true);

        Bundle args = getArguments();
        if (args != null){
            // Without a "NEWS" entry newsItem stays null, and the text and image setup below then
            // ends in its empty catch, leaving the views as inflated.
            newsItem = args.getParcelable("NEWS");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news2, container, false);
        //bind views
        ButterKnife.bind(this,rootView);
        //set custom special fonts
        try {
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/nicearabic-Reg.ttf");
            feed_item_user_name_link.setTypeface(font);
            feed_item_title.setTypeface(font);

        } catch (Exception ex) {
            // If even the toast throws, the view is returned at once, so no text or image is set.
            try {
                Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
            } catch (Exception ex2) {
                return rootView;
            }
        }

        try {
            // Title, author and date are parsed as HTML, so tags and entities render instead of
            // showing as markup.
            feed_item_title.setText(Html.fromHtml(newsItem.getTitle()));
            feed_item_user_name_link.setText(Html.fromHtml(newsItem.getAuthor()));
            feed_item_date_submitted.setText(Html.fromHtml(newsItem.getDate()));

            hierarchyBuilder = new GenericDraweeHierarchyBuilder(CustomsApplication.getInstance().getResources());
            progressDrawable = new ProgressBarDrawable();
            // Alpha runs from 0 to 255, so 50 draws the bar faintly over the image area.
            progressDrawable.setAlpha(50);
            progressDrawable.setBarWidth(10);
            progressDrawable.setPadding(-4);
            // While loading, the bar is drawn centered. The finished image is scaled to fit inside
            // the view with its aspect ratio kept, and a failed load shows the connection error
            // drawable.
            hierarchy = hierarchyBuilder
                    .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
                    .setProgressBarImage(progressDrawable)//set the progress drawable
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(R.drawable.ic_connection_error)
                    .build();
            // The gray shows around a fit-centered image that does not fill the view.
            feed_item_images_holder.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_xxxlight));

            // Progressive rendering lets progressive JPEGs appear in steps as their data arrives.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(newsItem.getImageUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            // Passing the view's current controller lets Fresco reuse it instead of starting from
            // scratch.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(feed_item_images_holder.getController())
                    .build();
            // The hierarchy with the progress and failure images is set before the controller that
            // drives the load.
            feed_item_images_holder.setHierarchy(hierarchy);
            feed_item_images_holder.setController(controller);
        }catch (Exception ex){

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // loadTask is still null if the fragment is destroyed before the delayed start runs, and
        // the catch absorbs that case.
        try {
            loadTask.cancel(true);
        } catch (Exception ex) {
        }
        // A load still waiting for its delay would run without an activity.
        handler.removeCallbacksAndMessages(null);
        try {
            // Hiding the bar here covers a load that was cancelled before its callback could hide
            // it.
            progressBar1.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
        super.onDestroy();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // host is set only when the activity implements FragmentHost; otherwise this throws.
        host.getFloatingButton().setVisibility(View.GONE);

        AppCompatResources.getDrawable(getContext(), R.drawable.customprogressbar);
        // The bar stays visible until the task's callback runs.
        progressBar1.setVisibility(View.VISIBLE);

        Runnable runnable = new Runnable() {
            public void run() {
                // The delayed run uses getActivity(); onDestroy removes it if the fragment goes
                // within the 500 ms.
                loadTask = new NewsDetailTask(new NewsDetailTask.DetailCallback() {
                    @Override
                    public void onDetailLoaded(String desc) {

                        // A description that starts with "-1" leaves the title from the arguments
                        // in place; any other text replaces it as plain text, not HTML.
                        progressBar1.setVisibility(View.GONE);
                        if (!desc.startsWith("-1")) {
                            //SHOW THE LATEST DETAILS.
                            feed_item_title.setText(desc);
                        }
                    }
                }, getActivity().getApplicationContext(), getActivity(), newsItem.getId());

                // The item id reaches the task through its constructor; the string given to
                // execute is empty.
                loadTask.execute("");
            }
        };
        // wait 500ms before calling runnable
        handler.postDelayed(runnable, 500);
    }


}
