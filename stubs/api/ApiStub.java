// Stand-in for the outside web APIs the app calls: the dictionary API (api.dictionaryapi.dev),
// Google's translate_a/single (translate.googleapis.com) and Microsoft's issueToken
// (api.cognitive.microsoft.com) / Detect / Translate (api.microsofttranslator.com).
// A local HTTP server (JDK only) answering in each service's format, computed from dictionary.tsv
// and translations.tsv beside this file. Run: java stubs/api/ApiStub.java [port=8089] [dataDir]
// and point the app at it with -Dapi.origin=http://127.0.0.1:PORT (see utils/Constants.api).
// Tests (stubs/api is a test source root): ApiStub s = ApiStub.start(0); ... s.origin(); s.stop();
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiStub {
    private static final Pattern WORD = Pattern.compile("[\\p{L}']+");
    private static final Pattern SENTENCE = Pattern.compile("[^.!?]+[.!?]*\\s*|[.!?]+\\s*");
    private static final String ORIGIN = "@ORIGIN@"; // replaced by the request's own origin
    private static final byte[] SILENT_MP3 = new byte[417]; // one silent MPEG-1 Layer III frame
    static { SILENT_MP3[0] = (byte) 0xFF; SILENT_MP3[1] = (byte) 0xFB; SILENT_MP3[2] = (byte) 0x90; SILENT_MP3[3] = 0x64; }

    private final Map<String, Map<String, Object>> entries = new HashMap<>(); // lower-case word -> entry
    private final Set<String> audioPaths = new HashSet<>();
    private final List<String> langs = new ArrayList<>();  // column codes of translations.tsv
    private final List<String[]> rows = new ArrayList<>(); // one lower-case word per column
    /**
     * Tokens are kept for the life of the server and never expire here, unlike issueToken tokens
     * from the real service, which are valid for ten minutes.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool;

    /** Starts on port (0 = a free one), data from -Dapi.stub.dir or stubs/api (relative to the project dir). */
    public static ApiStub start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("api.stub.dir", "stubs/api")));
    }

    public static ApiStub start(int port, Path dataDir) throws IOException {
        return new ApiStub(port, dataDir);
    }

    public int port() { return server.getAddress().getPort(); }

    /** The value for -Dapi.origin, e.g. http://127.0.0.1:8089 */
    public String origin() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        ApiStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Path.of(args.length > 1 ? args[1] : System.getProperty("api.stub.dir", "stubs/api")));
        System.out.println("API stand-in on " + s.origin() + "; start the app with -Dapi.origin=" + s.origin());
    }

    private ApiStub(int port, Path dir) throws IOException {
        loadDictionary(dir.resolve("dictionary.tsv"));
        loadTable(dir.resolve("translations.tsv"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    private record Reply(int status, String type, byte[] body) {
        static Reply of(int status, String type, String body) { return new Reply(status, type + "; charset=utf-8", body.getBytes(UTF_8)); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try { r = route(ex); } catch (RuntimeException e) { r = Reply.of(500, "text/plain", e.toString()); }
        System.out.println("[api-stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getProtocol() + " -> " + r.status());
        System.out.flush();
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body()); }
    }

    private Reply route(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.startsWith("/api/v2/entries/en/")) {
            Map<String, Object> e = entries.get(path.substring(19).trim().toLowerCase(Locale.ROOT));
            if (e == null) return Reply.of(404, "application/json", json(Map.of("title", "No Definitions Found",
                    "message", "The stand-in's word list has no entry for this word.", "resolution", "Try another word.")));
            String host = ex.getRequestHeaders().getFirst("Host");
            return Reply.of(200, "application/json", json(List.of(e)).replace(ORIGIN, host == null ? origin() : "http://" + host));
        }
        if (method.equals("POST") && path.equals("/sts/v1.0/issueToken")) {
            String key = ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
            // Any non-blank key is accepted, whereas the real service rejects keys that are not
            // valid subscriptions.
            if (key == null || key.isBlank()) return Reply.of(401, "application/json", "{\"error\":{\"code\":\"401\",\"message\":\"Access denied: missing subscription key.\"}}");
            byte[] b = new byte[24];
            random.nextBytes(b);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
            tokens.add(token);
            return Reply.of(200, "text/plain", token);
        }
        if (method.equals("GET") && (path.equals("/v2/http.svc/Detect") || path.equals("/v2/http.svc/Translate"))) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim()))
                return Reply.of(401, "text/plain", "Invalid or missing bearer token.");
            String text = q.get("text");
            if (text == null) return Reply.of(400, "text/plain", "Missing text.");
            String result = path.endsWith("Detect") ? detect(text) : translate(text, q.get("from"), q.get("to"));
            return Reply.of(200, "application/xml", "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
                    + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>");
        }
        if (method.equals("GET") && path.equals("/translate_a/single")) {
            String text = q.getOrDefault("q", ""), sl = q.getOrDefault("sl", "auto");
            if (sl.isEmpty() || sl.equals("auto")) sl = detect(text);
            // One segment per sentence, each with its trailing spaces: [[tr, orig, null, null, 1], ...].
            List<Object> segments = new ArrayList<>();
            Matcher m = SENTENCE.matcher(text);
            while (m.find()) segments.add(Arrays.asList(translate(m.group(), sl, q.get("tl")), m.group(), null, null, 1));
            // The reply holds only the segments, a null and the source code. The real
            // translate_a/single reply carries further fields chosen by its dt parameters, which
            // are ignored here.
            return Reply.of(200, "application/json", json(Arrays.asList(segments, null, sl)));
        }
        // Every listed audio path returns the same fixed body, whereas the real dictionary API
        // serves a recording of the word.
        if (method.equals("GET") && audioPaths.contains(path)) return new Reply(200, "audio/mpeg", SILENT_MP3);
        return Reply.of(404, "text/plain", "Not found: " + method + " " + path);
    }

    /** Word by word; words not in the table, or an unknown language, stay as they are. */
    private String translate(String text, String from, String to) {
        if (from == null || from.isEmpty() || from.equals("auto")) from = detect(text);
        int f = column(from), t = column(to);
        Matcher m = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String w = m.group(), tr = w;
            // Unlike the real services, which translate the sentence as a whole, this table lookup
            // keeps the source word order and grammar.
            if (f >= 0 && t >= 0) for (String[] r : rows)
                if (r[f].equals(w.toLowerCase(Locale.ROOT))) { tr = Character.isUpperCase(w.charAt(0)) ? r[t].substring(0, 1).toUpperCase(Locale.ROOT) + r[t].substring(1) : r[t]; break; }
            m.appendReplacement(out, Matcher.quoteReplacement(tr));
        }
        return m.appendTail(out).toString();
    }

    /** The language whose column holds most of the words; ties and no hits give the first column (en). */
    private String detect(String text) {
        int[] hits = new int[langs.size()];
        Matcher m = WORD.matcher(text.toLowerCase(Locale.ROOT));
        while (m.find())
            for (int c = 0; c < langs.size(); c++)
                for (String[] r : rows) if (r[c].equals(m.group())) { hits[c]++; break; }
        int best = 0;
        for (int c = 1; c < hits.length; c++) if (hits[c] > hits[best]) best = c;
        return langs.get(best);
    }

    /** The code as the app sends it (Locale.toString()), else its language part: "es_ES" -> es. */
    private int column(String code) {
        if (code == null) return -1;
        int i = langs.indexOf(code);
        return i >= 0 ? i : langs.indexOf(code.split("[_-]")[0].toLowerCase(Locale.ROOT));
    }

    private void loadTable(Path file) throws IOException {
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().toLowerCase(Locale.ROOT).split("\t");
            if (langs.isEmpty()) langs.addAll(List.of(f));
            else if (f.length == langs.size()) rows.add(f);
            else throw new IOException(file + ": expected " + langs.size() + " columns: " + line);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadDictionary(Path file) throws IOException {
        Map<String, Object> entry = null;
        List<Object> defs = null;
        for (String line : Files.readAllLines(file, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "word" -> { entry = new LinkedHashMap<>(); entry.put("word", f[1]); entries.put(f[1].toLowerCase(Locale.ROOT), entry); }
                case "origin" -> entry.put("origin", f[1]);
                case "phonetic" -> {
                    String audio = f.length > 2 ? f[2] : "";
                    if (!audio.isEmpty()) audioPaths.add(audio);
                    ((List<Object>) entry.computeIfAbsent("phonetics", k -> new ArrayList<>()))
                            .add(Map.of("text", f[1], "audio", audio.isEmpty() ? "" : ORIGIN + audio));
                }
                case "meaning" -> {
                    defs = new ArrayList<>();
                    ((List<Object>) entry.computeIfAbsent("meanings", k -> new ArrayList<>()))
                            .add(Map.of("partOfSpeech", f[1], "definitions", defs));
                }
                case "def" -> {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("definition", f[1]);
                    if (f.length > 2 && !f[2].isEmpty()) d.put("example", f[2]);
                    d.put("synonyms", f.length > 3 && !f[3].isEmpty() ? List.of(f[3].split(",")) : List.of());
                    d.put("antonyms", f.length > 4 && !f[4].isEmpty() ? List.of(f[4].split(",")) : List.of());
                    defs.add(d);
                }
                default -> throw new IOException(file + ": unknown record: " + line);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
        }
        return q;
    }

    /** Minimal JSON writer: null, numbers, booleans, strings (non-ASCII as \\u escapes), lists, maps. */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(k.toString()) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 || ch > 0x7e ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }
}
