/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method maps to one request,
 * and its annotations fix the verb, the path and how arguments travel: as form fields, multipart
 * parts, path segments or query parameters. Calling a method only builds a Call, which must then
 * be executed or enqueued. Most methods return Call<String>, which fits the String inputs of the
 * ApiResponse parsers; getProfile is typed to KZuser, while recruits and the paged news are typed
 * to ApiResponse.
 */
package vn.com.renvaro.jv.networks;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import vn.com.renvaro.jv.models.KZuser;

public interface RetrofitAPI {
    /**
     * Typed to KZuser, so the body is converted by the client's converter rather than passed to
     * the ApiResponse string parsers.
     */
    @GET("/users/me")
    Call<KZuser> getProfile();

    /**
     * getToken and login send the same POST to /oauth2/token, and neither declares any parameters
     * here.
     */
    @POST("/oauth2/token")
    Call<String> getToken();

    @POST("/oauth2/token")
    Call<String> login();

    /**
     * The PUT /users/me methods share one form: field_name chooses the profile field to change and
     * val carries its new value. updateDateProfile sends val as a number, and the national id,
     * passport and address variants add date, place or location code fields.
     */
    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateProfile(@Field("field_name") String requirements, @Field("val") String userId);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateDateProfile(@Field("field_name") String requirements, @Field("val") long userId);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateNationalId(
            @Field("field_name") String requirements,
            @Field("val") String userId,
            @Field("date") long create_date,
            @Field("place") String place);

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updatePassportId(
            @Field("field_name") String requirements,
            @Field("val") String userId,
            @Field("date") long create_date
    );

    @FormUrlEncoded
    @PUT("/users/me")
    Call<String> updateAddress(
            @Field("field_name") String field_name,
            @Field("val") String value,
            @Field("country_code") String country_code,
            @Field("state_code") String state_code,
            @Field("city_code") String city_code
    );

    /**
     * Sent as a form body with locale, old_password and password fields.
     */
    @FormUrlEncoded
    @PUT("/users/me/change-password")
    Call<String> changePassword(@Field("locale") String locale, @Field("old_password") String oldPass, @Field("password") String password);

    /**
     * Each multipart endpoint takes one ready-made MultipartBody.Part, so the caller builds the
     * part's name, content type and data before the call.
     */
    @Multipart
    @POST("/feedbacks/staff")
    Call<String> post_feedback(@Part MultipartBody.Part file);

    @Multipart
    @POST("/users/me/change-avatar")
    Call<String> changeAvatar(@Part MultipartBody.Part file);

    /**
     * encoded = true puts the id into the path without URL-encoding it; for an int this changes
     * nothing.
     */
    @Multipart
    @POST("/feedbacks/{id}/check-processed")
    Call<String> uploadFile(@Path(value = "id", encoded = true) int id, @Part MultipartBody.Part file);

    @Multipart
    @POST("/feedbacks/{id}/return")
    Call<String> postFeedbackReturn(@Path(value = "id", encoded = true) int id, @Part MultipartBody.Part file);

    @Multipart
    @POST("/feedbacks/{id}/confirmation")
    Call<String> postFeedbackVerify(@Path(value = "id", encoded = true) int id, @Part MultipartBody.Part file);

    @Multipart
    @POST("/users/bookings/{id}/check-processed")
    Call<String> postBookingCheckProcess(@Path(value = "id", encoded = true) int id, @Part MultipartBody.Part file);

    @Multipart
    @POST("/users/bookings/{id}/return")
    Call<String> postBookingReturn(@Path(value = "id", encoded = true) int id, @Part MultipartBody.Part file);

    @GET("/countries")
    Call<String> countries();

    /**
     * Country and state codes are inserted unencoded, so a code containing "/" would add an extra
     * path segment.
     */
    @GET("/countries/{ccode}/states")
    Call<String> states(@Path(value = "ccode", encoded = true) String ccode);

    @GET("/countries/{ccode}/states/{state_code}/cities")
    Call<String> cities(@Path(value = "ccode", encoded = true) String ccode, @Path(value = "state_code", encoded = true) String stateCode);

