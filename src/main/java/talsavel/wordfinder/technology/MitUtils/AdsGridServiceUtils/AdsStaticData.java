/*
 * Shared names for the ads service: the getad page and the adtype code each caller sends
 * (MitGridAds sends 1, OnBackAdsDialog 3, MitHotApp 6). It also holds the form field keys and the
 * form-encoded UTF-8 content type that every request in these classes declares.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {

    public static final String GETAD_URL = "getad.php";
    public static final String VIEWAS_MAINGRID = "1";
    public static final String VIEWAS_BACKDIALOG = "3";
    public static final String VIEWAS_TRENDING_APPS = "4";
    public static final String VIEWAS_HOTAPP = "6";
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String KEY_ADTYPE = "adtype";
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

}
