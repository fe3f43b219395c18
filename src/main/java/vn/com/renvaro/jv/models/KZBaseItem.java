package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KZBaseItem implements Serializable {
}
