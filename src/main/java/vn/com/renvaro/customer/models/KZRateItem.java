/*
 * A rating item with a type code, one of four constants and TYPE_SINGLE by default, plus its
 * option strings. The list starts empty.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

public class KZRateItem extends KZBaseModel{
 public static final int TYPE_SINGLE = 0;
 public static final int TYPE_MULTI  = 1;
 public static final int TYPE_INPUT  = 2;
 public static final int TYPE_STAR  = 3;
 public int type = TYPE_SINGLE;
 public List<String> options = new ArrayList<>();
}
