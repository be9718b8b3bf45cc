package unnamed;

/** Web addresses the home screen opens. */
public class AppLinks {

    /** The publisher's other apps. */
    public static String moreAppsUrl = "https://play.google.com/store/search?q=pub:Calsaro";

    /** The privacy policy (drawer item "logout"). */
    public static String logoutUrl = "https://example.com/privacy-policy";
}
