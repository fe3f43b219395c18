/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method returns a Call that sends one request when it is
 * executed or enqueued. The endpoints cover OAuth2 token sign-in, the signed-in user's profile,
 * stats and alerts, and the booking and feedback workflows: assignment, transfer, check, return,
 * rating, approval, quotation and payment. Surveys, comments, companies and business matchings are
 * covered too. Most methods send a locale with the request, and every path starts with "/", so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL has.
 */
package vn.com.renvaro.jv.networks;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import vn.com.renvaro.jv.models.BaseBookingResponse;
import vn.com.renvaro.jv.models.BaseFeedbackResponse;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.models.KZDeptAsignResult;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.KzDashboardModel;
import vn.com.renvaro.jv.models.KzFeedbackDetail;
import vn.com.renvaro.jv.models.KzNewNotificationModel;
import vn.com.renvaro.jv.models.KzSurveyRecordItem;
import vn.com.renvaro.jv.models.List.KZDepartmentItemList;
import vn.com.renvaro.jv.models.List.KZStaffList;
import vn.com.renvaro.jv.models.List.KzBusinessMatchingList;
import vn.com.renvaro.jv.models.List.KzCommmentList;
import vn.com.renvaro.jv.models.List.KzInitialListItem;
import vn.com.renvaro.jv.models.List.KzNotificationListItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceAsignList;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzCommentItemModel;
import vn.com.renvaro.jv.models.Service.KzServiceQuoteDetail;
import vn.com.renvaro.jv.models.dashboard.KzMeStatsRankingModel;
import vn.com.renvaro.jv.models.dashboard.KzRankingModel;

/**
 * A Call can run only once, so a retry must clone it, and the typed result comes from the
 * converter registered for that type. Null values in boxed Integer or Long fields and queries are
 * left out of the request. Primitive int, long, double and boolean values are always sent in their
 * string form.
 */
public interface APIInterface {

    /**
     * Marks one alert as viewed. The body is multipart with a single locale part, unlike the
     * form-encoded writes elsewhere. Setting encoded to true on an int path value changes nothing,
     * because digits need no escaping.
     */
    @Multipart
    @PUT("/users/me/alerts/{id}")
    Call<KzResponseModel> viewNotification(
            @Path(value = "id",encoded = true) int id,
            @Part("locale") String locale
    );

    /**
     * User related api
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    Call<KZuser> login(
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_name") String deviceName,
            @Field("device_type") String deviceType,
            @Field("fingerprint") String fingerprint
    );

    /**
     * Posts the same token fields as login plus fb_token, so the Firebase token reaches the server
     * in the same request as the credentials. Both methods read the token response into the same
     * user model.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    Call<KZuser> loginWithFirebaseToken(
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("username") String username,
            @Field("password") String password,
            @Field("device_name") String deviceName,
            @Field("device_type") String deviceType,
            @Field("fingerprint") String fingerprint,
            @Field("fb_token") String token
    );

    /**
     * The only profile read that sends no locale. The "me" path means the result depends on which
     * user the request is authenticated as.
     */
    @GET("/users/me")
    Call<KZuser> getProfile();

    /**
     * Returns the current user's summary statistics, localized by the locale query.
     */
    @GET("/users/me/stats")
    Call<KzRankingModel> getStatistic(@Query("locale") String locale);

    /**
     * begin_at and end_at are primitive long, so a range is always sent and cannot be omitted. The
     * point value goes out as given, for example 0 becomes point=0.
     */
    @GET("/users/me/stats/rankings/booking")
    Call<KzMeStatsRankingModel> getRankingBooking(
            @Query("locale") String locale,
            @Query("begin_at") long begin_at,
            @Query("end_at") long end_at,
            @Query("point") int point
            );

    /**
     * Takes the same query shape as getRankingBooking; only the path differs, so a caller can pass
     * the same range to either one.
     */
    @GET("/users/me/stats/rankings/feedback")
    Call<KzMeStatsRankingModel> getRankingFeedback(
            @Query("locale") String locale,
            @Query("begin_at") long begin_at,
            @Query("end_at") long end_at,
            @Query("point") int point
    );

