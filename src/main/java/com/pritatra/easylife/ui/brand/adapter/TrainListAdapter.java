/*
 * Lists trainings as rows with a cover image, title, place and the training date split into month
 * and day. The type given to the constructor stays fixed for the adapter: it goes to the training
 * detail screen when a row is tapped, and only type 2 shows the sign-in count and a horizontal
 * strip of team members. Each row owns a nested RecyclerView with its own TrainTeamAdapter,
 * created once per holder and refilled on every bind. setTrains replaces the list and redraws it.
 */
package com.pritatra.easylife.ui.brand.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.train.TrainInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.FullWidthViewHolder;
import com.pritatra.easylife.utils.DateUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.TrainViewHolder>{


    /**
     * The default banner is shown while loading, for an empty URL and on failure; covers are
     * cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.banner_default)
            .showImageOnFail(R.mipmap.banner_default)
            .showImageOnLoading(R.mipmap.banner_default)
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    private Context context;

    /**
     * Set once in the constructor; bind and the row click both read it.
     */
    private int type;

    private List<TrainInfo> trains;

    public TrainListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public TrainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_brand_train, null);
        return new TrainViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TrainViewHolder holder, int position) {
        TrainInfo train = trains.get(position);
        holder.bind(train);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return trains != null ? trains.size() : 0;
    }

    public void setTrains(List<TrainInfo> trains) {
        this.trains = trains;
        notifyDataSetChanged();
    }

    class TrainViewHolder extends FullWidthViewHolder {

        private ImageView coverView;

        private TextView titleView;

        private RecyclerView recyclerView;

        private TextView signInView;

        private TextView monthView;

        private TextView dayView;

        private TextView cityView;

        private TrainTeamAdapter signInAdapter;

        /**
         * Training last bound; the row click reads its id at tap time.
         */
        private TrainInfo train;

        public TrainViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.ImageView_Photo);
            titleView = (TextView) itemView.findViewById(R.id.TextView_Title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.RecyclerView);
            signInView = (TextView) itemView.findViewById(R.id.TextView_SignIn);
            monthView = (TextView) itemView.findViewById(R.id.TextView_Month);
            dayView = (TextView) itemView.findViewById(R.id.TextView_Day);
            cityView = (TextView) itemView.findViewById(R.id.TextView_City);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the bound training's id together with the adapter's
                    // type.
                    ActivityNavigator.openTrainInfo(context, train.getTrainId(), type);
                }
            });

            // The nested list is set up in the constructor, not in bind, so a recycled row keeps
            // the same adapter and bind only swaps its data.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            signInAdapter = new TrainTeamAdapter(context);
            recyclerView.setAdapter(signInAdapter);
        }

        @Override
        public void fillParentWidth() {
            // Existing params keep their height and only get full width; without params the row is
            // created at full width with wrap-content height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            } else {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }

        void bind(TrainInfo train) {
            this.train = train;
            // Month and day come from the same training date, formatted separately with the
            // patterns "MM" and "dd".
            monthView.setText(DateUtils.format(train.getTrainDate(), "MM"));
            dayView.setText(DateUtils.format(train.getTrainDate(), "dd"));
            cityView.setText(train.getPlaceName());
            titleView.setText(train.getTitle());
            // The stored cover path is turned into a full URL before loading.
            String coverUrl = ImageUrlUtils.getFullUrl(train.getCoverImg());
            ImageLoader.getInstance().displayImage(coverUrl, coverView, options);
            // sign-in progress and team members are only shown for type 2
            if (type == 2) {
                recyclerView.setVisibility(View.VISIBLE);
                signInView.setVisibility(View.VISIBLE);
                // Signed-in count over total, e.g. 12 of 30 shows "12/30".
                signInView.setText(train.getSignInNumber() + "/" + train.getTotalNumber());
                // Team members and the current user id are set again on every bind, replacing
                // whatever the recycled row showed.
                signInAdapter.setUsers(train.getTrainTeamVoList());
                signInAdapter.setCurrentUserId(train.getUserId());
            } else {
                // Other types hide the strip and the count with GONE, so the row gives up their
                // space.
                recyclerView.setVisibility(View.GONE);
                signInView.setVisibility(View.GONE);
            }
        }

    }

}
