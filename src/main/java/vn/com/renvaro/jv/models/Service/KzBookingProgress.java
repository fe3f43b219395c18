package vn.com.renvaro.jv.models.Service;

import java.io.Serializable;

public class KzBookingProgress implements Serializable {
}
