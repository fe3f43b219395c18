/*
 * Turns JSON response text from the server into app model objects and plain values, with one
 * static method per response shape. Each method parses with org.json, fills a freshly created list
 * or model field by field, and returns it. Every parse error is caught inside the method, so
 * callers get back a default or partly filled result instead of an exception: a list or model
 * holding whatever was set before the failure, or an empty string or zero for single-value
 * lookups. Timestamps arrive in seconds and are multiplied by 1000 into milliseconds throughout.
 */
package vn.com.renvaro.customer.networks;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.models.BookingField;
import vn.com.renvaro.customer.models.KZAddress;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.models.KZDashboard;
import vn.com.renvaro.customer.models.KZFeedback;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.customer.models.KZNews;
import vn.com.renvaro.customer.models.KZNotification;
import vn.com.renvaro.customer.models.KZRecruits;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceCategory;
import vn.com.renvaro.customer.models.KZServiceProfile;
import vn.com.renvaro.customer.models.KZSurvey;
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.models.Service.KZServicePrice;

public class ApiResponse {
	/**
	 * Reads the "items" array; title, summary and website_url are required and image_url is
	 * optional. A missing required key or a malformed entry ends parsing, and only the items
	 * already added are returned.
	 */
	public static List<KZNews> getListNews(String responeString) {
		List<KZNews> list = new ArrayList<KZNews>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for(int z = 0; z < data.length();z++) {
				JSONObject alertObj = data.getJSONObject(z);
				KZNews newsItem = new KZNews();
				newsItem.title = alertObj.getString("title");
				newsItem.sumary = alertObj.getString("summary");
				if (alertObj.has("image_url")) {
					newsItem.imageUrl = alertObj.getString("image_url");
				}
				newsItem.webbsiteUrl = alertObj.getString("website_url");
				list.add(newsItem);
			}
		}catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Follows the same items-array pattern as the news list; image_url and quantity are optional,
	 * and quantity is kept as text. Any other missing key stops parsing and returns only the items
	 * before it.
	 */
	public static List<KZRecruits> getListRecruits(String responeString) {
		List<KZRecruits> list = new ArrayList<KZRecruits>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for(int z = 0; z < data.length();z++) {
				JSONObject alertObj = data.getJSONObject(z);
				KZRecruits newsItem = new KZRecruits();
				
				newsItem.id = alertObj.getInt("id");
				newsItem.name = alertObj.getString("name");
				if (alertObj.has("image_url")) {
					newsItem.imageUrl = alertObj.getString("image_url");
				}
				if (alertObj.has("quantity")) {
					newsItem.qty = alertObj.getString("quantity");
				}
				newsItem.sumary = alertObj.getString("summary");
				newsItem.salary = alertObj.getString("salary");
				
				// getLong keeps the multiplication in long arithmetic, so a seconds value like
				// 1700000000 becomes 1700000000000 without int overflow.
				newsItem.startDate = alertObj.getLong("starts_at") * 1000;
				newsItem.endDate = alertObj.getLong("ends_at") * 1000;
				
				newsItem.websiteUrl = alertObj.getString("website_url");
				list.add(newsItem);
			}
		}catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Returns the access_token value, or an empty string when the text is not JSON or has no such
	 * key.
	 */
	public static String getTokenString(String responeString){
		String tokenString = "";
		try {
			JSONObject mainObject = new JSONObject(responeString);
			tokenString = mainObject.getString("access_token");
		} catch (Exception e) {
		}
		return tokenString;
	}
	/**
	 * Reads the same access_token key as getTokenString, with the same empty-string fallback.
	 */
	public static String getTokenLoginString(String responeString){
		String tokenString = "";
		try {
			JSONObject mainObject = new JSONObject(responeString);
			tokenString = mainObject.getString("access_token");
		} catch (Exception e) {
		}
		return tokenString;
	}
	
	/**
	 * Returns the "message" field, or an empty string if it is absent or the text can't be parsed.
	 */
	public static String getErrorMessage(String responeString){
		String message = "";
		try {
			JSONObject mainObject = new JSONObject(responeString);
			message = mainObject.getString("message");
		} catch (Exception e) {
		}
		return message;
	}
	
