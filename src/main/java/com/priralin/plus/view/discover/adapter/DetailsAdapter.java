/*
 * Shows a detail screen as a RecyclerView list of titled sections that expand and collapse, with
 * blank spacer rows between them. Which constructor was used, and so which of the stamp, deal,
 * partner or promotion objects is non-null, decides which sections start open, what help row or
 * link each one shows, and which analytics label a click records. Expanding an outlets section
 * draws up to three outlet rows, each with route and call actions. Clicks go to the
 * ItemClickListener as an index and a string key. The call path runs from the phone icon through
 * openOutletMap and AppUtils.showCallDialog to onCallConfirmed, which opens the dialer.
 */
package com.priralin.plus.view.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.analytics.InteractionTracker;
import com.priralin.plus.analytics.PartnerTracker;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.model.discover.responsemodel.DealsDetail;
import com.priralin.plus.model.discover.responsemodel.FeaturePartnerDetailModel;
import com.priralin.plus.model.discover.responsemodel.Outlets;
import com.priralin.plus.model.discover.responsemodel.PromotionDetail;
import com.priralin.plus.model.discover.responsemodel.StampDetail;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to populate the description data related to deals and stamps
 */

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, LoadingCallback {

    /**
     * Section titles, one per adapter position. getItemCount reads its size, and the title text
     * picks both the view type and the section's behaviour.
     */
    private List<String> titles;
    /**
     * Section bodies, read with the same position as titles, so the list must hold at least as
     * many items as titles.
     */
    private List<String> contents;
    private Context context;
    private ItemClickListener listener;
    /**
     * Outlets of the item. Only the first three are drawn, and more than three also reveals the
     * all-outlets link.
     */
    private ArrayList<Outlets> outlets;
    /**
     * Shown after the visit string on every section's visit link.
     */
    private String visitTarget;
    /**
     * Together with the three fields below, these fields identify the kind of screen. Only the
     * ones the chosen constructor sets are non-null, and that choice steers the expand rules, help
     * rows and tracking labels.
     */
    private StampDetail stampDetail;
    private DealsDetail dealsDetail;
    private FeaturePartnerDetailModel partnerDetail;
    private PromotionDetail promotionDetail;


    /**
     * Constructor for a partner details screen. stampDetail and dealsDetail are set to null, and
     * promotionDetail keeps its default null, so code below treats this screen as the partner
     * case. The lists are stored as given, not copied.
     */
    public DetailsAdapter(Context context, List<String> titles, List<String> contents, ArrayList<Outlets> outlets, ItemClickListener listener, String visitTarget, FeaturePartnerDetailModel partnerDetail) {
        this.titles = titles;
        this.contents = contents;
        this.context = context;
        this.outlets = outlets;
        this.listener = listener;
        this.visitTarget = visitTarget;
        stampDetail = null;
        dealsDetail = null;
        this.partnerDetail = partnerDetail;
    }

    /**
     * Constructor for a promotion screen. Only promotionDetail is set, so onBindViewHolder opens
     * sections whose title contains the promotion-details or fine-print strings.
     */
    public DetailsAdapter(Context context, List<String> titles, List<String> contents, ArrayList<Outlets> outlets, ItemClickListener listener, String visitTarget,
                          PromotionDetail promotionDetail) {
        this.titles = titles;
        this.contents = contents;
        this.context = context;
        this.outlets = outlets;
        this.listener = listener;
        this.visitTarget = visitTarget;
        stampDetail = null;
        dealsDetail = null;
        partnerDetail = null;
        this.promotionDetail = promotionDetail;
    }

    /**
     * Constructor for stamp or deal screens. Either object may be given. partnerDetail and
     * promotionDetail stay null, so bindSection picks the stamp or deal help row.
     */
    public DetailsAdapter(Context context, List<String> titles, List<String> contents, ArrayList<Outlets> outlets, ItemClickListener listener, String visitTarget, StampDetail stampDetail, DealsDetail dealsDetail) {
        this.titles = titles;
        this.contents = contents;
        this.context = context;
        this.outlets = outlets;
        this.listener = listener;
        this.visitTarget = visitTarget;
        this.stampDetail = stampDetail;
        this.dealsDetail = dealsDetail;
    }

    /**
     * A title equal to "blank_space", ignoring case, gives view type 0 and a BlankViewHolder.
     * Every other title, or a null or empty title list, gives type 1 and an expandable section.
     */
    @Override
    public int getItemViewType(int position) {
        if (titles != null && (titles.size() > 0) && (titles.get(position).equalsIgnoreCase("blank_space"))) {
            return 0;  // blank view when type is blank space.
        } else {
            return 1;  // expandable section.
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type numbers match those that getItemViewType returns.
        if (viewType == 0) {
            View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_blank_layout,
                    parent, false);
            return new BlankViewHolder(blankView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_expand_collapse_items,
                    parent, false);
            return new ExpandViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Blank rows have nothing to bind, so only expandable holders are handled.
        if (holder instanceof ExpandViewHolder) {

            final ExpandViewHolder expandHolder = (ExpandViewHolder) holder;
            final String title = titles.get(position);
            expandHolder.titleText.setText(title);


            // For example, with visitTarget "Shop" the link reads the visit string, a space, then
            // "Shop". Whether it is visible is decided later, in bindSection or showCollapsed.
            expandHolder.visitLink.setText(context.getResources().getString(R.string.visit) + " " + visitTarget);
            expandHolder.visitLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.explore_as_guest, 0);
            // Initial open state per screen kind. Stamp and deal screens open titles that equal
            // description, promotion details or terms, ignoring case. Promotion screens open
            // titles that contain promotion details or fine print. Partner screens open titles
            // that contain about or terms. The header tag stores the open flag that the click
            // listener reads back.
            if ((stampDetail != null) || (dealsDetail != null)) {
                if (titles.get(position).equalsIgnoreCase(context.getResources().getString(R.string.description)) || titles.get(position).equalsIgnoreCase(
                        context.getResources().getString(R.string.promotion_details)) || titles.get(position)
                        .equalsIgnoreCase(context.getResources().getString(R.string.tnc))) {
                    expandHolder.headerLayout.setTag(true);
                    expandHolder.expandIcon.setImageResource(R.drawable.collapse);
                    bindSection(expandHolder, position);
                } else {
                    expandHolder.headerLayout.setTag(false);
                    showCollapsed(expandHolder);
                }
            } else if (promotionDetail != null) {
                if (titles.get(position).contains(context.getResources().getString(R.string.promotion_details)) || (titles.get(position).contains(
                        context.getResources().getString(R.string.fine_print)))) {
                    expandHolder.headerLayout.setTag(true);
                    expandHolder.expandIcon.setImageResource(R.drawable.collapse);
                    bindSection(expandHolder, position);
                } else {
                    expandHolder.headerLayout.setTag(false);
                    showCollapsed(expandHolder);
                }
            } else {
                if (titles.get(position).contains(context.getResources().getString(R.string.about)) || titles.get(position).contains(context.getResources().getString(
                        R.string.tnc))) {
                    expandHolder.headerLayout.setTag(true);
                    expandHolder.expandIcon.setImageResource(R.drawable.collapse);
                    bindSection(expandHolder, position);
                } else {
                    expandHolder.headerLayout.setTag(false);
                    showCollapsed(expandHolder);
                }
            }

            // Only the last section hides its bottom divider.
            if (position == titles.size() - 1) {
                expandHolder.divider.setVisibility(View.GONE);
            }

            // The tag set above must already be a Boolean here, because it is unboxed without a
            // null check.
            expandHolder.headerLayout.setOnClickListener(view -> {
                // Each click flips the section between open and closed, using the tag as the
                // current state.
                boolean isExpanded = (boolean) view.getTag();
                if (isExpanded) {
                    //Hide Block
                    expandHolder.detailText.setVisibility(View.GONE);
                    expandHolder.problemLayout.setVisibility(View.GONE);
                    expandHolder.outletContainer.setVisibility(View.GONE);

                    //Hide Flag
                    expandHolder.headerLayout.setTag(false);
                    expandHolder.visitLink.setVisibility(View.GONE);
                    //Hide Icon
                    expandHolder.expandIcon.setImageResource(R.drawable.expand);
                } else {
                    //Show Icon
                    expandHolder.headerLayout.setTag(true);
                    expandHolder.expandIcon.setImageResource(R.drawable.collapse);
                    // Outlets and store-info sections show the outlet list in place of body text.
                    // The rows are rebuilt on each expand by populateOutlets.
                    if ((titles.get(position).equalsIgnoreCase(context.getResources().getString(R.string.outlets))) || (titles.get(position)
                            .equalsIgnoreCase(context.getResources().getString(R.string.store_info)))) {
                        expandHolder.detailText.setVisibility(View.GONE);

                        //show details
                        expandHolder.problemLayout.setVisibility(View.GONE);
                        expandHolder.outletContainer.setVisibility(View.VISIBLE);
                        populateOutlets(outlets, expandHolder.outletsLayout);
                        // For example, five outlets draw three rows and show the link, while three
                        // outlets draw three rows and hide it.
                        if (outlets.size() > 3) {
                            expandHolder.allOutletsLink.setVisibility(View.VISIBLE);
                        } else {
                            expandHolder.allOutletsLink.setVisibility(View.GONE);
                        }
                    } else {
                        // Every other section gets the same binding it would get if it started
                        // open.
                        bindSection(expandHolder, position);
                    }
                }
            });
        }
    }

    /**
     * Puts a section in its closed look. It hides every body part and shows the expand icon, but
     * leaves the header tag to the caller.
     */
    private void showCollapsed(ExpandViewHolder expandHolder) {
        expandHolder.detailText.setVisibility(View.GONE);
        expandHolder.problemLayout.setVisibility(View.GONE);
        expandHolder.outletContainer.setVisibility(View.GONE);
        expandHolder.visitLink.setVisibility(View.GONE);
        expandHolder.expandIcon.setImageResource(R.drawable.expand);
    }

    /**
     * Binds an open section's body according to its title. Description and promotion-details
     * titles get the stamp or deal help row. Titles containing about get partner, deal or
     * promotion specific rows. All other titles hide the extra rows. The body text is always bound
     * at the end.
     */
    private void bindSection(ExpandViewHolder expandHolder, final int position) {
        if (titles.get(position).equalsIgnoreCase(context.getResources().getString(R.string.description)) || titles.get(position).equalsIgnoreCase(
                context.getResources().getString(R.string.promotion_details))) {
            // Neither the partner nor the promotion constructor sets both fields, so this
            // condition holds on every screen.
            if ((partnerDetail == null) || (promotionDetail == null)) {
                // Deals are checked first, so when both a deal and a stamp are given, only the
                // deal help row is bound.
                if (dealsDetail != null) {
                    expandHolder.outletContainer.setVisibility(View.GONE);
                    expandHolder.problemText.setText(R.string.problem_claiming_in_deal);
                    bindDealsProblem(expandHolder);
                } else if (stampDetail != null) {
                    expandHolder.outletContainer.setVisibility(View.GONE);
                    expandHolder.problemText.setText(R.string.how_to_use_this_stamp_card);
                    bindStampProblem(expandHolder);
                }
            } else {
                expandHolder.problemLayout.setVisibility(View.GONE);
                expandHolder.outletContainer.setVisibility(View.GONE);
            }
        } else if (titles.get(position).contains(context.getResources().getString(R.string.about))) {
            // Partner screens show the visit link only when the partner's website URL is present.
            if (partnerDetail != null) {
                expandHolder.problemLayout.setVisibility(View.GONE);
                expandHolder.outletContainer.setVisibility(View.GONE);
                if (ValidationUtils.isPresent(partnerDetail.getWebsiteUrl())) {
                    expandHolder.visitLink.setVisibility(View.VISIBLE);
                } else {
                    expandHolder.visitLink.setVisibility(View.GONE);
                }
            } else if ((promotionDetail != null) || (dealsDetail != null)) {
                // Show outlets, and the visit link for online deals
                expandHolder.problemLayout.setVisibility(View.GONE);
                expandHolder.outletContainer.setVisibility(View.VISIBLE);

                // An online deal has getDealType() equal to "1" and getStatus() equal to "1" or
                // "2". For such a deal the outlets link turns into a partner visit link. The
                // "visit_agoda" tag makes the holder's onClick report visit_agoda instead of
                // all_outlet_link. getStatus() is read without a null check, so it must be set
                // whenever getDealType() is "1".
                if (dealsDetail != null && dealsDetail.getDealType() != null && dealsDetail.getDealType().equalsIgnoreCase("1") && (dealsDetail.getStatus().equals("1") || dealsDetail
                        .getStatus()
                        .equals("2"))) {
                    // The tag is set here and never cleared, so a recycled holder can keep it.
                    expandHolder.allOutletsLink.setVisibility(View.VISIBLE);
                    expandHolder.allOutletsLink.setTag("visit_agoda");

                    String dealPartnerName = dealsDetail.getMerchantName();
                    // For example, with merchant name "Shop" the link reads the visit string
                    // followed by " Shop".
                    expandHolder.allOutletsLink.setText(context.getResources().getString(R.string.visit) + " " + dealPartnerName);
                } else {
                    // Hide Visit Link
                    expandHolder.visitLink.setVisibility(View.GONE);
                    expandHolder.problemLayout.setVisibility(View.GONE);
                    expandHolder.outletContainer.setVisibility(View.VISIBLE);
                }
            } else if (stampDetail != null) {
                // hide the problem layout for stamp cards
                expandHolder.problemLayout.setVisibility(View.GONE);
            }
        } else {
            // Hide All Layout
            expandHolder.visitLink.setVisibility(View.GONE);
            expandHolder.problemLayout.setVisibility(View.GONE);
            expandHolder.outletContainer.setVisibility(View.GONE);
        }
        // Linkify must run after the body text is set, because a later setText would replace the
        // text and drop the link spans it adds.
        bindContent(expandHolder, position);
        Linkify.addLinks(expandHolder.detailText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    /**
     * Tags the problem layout for stamps and shows or hides it according to the stamp status.
     *
     * @param expandHolder holder of the expandable section.
     */
    private void bindStampProblem(ExpandViewHolder expandHolder) {
        // The tag is set before the status check, so a tap on the row reports the stamp help key
        // whenever the row is visible.
        expandHolder.problemLayout.setTag("how_to_manage_stamps");
        // getStampCardStatus() is the stamp status string. Statuses 1 to 3 show the help row only
        // when the echoss merchant id has text, while 0 and 4 to 6 always hide it. A null status
        // would throw here, because switch on a String calls hashCode.
        switch (stampDetail.getStampCardStatus()) {

            case "1":
            case "2":
                // getEchossData() must be non-null for statuses 1 to 3, because it is dereferenced
                // directly. The problem text here keeps the value the caller set.
                if ((stampDetail.getEchossData().getEchossMerchantId() != null) && (!stampDetail.getEchossData().getEchossMerchantId().isEmpty())) {
                    //show only if stamp details are present
                    expandHolder.problemLayout.setVisibility(View.VISIBLE);
                } else {
                    expandHolder.problemLayout.setVisibility(View.GONE);
                }
                break;

            case "3"://text should be "How to use this stamp card?"
                if ((stampDetail.getEchossData().getEchossMerchantId() != null) && (!stampDetail.getEchossData().getEchossMerchantId().isEmpty())) {
                    //show only if stamp details are present
                    expandHolder.problemLayout.setVisibility(View.VISIBLE);
                } else {
                    expandHolder.problemLayout.setVisibility(View.GONE);
                }
                // Status 3 sets the how-to-use text again, whatever text the row held before.
                expandHolder.problemText.setText(context.getResources().getString(R.string.how_to_use_this_stamp_card));
                break;

            case "0":
            case "4":
            case "5":
            case "6":
                expandHolder.problemLayout.setVisibility(View.GONE);
                break;

            default:
                // unknown status: leave the layout as it is
                break;
        }
    }

    /**
     * Visibility is decided twice here. The first check runs, then the status and type checks
     * below override it. The row stays visible only when the echoss merchant id has text, the
     * status is not 1, 3, 4 or 5, and the deal type is 0, 4 or 5.
     */
    private void bindDealsProblem(ExpandViewHolder expandHolder) {
        // getEchossData() must be non-null for every deal that reaches this method. The tag is
        // only set when the merchant id has text, so that is also when a tap reports the deal help
        // key.
        if ((dealsDetail.getEchossData().getEchossMerchantId() != null) && (!dealsDetail.getEchossData().getEchossMerchantId().isEmpty())) {
            //show only if deals details are present
            expandHolder.problemLayout.setVisibility(View.VISIBLE);
            expandHolder.problemLayout.setTag("how_to_manage_deals");
        } else {
            expandHolder.problemLayout.setVisibility(View.GONE);
        }
        if (dealsDetail.getDealType() != null) {
            // When the deal type is non-null, the status is assumed to be non-null as well.
            String dealStatus = dealsDetail.getStatus();
            String dealType = dealsDetail.getDealType();
            // Worked example: with a merchant id of "M1", status "2" and type "0", the row shows
            // the claiming-problem text. With status "3", or with type "1", it is hidden whatever
            // the merchant id.
            if (!(dealStatus.equalsIgnoreCase("1")) && !(dealStatus.equalsIgnoreCase("3")) && !(dealStatus.equalsIgnoreCase(
                    "4"))
                    && (!(dealStatus.equalsIgnoreCase("5")))) {
                if (dealType.equalsIgnoreCase("0") || dealType.equalsIgnoreCase("4")
                        || dealType.equalsIgnoreCase("5")) {
                    expandHolder.problemText.setText(context.getResources().getString(R.string.problem_claiming_in_deal));
                    if ((dealsDetail.getEchossData().getEchossMerchantId() != null) && (!dealsDetail.getEchossData().getEchossMerchantId().isEmpty())) {
                        //show only if deals details are present
                        expandHolder.problemLayout.setVisibility(View.VISIBLE);
                    } else {
                        expandHolder.problemLayout.setVisibility(View.GONE);
                    }
                } else {
                    expandHolder.problemLayout.setVisibility(View.GONE);
                }
            } else {
                expandHolder.problemLayout.setVisibility(View.GONE);
            }
        } else {
            expandHolder.problemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content text of a section, black for deals, stamps and promotions,
     * grey otherwise.
     *
     * @param position position of the section whose content is shown
     */
    private void bindContent(ExpandViewHolder expandHolder, int position) {
        // An absent body hides the text view, so a section with only a title shows no empty gap.
        if (ValidationUtils.isPresent(contents.get(position))) {
            expandHolder.detailText.setVisibility(View.VISIBLE);
            expandHolder.detailText.setText(contents.get(position));
        } else {
            expandHolder.detailText.setVisibility(View.GONE);
        }
        // Partner screens are the only ones where all three fields are null, so they are the only
        // screens that get grey text.
        if ((dealsDetail != null) || (stampDetail != null) || (promotionDetail != null)) {
            expandHolder.detailText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            expandHolder.detailText.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }


    @Override
    public int getItemCount() {
        // Counts titles only, so contents and other per-position lookups must cover every title
        // position.
        return titles.size();
    }

    /**
     * Holds one expandable section's views. Its constructor registers it as the click handler for
     * the visit link, the all-outlets link and the help row. The header listener is instead
     * attached on each bind.
     */
    public class ExpandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout headerLayout;
        LinearLayout outletsLayout;
        LinearLayout outletContainer;
        TextView problemText;
        RelativeLayout problemLayout;
        TextView detailText;
        TextView allOutletsLink;
        TextView visitLink;
        TextView titleText;
        ImageView expandIcon;
        View divider;

        private ExpandViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.header);
            outletsLayout = itemView.findViewById(R.id.rl_layout1);
            outletContainer = itemView.findViewById(R.id.rl_outlet_layout);
            problemText = itemView.findViewById(R.id.txt_gettingstamp);
            problemLayout = itemView.findViewById(R.id.rl_ProblemmGettingStamp);
            detailText = itemView.findViewById(R.id.tv_artbox_detail);
            allOutletsLink = itemView.findViewById(R.id.tv_all_outlet_link);
            visitLink = itemView.findViewById(R.id.tv_link);

            // Loads typefaces by the keys "R3" and "L1" through AppUtils, for the links, the body
            // and the title.
            visitLink.setTypeface(AppUtils.loadTypeface(context, "R3"));
            allOutletsLink.setTypeface(AppUtils.loadTypeface(context, "R3"));
            detailText.setTypeface(AppUtils.loadTypeface(context, "R3"));
            titleText = itemView.findViewById(R.id.tv_title);
            titleText.setTypeface(AppUtils.loadTypeface(context, "L1"));
            expandIcon = itemView.findViewById(R.id.iv_expand);
            // Starts in the closed icon state. onBindViewHolder then sets the icon to match the
            // section's state.
            expandIcon.setImageResource(R.drawable.expand);
            divider = itemView.findViewById(R.id.divider);
            visitLink.setOnClickListener(this);
            allOutletsLink.setOnClickListener(this);
            problemLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Maps each clicked view to a listener call. Index 0 means the visit link, 1 means the
            // all-outlets link or a help row, and 2 means the outlet layout.
            switch (view.getId()) {
                case R.id.tv_link:
                    listener.OnItemCLick(0, "best_price");
                    break;
                case R.id.tv_all_outlet_link:
                    // for discover rewards detail visit agoda
                    if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("visit_agoda")) {
                        // The visit tag that bindSection sets on online deals turns this click
                        // into a visit report instead of an all-outlets report.
                        listener.OnItemCLick(1, "visit_agoda");
                    } else {
                        listener.OnItemCLick(1, "all_outlet_link");
                    }

                    // Only one tracker fires per click. If stamp and deal were both given, none of
                    // these three checks matches.
                    if (stampDetail == null && dealsDetail == null) {//i.e screen is partner details
                        PartnerTracker partnerTracker = new PartnerTracker(context);
                        partnerTracker.trackMerchantAllOutletsClick("all outlets");
                    }

                    if (stampDetail != null && dealsDetail == null) {//i.e screen is from stamp details
                        new InteractionTracker(context).trackStampAllOutletsClick("all outlets");
                    }

                    if (stampDetail == null && dealsDetail != null) {//i.e screen is from deals details
                        new InteractionTracker(context).trackDealAllOutletsClick("all outlets");
                    }
                    break;
                case R.id.rl_ProblemmGettingStamp:
                    // A help row with no tag, or with an unknown tag, reports nothing.
                    if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("how_to_manage_deals")) {
                        listener.OnItemCLick(1, "how_to_manage_deals");
                    } else if (view.getTag() != null && view.getTag().toString().equalsIgnoreCase("how_to_manage_stamps")) {
                        listener.OnItemCLick(1, "how_to_manage_stamps");
                    }
                    break;
                case R.id.rl_layout1:
                    listener.OnItemCLick(2, "all_outlet_link");
                    break;
            }
        }
    }

    /**
     * View holder for the blank space item of the details page
     */
    private class BlankViewHolder extends RecyclerView.ViewHolder {

        /**
         * Spacer row with no bound data, so the holder keeps no references to its views.
         */
        BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills the outlet layout with at most three outlets.
     *
     * @param outlets this data holds the details of outlets.
     */
    private void populateOutlets(final ArrayList<Outlets> outlets, final LinearLayout outletsLayout) {
        // A null list leaves the layout as it is. An empty list also skips removeAllViews, so any
        // old rows stay.
        if (outlets == null) {
            return;
        }
        if (outlets.size() > 0) {
            // Clears earlier rows first, so opening a section again does not add the rows twice.
            outletsLayout.removeAllViews();
            int maxCount = outlets.size() < 3 ? outlets.size() : 3;  //For outlet size less than 3
            for (int i = 0; i < maxCount; i++) {

                final Outlets outlet = outlets.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_outlet, null, false);
                View divider = view.findViewById(R.id.divider);
                // Hides the divider under the last row drawn. For example, two outlets hide it at
                // index 1, and five outlets hide it at index 2.
                if (i == outlets.size() - 1 || i == 2) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                TextView fromLabel = view.findViewById(R.id.tv_outlet_name);
                ImageView phoneIcon = view.findViewById(R.id.iv_call);
                LinearLayout distanceLayout = view.findViewById(R.id.distance_layout);
                // Inflated rows are new views, so the distance area is shown explicitly for every
                // row.
                distanceLayout.setVisibility(View.VISIBLE);
                fromLabel.setTypeface(AppUtils.loadTypeface(context, "R3"));
                TextView tvAddress = view.findViewById(R.id.tv_outlet_add);
                tvAddress.setTypeface(AppUtils.loadTypeface(context, "R3"));
                TextView distance = view.findViewById(R.id.tv_distance);
                fromLabel.setText(outlet.getOutletName());
                distance.setText(outlet.getNearestDistance());

                // When both address lines are null, the address view keeps the text from the
                // inflated layout.
                if (outlet.getAddressLine1() != null && outlet.getAddressLine2() != null) {
                    // Newlines inside address line 1 are dropped so it takes one line, and address
                    // line 2 goes on the line after it.
                    String address = outlet.getAddressLine1().replace("\n", "") + "\n" + outlet.getAddressLine2();
                    tvAddress.setText(address);
                } else if (outlet.getAddressLine1() != null) {
                    String address = outlet.getAddressLine1().replace("\n", "");
                    tvAddress.setText(address);
                }

                // The tag is the outlet's index in the outlets list. notifyRouteClick reads it
                // back as the listener index for the route click.
                distanceLayout.setTag(i);
                // The phone icon is shown only when the phone number has text, and openOutletMap
                // trims and uses it from that point on.
                if (ValidationUtils.isPresent(outlet.getPhoneNumber())) {
                    phoneIcon.setOnClickListener(callView -> openOutletMap(outlet, callView));
                } else {
                    phoneIcon.setVisibility(View.GONE);
                }

                // Each row's distance area reports a route click for its own outlet index.
                distanceLayout.setOnClickListener(routeView -> notifyRouteClick(routeView));
                outletsLayout.addView(view);
            }
        }
    }

    /**
     * Sends the outlet index stored in the view's tag with the route key. The tag must be an
     * Integer, as populateOutlets sets it.
     */
    private void notifyRouteClick(View view) {
        listener.OnItemCLick((Integer) view.getTag(), "route_outlet");
    }

    /**
     * Records a number-click event labelled by screen kind: partner when there is neither deal nor
     * stamp, deal when a deal is present, stamp otherwise. It then shows a call dialog with the
     * trimmed phone number.
     */
    private void openOutletMap(Outlets outlet, View view) {
        if (dealsDetail == null && stampDetail == null) {
            //i.e screen is partner details
            InteractionTracker tracker = new InteractionTracker(context);
            tracker.trackPartnerOutletNumberClick("map_partener_details");
        } else if (dealsDetail != null) {
            //i.e screen is deals detail
            InteractionTracker tracker = new InteractionTracker(context);
            tracker.trackPartnerOutletNumberClick("map_deals_detail");
        } else if (stampDetail != null) {
            //i.e screen is stamp detail
            InteractionTracker tracker = new InteractionTracker(context);
            tracker.trackPartnerOutletNumberClick("map_stamp_detail");
        }

        // This adapter is passed as the LoadingCallback, so the number can come back through
        // onCallConfirmed.
        AppUtils.showCallDialog(outlet.getPhoneNumber().trim(), this, context);
    }

    @Override
    public void onCallConfirmed(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Nothing to undo on cancel, because openOutletMap changes no adapter state before showing the
     * dialog.
     */
    @Override
    public void onCallCancelled() {

    }

    /**
     * Adapter-level click handler for a distance layout. Like notifyRouteClick, it reports the
     * Integer tag with the route key. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distance_layout:
                listener.OnItemCLick((Integer) v.getTag(), "route_outlet");
                break;
        }
    }
}
