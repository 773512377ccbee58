/*
 * The handler looks up each request by its URI path alone and reads files on every request, so a
 * test may change files between calls. The stop method clears the URL property so that later code
 * does not reach a stopped host.
 */
package fonts.keyboard.fontboard.stylish

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Test file host: serves [files] (path -> body) on a free local port and points fontboard.files.url at it. */
class LocalFileServer {
    val files = HashMap<String, String>()
    /**
     * Port 0 lets the system choose a free port; the real one is read from address once started.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start() {
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]?.toByteArray()
            // A length of -1 sends no body for a 404; a 200 declares the exact byte count.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, if (body == null) -1 else body.size.toLong())
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        System.setProperty("fontboard.files.url", "http://127.0.0.1:${server.address.port}")
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("fontboard.files.url")
    }
}
