/*
 * Names the POST form keys, ad type codes and script path that the ad loaders send. getAdScript is
 * appended to the base URL, and formContentType sets each request's body encoding.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

public class AdsApiConstants {
    public static final String appId = "YOUR_APP_ID";
    public static final String getAdScript = "getad.php";
    public static final String packageNameKey = "packagename";
    public static final String adTypeKey = "adtype";
    public static final String adType3 = "3";
    public static final String adType4 = "4";
    public static final String adType5 = "5";
    public static final String adType6 = "6";
    public static final String fromPackageNameKey = "frompackagename";
    public static final String clickedPackageNameKey = "clickedpackagename";
    public static final String formContentType = "application/x-www-form-urlencoded; charset=UTF-8";

}
