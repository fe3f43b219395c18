package vn.com.renvaro.jv.models.List;

import vn.com.renvaro.jv.models.BaseFeedbackResponse;

/**
 * The dashboard's "feedbacks" page, the same shape as a page of the feedback list.
 */
public class KzFeedbackListItem extends BaseFeedbackResponse {
}
