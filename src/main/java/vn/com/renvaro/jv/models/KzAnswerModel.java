package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KzAnswerModel implements Serializable {
}
