/*
 * Stand-in for the app's two servers, which cannot be had: the catalogue server (sync-server.example,
 * read by WelverexServerSynchronization.HttpManager) and the service-request backend
 * (scanner-backend.example, written to by dialogs.SubmitServiceRequestTask).
 * GET /<name>.json answers with the file <name>.json of the data folder it is given (the four lists);
 * POST /service_requests appends the form it receives, one line per request as sent, to the requests
 * file and answers 201 with the request's number.
 * Run: java -cp target/classes com.welverex.server.CatalogueServer <data folder> <port> <requests file>
 */
package com.welverex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class CatalogueServer {
    private final HttpServer server;
    private final File dataFolder;
    private final File requestsFile;

    public CatalogueServer(File dataFolder, File requestsFile, int port) throws IOException {
        this.dataFolder = dataFolder;
        this.requestsFile = requestsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (method.equals("GET") && path.matches("/[\\w-]+\\.json")) {
                File list = new File(dataFolder, path.substring(1));
                if (list.isFile()) {
                    send(exchange, 200, "application/json", Files.readAllBytes(list.toPath()));
                    return;
                }
            } else if (method.equals("POST") && path.equals("/service_requests")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int number;
                synchronized (this) {
                    Files.write(requestsFile.toPath(), (form.replace("\n", "") + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    number = Files.readAllLines(requestsFile.toPath()).size();
                }
                send(exchange, 201, "application/json", ("{\"id\":" + number + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer server = new CatalogueServer(new File(args[0]), new File(args[2]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Serving " + args[0] + " at " + server.getUrl() + ", requests to " + args[2]);
    }
}