	/**
	 * Same lookup of the "message" key, with an empty-string fallback.
	 */
	public static String getMessage(String responeString){
		String message = "";
		try {
			JSONObject mainObject = new JSONObject(responeString);
			message = mainObject.getString("message");
		} catch (Exception e) {
		}
		return message;
	}
	
	/**
	 * Reads the whole OkHttp body as text via string(), which consumes it, so the body can't be
	 * read again afterwards; a null body or a read failure yields an empty string.
	 */
	public static String getErrorMessage(ResponseBody error){
		String message = "";
		try {
			JSONObject mainObject = new JSONObject(error.string());
			message = mainObject.getString("message");
		} catch (Exception e) {
		}
		return message;
	}
	
	/**
	 * Returns avatar_url, or an empty string if it is missing.
	 */
	public static String getAvatarUrl (String responeString) {
		String avatarUrl = "";
		try {
			JSONObject mainObject = new JSONObject(responeString);
			avatarUrl = mainObject.getString("avatar_url");
		} catch (Exception e) {
		}
		return  avatarUrl;
	}
	/**
	 * Returns the top-level id, or 0 when it is missing or not an int, so 0 doubles as the failure
	 * value.
	 */
	public static int getFeedBackID(String responeString){
		int feedBackID = 0;
		try {
			JSONObject mainObject = new JSONObject(responeString);
			feedBackID = mainObject.getInt("id");
		} catch (Exception e) {
		}
		return  feedBackID;
	}
	
