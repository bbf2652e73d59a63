// Stand-in for Salesforce Marketing Cloud SDK: com.salesforce.marketingcloud.Logging (log tags).
package com.salesforce.marketingcloud;

public final class Logging {
    private Logging() {
    }

    public static String tag(Class<?> clazz) {
        return SdkLog.tag(clazz);
    }
}
