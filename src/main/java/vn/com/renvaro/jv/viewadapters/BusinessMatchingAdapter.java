/*
 * Shows MatchingItem rows in a RecyclerView and triggers paging when the user scrolls near the end
 * of the list. The constructor attaches a scroll listener that calls onLoadMoreListener once per
 * load and sets isLoading. setLoaded clears isLoading so the next scroll can fire again. A null
 * entry in the shared list is rendered as a spinner row through VIEW_TYPE_LOADING. Real entries
 * are bound through ButterKnife-bound MyViewHolder fields.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.models.matching.MatchingItem;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class BusinessMatchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //list and context of adapter
    private ArrayList<MatchingItem> listItems;
    private Context mContext;
    private APIInterface apiInterface;

    /**
     * The listener fires once the last visible position is within this many rows of the layout's
     * item count.
     */
    private int visibleThreshold = 20;
    /**
     * Both values are refreshed on every scroll event and only read by the threshold check.
     */
    private int lastVisibleItem, totalItemCount;
    //this boolean will check if list is loading.
    private boolean isLoading;
    /**
     * May be null. Scrolling still sets isLoading, but then no load is requested.
     */
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * VIEW_TYPE_LOADING marks positions whose list entry is null. VIEW_TYPE_ITEM marks every other
     * position.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    //current userId
    private int mUserId = -1;

    //constructor accepts a recyclerview and values to initialize the viriables of this class
    public BusinessMatchingAdapter(RecyclerView recyclerView, Context context, ArrayList<MatchingItem> itemlist, int userId) {

        //get context, list and userId from constructor values
        mContext = context;
        // The caller's list is stored by reference, not copied. Entries the caller adds or removes
        // show up here after a notify call.
        listItems = itemlist;
        mUserId = userId;
        //this is the layout manger that is attached to recyclerview
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //on scrolllistenerc created to handle the loading from recyclerview
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //initializing vars

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //check if list is not loading and it has scrolled near the last item
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadmore();
                    }
                    // Set even when no listener is registered. Further scrolls stay quiet until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void removeOnLoadMoreListener() {
        if (this.onLoadMoreListener != null) {
            this.onLoadMoreListener = null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so one of the two branches below supplies each
        // holder.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_business_matching_list, parent, false);
            viewHolder = new MyViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Must be called once the requested page has arrived. Otherwise the scroll listener never
     * fires again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            final MatchingItem mityItem = (MatchingItem) listItems.get(position);

            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            //set value
            myViewHolder.tvTitle.setText(mityItem.getName());
            myViewHolder.tvContent.setText(mityItem.getDescription());

            // The start and end values are narrowed to int before KZDateUtils formats the period
            // text.
            String stringPeriod = KZDateUtils.getStringPeriod(mityItem.getStarts_at().intValue(), mityItem.getEnds_at().intValue());
            // The label is the localized period string, followed by ": " and the formatted range.
            myViewHolder.tvPeriod.setText(mContext.getString(R.string.text_period) + ": " + stringPeriod);

            //set event
            myViewHolder.btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            myViewHolder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner is set to indeterminate on every bind, because recycled holders pass
            // through here again.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    // This method just checks if the current object is null or not if it is null then its a loading item
    @Override
    public int getItemViewType(int position) {
        // A null at any position renders as the spinner row, so the list size includes that
        // placeholder.
        return listItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemProgressbar)
        ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            // Fills progressBar through the LoadingViewHolder_ViewBinding class.
            ButterKnife.bind(this, v);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.tv_period)
        TextView tvPeriod;

        @BindView(R.id.btn_detail)
        TextView btnDetail;

        @BindView(R.id.btn_contact)
        TextView btnContact;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the five text views through the MyViewHolder_ViewBinding class, which throws
            // if any id is missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
