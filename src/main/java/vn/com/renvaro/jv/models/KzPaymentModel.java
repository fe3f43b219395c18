package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KzPaymentModel implements Serializable {
}
