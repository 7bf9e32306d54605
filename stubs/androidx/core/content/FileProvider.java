/*
 * Unlike androidx, which maps the file through paths declared in XML and throws for files outside
 * them, this stub puts the absolute path into the Uri without any check.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Stand-in for androidx.core's FileProvider (an AAR): a content:// Uri of the authority and the file's path. */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
