package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.Logger;

/**
 * Simple wrapper class to read the error body and dispose it when it is no longer needed.
 */
public class ErrorBodyReader implements Closeable {
    public final HttpURLConnection connection;
    public ErrorBodyReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns the failing URL, status code and error body, or null if the response code is 2xx.
     */
    public String readErrorBody() {
        // An IOException while reading the status counts as a failure, so the caller still gets a
        // message instead of null.
        boolean isSuccess;
        try {
            // Integer division keeps only the status class: 204 / 100 == 2 passes, 199 and 300 do
            // not.
            isSuccess = connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            isSuccess = false;
        }
        if (isSuccess) {
            return null;
        } else {
            try {
                final StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("Unable to fetch ").append(connection.getURL())
                        .append(". Failed with ").append(connection.getResponseCode())
                        .append("\n");
                // A response with no body, such as a redirect, has no error stream.
                if (connection.getErrorStream() == null) {
                    return errorMsg.toString();
                }
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getErrorStream()));
                try {
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line terminators, so each line, the last included, gets a
                        // '\n' back.
                        builder.append(line).append('\n');
                    }
                    errorMsg.append(builder.toString());
                } finally {
                    // Close errors are swallowed so they can't hide the text already read or an
                    // exception thrown while reading.
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                return errorMsg.toString();
            } catch (IOException e) {
                Logger.log("get error failed ", e);
                return e.getMessage();
            }
        }
    }

    @Override
    public void close() {
        // Releases the connection and the streams opened on it.
        connection.disconnect();
    }
}
