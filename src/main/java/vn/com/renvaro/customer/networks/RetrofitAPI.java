/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, and each method returns a Call that sends the request only when executed or
 * enqueued. All but one method return the raw response body as a String, so callers parse the text
 * themselves. The paged news overload returns ApiResponse, so the converter registered with
 * Retrofit must handle both types. Several methods share a path and differ only in the form fields
 * they send, and every path parameter is marked encoded, so its value is inserted into the URL
 * without escaping.
 */
package vn.com.renvaro.customer.networks;

import okhttp3.MultipartBody;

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

public interface RetrofitAPI {

    /**
     * Because the path value is encoded, a service_id containing '/' or '?' changes the URL, so
     * callers must pass an id that is already URL-safe.
     */
    @GET("/services/{service_id}")
    Call<String> service_details(@Path(value = "service_id", encoded = true) String service_id);

    /**
     * The overload below omits the message field entirely rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/rating")
    Call<String> service_rating(@Path(value = "id", encoded = true) int id, @Field("point") int point, @Field("message") String message);

    @FormUrlEncoded
    @POST("/users/bookings/{id}/rating")
    Call<String> service_rating(@Path(value = "id", encoded = true) int id, @Field("point") int point);

    @GET("/categories/by-service")
    Call<String> services_cat();

    @GET("/users/me/bookings")
    Call<String> service_books();

    @GET("/users/bookings/{id}/sales-kit")
    Call<String> services_profiles(@Path(value = "id", encoded = true) int idBooking);

    @GET("/users/bookings/{id}")
    Call<String> services_book_details(@Path(value = "id", encoded = true) int id);

    /**
     * category_ids is a single form field, so several ids must already be joined into one string
     * by the caller.
     */
    @FormUrlEncoded
    @POST("/users/bookings/{id}/cancelation")
    Call<String> service_deny(@Path(value = "id", encoded = true) String id, @Field("category_ids") String category_id, @Field("message") String message);

    /**
     * Sends a POST with no body; the path alone identifies the booking to approve.
     */
    @POST("/users/bookings/{id}/approved")
    Call<String> service_accept(@Path(value = "id", encoded = true) String id);

    /**
     * getToken and login build the same request with no declared parameters, so nothing in this
     * interface supplies credentials or grant fields.
     */
    @POST("/oauth2/token")
    Call<String> getToken();

    @POST("/oauth2/token")
    Call<String> login();

    @GET("/users/me")
    Call<String> getProfile();

    @Multipart
    @POST("/users/me/change-avatar")
    Call<String> changeAvatar(@Part MultipartBody.Part avatar);

    @FormUrlEncoded
    @PUT("/users/me/change-password")
    Call<String> changePassword(@Field("old_password") String old_password, @Field("password") String new_password);

    @GET("/countries")
    Call<String> countries();

    @GET("/countries/{ccode}/states")
    Call<String> states(@Path(value = "ccode", encoded = true) String ccode);

    /**
     * Unlike the states overload above, this one takes no country code and requests the same path
     * as countries().
     */
    @GET("/countries")
    Call<String> states();

    @GET("/countries/{ccode}/states/{state_code}/cities")
    Call<String> cities(@Path(value = "ccode", encoded = true) String ccode, @Path(value = "state_code", encoded = true) String state_code);

    @GET("/users/me/dashboard")
    Call<String> dashboard();

    /**
     * Both updateAddress overloads and the update methods below send PUT /users/me, where
     * field_name selects what changes and val carries the new value; this overload omits the state
     * and city fields.
     */
    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateAddress(@Field("field_name") String fieldName, @Field("val") String val, @Field("country_code") String country_code);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateAddress(@Field("field_name") String fieldName, @Field("val") String val, @Field("country_code") String country_code,
                               @Field("state_code") String state_code,
                               @Field("city_code") String city_code);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateProfile(@Field("field_name") String fieldName, @Field("val") String val);

    /**
     * date is sent as a plain number; its unit and epoch are set by the caller.
     */
    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateNationalId(@Field("field_name") String fieldName, @Field("val") String val, @Field("date") long date, @Field("place") String place);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updatePassport(@Field("field_name") String fieldName, @Field("val") String val, @Field("date") long date);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateDateProfile(@Field("field_name") String fieldName, @Field("val") long val);