    /**
     * Reads another user's profile by numeric id, unlike getProfile, which always reads the "me"
     * user.
     */
    @GET("/users/{id}")
    Call<KZuser> getUserProfile(@Path(value = "id", encoded = true) int id, @Query("locale") String locale);

    /**
     * limit and page are always sent, for example limit 20 and page 2 produce
     * locale=..&limit=20&page=2 on the query string.
     */
    @GET("/users/bookings")
    Call<BaseBookingResponse> getBooking(@Query("locale") String lang, @Query("limit") int limit, @Query("page") int page);

    /**
     * Returns a single booking in the same item model the service lists use.
     */
    @GET("/users/bookings/{id}")
    Call<KzServiceListItem> getBookingDetail(@Path(value = "id", encoded = true) int id, @Query("locale") String locale);

    /**
     * type is an int filter sent with every request, next to the same paging pair as getBooking.
     */
    @GET("/feedbacks")
    Call<BaseFeedbackResponse> getFeedback(@Query("locale") String lang, @Query("type") int type, @Query("limit") int limit, @Query("page") int page);

    @GET("/feedbacks/{id}")
    Call<KzFeedbackDetail> getFeedbackDetail(@Path(value = "id", encoded = true) int id, @Query("locale") String locale);

    /**
     * Returns the department list. Its ids can feed the dept_id and staff-list calls below.
     */
    @GET("/departments")
    Call<KZDepartmentItemList> getDepartmentList(@Query("locale") String locale);

    /**
     * Shares KzDashboardModel with the feedback variant and with getDashboard, so a single parser
     * handles all three responses.
     */
    @GET("/users/me/bookings/by-dashboard")
    Call<KzDashboardModel> getDashboardBooking(@Query("locale") String locale,@Query("limit") int limit, @Query("page") int page);

    @GET("/users/me/feedbacks/by-dashboard")
    Call<KzDashboardModel> getDashboardFeedback(@Query("locale") String locale,@Query("limit") int limit,@Query("page") int page);

    /**
     * Same model as the paged dashboard calls, but sends no limit or page.
     */
    @GET("/users/me/dashboard")
    Call<KzDashboardModel> getDashboard(@Query("locale") String locale);

    /**
     * A GET on the alerts path; setNotifications POSTs to the same path, so the HTTP method alone
     * decides which call runs.
     */
    @GET("/users/me/alerts")
    Call<KzNotificationListItem> getNotifications(@Query("locale") String locale);

    /**
     * This overload adds service_id. The survey field is a plain string, so the caller serializes
     * the answers itself before passing them.
     */
    @FormUrlEncoded
    @POST("/surveys/{id}")
    Call<KzResponseModel> postSurvey(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("service_id") String service_id,
            @Field("survey") String json
    );

    /**
     * Same endpoint without service_id; the form then carries only locale and survey.
     */
    @FormUrlEncoded
    @POST("/surveys/{id}")
    Call<KzResponseModel> postSurvey(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("survey") String json
    );

    /**
     * Sends only the locale; the id in the path picks which survey is skipped.
     */
    @FormUrlEncoded
    @POST("/surveys/{id}/skip")
    Call<KzResponseModel> postSkipSurvey(@Path(value = "id", encoded = true) int id, @Field("locale") String locale);

    @GET("/surveys/{id}")
    Call<KzSurveyRecordItem> getSurvey(@Path(value = "id", encoded = true) int id, @Query("locale") String locale);

    /**
     * POST to the alerts path with only a locale. It returns a new-notification model rather than
     * the list getNotifications returns.
     */
    @FormUrlEncoded
    @POST("/users/me/alerts")
    Call<KzNewNotificationModel> setNotifications(@Field("locale") String locale);

