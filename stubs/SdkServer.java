/*
 * A plain stand-in for the SDK platform's account and pay server, which cannot be had here; it
 * never takes money. Not a rebuild: it answers on loopback, in the form the SDK reads, with the
 * channels of stubs/channels.json. Nothing is ever paid.
 * Run from the project folder: java stubs/SdkServer.java [port] [appKey] [token]
 * The SDK reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Loads the channel list at startup with a small JSON reader (value, next and string share the
 * static src and pos), then answers every path on loopback through handle. handle decodes the form
 * body into a TreeMap, so keys are in sorted order, and checks that the MD5 of the values in that
 * order plus key and token equals the sign field. If the check passes, it picks an answer by path.
 * For unifypay, find searches the channels and their children for the requested payParam, and the
 * answer depends on that channel's type. Unknown paths echo the form back, adding a counter uid
 * when none was sent. Every reply has state, msg and data, and is signed with the MD5 of the data
 * text plus key and token.
 */
public class SdkServer {

    static String key;
    static String token;
    static List<?> channels;
    static final AtomicInteger orders = new AtomicInteger();
    static final AtomicInteger uids = new AtomicInteger(10000);
    static String src;
    static int pos;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        key = args.length > 1 ? args[1] : "demo-key";
        token = args.length > 2 ? args[2] : "";
        Path file = Path.of("stubs/channels.json");
        file = Files.exists(file) ? file : Path.of("channels.json");
        src = Files.readString(file, UTF_8);
        channels = (List<?>) value();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("SdkServer on 127.0.0.1:" + port + " with " + file);
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new TreeMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        String sign = f.remove("sign");
        int state = 1;
        String msg = "ok";
        String data = "null";
        if (!md5(String.join("", f.values()) + key + token).equals(sign)) {
            state = 0;
            msg = "签名错误";
        } else {
            String bill = f.get("billno");
            String amount = f.get("amount");
            switch (ex.getRequestURI().getPath()) {
                case "/pay/Pay/GetConfig":
                    data = write(channels);
                    break;
                case "/Pay/pay/anewPay":
                    data = "{\"orderId\":" + quote("SO" + System.currentTimeMillis() + orders.incrementAndGet()) + "}";
                    break;
                case "/pay/Pay/getVirtualMoney":
                    data = "{\"balance\":0}";
                    break;
                case "/pay/Pay/unifypay":
                    Map<?, ?> ch = find(channels, f.get("payParam"));
                    Object type = ch == null ? null : ch.get("type");
                    if ("alipay".equals(type)) {
                        String order = "out_trade_no=" + bill + "&total_amount=" + amount + "&subject=recharge";
                        data = quote(URLEncoder.encode(order, UTF_8));
                    } else if ("text".equals(type)) {
                        data = quote("请转账 " + amount + " 元，订单 " + bill);
                    } else if ("order".equals(type)) {
                        data = "{\"orderId\":" + quote(bill) + "}";
                        msg = "订单已创建，等待支付";
                    } else if ("wallet".equals(type) || ch != null && "balance".equals(ch.get("subType"))) {
                        state = 0;
                        msg = "余额不足";
                    } else {
                        msg = "订单 " + bill + " 等待支付";
                    }
                    break;
                default:
                    Map<String, Object> echo = new LinkedHashMap<>(f);
                    if (f.get("uid") == null || f.get("uid").isEmpty()) {
                        echo.put("uid", String.valueOf(uids.incrementAndGet()));
                    }
                    data = write(echo);
            }
        }
        String text = "{\"state\":" + state + ",\"msg\":" + quote(msg) + ",\"data\":" + data
                + ",\"sign\":" + quote(md5(data + key + token)) + "}";
        byte[] out = text.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + state);
    }

    /** The channel, or child of a channel, whose payParam is the one asked for. */
    static Map<?, ?> find(List<?> list, String payParam) {
        for (Object item : list) {
            Map<?, ?> ch = (Map<?, ?>) item;
            if (Objects.equals(payParam, ch.get("payParam"))) {
                return ch;
            }
            Map<?, ?> child = ch.get("children") instanceof List<?> kids ? find(kids, payParam) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compact JSON, as Gson writes it: numbers, true, false and null keep their source text. */
    static String write(Object v) {
        if (v instanceof Map<?, ?> map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            map.forEach((k, x) -> j.add(quote((String) k) + ":" + write(x)));
            return j.toString();
        }
        if (v instanceof List<?> list) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            list.forEach(x -> j.add(write(x)));
            return j.toString();
        }
        return v instanceof String text ? quote(text) : ((Literal) v).text();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            int i = "\"\\\b\t\n\f\r".indexOf(c);
            if (i >= 0) {
                b.append('\\').append("\"\\btnfr".charAt(i));
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** A number, true, false or null, kept as written. */
    record Literal(String text) {
    }

    /** Reads the JSON of src at pos into LinkedHashMap, ArrayList, String and Literal. */
    static Object value() {
        char c = next();
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            if (next() != (c == '{' ? '}' : ']')) {
                pos--;
                do {
                    if (c == '{') {
                        next();
                        String name = string();
                        next();
                        map.put(name, value());
                    } else {
                        list.add(value());
                    }
                } while (next() == ',');
            }
            return c == '{' ? map : list;
        }
        if (c == '"') {
            return string();
        }
        int start = pos - 1;
        while (pos < src.length() && ",:]} \t\r\n".indexOf(src.charAt(pos)) < 0) {
            pos++;
        }
        return new Literal(src.substring(start, pos));
    }

    /** The next character that is not white space. */
    static char next() {
        while (Character.isWhitespace(src.charAt(pos))) {
            pos++;
        }
        return src.charAt(pos++);
    }

    /** A string's text, its opening quote already read. */
    static String string() {
        StringBuilder b = new StringBuilder();
        for (char c = src.charAt(pos++); c != '"'; c = src.charAt(pos++)) {
            if (c == '\\') {
                c = src.charAt(pos++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(src.substring(pos, pos + 4), 16);
                    pos += 4;
                } else if ("btnfr".indexOf(c) >= 0) {
                    c = "\b\t\n\f\r".charAt("btnfr".indexOf(c));
                }
            }
            b.append(c);
        }
        return b.toString();
    }
}
