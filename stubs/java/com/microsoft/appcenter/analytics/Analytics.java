// Stand-in for Microsoft AppCenter Analytics (not served): only named as a service to start.
package com.microsoft.appcenter.analytics;

public final class Analytics {
    private Analytics() {
    }
}