    /**
     * dept_id is a String here, while postFeedbackTransferDept sends it as an int. process_id and
     * task_id are always sent.
     */
    @FormUrlEncoded
    @POST("/feedbacks/{id}/assign-department")
    Call<KZDeptAsignResult> setFeedbackDept(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("dept_id") String dept_id,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("description") String description
    );

    /**
     * task_id and staff_id are strings in this call. datetime is a boxed Long, so passing null
     * leaves the reservation time out of the form.
     */
    @FormUrlEncoded
    @POST("/feedbacks/{id}/assign-staff")
    Call<KZDeptAsignResult> setFeedbackStaff(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("task_id") String task_id,
            @Field("staff_id") String staff_id,
            @Field("datetime") Long reservation,
            @Field("process_id") int process_id,
            @Field("description") String description
    );

    /**
     * Every id here is primitive, so process_id, task_id and dept_id are always in the body.
     */
    @FormUrlEncoded
    @POST("/feedbacks/{id}/transfer-department")
    Call<KzResponseModel> postFeedbackTransferDept(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("description") String description,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("dept_id") int dept_id
    );

    /**
     * A PUT with a form body. ranking_point is boxed and dropped when null, allow_ranking goes out
     * as "true" or "false", and dept_cs and ref_dept_id are always sent, so the caller must pass
     * some value even when neither applies.
     */
    @FormUrlEncoded
    @PUT("/feedbacks/{id}/return")
    Call<KzResponseModel> postFeedbackReturn(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("message") String message,
            @Field("dept_cs") int dept_cs,
            @Field("ranking_point") Integer ranking_point,
            @Field("ranking_message") String ranking_message,
            @Field("ref_dept_id") int ref_dept_id,
            @Field("allow_ranking") boolean allow_ranking
    );

    /**
     * A null point leaves the rating value out while content is still sent. The booking
     * counterpart names its text field message, not content.
     */
    @FormUrlEncoded
    @POST("/feedbacks/{id}/rating-department")
    Call<KzResponseModel> postFeedbackRating(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("point") Integer point,
            @Field("content") String content
    );

    /**
     * Approval sends only ids and an optional ranking_point. A null ranking_point sends the
     * approval without a score.
     */
    @FormUrlEncoded
    @POST("/feedbacks/{id}/headofcs-approved")
    Call<KzResponseModel> postFeedbackApproved(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("ranking_point") Integer ranking_point
    );

    /**
     * Assigns a service to a booking. service_id, process_id and task_id are primitive and always
     * present.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/assign-service")
    Call<KzResponseModel> postAsignService(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("service_id") int service_id,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("description") String description
    );

    /**
     * The base assign-staff form. The three overloads below add description, datetime or both, and
     * a caller picks an overload by which optional fields the body should carry.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/assign-staff")
    Call<KzResponseModel> postAsignStaff(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("staff_id") int staff_id,
            @Field("task_id") int task_id
    );

    /**
     * Passing null for datetime yields the same body as the four-field overload above.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/assign-staff")
    Call<KzResponseModel> postAsignStaff(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("staff_id") int staff_id,
            @Field("task_id") int task_id,
            @Field("datetime") Long datetime
    );

    /**
     * Adds description. Retrofit writes fields in parameter order, so description comes before
     * task_id in the encoded body.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/assign-staff")
    Call<KzResponseModel> postAsignStaff(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("staff_id") int staff_id,
            @Field("description") String description,
            @Field("task_id") int task_id
    );

    /**
     * The widest overload, carrying both description and datetime; a null datetime is left out.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/assign-staff")
    Call<KzResponseModel> postAsignStaff(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("staff_id") int staff_id,
            @Field("description") String description,
            @Field("task_id") int task_id,
            @Field("datetime") Long datetime
    );

    /**
     * Booking approval. Both ranking_point and ranking_message are nullable and left out when
     * null.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/headofcs-approved")
    Call<KzResponseModel> approvedBooking(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("ranking_point") Integer ranking_point,
            @Field("ranking_message") String ranking_message
    );

    /**
     * dept_id is a boxed Integer here, unlike the feedback transfer, so null leaves the department
     * out of the form.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/transfer-department")
    Call<KzResponseModel> transferBookingDept(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("description") String description,
            @Field("dept_id") Integer dept_id);

    /**
     * Booking rating; the text field is named message, while postFeedbackRating uses content.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/rating-department")
    Call<KzResponseModel> ratingBooking(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("point") Integer point,
            @Field("message") String message
    );


    /**
     * Amounts are long, and eliminate_ids, payments and services are strings the caller serializes
     * first. Nothing here checks that amount, vat, vat_percent and total_amount agree, so each is
     * sent exactly as passed. A null expires_at is left out.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/quotation")
    Call<KzResponseModel> postBookingQuota(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("amount") long amount,
            @Field("vat") long vat,
            @Field("vat_percent") int vat_percent,
            @Field("total_amount") long total_amount,
            @Field("eliminate_ids") String eliminate_ids,
            @Field("payment_method_id") int payment_method_id,
            @Field("payments") String payments,
            @Field("services") String services,
            @Field("expires_at") Long expires_at
    );

    /**
     * lat and lng are formatted with Double.toString, so 10.5 is sent as "10.5". status and type
     * are always included.
     */
    @FormUrlEncoded
    @PUT("/feedbacks/{id}/check-processed")
    Call<KzResponseModel> putFeedbackCheckProcess(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("content") String content,
            @Field("task_id") int task_id,
            @Field("status") int status,
            @Field("process_id") int process_id,
            @Field("lat") double lat,
            @Field("lng") double lng,
            @Field("type")int type);