	/**
	 * Builds categories from "items", each with its nested "services" list. Inside services, code,
	 * purpose and image_url are all required; one bad service aborts parsing, earlier categories
	 * are kept, and the current one is not added.
	 */
	public static List<KZServiceCategory> getListService(String responeString) {
		List<KZServiceCategory> listServiceCategory = new ArrayList<KZServiceCategory>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for(int z = 0; z < data.length();z++) {
				JSONObject serviceObj = data.getJSONObject(z);
				KZServiceCategory categoryItem = new KZServiceCategory();
				categoryItem.id = serviceObj.getInt("id");
				categoryItem.serviceName = serviceObj.getString("name");
				if (serviceObj.has("image_url")) {
					categoryItem.imageUrl = serviceObj.getString("image_url");
				}
				if (serviceObj.has("services")) {
					JSONArray services = serviceObj.getJSONArray("services");
					if (services == null)
						continue;
					for(int i = 0; i < services.length();i++) {
						JSONObject serObj = services.getJSONObject(i);
						KZService serItem = new KZService();
						serItem.id = serObj.getInt("id");
						serItem.name = serObj.getString("name");
						serItem.serviceCode = serObj.getString("code");
						serItem.purpose = serObj.getString("purpose");
						serItem.imageUrl = serObj.getString("image_url");
						categoryItem.listService.add(serItem);
					}
				}
				listServiceCategory.add(categoryItem);
			}
		}catch (Exception e) {
		}
		return listServiceCategory;
	}
	 
	/**
	 * Fills one service from a detail object. Required keys are read first, so a missing one
	 * leaves all remaining fields at their defaults; the exception is only printed.
	 */
	public static KZService getServiceDetails(String responeString) {
		KZService serviceItem = new KZService();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			serviceItem.id = mainObject.getInt("id");
			serviceItem.code = mainObject.getString("code");
			serviceItem.name = mainObject.getString("name");
			// The same "code" value is stored in both code and serviceCode.
			serviceItem.serviceCode = mainObject.getString("code");
			serviceItem.purpose = mainObject.getString("purpose");
			serviceItem.description = mainObject.getString("description");
			serviceItem.note = mainObject.getString("note");
			serviceItem.imageUrl = mainObject.getString("image_url");
			serviceItem.allowCart = mainObject.getBoolean("allow_cart");
			if (mainObject.has("priceboards")) {
				JSONArray prices = mainObject.getJSONArray("priceboards");
				for(int i = 0; i < prices.length(); i++) {
					JSONObject priceItem = prices.getJSONObject(i);
					
					// Unit stays empty when the price entry has no units object.
					String unit = "";
					if (priceItem.has("units")) {
						unit = priceItem.getJSONObject("units").getString("name");
					}
					int qnti = priceItem.getInt("qnty");
					int amount = priceItem.getInt("amount");
					KZServicePrice sPrice = new KZServicePrice();
					sPrice.amount = amount;
					sPrice.qty = qnti;
					sPrice.unit = unit;
					
					// listBoarPrices and listPrices grow together, so index i in both lists refers
					// to the same price entry.
					serviceItem.listBoarPrices.add(sPrice);
					
					// Display text is the formatted amount, a slash and the unit, e.g. amount
					// 50000 with unit "page" gives the formatted 50000 followed by "/page"; with
					// no unit it ends in a bare slash.
					String priceString = StringUtils.getNumberString(amount) + "/" + unit;
					serviceItem.listPrices.add(priceString);
				}
			}
			
			if (mainObject.has("booking_fields")) {
				JSONArray booking_fields = mainObject.getJSONArray("booking_fields");
				for(int i = 0; i < booking_fields.length(); i++) {
					// Each booking field may carry an "opts" array; every option's id and name are
					// passed to addOption in array order.
					BookingField priceItem = new BookingField();
					JSONObject bookItem = booking_fields.getJSONObject(i);
					priceItem.id = bookItem.getInt("id");
					priceItem.name = bookItem.getString("name");
					priceItem.display_type = bookItem.getString("display_type");
					if (bookItem.has("opts")) {
						JSONArray options = bookItem.getJSONArray("opts");
						for (int k = 0; k < options.length(); k++) {
							JSONObject opt = options.getJSONObject(k);
							int id = opt.getInt("id");
							String str = opt.getString("name");
							priceItem.addOption(id, str);
						}
					}
					serviceItem.booking_fields.add(priceItem);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceItem;
	}
	
	/**
	 * Builds the user profile field by field in order, so a failure stops at that point and leaves
	 * every later field unset.
	 */
	public static KZuser getProfile(String responeString) {
		KZuser user = new KZuser();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			user.userId = mainObject.getInt("id");
			user.fullName = mainObject.getString("full_name");
			user.email = mainObject.getString("email");
			// A JSON null comes back from getString as the text "null"; it is mapped to an empty
			// string here, and for dept and role below.
			user.email_second = mainObject.getString("email_2nd");
			if (user.email_second.equalsIgnoreCase("null"))
				user.email_second = "";
			user.phoneNumber = mainObject.getString("mobile");
			user.birthDay = mainObject.getLong("birthday") * 1000;
			if(mainObject.has("gender")) {
				user.gender = mainObject.getString("gender");
			}
			if(mainObject.has("avatar_url")) {
				user.avatarUrl= mainObject.getString("avatar_url");
			}
			
			user.status = mainObject.getString("status");
			
			if (mainObject.has("address")) {
				KZAddress add = KZAddress.getFromJonObject(mainObject.getJSONObject("address"));
				user.addressObj = add;
			}
			
			if (mainObject.has("passport")) {
				JSONObject passport = mainObject.getJSONObject("passport");
				user.passport = passport.getString("no");
				user.passportDate = passport.getLong("expiry_date") * 1000;
			}
			// verified_fields and uneditable_fields are required; without either one, parsing
			// stops and national ID and company data stay unset.
			JSONArray verified_fields = mainObject.getJSONArray("verified_fields");
			for (int i = 0; i < verified_fields.length(); i++) {
				user.verifiedFields.add(verified_fields.getString(i));
			}
			
			JSONArray uneditable_fields = mainObject.getJSONArray("uneditable_fields");
			for (int i = 0; i < uneditable_fields.length(); i++) {
				user.unEditableFields.add(uneditable_fields.getString(i));
			}
			
			if (mainObject.has("national_id")) {
				JSONObject personalID = mainObject.getJSONObject("national_id");
				user.personalID = personalID.getString("id");
				user.personalIdDate = personalID.getLong("date") * 1000;
				user.personalIdPlace = personalID.getString("place");
			}
			
			// hasCompanyInfo becomes true when a companies object exists, or when dept or role has
			// a real name rather than "null".
			if (mainObject.has("companies")) {
				JSONObject companies = mainObject.getJSONObject("companies");
				user.company = companies.getString("name");
				user.hasCompanyInfo = true;
			}
			
			if (mainObject.has("depts")) {
				JSONObject depts = mainObject.getJSONObject("depts");
				user.dept = depts.getString("name");
				if (user.dept.equalsIgnoreCase("null"))
					user.dept = "";
				else
					user.hasCompanyInfo = true;
			}
			
			if (mainObject.has("roles")) {
				JSONObject roles = mainObject.getJSONObject("roles");
				user.jobPosition = roles.getString("name");
				if (user.jobPosition.equalsIgnoreCase("null"))
					user.jobPosition = "";
				else
					user.hasCompanyInfo = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
		}
	
	/**
	 * Parses top-level comments from "items". Each comment's "childs" become its replies, one
	 * level deep; replies are not searched for further children.
	 */
	public static List<KZComment> getListComment(String responeString) {
		List<KZComment> list = new ArrayList<KZComment>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for (int z = 0; z < data.length(); z++) {
				JSONObject commentObj = data.getJSONObject(z);
				KZComment comment = new KZComment(commentObj);
				if (commentObj.has("childs")) {
					JSONArray data2 = commentObj.getJSONArray("childs");
					for (int i = 0; i < data2.length(); i++) {
						JSONObject replyObj = data2.getJSONObject(i);
						KZComment reply = new KZComment(replyObj);
						comment.replyItems.add(reply);
					}
				}
				list.add(comment);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Reads the survey header, then hands the optional questions and sections arrays to the survey
	 * for parsing.
	 */
	public static KZSurvey getSurvey (String responeString) {
		KZSurvey surveyItem = new KZSurvey();
		try {
			JSONObject itemObj = new JSONObject(responeString);
			surveyItem.id = itemObj.getInt("id");
			surveyItem.title = itemObj.getString("title");
			surveyItem.code = itemObj.getString("code");
			surveyItem.start = itemObj.getLong("starts_at") * 1000;
			surveyItem.end = itemObj.getLong("ends_at") * 1000;
			if(itemObj.has("questions")) {
				JSONArray questions = itemObj.getJSONArray("questions");
				surveyItem.setQuestions(questions);
			}
			if(itemObj.has("sections")) {
				JSONArray questions = itemObj.getJSONArray("sections");
				surveyItem.setSections(questions);
			}
			
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return surveyItem;
	}
	
	/**
	 * Each of survey, bookings and feedbacks is optional. A missing block leaves that dashboard
	 * field at its default, while a failure inside one block also skips the blocks after it.
	 */
	public static KZDashboard getDashBoard (String responeString) {
		KZDashboard dashboardItem = new KZDashboard();
		try {
			JSONObject itemObj = new JSONObject(responeString);
			
			if(itemObj.has("survey")) {
				JSONObject survey = itemObj.getJSONObject("survey");
				KZSurvey surveyItem = new KZSurvey(survey);
				dashboardItem.survey = surveyItem;
			}
			
			if(itemObj.has("bookings")) {
				JSONObject booking = itemObj.getJSONObject("bookings");
				List<KZService> serviceList = KZService.getListFromJson(booking.getJSONArray("items"));
				dashboardItem.serviceList = serviceList;
			}
			
			if(itemObj.has("feedbacks")) {
				JSONObject feedback = itemObj.getJSONObject("feedbacks");
				List<KZFeedback> feedbackList = KZFeedback.getListFromJson(feedback.getJSONArray("items"));
				dashboardItem.feedbackList = feedbackList;
			}
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return dashboardItem;
	}
	
	/**
	 * A missing "items" key leaves the list empty; the delegated result replaces it only if the
	 * delegate returns normally.
	 */
	public static List<KZService> getBookings (String responeString) {
		List<KZService> bookingItems = new ArrayList<KZService>();
		try {
			JSONObject itemObj = new JSONObject(responeString);
			if (itemObj.has("items")) {
				JSONArray bookings = itemObj.getJSONArray("items");
				bookingItems = KZService.getListFromJson(bookings);
			}
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return bookingItems;
	}
	
	/**
	 * Same pattern as getBookings, applied to feedbacks.
	 */
	public static List<KZFeedback> getFeedbacks (String responeString) {
		List<KZFeedback> feedbackItems = new ArrayList<KZFeedback>();
		try {
			JSONObject itemObj = new JSONObject(responeString);
			if (itemObj.has("items")) {
				JSONArray feedbacks = itemObj.getJSONArray("items");
				feedbackItems = KZFeedback.getListFromJson(feedbacks);
			}
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return feedbackItems;
	}
	
	/**
	 * Resets the shared static unread counter before parsing, so afterwards it counts unread
	 * alerts from this response only, e.g. three alerts with is_read false, true, false leave it
	 * at 2.
	 */
	public static List<KZNotification> getListAlert(String responeString) {
		List<KZNotification> list = new ArrayList<KZNotification>();
		KZNotification.count = 0;
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for(int z = 0; z < data.length();z++) {//moi alert
				JSONObject alertObj = data.getJSONObject(z);
				KZNotification notify = new KZNotification();
				notify.id = alertObj.getInt("id");
				notify.content = alertObj.getString("content");
				notify.type = alertObj.getString("type");
				notify.isRead = alertObj.getBoolean("is_read");
				notify.alertDate = alertObj.getLong("created_at") * 1000;
				notify.referId = alertObj.getInt("reference_id");
				if(!notify.isRead)
					KZNotification.count++;
				JSONObject sender = alertObj.getJSONObject("senders");
				notify.senderName = sender.getString("full_name");
				notify.senderAvatarUrl = sender.getString("avatar_url");
				// A null sender avatar arrives as the text "null" and is stored as empty.
				if(notify.senderAvatarUrl.equalsIgnoreCase("null"))
					notify.senderAvatarUrl = "";
				list.add(notify);
			}
		}catch (Exception e) {
		}
		
		return list;
	}
	
	/**
	 * Builds a feedback with its owner, documents, processor and processing history; status,
	 * users, documents, processors, confirmed and childs are all optional.
	 */
	public static KZFeedback getFeedbackDetais(String response) {
		KZFeedback feedbackItem = new KZFeedback();
		try {
			JSONObject mainObject = new JSONObject(response);
			feedbackItem.id = mainObject.getInt("id");
			feedbackItem.code = mainObject.getString("code");
			if(mainObject.has("allow_next_fb")) {
				feedbackItem.allowNextFb = mainObject.getBoolean("allow_next_fb");
			}
			feedbackItem.content = mainObject.getString("content");
			feedbackItem.dateCreated = mainObject.getLong("created_at") * 1000;
			if (mainObject.has("status")) {
				JSONObject status = mainObject.getJSONObject("status");
				feedbackItem.status = status.getString("name");
				feedbackItem.statusCode = status.getString("code");
			}
			if (mainObject.has("users")) {
				JSONObject users = mainObject.getJSONObject("users");
				feedbackItem.userOwner = new KZuser();
				feedbackItem.userOwner.userId = users.getInt("id");
				feedbackItem.userOwner.fullName = users.getString("full_name");
			}
			
			if (mainObject.has("documents")) {
				List<KZFeedbackItem> feedbackItems = KZFeedbackItem.getListFromJson(mainObject.getJSONArray("documents"));
				feedbackItem.listItems = feedbackItems;
			}
			
			if (mainObject.has("processors")) {
				JSONObject host = mainObject.getJSONObject("processors");
				feedbackItem.processorFullName = host.getString("full_name");
				if (host.has("depts")) {
					feedbackItem.processorDept = host.getJSONObject("depts").getString("name");
				}
			}
			
			// Read after processors, so a confirmed full_name overwrites the processor's name.
			if (mainObject.has("confirmed")) {
				feedbackItem.processorFullName = mainObject.getJSONObject("confirmed").getString("full_name");
			}
			
			if (mainObject.has("childs")) {
				JSONArray childs = mainObject.getJSONArray("childs");
				for(int i = 0; i < childs.length();i++) {
					JSONObject child = childs.getJSONObject(i);
					KZFeedback childFb = new KZFeedback();
					childFb.id = child.getInt("id");

					// A returned block takes priority over tasks, and its values are used only
					// when its id is positive. A returned block with id 0 therefore fills neither
					// source, and the child keeps empty content.
					if(child.has("returned")) {
						final JSONObject processors = child.getJSONObject("returned");
						if (processors.getInt("id") > 0) {
							childFb.content = processors.getString("message");
							childFb.dateCreated = processors.getLong("date") * 1000;
							childFb.processorFullName = processors.getString("full_name");
						}
					}else {
						if (child.has("tasks")) {
							JSONObject tasks = child.getJSONObject("tasks");
							childFb.content = tasks.getString("content");
							childFb.dateCreated = tasks.getLong("checked_at") * 1000;
						}
					}

					if(child.has("depts")) {
						childFb.processorDept = child.getJSONObject("depts").getString("name");
						
					}
					// The staff name is filled in only when the returned block did not already set
					// one.
					if (child.has("staffs")) {
						if (TextUtils.isEmpty(childFb.processorFullName))
							childFb.processorFullName = child.getJSONObject("staffs").getString("full_name");
					}
					
					if(child.has("documents")) {
						List<KZFeedbackItem> feedbackItems = KZFeedbackItem.getListFromJson(child.getJSONArray("documents"));
						childFb.listItems = feedbackItems;
					}
					feedbackItem.childs.add(childFb);
				}
			}
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return feedbackItem;
	}
	
	public static List<String> getServiceRecjection(String responeString) {
		List<String> list = new ArrayList<String>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				String id = obj.getString("id");
				String name = obj.getString("name");
				list.add(id + "@@@" + name);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Flattens groups and their initials into one list: each group entry (isGroup true, id and
	 * code only) is followed by its initials (isGroup false, name and quantities). Two groups with
	 * two and one initials give five entries.
	 */
	public static List<KZServiceProfile> getServiceProfiles(String responeString) {
		List<KZServiceProfile> list = new ArrayList<KZServiceProfile>();
		try {
			JSONObject mainObject = new JSONObject(responeString);
			JSONArray data = mainObject.getJSONArray("items");
			for (int i = 0; i < data.length(); i++) {
				JSONObject itemObj = data.getJSONObject(i);
				KZServiceProfile item = new KZServiceProfile();
				item.id = itemObj.getInt("id");
				item.code = itemObj.getString("code");
				item.isGroup = true;
				list.add(item);
				if (itemObj.has("initials")) {
					JSONArray initials = itemObj.getJSONArray("initials");
					for (int k = 0; k < initials.length(); k++) {
						JSONObject initialItem = initials.getJSONObject(k);
						KZServiceProfile pi = new KZServiceProfile();
						pi.name = initialItem.getString("name");
						pi.isGroup = false;
						pi.qty_original = initialItem.getInt("qnty_original");
						pi.qty_copy = initialItem.getInt("qnty_copied");
						pi.qty_copy_received = initialItem.getInt("checked_qnty_copied");
						pi.qty_original_received = initialItem.getInt("checked_qnty_original");
						list.add(pi);
					}
				}
			}
		} catch (Exception e) {
		}

		return list;
	}
	
	/**
	 * Delegates to KZService.getBookingService; if the text is not JSON or that call throws, an
	 * empty KZService is returned.
	 */
	public static KZService getBooking (String responeString) {
		KZService booking = new KZService();
		try {
			JSONObject itemObj = new JSONObject(responeString);
			booking = KZService.getBookingService(itemObj);
			
		}catch (Exception e) {
			LogUtils.error(e);
		}
		return booking;
	}
	
	/**
	 * Returns the constant 0.
	 */
	public int getStatusCode() {
		return 0;
	}
}
