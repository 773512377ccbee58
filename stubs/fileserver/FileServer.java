/*
 * Stands in for the app's file host (the appself/<package>/... files that download/RemoteFileTask and
 * download/FileHost.kt fetch: configs, dictionaries, packages) and for the Firebase Storage bucket (the
 * stand-in in stubs/com/google/firebase/storage fetches <host>/storage/<path>). A small local HTTP
 * server that serves the files of one folder by their path, for GET and HEAD, with their Content-Length;
 * a path that names no file inside the folder answers 404 (no directory listing, nothing outside it).
 * The folder shipped with it, stubs/files, holds the plainest data the jobs ask for.
 * Start: main [port] [folder] (8089, the app's default address, and stubs/files by default), or
 * startForApp() in the app's JVM, which also sets the system property fontboard.files.url that the
 * app's requests read.
 */
package fileserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileServer {
    public static final String URL_PROPERTY = "fontboard.files.url";
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer server;
    private final Path root;

    private FileServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File folder = args.length > 1 ? new File(args[1]) : shippedFolder();
        FileServer server = start(port, folder);
        System.out.println("File server on " + server.url() + " serving " + server.root);
    }

    public static FileServer start(int port, File folder) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FileServer files = new FileServer(http, root);
        http.createContext("/", files::handle);
        http.start();
        return files;
    }

    /**
     * For the start runner: unless fontboard.files.url is already set, serves the shipped folder on
     * 8089 (the address the app and the shipped configs' image URLs name), or on a free port when
     * that one is taken, and points fontboard.files.url at it. Returns the bound port, or -1 when the
     * setting was already set.
     */
    public static int startForApp() throws IOException {
        if (System.getProperty(URL_PROPERTY) != null) return -1;
        FileServer server;
        try {
            server = start(DEFAULT_PORT, shippedFolder());
        } catch (BindException taken) {
            server = start(0, shippedFolder());
        }
        System.setProperty(URL_PROPERTY, server.url());
        return server.port();
    }

    /** stubs/files, seen from the repository root or from a module folder beside stubs/. */
    public static File shippedFolder() {
        File here = new File("stubs/files");
        return here.isDirectory() ? here : new File("../stubs/files");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = Files.size(file);
            if (method.equals("HEAD")) {
                // HttpServer sends no body for HEAD; the length is given as a header before.
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        } finally {
            exchange.close();
        }
    }
}
