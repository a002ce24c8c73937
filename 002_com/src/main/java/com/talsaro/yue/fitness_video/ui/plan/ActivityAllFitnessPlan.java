/*
 * Lists all fitness plans in a vertical RecyclerView and opens a plan's detail screen when a row
 * is tapped. onCreate builds the views and shows any cached plans at once, or a progress indicator
 * when there is no cache. It then always asks FitnessDataController for a fresh list, whose answer
 * arrives in onYDNetWorkCallback. The activity is registered on the default EventBus from onCreate
 * to onDestroy, and a kNotifyPlan sync event repeats the request. planData holds the current list,
 * and PlanAdapter keeps its own copy for display.
 */
package com.talsaro.yue.fitness_video.ui.plan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.CancelAble;
import com.talsaro.fitness.base.controller.base.IYDNetWorkCallback;
import com.talsaro.fitness.base.controller.base.JSONCacheAble;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.controller.plan.FitnessDataController;
import com.talsaro.yue.fitness_video.sport_video.model.plan.FitnessPlanData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivityAllFitnessPlan extends ActivitySportBase implements IYDNetWorkCallback {
    private RecyclerView recyclerView;
    private PlanAdapter adapter;
    private FitnessPlanData planData;

    /**
     * Row adapter over its own list of PlanItem; it has a single row layout, so viewType is
     * ignored.
     */
    class PlanAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<FitnessPlanData.PlanItem> plans = new ArrayList<>();

        public PlanAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the passed list do not
         * alter what is shown until setPlans runs again; then redraws all rows.
         */
        public void setPlans(ArrayList<FitnessPlanData.PlanItem> plans) {
            this.plans.clear();
            this.plans.addAll(plans);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlanViewHolder holder = buildHolder(parent, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PlanViewHolder) holder, position);
        }

        public PlanViewHolder buildHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(context);
            PlanViewHolder holder = new PlanViewHolder(context, inflater.inflate(AppResources.layout.item_fitness_common_plan_holder, parent, false));
            return holder;
        }

        public void bindHolder(PlanViewHolder holder, int item) {
            holder.bindPlan(plans.get(item));
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_all_fitness_plan);
        initViews();
        loadPlans();
        // Pairs with the unregister in onDestroy; a sync event posted before this line is not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        setTitle(getString(AppResources.StringRes.all_fitness_plan));
        recyclerView = (RecyclerView)findViewById(AppResources.id.recycle_view_all_plan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * EventBus delivers sync events here; only kNotifyPlan triggers a refetch, and its result
     * updates the list through onYDNetWorkCallback.
     */
    public void onEvent(EventMainViewSync event){
        if(event.action==EventMainViewSync.Action.kNotifyPlan){
            requestPlans();
        }
    }
    /**
     * Must run before any callback, since it creates planData, which onYDNetWorkCallback writes
     * into. Cached plans show at once, and the network request still follows so fresh data
     * replaces them.
     */
    private void loadPlans(){
        planData = new FitnessPlanData();
        if(planData.hasCache()){//缓存有plan
            planData.loadCache();
            adapter.setPlans(planData.getPlans());
        }else{
            showProgress();
        }
        requestPlans();
    }
    private void requestPlans(){
        FitnessDataController.queryAllPlans(this);
    }

    /**
     * Progress is dismissed on every outcome. Only netState 0 together with FitnessPlanData data
     * updates planData and the list; any other result, including success with another data type,
     * shows msg as a toast and leaves the current rows as they were.
     */
    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int netState, String msg, T data, CancelAble op) {
        dismissProgress();
        if (netState == 0 && data instanceof FitnessPlanData) {
            planData.setPlans(((FitnessPlanData)data).getPlans());
            adapter.setPlans(planData.getPlans());
        }else{
            showToast(msg);
        }
    }

    /**
     * Holds one row's views and the plan last bound to it, which the click handler reads.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SimpleDraweeView coverView;
        private TextView titleView, planNumView, joinedView;
        private FitnessPlanData.PlanItem plan;
        private Context context;
        public PlanViewHolder(Context context, View itemView){
            super(itemView);
            this.context = context;
            coverView = (SimpleDraweeView)itemView.findViewById(AppResources.id.sdv_background);
            titleView = (TextView)itemView.findViewById(AppResources.id.tv_plan_title);
            planNumView = (TextView)itemView.findViewById(AppResources.id.plan_holder_plan_num);
            joinedView = (TextView)itemView.findViewById(AppResources.id.plan_holder_has_join);
            itemView.setOnClickListener(this);
        }

        public void bindPlan(FitnessPlanData.PlanItem plan){
            this.plan = plan;
            coverView.setImageURI(Uri.parse(plan.getImageUrl()));
            titleView.setText(plan.getTitle());
            planNumView.setText(context.getString(AppResources.StringRes.num_people_add_plan, plan.getJoinedCount()));
            // Visibility is set in both branches because holders are reused for other plans.
            if(plan.isOfficial()){
                joinedView.setVisibility(View.GONE);
            }else{
                joinedView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Official plans open with user id 0 and "common"; other plans pass the plan's user id
            // and "my". Both keep the official id.
            int officeId = plan.getOfficialId(); //官方 id
            if(plan.isOfficial()){  //官方
                ActivityFitnessPlanDetail.start(context, officeId, 0L, "common");

            }else{
                int userId = plan.getUserId();
                ActivityFitnessPlanDetail.start(context, officeId, userId, "my");
            }
        }
    }
}