    /**
     * A GET on the same path postBookingQuota posts to, returning the stored quotation detail.
     */
    @GET("/users/bookings/{id}/quotation")
    Call<KzServiceQuoteDetail> getBookingQuota(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );

    /**
     * Returns the services assigned to the booking identified by the path id.
     */
    @GET("/users/bookings/{id}/services")
    Call<KzServiceAsignList> getAsignService(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );

    /**
     * Lists the users of one department, for example to choose a staff_id for the assign-staff
     * calls.
     */
    @GET("/departments/{id}/users")
    Call<KZStaffList> getListDeptStaff(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );

    /**
     * Comments live under /bookings, not under /users/bookings like the other booking calls.
     */
    @GET("/bookings/{id}/comments")
    Call<KzCommmentList> getBookingComment(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );

    /**
     * Returns the created comment as an item model, not a generic response model.
     */
    @FormUrlEncoded
    @POST("/bookings/{id}/comments")
    Call<KzCommentItemModel> postBookingComment(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("content") String content
    );

    /**
     * expires_at is boxed and dropped when null, while status and the coordinates are always sent.
     */
    @FormUrlEncoded
    @PUT("/users/bookings/{id}/check-processed")
    Call<KzResponseModel> checkBookingProcess(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("expires_at") Long expires_at,
            @Field("status") int status,
            @Field("lat") double lat,
            @Field("lng") double lng
    );

    /**
     * Same as the overload above plus a content field; passing null content yields the same body.
     */
    @FormUrlEncoded
    @PUT("/users/bookings/{id}/check-processed")
    Call<KzResponseModel> checkBookingProcess(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("expires_at") Long expires_at,
            @Field("status") int status,
            @Field("lat") double lat,
            @Field("lng") double lng,
            @Field("content") String content
    );

    /**
     * Unlike postFeedbackReturn, this call has no allow_ranking or ref_dept_id field.
     */
    @FormUrlEncoded
    @PUT("/users/bookings/{id}/return")
    Call<KzResponseModel> postBookingReturn(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("message") String message,
            @Field("ranking_point") Integer ranking_point,
            @Field("ranking_message") String ranking_message,
            @Field("dept_cs") int dept_cs);

