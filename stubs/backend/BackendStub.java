// Stand-in for the servers the app calls, not served here: registry portal (portal.association.example,
// portal.example: /v2/index.php/webservices/...), report login (backend.example/api/auth/login), pending
// report (backendmob.example/api/mob/...), photo storage (api.servico.example/storage/...). Answers are
// computed from data.json beside this file; photos are the placeholder JPEGs beside it.
// Run (root, port 443): java -cp <gson 2.10.1 jar> stubs/backend/BackendStub.java <workdir>
// Makes <workdir>/stub.p12 (keytool), stub.crt and truststore.p12 ("changeit", PKCS12); keeps uploads in
// <workdir>/ipr/ (refusing those of the farms under data.json envioRecusado).
// App JVM: -Djdk.net.hosts.file=stubs/backend/hosts -Djavax.net.ssl.trustStore=...
import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;

/**
 * Serves fixed HTTPS answers built from the parsed data.json. main creates a self-signed key store
 * and trust store through keytool, or reuses existing ones, loads the key into a TLS context and
 * hands every request to handle. handle picks a responder by Host header (port stripped,
 * lowercased), method and path; anything else gets 404, and a throwing responder is followed by an
 * attempt to answer 500 with the exception text. Portal services read a multipart body into text
 * fields and file parts, and every service except /auth needs a token field that /auth placed in
 * the shared tokens map; each answer is an object with sucesso plus either result or mensagem. The
 * report login adds a bearer token to the bearers set that the pending-item query then checks, and
 * the photo responder returns the file named by the animal's foto entry. Both token stores live
 * only in memory, so a restart invalidates every issued token, while packages accepted by
 * /ipr/save stay in the work directory's ipr folder.
 */
public class BackendStub {
    static final String PW = "changeit", WS = "/v2/index.php/webservices";
    static final String NAMES = "dns:portal.association.example,dns:association.example,dns:portal.example,"
            + "dns:backend.example,dns:backendmob.example,dns:api.servico.example,ip:127.0.0.1";
    static final String FOTO_URL = "https://api.servico.example/storage", FOTO_PATH = "/fotos/animais/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>(); // portal token -> user
    static final Set<String> bearers = ConcurrentHashMap.newKeySet();        // report API tokens
    static final SecureRandom RND = new SecureRandom();
    static Path dir, work;
    static JsonObject data;

