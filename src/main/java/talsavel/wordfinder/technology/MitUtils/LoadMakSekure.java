package talsavel.wordfinder.technology.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context mContext;

    static {
        // Runs once when the class is loaded. The native MitAdsService call cannot bind unless
        // this library is loaded first.
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context pContext) {
        this.mContext = pContext;
    }

    // Base URL of the ads service, supplied by the native library.
    public native String MitAdsService();

}
