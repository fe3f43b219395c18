package vn.com.renvaro.jv.models.List;

import java.io.Serializable;

public class KzServiceAsignList implements Serializable {
}
