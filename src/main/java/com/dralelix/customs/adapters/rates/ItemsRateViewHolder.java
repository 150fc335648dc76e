/*
 * Shows one exchange-rate row in a bold custom font: a flag image picked from the rate's id, the
 * rate's name in bold and its exchange rate as text. The adapter calls setListener and then bind,
 * and bind stores the rate and fills all three views.
 */
package com.dralelix.customs.adapters.rates;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelix.customs.R;
import com.dralelix.customs.ItemCallback;
import com.dralelix.customs.models.ExchRate;

public class ItemsRateViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    Context context;

    @BindView(R.id.grp_img)
    ImageView grp_img;
    @BindView(R.id.grp_txtvw)
    TextView grp_txtvw;
    @BindView(R.id.feed_item_parent)
    CardView feed_item_parent;
    @BindView(R.id.comp_no_tv)
    TextView comp_no_tv;
    private ItemCallback listener;
    private ExchRate rate;

    public ItemsRateViewHolder(View inflate) {
        super(inflate);
        rootView = inflate;
        context = rootView.getContext();
        ButterKnife.bind(this, rootView);
        //we create our own typeface using our own font file
        Typeface font;
        // If the font fails to load, a toast shows the exception text and both text views keep the
        // default typeface.
        try {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/nicearabic-Bd.ttf");
            grp_txtvw.setTypeface(font);
            comp_no_tv.setTypeface(font);

        } catch (Exception ex) {
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
        feed_item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                }
            }
        });
    }
    /**
     * Matches the id against four known codes without regard to case, so USD and usd both give the
     * usd flag. Any other id gets the default flag, and a null id throws NullPointerException.
     */
    private int getFlagResource(String flagId) {
        if(flagId.toLowerCase().equalsIgnoreCase("usd")){
            return R.drawable.usd;
        }else if(flagId.toLowerCase().equalsIgnoreCase("ksa")){
            return R.drawable.ksa;
        }else if(flagId.toLowerCase().equalsIgnoreCase("uae")){
            return R.drawable.uae;
        }else if(flagId.toLowerCase().equalsIgnoreCase("kwt")){
            return R.drawable.kwt;
        }else{
            return R.drawable.ic_flag_fixprice_default;
        }
    }
    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    public void bind(ExchRate rate) {
        this.rate =rate;
        // The name is wrapped in HTML bold tags, so any markup inside the name is also rendered.
        grp_txtvw.setText(Html.fromHtml("<b> " + this.rate.getName() + " </b>"));
        grp_img.setImageResource(getFlagResource(this.rate.getId()));
        // Concatenating with an empty string turns the rate into text, so the CharSequence
        // overload of setText is used.
        comp_no_tv.setText(""+this.rate.getExch_rate());    }
}
