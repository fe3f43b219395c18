package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KZResult implements Serializable {
}
