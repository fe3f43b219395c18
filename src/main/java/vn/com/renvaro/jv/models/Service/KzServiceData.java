/*
 * Adds a gov text to the base model; KZService fills id, code, name and gov from each "childs"
 * entry.
 */
package vn.com.renvaro.jv.models.Service;

import vn.com.renvaro.jv.models.KZBaseModel;

public class KzServiceData extends KZBaseModel {

    public String gov;

}
