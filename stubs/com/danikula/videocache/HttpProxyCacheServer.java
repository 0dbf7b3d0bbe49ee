// Stand-in for AndroidVideoCache (not served): a local http proxy that serves a url while caching it, and the cached copy once complete.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileCacheStrategy;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final String PROXY_HOST = "127.0.0.1";

    private final CacheConfig config;
    private final ServerSocket serverSocket;
    private final Map<String, ProxyCacheClient> clients = new ConcurrentHashMap<>();
    private final ExecutorService socketProcessor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Video cache request");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(CacheConfig config) {
        this.config = config;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the local proxy server", e);
        }
        Thread acceptThread = new Thread(this::waitForRequests, "Video cache server");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * A fully cached url gives the file:// url of its copy; any other url goes through the local
     * proxy, which serves it while it fills the cache.
     */
    public String getProxyUrl(String url) {
        File cacheFile = config.getCacheFile(url);
        if (cacheFile.exists()) {
            config.fileCache.touch(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        }
        try {
            return "http://" + PROXY_HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops taking requests: the accept loop ends once its socket is closed.
     */
    public void shutdown() {
        socketProcessor.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "Error closing the proxy server", e);
        }
    }

    private void waitForRequests() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                socketProcessor.execute(() -> processSocket(socket));
            }
        } catch (IOException e) {
            Log.e(TAG, "Error accepting a connection", e);
        }
    }

    /**
     * One client per url, so requests for the same url share one cache writer.
     */
    private void processSocket(Socket socket) {
        try {
            HttpRequest request = HttpRequest.read(socket.getInputStream());
            clients.computeIfAbsent(request.uri, url -> new ProxyCacheClient(url, config)).processRequest(request, socket);
        } catch (ProxyCacheException | IOException e) {
            // Also when the player closes the connection early, e.g. to seek.
            Log.d(TAG, "Request ended with an error", e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Log.d(TAG, "Error closing a socket", e);
            }
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(new CacheConfig(cacheRoot, new FileNameGenerator(), new FileCacheStrategy(maxCacheSize), null, null));
        }
    }
}
