// Stand-in for the Aliyun SMS service (SendSms), for local runs and tests.
// Run: java stubs/SmsServer.java <port> [logFile]  (log file also from env SMS_STUB_LOG, default /tmp/sms-stub.log).
// Each accepted message appends "phone<TAB>templateCode<TAB>templateParam" to the log file.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SmsServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String env = System.getenv("SMS_STUB_LOG");
        Path log = Path.of(args.length > 1 ? args[1] : env != null ? env : "/tmp/sms-stub.log");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String phone = params.getOrDefault("PhoneNumbers", "");
            String body;
            // Signature, AccessKeyId and SignName are never checked and only a single 11-digit
            // PhoneNumbers passes, unlike Aliyun SendSms, which rejects requests with bad
            // signatures and accepts a comma-separated list of numbers.
            if (phone.matches("\\d{11}")) {
                String line = phone + "\t" + params.get("TemplateCode") + "\t" + params.get("TemplateParam") + "\n";
                synchronized (SmsServer.class) {
                    Files.writeString(log, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                body = "{\"Code\":\"OK\",\"Message\":\"OK\",\"RequestId\":\"" + UUID.randomUUID()
                        + "\",\"BizId\":\"" + System.currentTimeMillis() + "\"}";
            } else {
                body = "{\"Code\":\"isv.MOBILE_NUMBER_ILLEGAL\",\"Message\":\"invalid mobile number\",\"RequestId\":\""
                        + UUID.randomUUID() + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("SMS stand-in listening on 127.0.0.1:" + port + ", log " + log);
    }
}
