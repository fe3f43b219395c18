package vn.com.renvaro.jv.models;

/**
 * A section header row of the dashboard list: a title and an icon resource (0 for none).
 */
public class DashboardHeaderModel extends KzDashboardBase {

    private String name;
    private int icon;

    public DashboardHeaderModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
