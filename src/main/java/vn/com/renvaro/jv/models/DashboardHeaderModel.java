package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class DashboardHeaderModel implements Serializable {
}
