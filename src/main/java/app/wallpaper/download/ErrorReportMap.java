/*
 * Builds the properties sent with a download error report: the URL under "Url" and the destination
 * path under "FileDst", which is empty when there is no file.
 */
package app.wallpaper.download;

import java.io.File;
import java.util.HashMap;

public final class ErrorReportMap extends HashMap<String, String> {
    final String url;
    final File file;

    ErrorReportMap(String url, File file) {
        this.url = url;
        this.file = file;
        put("Url", url);
        put("FileDst", file != null && file.getAbsolutePath() != null ? file.getAbsolutePath() : "");
    }
}