    public static void main(String[] args) throws Exception {
        work = Path.of(args.length > 0 ? args[0] : "stubwork").toAbsolutePath();
        dir = Path.of("stubs/backend");
        for (String t : System.getProperty("sun.java.command", "").split(" "))
            if (t.endsWith("BackendStub.java")) dir = Path.of(t).toAbsolutePath().getParent();
        data = JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject();
        Files.createDirectories(work.resolve("ipr"));
        Path ks = work.resolve("stub.p12"), ts = work.resolve("truststore.p12");
        if (!Files.exists(ks)) {
            Path tmp = work.resolve("stub.p12.tmp");
            Files.deleteIfExists(tmp);
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend-stub", "-ext", "SAN=" + NAMES, "-ext", "EKU=serverAuth",
                    "-keystore", tmp.toString(), "-storepass", PW, "-storetype", "PKCS12");
            Files.move(tmp, ks, StandardCopyOption.ATOMIC_MOVE);
            Files.deleteIfExists(ts);
        }
        if (!Files.exists(ts)) {
            Path crt = work.resolve("stub.crt"), tmp = work.resolve("truststore.p12.tmp");
            Files.deleteIfExists(crt);
            Files.deleteIfExists(tmp);
            keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PW, "-file", crt.toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", crt.toString(), "-keystore", tmp.toString(),
                    "-storepass", PW, "-storetype", "PKCS12");
            Files.move(tmp, ts, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, PW.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, PW.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 443)), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", BackendStub::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        System.out.println("BackendStub ready");
    }

    static void keytool(String... a) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(a));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
    }

    static void handle(HttpExchange x) {
        try {
            String host = x.getRequestHeaders().getFirst("Host"), path = x.getRequestURI().getPath();
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            byte[] body = x.getRequestBody().readAllBytes();
            System.out.println(x.getRequestMethod() + " " + host + path);
            boolean post = x.getRequestMethod().equals("POST");
            if (post && path.startsWith(WS + "/") && (host.equals("portal.association.example") || host.equals("portal.example")))
                send(x, 200, "application/json", portal(path.substring(WS.length()), body));
            else if (post && host.equals("backend.example") && path.equals("/api/auth/login")) login(x, body);
            else if (post && host.equals("backendmob.example") && path.equals("/api/mob/consultaranimalpendencia")) report(x);
            else if (x.getRequestMethod().equals("GET") && host.equals("api.servico.example") && path.startsWith("/storage/")) photo(x, path);
            else send(x, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes()); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    static void sendJson(HttpExchange x, int code, JsonElement e) throws IOException {
        send(x, code, "application/json", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    // ---- registry portal: multipart/form-data POSTs, JSON object answers ----

    static byte[] portal(String p, byte[] body) throws Exception {
        Map<String, String> f = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        multipart(body, f, files);
        JsonObject r;
        JsonObject user = tokens.get(f.getOrDefault("token", ""));
        if (p.equals("/auth")) r = auth(f);
        else if (user == null) r = fail("Token inválido ou expirado");
        else switch (p) {
            case "/dispositivo/check" -> {
                JsonObject u = find("usuarios", "codigoPessoa", f.get("codigoPessoa"));
                r = u != null && u.get("dispositivo").getAsBoolean() ? ok(null) : fail("Dispositivo não autorizado");
            }
            case "/parametros/get" -> {
                JsonObject o = new JsonObject();
                for (String k : List.of("tiposPagamento", "parcelamentos", "cidades", "pelagens", "sangues", "parametros", "emolumentos"))
                    o.add(k, data.get(k));
                r = ok(o);
            }
            case "/descontos/get" -> r = ok(data.get("descontos"));
            case "/descontos/getFaixas" -> r = ok(data.get("faixas"));
            case "/descontos/getPromocao" -> r = ok(data.get("promocoes"));
            case "/criador/get" -> r = criadores(user, "1".equals(f.get("todos")));
            case "/criador/detalhes" -> {
                JsonObject c = find("criadores", "codigoPessoa", f.get("codigoPessoaAssociado"));
                if (c == null) r = fail("Criador não encontrado");
                else {
                    JsonObject o = new JsonObject();
                    o.add("nomePessoa", c.get("nomePessoa"));
                    o.add("debitoCriador", c.get("debitoCriador"));
                    o.add("statusCriador", c.get("statusCriador"));
                    o.addProperty("idTipoCriador", c.get("TipoAssociadoDesc").getAsString().toUpperCase());
                    r = ok(o);
                }
            }
            case "/rgn/get", "/rgd/get", "/rgdgr/get", "/reposicao/get" -> r = farmCall(p, f);
            case "/ipr/save" -> r = iprSave(f, files);
            default -> r = fail("Serviço desconhecido: " + p);
        }
        return GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("sucesso", true);
        if (result != null) o.add("result", result);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("sucesso", false);
        o.addProperty("mensagem", msg);
        return o;
    }

    static List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        data.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonObject find(String k, String key, String value) {
        for (JsonObject o : list(k)) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    static JsonObject user(String login, String senha) {
        for (JsonObject u : list("usuarios"))
            if (u.get("login").getAsString().equalsIgnoreCase(login == null ? "" : login.trim()) && u.get("senha").getAsString().equals(senha))
                return u;
        return null;
    }

    static String newToken() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static JsonObject auth(Map<String, String> f) {
        JsonObject u = user(f.get("username"), f.get("password"));
        if (u == null) return fail("Usuário ou senha inválidos");
        String t = newToken();
        tokens.put(t, u);
        JsonObject p = new JsonObject();
        p.add("codigoPessoa", u.get("codigoPessoa"));
        p.add("nomePessoa", u.get("nomePessoa"));
        p.addProperty("loginPessoa", u.get("login").getAsString().toUpperCase());
        p.addProperty("senhaPessoa", "");
        p.addProperty("token", t);
        JsonObject r = ok(new JsonPrimitive(t));
        r.add("pessoa", p);
        return r;
    }

    static JsonObject criadores(JsonObject user, boolean todos) {
        Set<String> mine = new HashSet<>();
        user.getAsJsonArray("criadores").forEach(e -> mine.add(e.getAsString()));
        JsonArray cs = new JsonArray();
        Map<String, JsonArray> flags = new LinkedHashMap<>();
        for (String k : List.of("devedores", "ndevedores", "ativos", "inativos", "socios", "naosocios")) flags.put(k, new JsonArray());
        for (JsonObject c : list("criadores")) {
            String id = c.get("codigoPessoa").getAsString();
            if (!todos && !mine.contains(id)) continue;
            JsonObject o = c.deepCopy();
            JsonArray fz = o.getAsJsonArray("Fazendas");
            fz.forEach(e -> e.getAsJsonObject().add("codigoPessoa", c.get("codigoPessoa")));
            o.add("afixoFazenda", fz.size() > 0 ? fz.get(0).getAsJsonObject().get("afixoFazenda") : new JsonPrimitive(""));
            cs.add(o);
            flags.get(c.get("debitoCriador").getAsInt() == 1 ? "devedores" : "ndevedores").add(c.get("codigoPessoa"));
            flags.get(c.get("statusCriador").getAsInt() == 1 ? "ativos" : "inativos").add(c.get("codigoPessoa"));
            String tipo = c.get("TipoAssociadoDesc").getAsString();
            if (tipo.equals("assoc") || tipo.equals("nassoc")) flags.get(tipo.equals("assoc") ? "socios" : "naosocios").add(c.get("codigoPessoa"));
        }
        JsonObject r = new JsonObject();
        r.add("criadores", cs);
        flags.forEach(r::add);
        return ok(r);
    }

    static JsonObject farmOwner(String farm) {
        for (JsonObject c : list("criadores"))
            for (JsonElement f : c.getAsJsonArray("Fazendas"))
                if (f.getAsJsonObject().get("codigoFazenda").getAsString().equals(farm)) return c;
        return null;
    }

    static List<JsonObject> animals(String farm, String... srv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list("animais"))
            if (s(a, "faz").equals(farm) && List.of(srv).contains(s(a, "srv"))) l.add(a);
        return l;
    }

    static String s(JsonObject o, String k) { return o != null && o.has(k) ? o.get(k).getAsString() : ""; }

    static String registro(JsonObject a) { return s(a, "cgd").isEmpty() ? s(a, "cgn") : s(a, "cgd"); }

    static JsonArray pend(JsonObject a, String consulta, boolean openOnly) {
        JsonArray l = new JsonArray();
        if (a == null || !a.has("pend")) return l;
        for (JsonElement e : a.getAsJsonArray("pend")) {
            JsonArray p = e.getAsJsonArray();
            if (openOnly && p.get(2).getAsInt() != 1) continue;
            JsonObject o = new JsonObject();
            o.add("codigoPendencia", p.get(0));
            o.add("siglaTipoPendencia", p.get(1));
            o.addProperty("codigoAnimalConsulta", consulta);
            o.add("codigoAnimalPendencia", a.get("cod"));
            o.add("statusPendencia", p.get(2));
            l.add(o);
        }
        return l;
    }

    static JsonObject animal(JsonObject a) {
        JsonObject o = new JsonObject();
        String[][] m = {{"codigoAnimal", "cod"}, {"codigoPai", "pai"}, {"codigoMae", "mae"}, {"siglaTipoSangue", "sangue"},
                {"codigoTipoPelagem", "pel"}, {"dataNascimentoAnimal", "nasc"}, {"nomeAnimal", "nome"}, {"nroPartTransferenciaCriador", "np"},
                {"mascaraRegNascimento", "cgn"}, {"mascaraRegDefinitivo", "cgd"}, {"sexoAnimal", "sexo"}, {"receptoraAnimal", "receptora"}};
        for (String[] k : m) o.addProperty(k[0], s(a, k[1]));
        for (String side : List.of("Pai", "Mae")) {
            JsonObject p = find("animais", "cod", s(a, side.toLowerCase()));
            o.addProperty("nome" + side, s(p, "nome"));
            o.addProperty("registro" + side, p == null ? "" : registro(p));
            o.addProperty("siglaTipoSangue" + side, s(p, "sangue"));
            o.addProperty("codigoTipoSangue" + side, s(p, "sangue"));
            o.addProperty("numeroParticular" + side, s(p, "np"));
        }
        // The animal's own open pendencies plus the open ones of its parents, seen from this animal.
        JsonArray ps = pend(a, s(a, "cod"), false);
        ps.addAll(pend(find("animais", "cod", s(a, "pai")), s(a, "cod"), true));
        ps.addAll(pend(find("animais", "cod", s(a, "mae")), s(a, "cod"), true));
        o.add("Pendencias", ps);
        return o;
    }

    static String fotoUrl(JsonObject a) { return a.has("foto") ? FOTO_URL + FOTO_PATH + s(a, "cod") + ".jpg" : ""; }

    static JsonObject farmCall(String p, Map<String, String> f) {
        String farm = f.getOrDefault("codigoFazendaAssociado", "");
        JsonObject owner = farmOwner(farm);
        if (owner == null) return fail("Fazenda não encontrada");
        JsonObject r = new JsonObject();
        switch (p) {
            case "/rgn/get" -> {
                JsonArray an = new JsonArray(), inv = new JsonArray();
                animals(farm, "rgn").forEach(a -> an.add(animal(a)));
                for (JsonObject a : animals(farm, "naoapto")) {
                    JsonObject o = new JsonObject(), full = animal(a);
                    o.add("id", a.get("id"));
                    o.addProperty("idFazenda", Long.parseLong(farm));
                    o.add("nomeAnimal", a.get("nome"));
                    o.add("numeroParticularAnimal", a.get("np"));
                    o.add("dataNascimentoAnimal", a.get("nasc"));
                    o.add("siglaTipoSangue", a.get("sangue"));
                    o.addProperty("siglaTipoPendencia", a.getAsJsonArray("pend").get(0).getAsJsonArray().get(1).getAsString());
                    o.add("origemPendencia", a.get("origem"));
                    for (String k : List.of("registroPai", "numeroParticularPai", "nomePai", "registroMae", "numeroParticularMae", "nomeMae"))
                        o.add(k, full.get(k));
                    inv.add(o);
                }
                r.add("animais", an);
                r.add("invalidos", inv);
                return ok(r);
            }
            case "/rgd/get" -> {
                JsonArray l = new JsonArray();
                for (JsonObject a : animals(farm, "gd", "gc")) {
                    JsonObject o = animal(a);
                    o.addProperty("TIPOLIBERACAO", s(a, "srv").toUpperCase());
                    o.add("NROPARTTRANSFERENCIAPROPRIETARIO", a.get("np"));
                    o.addProperty("SELOREGDEFINITIVO", a.has("selo") ? a.get("selo").getAsInt() : 0);
                    l.add(o);
                }
                return ok(l);
            }
            case "/rgdgr/get" -> {
                JsonArray an = new JsonArray(), pe = new JsonArray();
                for (JsonObject a : animals(farm, "rgdgr")) {
                    JsonObject o = animal(a);
                    o.remove("Pendencias");
                    o.add("nroPartTransferenciaProprietario", a.get("np"));
                    o.addProperty("urlFotoAnimal", fotoUrl(a));
                    an.add(o);
                    pe.addAll(pend(a, s(a, "cod"), false));
                }
                r.add("animais", an);
                r.add("pendencias", pe);
                return ok(r);
            }
            default -> { // /reposicao/get
                if (!owner.get("codigoPessoa").getAsString().equals(f.get("codigoPessoaAssociado")))
                    return fail("Fazenda não pertence ao criador informado");
                JsonArray rep = new JsonArray(), rec = new JsonArray();
                for (JsonObject a : animals(farm, "repos"))
                    for (JsonElement b : a.getAsJsonArray("brincos")) {
                        JsonObject o = new JsonObject();
                        String[][] m = {{"codigoAnimal", "cod"}, {"nomeanimal", "nome"}, {"siglatiposangue", "sangue"}, {"codigopai", "pai"},
                                {"codigomae", "mae"}, {"nroparttransferenciaproprietario", "np"}, {"sexoAnimal", "sexo"}, {"dataNascimentoAnimal", "nasc"}};
                        for (String[] k : m) o.addProperty(k[0], s(a, k[1]));
                        o.addProperty("mascararegistro", registro(a));
                        o.add("identificadorReposicao", b);
                        o.addProperty("urlFotoAnimal", fotoUrl(a));
                        rep.add(o);
                    }
                for (JsonObject a : animals(farm, "reclass")) {
                    JsonObject o = animal(a);
                    o.addProperty("idTipoSangueAntigo", s(a, "sangueAnt"));
                    o.addProperty("nomeOriginalFotoAnimal", a.has("foto") ? s(a, "cod") : "");
                    o.addProperty("pathFotoAnimal", FOTO_PATH);
                    rec.add(o);
                }
                r.add("reposicoes", rep);
                r.add("reclassificacoes", rec);
                r.add("reclassificacao", rec);
                return ok(r);
            }
        }
    }

    static JsonObject iprSave(Map<String, String> f, Map<String, byte[]> files) throws Exception {
        byte[] zip = files.get("packageFile");
        String name = f.getOrDefault("nomeArquivo", ""), hash = f.getOrDefault("hash", "");
        if (zip == null || zip.length == 0) return fail("Pacote não enviado");
        if (!name.matches("[A-Za-z0-9_.-]+\\.zip")) return fail("Nome de arquivo inválido");
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(zip));
        if (!md5.equalsIgnoreCase(hash.trim())) return fail("Hash do pacote não confere");
        JsonObject at;
        try { at = JsonParser.parseString(f.getOrDefault("atendimento", "")).getAsJsonObject(); }
        catch (Exception e) { return fail("Atendimento inválido"); }
        String recusa = s(data.getAsJsonObject("envioRecusado"), s(at, "idFazenda"));
        if (!recusa.isEmpty()) return fail(recusa);
        Path d = work.resolve("ipr");
        Files.write(d.resolve(name + ".tmp"), zip);
        Files.move(d.resolve(name + ".tmp"), d.resolve(name), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        Files.writeString(d.resolve(name + ".json"), f.get("atendimento"));
        JsonObject r = ok(null);
        r.addProperty("mensagem", "Atendimento recebido: " + name);
        return r;
    }

    // Fields and file parts of an OkHttp multipart body; the boundary is the body's first line.
    static void multipart(byte[] b, Map<String, String> fields, Map<String, byte[]> files) {
        int eol = indexOf(b, "\r\n".getBytes(), 0);
        if (eol < 3 || b[0] != '-' || b[1] != '-') return;
        byte[] delim = ("\r\n" + new String(b, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = eol + 2;
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        while (pos < b.length) {
            int hEnd = indexOf(b, "\r\n\r\n".getBytes(), pos);
            if (hEnd < 0) break;
            int next = indexOf(b, delim, hEnd + 4);
            if (next < 0) break;
            String h = new String(b, pos, hEnd - pos, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, hEnd + 4, next);
            Matcher n = name.matcher(h);
            if (n.find()) {
                if (file.matcher(h).find()) files.put(n.group(1), content);
                else fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next + delim.length;
            if (pos + 1 < b.length && b[pos] == '-' && b[pos + 1] == '-') break;
            pos += 2;
        }
    }

    static int indexOf(byte[] b, byte[] w, int from) {
        outer:
        for (int i = from; i <= b.length - w.length; i++) {
            for (int j = 0; j < w.length; j++) if (b[i + j] != w[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- report API: JSON login giving a bearer token, pending items by owner name and codes ----

    static void login(HttpExchange x, byte[] body) throws IOException {
        JsonObject u = null;
        try {
            JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            u = user(s(in, "login"), s(in, "senha"));
        } catch (Exception ignored) { }
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("mensagem", "Credenciais inválidas");
            sendJson(x, 401, o);
            return;
        }
        String t = newToken();
        bearers.add(t);
        o.addProperty("token", t);
        sendJson(x, 200, o);
    }

    static void report(HttpExchange x) throws IOException {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !bearers.contains(auth.substring(7).trim())) {
            JsonObject o = new JsonObject();
            o.addProperty("mensagem", "Não autorizado");
            sendJson(x, 401, o);
            return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String kv : (raw == null ? "" : raw).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        Set<String> siglas = new HashSet<>();
        for (String sg : q.getOrDefault("sigla", "").split(",")) if (!sg.isBlank()) siglas.add(sg.trim().toUpperCase());
        JsonArray rows = new JsonArray();
        for (JsonObject c : list("criadores")) {
            if (!s(c, "nomePessoa").equalsIgnoreCase(q.getOrDefault("proprietario", "").trim())) continue;
            for (JsonElement fz : c.getAsJsonArray("Fazendas"))
                for (JsonObject a : list("animais")) {
                    if (!s(a, "faz").equals(s(fz.getAsJsonObject(), "codigoFazenda"))) continue;
                    for (JsonElement pe : pend(a, s(a, "cod"), true)) {
                        String sigla = s(pe.getAsJsonObject(), "siglaTipoPendencia");
                        if (!siglas.contains(sigla)) continue;
                        JsonObject o = new JsonObject();
                        o.add("nomePessoaProprietario", c.get("nomePessoa"));
                        o.add("nomeAnimal", a.get("nome"));
                        o.add("nroPartTransferenciaProprietario", a.get("np"));
                        o.addProperty("siglaTipoPendencia", sigla);
                        o.add("sexoAnimal", a.get("sexo"));
                        rows.add(o);
                    }
                }
        }
        sendJson(x, 200, rows);
    }

    // ---- photo storage: /storage/<path>/<codigoAnimal>.jpg from the animal's placeholder file ----

    static void photo(HttpExchange x, String path) throws IOException {
        String n = path.substring(path.lastIndexOf('/') + 1);
        JsonObject a = n.endsWith(".jpg") ? find("animais", "cod", n.substring(0, n.length() - 4)) : null;
        if (a == null || !a.has("foto")) send(x, 404, "text/plain", "not found".getBytes());
        else send(x, 200, "image/jpeg", Files.readAllBytes(dir.resolve(s(a, "foto"))));
    }
}