    @FormUrlEncoded
    @POST("/feedbacks/{id}/rating")
    Call<String> feedback_rating(@Path(value = "id", encoded = true) int id, @Field("point") int point);

    @FormUrlEncoded
    @POST("/feedbacks/{id}/rating")
    Call<String> feedback_rating(@Path(value = "id", encoded = true) int id, @Field("point") int point, @Field("content") String content);

    @GET("/feedbacks")
    Call<String> feedbacks();

    @GET("/users/me/feedbacks")
    Call<String> feedbacks_history();

    @GET("/feedbacks/{id}")
    Call<String> feedback_byId(@Path(value = "id", encoded = true) int id);

    @Multipart
    @POST("/feedbacks/memberships")
    Call<String> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("/feedbacks/guest")
    Call<String> uploadFileGuest(@Part MultipartBody.Part file);

    @GET("/news")
    Call<String> news();

    /**
     * Paged overload: offset and limit are sent as query parameters, e.g. offset 20, limit 10
     * gives /news?locale=...&offset=20&limit=10.
     */
    @GET("/news")
    Call<ApiResponse> news(@Query("locale") String locale,
                           @Query("offset") int offset,
                           @Query("limit") int limit);


    @GET("/users/me/alerts")
    Call<String> get_alerts();

    /**
     * Same method name, different requests: this overload POSTs to the collection, while the one
     * below PUTs a single alert by id.
     */
    @POST("/users/me/alerts")
    Call<String> update_alert();

    @PUT("/users/me/alerts/{alert_id}")
    Call<String> update_alert(@Path(value = "alert_id", encoded = true) int alert_id);

    @PUT("/users/me/firebase")
    @FormUrlEncoded
    Call<String> update_firebase_token(@Field("token") String token);

    @HTTP(method = "DELETE", path = "/users/me/firebase", hasBody = true)
    @FormUrlEncoded
    Call<String> delete_firebase_token(@Field("token") String token);

    @POST("/surveys/{id}/skip")
    Call<String> survey_skip(@Path(value = "id", encoded = true) String survey_id);

    @GET("/surveys/{survey_id}")
    Call<String> surveyById(@Path(value = "survey_id", encoded = true) int survey_id);

    /**
     * The survey answers go as one form field, so the caller must serialize them into a single
     * string.
     */
    @FormUrlEncoded
    @POST("/surveys/{survey_id}")
    Call<String> send_surveyById(@Path(value = "survey_id", encoded = true) int survey_id, @Field("survey") String mapData);

    @GET("/recruits")
    Call<String> recruits();

    @GET("/services/{service_id}/comments")
    Call<String> comments(@Path(value = "service_id", encoded = true) String service_id);

    @FormUrlEncoded
    @POST("/services/{service_id}/comments")
    Call<String> sendComment(@Path(value = "service_id", encoded = true) String service_id, @Field("content") String content);

    /**
     * Same endpoint as sendComment; adding parent_id makes the new comment a reply to that
     * comment.
     */
    @FormUrlEncoded
    @POST("/services/{service_id}/comments")
    Call<String> sendCommentReply(@Path(value = "service_id", encoded = true) String service_id, @Field("parent_id") String parent_id, @Field("content") String content);

    @GET("/bookings/{id}/comments")
    Call<String> comments_booking(@Path(value = "id", encoded = true) String booking_id);

    @FormUrlEncoded
    @POST("/bookings/{id}/comments")
    Call<String> sendComment_booking(@Path(value = "id", encoded = true) String booking_id, @Field("content") String content);

    @FormUrlEncoded
    @POST("/services/bookings")
    Call<String> book_service(@Field("ids") String ids);

    /**
     * Same endpoint as book_service, with an extra requirements field carrying the caller's
     * serialized parameters.
     */
    @FormUrlEncoded
    @POST("/services/bookings")
    Call<String> book_service_param(@Field("ids") String ids, @Field("requirements") String params);

    @GET("/categories/by-rejection")
    Call<String> services_rejection();

}
