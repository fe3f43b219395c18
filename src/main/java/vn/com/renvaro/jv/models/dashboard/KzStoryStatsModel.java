package vn.com.renvaro.jv.models.dashboard;

import com.google.gson.annotations.SerializedName;

/**
 * Each bucket is its own label and count, null when its key is absent. The "cancel_renvaro" key
 * backs getCancelRenvaro.
 */
public class KzStoryStatsModel {
    @SerializedName("total")
    KzStoryStatsItemModel total;
    public KzStoryStatsItemModel getTotal(){return total;}

    @SerializedName("processing")
    KzStoryStatsItemModel processing;
    public KzStoryStatsItemModel getProcessing(){return processing;}

    @SerializedName("finish")
    KzStoryStatsItemModel finish;
    public KzStoryStatsItemModel getFinish(){return finish;}

    @SerializedName("cancel_renvaro")
    KzStoryStatsItemModel cancel_renvaro;
    public KzStoryStatsItemModel getCancelRenvaro(){return cancel_renvaro;}

    @SerializedName("rating")
    KzStoryStatsItemModel rating;
    public KzStoryStatsItemModel getRating(){return rating;}

}
