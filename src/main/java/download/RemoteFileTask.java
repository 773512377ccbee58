package download;

import callback.TaskCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request for one file of the app's file host. The host the code names
 * (https://files.example) is replaced by the address in the system property
 * "fontboard.files.url" (default http://127.0.0.1:8089), where the local file server runs.
 */
public abstract class RemoteFileTask implements Runnable {
    public static final String CODE_HOST = "https://files.example";

    public File file;
    public String url;
    public TaskCallback callback;

    /** The address actually asked. */
    public static String resolve(String url) {
        String base = System.getProperty("fontboard.files.url", "http://127.0.0.1:8089");
        return url != null && url.startsWith(CODE_HOST) ? base + url.substring(CODE_HOST.length()) : url;
    }

    protected HttpURLConnection open(String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
