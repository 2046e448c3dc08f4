/*
 * Carries the three values of one advertised app as strings, each null until its setter runs.
 * MitGridAds and MitHotApp hand lists of these to their listeners' onMitGridLoading and
 * onMitTrendingLoading, which read the names through getApp_name.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

/**
 * One advertised app of the ad service's reply: its name, package and icon address.
 */
public class AdsDataGetSet {

    private String app_name;
    private String package_name;
    private String app_icon;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
}
