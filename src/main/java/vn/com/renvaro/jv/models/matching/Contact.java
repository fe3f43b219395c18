package vn.com.renvaro.jv.models.matching;

import java.io.Serializable;

public class Contact implements Serializable {
}
