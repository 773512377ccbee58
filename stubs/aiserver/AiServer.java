/*
 * Stands in for the app's AI server (AiTranslatorApi: api/v1/time/now, api/v1/spell/check/error,
 * api/v1/tone/trans, api/v2/translator/text). A small local HTTP server speaking the app's protocol:
 * form fields data, modetype, pkg and version, where data is the Base64 of the AES/CBC/PKCS5 encrypted
 * JSON of the request's fields, key and IV being the two halves of the MD5 hex of the shared secret ai.key
 * (keys.KeyMaterial), which no request carries. It answers JSON {"error", "result", "extData"}:
 * - grammar: LanguageTool (org.languagetool:language-en, American English) finds the mistakes; result is
 *   the corrected text, extData the changes (GrammarChangeEntry fields, inclusive indexes);
 * - translation: Debian's apertium (pairs eng-spa, spa-eng) on its command line;
 * - time: this machine's clock, in seconds;
 * - tone shift: no served package does it; a plain stand-in that wraps the text in a fixed opening or
 *   closing per tone (professional, friendly, romantic, sad, angry, encouraging).
 * Start: AiServer.launch() runs it in a JVM of its own on a free port (the port of an ai.server.url set
 * before, if any) and sets the system property ai.server.url that the app's requests read; or run
 * main [port] (8031 by default) with the secret in the environment variable AI_KEY, and pass
 * -Dai.server.url=http://127.0.0.1:PORT/ and -Dai.key=SECRET to the app's JVM.
 */
package aiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AiServer {
    public static final String URL_PROPERTY = "ai.server.url";
    public static final String KEY_PROPERTY = "ai.key";
    private static final String KEY = System.getenv("AI_KEY");
    private static final String STARTED = "AI server on ";
    private static Process launched;

    private final HttpServer server;
    private Object languageTool;

    private AiServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        if (KEY == null || KEY.isEmpty()) throw new IllegalStateException("AI_KEY is not set");
        AiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8031);
        // LanguageTool takes a while to load: the server reports itself started once it has.
        server.languageTool().check("Warm up.");
        System.out.println(STARTED + server.url());
    }

    public static AiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AiServer ai = new AiServer(http);
        http.createContext("/api/v1/time/now", ex -> ai.handle(ex, "time"));
        http.createContext("/api/v1/spell/check/error", ex -> ai.handle(ex, "grammar"));
        http.createContext("/api/v1/tone/trans", ex -> ai.handle(ex, "tone"));
        http.createContext("/api/v2/translator/text", ex -> ai.handle(ex, "translate"));
        http.setExecutor(Executors.newFixedThreadPool(2));
        http.start();
        return ai;
    }

    /**
     * Starts the server in a JVM of its own (this JVM's class path; under Robolectric LanguageTool would
     * otherwise be loaded through the instrumenting class loader), on a free port, and points the app's
     * AI requests at it. The app reads that address once per process, when it builds its AI client
     * (NetworkClientHolder): a later launch replaces the server launched before on the same address.
     * The process ends with this JVM or by destroy().
     */
    public static Process launch() throws IOException {
        String earlier = System.getProperty(URL_PROPERTY);
        int port = earlier == null ? 0 : Math.max(java.net.URI.create(earlier).getPort(), 0);
        if (launched != null) launched.destroy();
        if (launched != null) launched.onExit().join();
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null) key = String.format("%032x", new java.math.BigInteger(128, new java.security.SecureRandom()));
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), AiServer.class.getName(), String.valueOf(port))
                .redirectErrorStream(true);
        builder.environment().put("AI_KEY", key);
        Process process = builder.start();
        java.io.BufferedReader out = new java.io.BufferedReader(
                new java.io.InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith(STARTED)) {
            System.out.println("[ai server] " + line);
        }
        if (line == null) throw new IOException("AI server did not start");
        System.setProperty(URL_PROPERTY, line.substring(STARTED.length()));
        System.setProperty(KEY_PROPERTY, key);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        launched = process;
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return process;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, String kind) throws IOException {
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                throw new IllegalArgumentException("POST only");
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject params = new JSONObject(decrypt(form.get("data"), form.get("pkg"), KEY));
            String text = params.optString("text");
            switch (kind) {
                case "time":
                    reply.put("result", "");
                    reply.put("extData", System.currentTimeMillis() / 1000L);
                    break;
                case "grammar":
                    checkGrammar(text, reply);
                    break;
                case "tone":
                    reply.put("result", shiftTone(text, params.optString("tone")));
                    break;
                default:
                    reply.put("result", translate(text, params.optString("from"), params.optString("to")));
                    break;
            }
            reply.put("error", false);
        } catch (Exception | LinkageError e) {
            reply = new JSONObject();
            try {
                reply.put("error", true);
                reply.put("result", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decrypt(String data, String pkg, String key) throws Exception {
        if (data == null || pkg == null) throw new IllegalArgumentException("data and pkg are required");
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(hex.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(hex.substring(16).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- grammar: LanguageTool ----

    private synchronized org.languagetool.JLanguageTool languageTool() {
        if (languageTool == null) {
            languageTool = new org.languagetool.JLanguageTool(new org.languagetool.language.AmericanEnglish());
        }
        return (org.languagetool.JLanguageTool) languageTool;
    }

    private synchronized void checkGrammar(String text, JSONObject reply) throws Exception {
        List<org.languagetool.rules.RuleMatch> matches = languageTool().check(text);
        StringBuilder corrected = new StringBuilder();
        JSONArray changes = new JSONArray();
        int copied = 0;
        for (org.languagetool.rules.RuleMatch match : matches) {
            int from = match.getFromPos();
            int to = match.getToPos();
            if (from < copied || match.getSuggestedReplacements().isEmpty()) continue;
            String original = text.substring(from, to);
            String replacement = match.getSuggestedReplacements().get(0);
            if (replacement.equals(original)) continue;
            corrected.append(text, copied, from);
            int correctedStart = corrected.length();
            corrected.append(replacement);
            copied = to;
            String tag = original.isEmpty() ? "insert" : replacement.isEmpty() ? "delete" : "replace";
            JSONObject change = new JSONObject();
            change.put("o_sindex", from);
            change.put("o_eindex", to - 1);
            change.put("o_index", changes.length());
            change.put("o_word", original);
            change.put("c_sindex", correctedStart);
            change.put("c_eindex", corrected.length() - 1);
            change.put("c_index", changes.length());
            change.put("c_word", replacement);
            change.put("tag", tag);
            changes.put(change);
        }
        corrected.append(text.substring(copied));
        reply.put("result", corrected.toString());
        reply.put("extData", changes);
    }

    // ---- translation: apertium ----

    private static String translate(String text, String from, String to) throws Exception {
        String pair = apertiumCode(from.isEmpty() ? guessSource(to) : from) + "-" + apertiumCode(to);
        Process process = new ProcessBuilder("apertium", "-u", pair).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8).trim();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("apertium " + pair + ": " + out);
        }
        return out;
    }

    /** "auto" is sent as an empty source: the pair's other side is taken. */
    private static String guessSource(String to) {
        return "es".equals(to) ? "en" : "es";
    }

    private static String apertiumCode(String code) {
        switch (code) {
            case "en": return "eng";
            case "es": return "spa";
            default: throw new IllegalArgumentException("no apertium pair for " + code);
        }
    }

    // ---- tone shift: plain stand-in ----

    private static String shiftTone(String text, String tone) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) return trimmed;
        String sentence = Character.toUpperCase(trimmed.charAt(0)) + trimmed.substring(1);
        String body = sentence.replaceAll("[.!?]+$", "");
        switch (tone) {
            case "friendly": return "Hey! " + body + " :)";
            case "romantic": return body + ", my dear \u2665";
            case "sad": return body + "...";
            case "angry": return body.toUpperCase() + "!";
            case "encouraging": return body + ". You can do it!";
            default: return "Dear reader, " + body + ". Kind regards.";
        }
    }
}
