/*
 * A small working replacement of the object storage (OSS) server and of the STS address that
 * hands out its credentials, for runs and tests on this machine: the real ones are remote hosts.
 * It serves only what KKOss calls, on 127.0.0.1 and a free port, keeping buckets and objects in
 * memory. Start it with new LocalOssServer().start(), or from a shell with
 * `java -cp target/classes ossserver.LocalOssServer`, and point the meta-data oss_endpoint at
 * endpoint() and oss_sts_url at stsUrl().
 *
 * GET /sts gives temporary credentials. With an IP endpoint the SDK puts the bucket first in the
 * path: PUT /bucket creates a bucket; PUT /bucket/key stores the body, or copies the object that
 * the header x-oss-copy-source names; GET returns an object, HEAD tells whether it exists and
 * DELETE removes it. Errors come as OSS error XML.
 */
package ossserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves KKOss's object calls from in-memory maps of bucket to key to bytes, one thread per
 * connection, and answers /sts with fresh random credentials. Unlike OSS and STS, nothing checks
 * the Authorization header, so any signature, key or token is accepted.
 */
public class LocalOssServer {

    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    /** Listens on 127.0.0.1 and a free port; each connection is served on a thread of its own. */
    public LocalOssServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> serve(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public String stsUrl() {
        return endpoint() + "/sts";
    }

    public static void main(String[] args) throws Exception {
        LocalOssServer server = new LocalOssServer().start();
        System.out.println("oss_endpoint " + server.endpoint());
        System.out.println("oss_sts_url " + server.stsUrl());
        Thread.currentThread().join();
    }

    /** One request as read off the connection. */
    static class Request {
        String method;
        String path;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    /** One answer; header names are kept as written, as the SDK reads them case-sensitively. */
    static class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Response(int status) {
            this.status = status;
        }

        Response body(String contentType, byte[] body) {
            headers.put("Content-Type", contentType);
            this.body = body;
            return this;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            Request request;
            while ((request = read(in)) != null) {
                Response response = handle(request);
                write(out, request, response);
                if ("close".equalsIgnoreCase(request.headers.get("connection"))) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') buffer.write(c);
        }
        if (c == -1 && buffer.size() == 0) return null;
        return buffer.toString(StandardCharsets.ISO_8859_1);
    }

    private static Request read(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) return null;
        String[] parts = first.split(" ");
        Request request = new Request();
        request.method = parts[0];
        String target = parts[1];
        int query = target.indexOf('?');
        // The query string is dropped here, so sub-resource requests such as ?acl or multipart
        // ?uploads are treated as plain object requests, where OSS would serve them separately.
        request.path = query < 0 ? target : target.substring(0, query);
        String header;
        while ((header = line(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        if (request.headers.containsKey("content-length")) {
            request.body = in.readNBytes(Integer.parseInt(request.headers.get("content-length")));
        } else if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int size;
            while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                line(in);
            }
            line(in);
            request.body = body.toByteArray();
        }
        return request;
    }

    private static void write(OutputStream out, Request request, Response response) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + " " + reason(response.status) + "\r\n");
        response.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        response.headers.put("Date", httpDate(new Date()));
        response.headers.put("Server", "LocalOssServer");
        response.headers.put("Content-Length", String.valueOf(response.body.length));
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(request.method)) out.write(response.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 409: return "Conflict";
            default: return "Status";
        }
    }

    Response handle(Request request) {
        if (request.path.equals("/sts")) return credentials();
        String[] parts = request.path.substring(1).split("/", 2);
        String bucket = decode(parts[0]);
        String key = parts.length > 1 ? decode(parts[1]) : "";
        if (bucket.isEmpty()) return error(400, "InvalidBucketName", "no bucket named");
        if (key.isEmpty()) {
            // A GET on a bare bucket gets 400 here, where OSS would list the bucket's objects.
            if (!request.method.equals("PUT")) return error(400, "InvalidArgument", "only bucket creation is served");
            if (buckets.putIfAbsent(bucket, new ConcurrentHashMap<>()) != null) {
                return error(409, "BucketAlreadyExists", "The requested bucket name is not available.");
            }
            return new Response(200);
        }
        Map<String, byte[]> objects = buckets.get(bucket);
        if (objects == null) return error(404, "NoSuchBucket", "The specified bucket does not exist.");
        switch (request.method) {
            case "PUT": {
                String source = request.headers.get("x-oss-copy-source");
                if (source == null) {
                    // Only the body bytes are kept: Content-Type and x-oss-meta-* headers are not
                    // stored, so they are not returned later as OSS would return them.
                    objects.put(key, request.body);
                    return withETag(new Response(200), request.body);
                }
                String[] from = source.substring(source.startsWith("/") ? 1 : 0).split("/", 2);
                Map<String, byte[]> sourceObjects = buckets.get(decode(from[0]));
                byte[] data = sourceObjects == null || from.length < 2 ? null : sourceObjects.get(decode(from[1]));
                if (data == null) return error(404, "NoSuchKey", "The specified key does not exist.");
                objects.put(key, data);
                String result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><ETag>" + etag(data)
                        + "</ETag><LastModified>" + isoDate(new Date()) + "</LastModified></CopyObjectResult>";
                return withETag(new Response(200).body("application/xml", result.getBytes(StandardCharsets.UTF_8)), data);
            }
            case "GET":
            case "HEAD": {
                // A Range header is ignored: the whole object comes back with 200, where OSS
                // answers a valid range with 206 and only those bytes.
                byte[] data = objects.get(key);
                if (data == null) return error(404, "NoSuchKey", "The specified key does not exist.");
                // Content-Type is always application/octet-stream here, where OSS returns the type
                // stored with the object.
                return withETag(new Response(200).body("application/octet-stream", data), data);
            }
            case "DELETE":
                objects.remove(key);
                return new Response(204);
            default:
                return error(400, "InvalidArgument", "unsupported method " + request.method);
        }
    }

    /** Temporary credentials, valid for an hour. */
    private static Response credentials() {
        String json = "{\"StatusCode\":200,\"AccessKeyId\":\"STS." + UUID.randomUUID().toString().replace("-", "")
                + "\",\"AccessKeySecret\":\"" + UUID.randomUUID().toString().replace("-", "")
                + "\",\"SecurityToken\":\"" + UUID.randomUUID()
                + "\",\"Expiration\":\"" + isoSeconds(new Date(System.currentTimeMillis() + 3600_000L)) + "\"}";
        return new Response(200).body("application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static Response error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return new Response(status).body("application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Response withETag(Response response, byte[] data) {
        response.headers.put("ETag", etag(data));
        return response;
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", b));
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String isoSeconds(Date date) {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'", date);
    }

    private static String isoDate(Date date) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", date);
    }

    private static String httpDate(Date date) {
        return format("EEE, dd MMM yyyy HH:mm:ss 'GMT'", date);
    }
}
