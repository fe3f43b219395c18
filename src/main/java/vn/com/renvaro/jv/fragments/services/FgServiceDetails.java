/*
 * Shows one service's details and its comments, and lets the user comment, reply to a comment or
 * use the service. onViewLoaded wires the buttons and starts two independent requests. loadData
 * fetches the service into entity, which refreshService then renders. loadComments fetches
 * comments into a new CommentAdapter. Each time the fragment becomes visible, updateBadge
 * refreshes the action-bar count of AppSettings.usedServices, and comments are reloaded if the
 * shared AppSettings.needRefreshData flag is set. The Use Service button either books directly
 * through bookService or opens FgServiceSupport, depending on isLocal and entity.allowCart.
 */
package vn.com.renvaro.jv.fragments.services;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityServiceBook;
import vn.com.renvaro.jv.activities.ActivityServiceDetails;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.models.Service.KZServicePrice;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.viewadapters.CommentAdapter;

public class FgServiceDetails extends VFFragment {
    RecyclerView rvComment;
    TextView tvNoComment;
    /**
     * Service parsed by loadData; it stays null until that request succeeds, so refreshService and
     * bookService check it first.
     */
    KZService entity;
    ImageView ivServices;
    /**
     * Created in setUpActionBar; until then updateBadge does nothing.
     */
    TextView tvServiceBadge;

    /**
     * Replaced, not appended to, on each successful comment load.
     */
    List<KZComment> listComments = new ArrayList<>();

    /**
     * Creates the fragment for a service id and leaves isLocal at its default of true.
     */
    public static FgServiceDetails getIns(int serviceId) {
        FgServiceDetails fragment = new FgServiceDetails();
        fragment._serviceId = serviceId;
        return fragment;
    }

    /**
     * Sets both fields, but onViewLoaded later replaces isLocal with
     * ActivityServiceDetails.isLocal.
     */
    public static FgServiceDetails getIns(int serviceId, boolean isLocal) {
        FgServiceDetails fragment = new FgServiceDetails();
        fragment._serviceId = serviceId;
        fragment.isLocal = isLocal;
        return fragment;
    }

    /**
     * Zero means no service, and loadData then sends no request.
     */
    private int _serviceId = 0;

    private boolean isLocal = true;

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (AppSettings.needRefreshData) {
            loadComments();
            AppSettings.needRefreshData = false;
        }