    /**
     * Sends the same GET /countries as countries(), even though the name suggests states.
     */
    @GET("/countries")
    Call<String> states();

    @GET("/users/me/feedbacks")
    Call<String> feedbacks_history();

    @GET("/services/{service_id}/comments")
    Call<String> comments(@Path(value = "service_id", encoded = true) String serviceId);

    @GET("/bookings/{id}/comments")
    Call<String> comments_booking(@Path(value = "id", encoded = true) String serviceId);

    @GET("/services/{service_id}")
    Call<String> service_details(@Path(value = "service_id", encoded = true) String serviceId);

    @FormUrlEncoded
    @POST("/services/{service_id}/comments")
    Call<String> sendComment(@Path(value = "service_id", encoded = true) String serviceId, @Field("content") String comments);

    /**
     * Same endpoint as sendComment, with a parent_id field added to the form.
     */
    @FormUrlEncoded
    @POST("/services/{service_id}/comments")
    Call<String> sendCommentReply(@Path(value = "service_id", encoded = true) String serviceId, @Field("parent_id") String parent, @Field("content") String comments);

    @FormUrlEncoded
    @POST("/bookings/{id}/comments")
    Call<String> sendComment_booking(@Path(value = "id", encoded = true) String serviceId, @Field("content") String comments);


    @GET("/services")
    Call<String> services();

    @GET("/categories/by-service-renvaro")
    Call<String> services_cat_local();

    @GET("/users/me/bookings")
    Call<String> service_books();

    /**
     * Reads from /users/me/bookings/{id}, whereas services_book_details reads /users/bookings/{id}
     * without the "me" segment.
     */
    @GET("/users/me/bookings/{id}")
    Call<String> services_my_book_details(@Path(value = "id", encoded = true) int serviceId);

    @GET("/users/bookings/{id}")
    Call<String> services_book_details(@Path(value = "id", encoded = true) int serviceId);

    @GET("/categories/by-service")
    Call<String> services_cat();

    @FormUrlEncoded
    @POST("/services/{id}/bookings")
    Call<String> services_support_regist(@Path(value = "id", encoded = true) int serviceId, @Field("company_id") int company, @Field("user_id") int user);

    @FormUrlEncoded
    @POST("/services/{id}/bookings")
    Call<String> services_support_regist_param(@Path(value = "id", encoded = true) int serviceId, @Field("company_id") int company, @Field("user_id") int user, @Field("requirements") String requirements);

    @FormUrlEncoded
    @POST("/services/{id}/bookings/by-renvaro")
    Call<String> services_local_regist_param(@Path(value = "id", encoded = true) int serviceId, @Field("requirements") String requirements);

    @POST("/services/{id}/bookings/by-renvaro")
    Call<String> book_service(@Path(value = "id", encoded = true) String cardType);

    @FormUrlEncoded
    @POST("/services/bookings")
    Call<String> book_service_param(@Field("ids") String cardType, @Field("requirements") String params);

    /**
     * Without encoded = true, Retrofit URL-encodes this id, unlike every other path parameter in
     * this interface.
     */
    @POST("/services/{id}/bookings")
    Call<String> book_service_support(@Path("id") String cardType);

    @GET("/companies/by-active")
    Call<String> services_companies();

    @GET("/companies/{id}/users")
    Call<String> services_companies_users(@Path(value = "id", encoded = true) int id);

    @GET("/feedbacks/{id}")
    Call<String> feedback_byId(@Path(value = "id", encoded = true) int serviceId);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. Paths
     * beginning with "/" start from the host root instead.
     */
    @GET("users/me/feedbacks/{id}")
    Call<String> feedback_me_byId(@Path(value = "id", encoded = true) int serviceId);

    @GET("/recruits")
    Call<ApiResponse> recruits();

    /**
     * Retrofit appends the three values as query parameters: news("en", 20, 10) requests
     * /news?locale=en&offset=20&limit=10, and a null locale is left out of the query.
     */
    @GET("/news")
    Call<ApiResponse> news(
            @Query("locale") String locale,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * A parameterless overload of the same path that returns the raw body text.
     */
    @GET("/news")
    Call<String> news();
}
