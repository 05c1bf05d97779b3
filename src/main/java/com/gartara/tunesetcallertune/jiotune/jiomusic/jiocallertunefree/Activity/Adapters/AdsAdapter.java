/*
 * Binds the app listing held in the static AppDetail lists to a RecyclerView grid, with one cell
 * per entry. The item count comes from the link list. Each bound cell reads the icon, name and
 * link at the same position, so the three lists are treated as parallel. Tapping a cell opens its
 * link through an ACTION_VIEW intent on the stored context.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.R;
import com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.AppDetail;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {

    /**
     * Context passed in at construction, reused for the Picasso icon loads and for starting the
     * link intent when a cell is tapped.
     */
    public Context ctx;

    public AdsAdapter(Context context) {
        ctx = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAppName;
        public ImageView ivAppIcon;
        LinearLayout llMain;

        public MyViewHolder(View view) {
            super(view);

            tvAppName = view.findViewById(R.id.tvAppName);
            ivAppIcon = view.findViewById(R.id.ivAppIcon);
            llMain = view.findViewById(R.id.llMain);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so the layout's parameters are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_ads, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Cells stay unbound while any of the three lists is null; otherwise position indexes all
        // three, so each must hold at least as many entries as the link list reports in
        // getItemCount.
        if (AppDetail.Applink != null && AppDetail.Appicon != null && AppDetail.Appname != null) {

            Picasso.with(ctx).load(AppDetail.Appicon.get(position)).into(holder.ivAppIcon);
            holder.tvAppName.setText(AppDetail.Appname.get(position));
            // A selected TextView is what lets marquee ellipsizing scroll a long name.
            holder.tvAppName.setSelected(true);
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // position is captured as final, so the link opened is the one at the
                        // index this cell was bound to; if no app handles the intent, the toast
                        // below is shown instead.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppDetail.Applink.get(position))));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(ctx, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return AppDetail.Applink.size();
    }
}
