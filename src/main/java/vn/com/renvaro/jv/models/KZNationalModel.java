package vn.com.renvaro.jv.models;

import java.io.Serializable;

public class KZNationalModel implements Serializable {
}
