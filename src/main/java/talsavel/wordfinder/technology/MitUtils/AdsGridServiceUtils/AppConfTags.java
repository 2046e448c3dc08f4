/*
 * Names the reply's keys in one place for the code that reads the reply; success holds 1 or 0, and
 * data holds the list of apps, each with a name, package and icon address.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

/**
 * JSON keys of the ad service's getad.php reply.
 */
public class AppConfTags {

    public static final String JSONSUCCESS = "success";
    public static final String JSONDATA = "data";
    public static final String JSONAPPNAME = "name";
    public static final String JSONPACKAGENAME = "package";
    public static final String JSONAPPICON = "icon";
}
