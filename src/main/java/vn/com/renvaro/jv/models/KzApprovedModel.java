package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KzApprovedModel implements Serializable {
}
