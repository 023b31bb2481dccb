/*
 * Stores downloaded stream content as files in a "lottie_network_cache" folder under the app's
 * cache directory. buildCacheKey derives a file name from the URL and extension, getCacheDir makes
 * sure the folder exists, and writeToCache copies a stream into a file with the temporary name and
 * closes both streams. The provider given must be a ContextCacheProvider, since getCacheDir casts
 * it.
 */
package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import provider.ContextCacheProvider;

/**
 * Writes network responses into a cache directory.
 */
public class NetworkFileCache {
    public final NetworkCacheProvider context;

    public NetworkFileCache(NetworkCacheProvider context) {
        this.context = context;
    }

    public static String buildCacheKey(String url, FileExtension extension, boolean isTemp) {
        StringBuilder cacheKey = new StringBuilder("lottie_cache_");

        cacheKey.append(url.replaceAll("\\W+", ""));
        // For a temporary key the ".temp" marker goes before the extension text, so the name ends
        // in ".temp" followed by that text.
        cacheKey.append(isTemp ? ".temp" + extension.extension : extension.extension);
        return cacheKey.toString();
    }

    public final File getCacheDir() {
        File cacheDir = new File(((ContextCacheProvider) context).context.getCacheDir(), "lottie_network_cache");
        // A plain file sitting at the folder's path is deleted first so that mkdirs can create the
        // directory there.
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File writeToCache(String url, InputStream stream, FileExtension extension) throws IOException {
        // The data is written under the temporary name, and the returned File points to it.
        String filename = buildCacheKey(url, extension, true);
        File file = new File(getCacheDir(), filename);

        try {
            final OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The input stream is closed even when opening or writing the output fails.
            stream.close();
        }
        return file;
    }
}
