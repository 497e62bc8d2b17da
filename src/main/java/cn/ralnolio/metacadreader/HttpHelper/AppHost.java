/*
 * Chooses base URLs for the drive API, the file download host, and the account, payment and update
 * servers. The constructor picks either a test set or a production set. switchPan later swaps only
 * the drive API between two hosts and records which one is active. When the localHost property is
 * set, it overrides the drive, file and update URLs, so switchPan repeats that check.
 */
package cn.ralnolio.metacadreader.HttpHelper;

public class AppHost {
    public String panApi;
    public String panFileApi;
    public String accountApi;
    public String payApi;
    public  String updateApi;
    private boolean mIsYjkPan = false;
    /**
     * When the system property metacadreader.host is set (a server on this machine), the drives,
     * the file host and the update server are all that one host.
     */
    static String localHost() {
        return System.getProperty("metacadreader.host");
    }
    public AppHost(boolean test)
    {
        if(test)
        {
            panApi = "http://192.168.1.43:6385";
            accountApi = "http://paytest.vendor.example:8082";
            payApi = "https://paytest.vendor.example";
        } else {
            // In production the drive API starts on the non-Yjk host, and the account and payment
            // URLs stay empty.
            switchPan(false);
            accountApi = "";
            payApi = "";
        }
        panFileApi = "https://pan-cdn.vendorcloud.example";
        updateApi = "http://cad.vendor.example";
        if (localHost() != null) {
            panApi = localHost();
            panFileApi = localHost();
            updateApi = localHost();
        }
    }

    public void  switchPan(boolean isYjkPan){
        if(isYjkPan)
        {
            panApi = "https://pan.vendorcloud.example";
        }
        else{
            panApi = "https://cadpan.vendorcloud.example";
        }
        // This check is repeated here so that a later switch does not undo the local override.
        if (localHost() != null)
            panApi = localHost();
        mIsYjkPan = isYjkPan;
    }

    public boolean isYjkPan()
    {
        return mIsYjkPan;
    }
}