        updateBadge();
    }

    /**
     * From here on, the static ActivityServiceDetails.isLocal decides local or remote behaviour,
     * not the value passed to getIns.
     */
    @Override
    public void onViewLoaded() {

        // Set by the service list before it opens the details screen
        isLocal = ActivityServiceDetails.isLocal;

        stClickOnView(R.id.btComment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragmentAdd(FgComment.getIns(_serviceId));
            }
        });


        // A remote service, or a local one whose allowCart is false, opens FgServiceSupport. A
        // local service with allowCart set, or with details not loaded yet (entity null), goes to
        // bookService, which returns at once while entity is null.
        stClickOnView(R.id.btUseService, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocal) {
                    if (entity != null && !entity.allowCart) {
                        pushFragmentAdd(FgServiceSupport.getIns(entity, isLocal));
                    } else {
                        bookService();
                    }
                } else {
                    pushFragmentAdd(FgServiceSupport.getIns(entity, isLocal));

                }
            }
        });

        // Only local services get the register label; otherwise the layout's own text stays.
        if (isLocal)
            ViewHelper.setText(rootView, R.id.btUseService, getString(R.string.s_service_register));

        rvComment = (RecyclerView) gViewById(R.id.rVComment);
        // With nested scrolling off, the comment list moves with its scrolling parent instead of
        // scrolling on its own.
        rvComment.setNestedScrollingEnabled(false);
        tvNoComment = ViewHelper.findView(rootView, R.id.tv_no_comment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        rvComment.setLayoutManager(layoutManager);

        // Comments and details load in parallel, and either may finish first.
        loadComments();

        loadData();

        // This is looked up after loadData is enqueued. Retrofit delivers the response on a later
        // main-thread callback, so the field is set before refreshService uses it.
        ivServices = ViewHelper.findView(rootView, R.id.ivService);
    }

    /**
     * The right-hand area opens ActivityServiceBook, the left button acts as Back, and the badge
     * view is kept for updateBadge.
     */
    @Override
    public void setUpActionBar() {
        ViewGroup actionBarView = (ViewGroup) ViewHelper.getViewFromLayoutResId(getContext(), R.layout.actionbar_service_details);
        tvServiceBadge = ViewHelper.findView(actionBarView, R.id.tvNumBadgeService);
        ViewHelper.setText(actionBarView, R.id.tvActionBarText, getString(R.string.s_service_detail));

        View viewRightContent = actionBarView.findViewById(R.id.viewRightContent);
        viewRightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityServiceBook.class);
            }
        });

        View buttonLeft = actionBarView.findViewById(R.id.buttonLeft);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        getVFActivity().setupActionBarView(actionBarView);
    }

    /**
     * Hides the badge when no services are used; with three used services it shows "3".
     */
    public void updateBadge() {
        if (tvServiceBadge == null) return;

        if (AppSettings.usedServices.size() <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText("" + AppSettings.usedServices.size());
        }
    }

    /**
     * Both loading helpers return early when the fragment is detached, because a network callback
     * may arrive after the user has left.
     */
    public void showLoading() {
        if (!isAdded()) return;
        gViewById(R.id.vLoading).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (!isAdded()) return;
        gViewById(R.id.vLoading).setVisibility(View.GONE);
    }

    /**
     * Fetches the service as a raw string and parses it with ApiResponse.getServiceDetails. On
     * HTTP 200 the result replaces entity and the screen is redrawn. Other codes show the server's
     * error text in an alert, and transport failures are only logged.
     */
    public void loadData() {
        if (_serviceId == 0) return;

        showLoading();
        Call<String> call = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_details(_serviceId + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull Response<String> response) {
                if (response.code() == 200) {
                    hideLoading();

                    LogUtils.error("result service details:" + response.body());
                    entity = ApiResponse.getServiceDetails(response.body());

                    refreshService();

                } else {
                    hideLoading();
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                LogUtils.error(call.toString());

                hideLoading();
            }
        });
    }

    /**
     * Does nothing while entity is null. Otherwise it renders the upper-cased name, code,
     * HTML-labelled texts, image, price rows and button state.
     */
    public void refreshService() {
        if (entity == null) return;

        ViewHelper.setText(rootView, R.id.tvServiceName, entity.name.toUpperCase());
        ViewHelper.setText(rootView, R.id.tvServiceCode, entity.serviceCode);

        // Html.fromHtml turns the <b> and <br> tags into styled text; the service fields are
        // inserted as they are, so any markup in them is rendered too.
        String _s = "<b>1/ " + getString(R.string.s_service_code) + "</b>";
        ViewHelper.setText(rootView, R.id.tvServiceCodeTittle, Html.fromHtml(_s));

        _s = "<b>" + getString(R.string.s_service_purpose) + "</b> " + entity.purpose;
        ViewHelper.setText(rootView, R.id.tvPurpose, Html.fromHtml(_s));

        _s = "<b>" + getString(R.string.s_service_details) + "</b><br>" +
                entity.description;
        ViewHelper.setText(rootView, R.id.tvDescription, Html.fromHtml(_s));

        // An empty or null note hides the view rather than showing a bare label.
        if (TextUtils.isEmpty(entity.note)) {
            gViewById(R.id.tvNote).setVisibility(View.GONE);
        } else {
            gViewById(R.id.tvNote).setVisibility(View.VISIBLE);
            _s = "<b>" + getString(R.string.s_service_note) + "</b><br>" +
                    entity.note;
            ViewHelper.setText(rootView, R.id.tvNote, Html.fromHtml(_s));
        }

        // Picasso loads asynchronously; a failed load is only logged, and the image view keeps
        // whatever it showed before.
        Picasso.get().load(entity.imageUrl)
                .into(ivServices, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.error("error...load image.." + e.toString());
                    }
                });

        // For each price entry, one item_service_price row is inflated with amount, quantity and
        // unit and appended to vPriceBoardList.
        if (entity.listPrices.size() == 0) {
            gViewById(R.id.vPriceBoard).setVisibility(View.GONE);
        } else {
            gViewById(R.id.vPriceBoard).setVisibility(View.VISIBLE);
            LinearLayout layout = gViewById(R.id.vPriceBoardList);
            for (KZServicePrice item : entity.listBoarPrices) {
                View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_service_price);

                ViewHelper.setText(view, R.id.tvPrice, StringUtils.getNumberString(item.amount));
                ViewHelper.setText(view, R.id.tvQty, "" + item.qty);
                ViewHelper.setText(view, R.id.tvUnit, item.unit);

                layout.addView(view);
            }
        }

        // The use button is disabled whenever entity.hasUsed() is true and enabled otherwise.
        if (entity.hasUsed()) {
            gViewById(R.id.btUseService).setEnabled(false);
        } else {
            gViewById(R.id.btUseService).setEnabled(true);
        }
    }

    /**
     * Loads comments for _serviceId and rebuilds the adapter from the parsed list, showing the
     * empty message when it has no items. A non-200 code is only logged; a transport failure shows
     * the network alert.
     */
    public void loadComments() {
        Call<String> call = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).comments(_serviceId + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    listComments = ApiResponse.getListComment(response.body());

                    // A new adapter is built on every load and given this fragment along with the
                    // list.
                    CommentAdapter adapter = new CommentAdapter(FgServiceDetails.this, listComments);
                    rvComment.setAdapter(adapter);

                    if (listComments.size() == 0) tvNoComment.setVisibility(View.VISIBLE);
                    else tvNoComment.setVisibility(View.GONE);
                } else {
                    LogUtils.debug("Response Fails!:");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Opens the reply screen, passing this fragment, the comment and the service id.
     */
    public void replyComent(KZComment comment) {
        pushFragment(FgCommentReply.getIns(this, comment, _serviceId));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_service_details;
    }

    /**
     * Books the current service directly. On HTTP 200, a non-empty message is shown as a toast and
     * the screen closes; any other code shows the server error.
     */
    private void bookService() {
        // Details may not be loaded yet
        if (entity == null) return;

        DialogHelper.showLoading(getContext());
        String serviceId = entity.id + "";
        if (TextUtils.isEmpty(serviceId)) return;

        Call<String> call = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).book_service(serviceId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull Response<String> response) {
                DialogHelper.hideLoading();

                if (response.code() == 200) {
                    String message = ApiResponse.getMessage(response.body());
                    // Without a message the screen stays open. getActivity() is null if the
                    // fragment was detached before the reply arrived.
                    if (!TextUtils.isEmpty(message) && getActivity() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                } else {
                    DialogHelper.hideLoading();
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
