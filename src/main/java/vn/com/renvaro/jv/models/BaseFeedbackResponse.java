package vn.com.renvaro.jv.models;

/**
 * One page of feedbacks.
 */
public class BaseFeedbackResponse extends KzPage<Item> {
}