    /**
     * Amounts here are int, not long as in postBookingQuota, so values above 2147483647 cannot be
     * passed. allow_ranking goes out as an integer string, not as true or false.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/payment")
    Call<KzResponseModel> paymentBooking(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("amount") int amount,
            @Field("vat") int vat,
            @Field("vat_percent") int vat_percent,
            @Field("total_amount") int total_amount,
            @Field("payments") String payments,
            @Field("payment_method_id") int payment_method_id,
            @Field("services") String services,
            @Field("ranking_point") Integer ranking_point,
            @Field("ranking_message") String ranking_message,
            @Field("allow_ranking") int allow_ranking,
            @Field("message") String message
    );

    /**
     * The Call<String> result needs a registered converter that can read the response body as a
     * String.
     */
    @FormUrlEncoded
    @PUT("/users/me/firebase")
    Call<String> sendFirebaseToken(@Field("locale") String locale, @Field("token") String fireBaseToken);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/users/me/firebase", hasBody = true)
    Call<KzResponseModel> deleteFirebaseToken(@Field("locale") String locale, @Field("token") String token);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/feedbacks/{id}", hasBody = true)
    Call<KZDeptAsignResult> deleteFeedback(@Path("id") int id, @Field("locale") String locale, @Field("message") String message);

    /**
     * Mirrors deleteFeedback for bookings and reads the same result model.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/users/bookings/{id}", hasBody = true)
    Call<KZDeptAsignResult> deleteBooking(@Path("id") int id, @Field("locale") String locale, @Field("message") String message);

    /**
     * The parameter named message fills the content field, and lat, lng and type are always sent.
     */
    @FormUrlEncoded
    @PUT("/feedbacks/{id}/confirmation")
    Call<KzResponseModel> putConfirmFeedback(
            @Path("id") int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("content") String message,
            @Field("lat") double lat,
            @Field("lng") double lng,
            @Field("type") int type);

    /**
     * type, status, limit and page are all primitive, so every filter is always present in the
     * query.
     */
    @GET("/business-matchings")
    Call<KzBusinessMatchingList> getBusinessMatchingList(
            @Query("locale") String locale,
            @Query("type") int type,
            @Query("status") int status,
            @Query("limit") int limit,
            @Query("page") int page);

    /**
     * Returns one company by id.
     */
    @GET("/companies/{id}")
    Call<KZCompany> getCompanyProfile(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );

    /**
     * Reads a booking's sales kit; postSalesKit writes to the same path.
     */
    @GET("/users/bookings/{id}/sales-kit")
    Call<KzInitialListItem> getSalesKit(
            @Path(value = "id", encoded = true) int id,
            @Query("locale") String locale
    );
    /**
     * services is a string the caller serializes, and status is always sent.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/sales-kit")
    Call<KzResponseModel> postSalesKit(
            @Path(value = "id", encoded = true) int id,
            @Field("locale") String locale,
            @Field("process_id") int process_id,
            @Field("task_id") int task_id,
            @Field("status") int status,
            @Field("services") String services
    );

    /**
     * starts_at, ends_at and company_id are boxed, so any of them left null is omitted. The string
     * fields are dropped when null as well.
     */
    @FormUrlEncoded
    @POST("/business-matchings")
    Call<KzResponseModel> createBusinessMatching(
            @Field("locale") String locale,
            @Field("name") String name,
            @Field("description") String description,
            @Field("full_name") String full_name,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("website_url") String website_url,
            @Field("starts_at") Long starts_at,
            @Field("ends_at") Long ends_at,
            @Field("company_id") Integer company_id,
            @Field("company_name") String company_name
    );

    /**
     * Returns the raw ResponseBody with no conversion, so the caller must read it and close it.
     */
    @GET("/apps/android")
    Call<ResponseBody> getVersion(@Query("locale") String locale);

    /**
     * A successful password change is read into the user model, the same type the login calls
     * return.
     */
    @FormUrlEncoded
    @PUT("/users/me/change-password")
    Call<KZuser> changePassword(
            @Field("locale") String locale,
            @Field("old_password") String old_password,
            @Field("password") String password
    );
}
