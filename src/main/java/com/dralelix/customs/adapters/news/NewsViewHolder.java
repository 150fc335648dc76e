/*
 * Shows one news row: a title, a user name, a date and an image loaded through Fresco, with a
 * clickable interested icon. The constructor binds the views, applies a custom font and prepares a
 * drawee hierarchy builder. Each call to bind fills the texts and builds a new hierarchy and image
 * controller for the item's image URL. The adapter calls setListener before bind, and a tap on the
 * icon reports the bound item and its position.
 */
package com.dralelix.customs.adapters.news;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.models.NewsItem;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    Context context;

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
    private ItemCallback listener;
    private NewsItem item;
    GenericDraweeHierarchyBuilder hierarchyBuilder;
    GenericDraweeHierarchy hierarchy;
    ProgressBarDrawable progressDrawable;
    public NewsViewHolder(View inflate) {
        super(inflate);
        rootView = inflate;
        context = rootView.getContext();
        ButterKnife.bind(this, rootView);
        //we create our own typeface using our own font file
        Typeface font;
        // If the font fails to load, a toast shows the exception text and both views keep their
        // default typeface.
        try {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/nicearabic-Reg.ttf");
            feed_item_user_name_link.setTypeface(font);
            feed_item_title.setTypeface(font);

        } catch (Exception ex) {
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }

        // The builder is kept in a field and reused by bind, so settings made here stay on it
        // unless bind overrides them.
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(CustomsApplication.getInstance().getResources());
        hierarchy = hierarchyBuilder
                .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFailureImage(R.drawable.ic_connection_error)
                .build();
        feed_item_interested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setListener are ignored.
                if (listener != null) {
                    listener.onItemClicked(item, getPosition());
                }
            }
        });

    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void bind(NewsItem newsItem) {
        this.item = newsItem;

        // The pattern matches a literal backslash followed by n. So a title that holds the
        // characters a, backslash, n, b is shown as a and b on separate lines, split with the
        // platform line separator.
        feed_item_title.setText(this.item.getTitle().replaceAll("\\\\n", System.getProperty("line.separator")));
        feed_item_user_name_link.setText(this.item.getUserName().replaceAll("\\\\n",System.getProperty("line.separator")));
        // The text fields are set before the try block, so they still show if the image setup
        // below throws.
        feed_item_date_submitted.setText(this.item.getDate());

        try {
            // A new progress bar is made on each bind and attached to the rebuilt hierarchy. That
            // hierarchy uses FIT_CENTER for the loaded image and the connection-error drawable on
            // failure.
            progressDrawable = new ProgressBarDrawable();
            progressDrawable.setAlpha(50);
            progressDrawable.setBarWidth(10);
            progressDrawable.setPadding(-4);
            hierarchy = hierarchyBuilder
                    .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
                    .setProgressBarImage(progressDrawable)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(R.drawable.ic_connection_error)
                    .build();
            feed_item_images_holder.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_xxxlight));
            // Progressive rendering lets a progressive JPEG appear at rising quality while it
            // downloads.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(item.getImageUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // Passing the view's current controller lets Fresco reuse it when the row is recycled
            // instead of creating another.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(feed_item_images_holder.getController())
                    .build();
            feed_item_images_holder.setHierarchy(hierarchy);
            feed_item_images_holder.setController(controller);

        } catch (Exception ex) {
        }

    }

}
