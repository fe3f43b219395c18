package vn.com.renvaro.jv.models.dashboard;

import java.io.Serializable;

public class KzStoryListSectionModel implements Serializable {
}
