package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KzSurveyRecordItem implements Serializable {
}
