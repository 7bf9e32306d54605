/*
 * Holder of a file name and a url, exposed only through getters.
 */
package app.model2;

/** What to open: a package by its name, or a url. */
public class DownloadInfo {
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
