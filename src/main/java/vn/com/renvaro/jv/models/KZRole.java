package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KZRole implements Serializable {
}
