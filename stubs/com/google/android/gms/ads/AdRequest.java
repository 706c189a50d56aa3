// Stand-in for the ads SDK's AdRequest: the app runs here without an ad service, and nothing is sent anywhere.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The SDK's Builder also has setters such as addKeyword.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
