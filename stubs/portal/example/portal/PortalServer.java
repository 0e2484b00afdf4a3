/*
 * Stand-in for the customer-portal server (portal.example, api.portal.example), which can't be had here.
 * It serves the five endpoints that the app calls, from the customers and notifications in
 * stubs/portal/portal-data.json, and keeps its state (OTPs, verified devices, tokens, read flags) in memory.
 * Every answer is HTTP 200 with JSON as ApiResponse reads it: statusCode, msg, sid, value.
 * Run alone: PortalServer PORT (tests start it in-process on a free port).
 */
package example.portal;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PortalServer {
    static class Notification {
        long msgId;
        String msg;
        String date;
        int status;
    }

    static class Customer {
        String username;
        String mobile;
        List<Notification> notifications;
    }

    static class Data {
        List<Customer> customers;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Map<String, Customer> verified = new HashMap<>();
    private final Map<String, Map.Entry<Customer, String>> pendingOtps = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public PortalServer(int port) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/portal/portal-data.json")), StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(Integer.parseInt(args[0]));
        System.out.println("Portal stand-in on " + portal.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String otp(String device) {
        Map.Entry<Customer, String> pending = pendingOtps.get(device);
        return pending == null ? null : pending.getValue();
    }

    public synchronized String token(String device) {
        return tokens.get(device);
    }

    public synchronized int status(long msgId) {
        return find(msgId).status;
    }

    // Marks a device as verified for a customer, as a past OTP check would have
    public synchronized void verify(String device, String username) {
        for (Customer customer : data.customers) {
            if (customer.username.equals(username)) {
                verified.put(device, customer);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String device = exchange.getRequestHeaders().getFirst("DEVICE");
        Map<String, Object> answer;
        switch (path[path.length - 1]) {
            case "authenticateUser":
                answer = authenticateUser(device, body(exchange));
                break;
            case "verifyOtp":
                answer = verifyOtp(device, body(exchange));
                break;
            case "notifications":
                answer = notifications(device);
                break;
            case "saveNotificationToken":
                answer = saveNotificationToken(device, exchange.getRequestHeaders().getFirst("TOKEN"));
                break;
            case "updateSms":
                answer = updateSms(device, exchange.getRequestHeaders().getFirst("MSG"), exchange.getRequestHeaders().getFirst("FLAG"));
                break;
            default:
                answer = answer(404, "No such endpoint");
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> authenticateUser(String device, Map<String, String> body) {
        Customer customer = customer(body);
        if (customer == null) {
            return answer(404, "Unknown username or mobile");
        }
        if (verified.get(device) == customer) {
            return session("Welcome back");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        pendingOtps.put(device, Map.entry(customer, otp));
        System.out.println("Portal stand-in: OTP for " + customer.username + " on " + device + ": " + otp);
        return answer(201, "OTP sent");
    }

    private Map<String, Object> verifyOtp(String device, Map<String, String> body) {
        Customer customer = customer(body);
        if (customer == null || !Map.entry(customer, body.get("otp")).equals(pendingOtps.get(device))) {
            return answer(403, "Invalid OTP");
        }
        pendingOtps.remove(device);
        verified.put(device, customer);
        return session("Verified");
    }

    private Map<String, Object> notifications(String device) {
        Customer customer = verified.get(device);
        if (customer == null) {
            return answer(401, "Device not verified");
        }
        Map<String, Object> answer = answer(200, "Notifications");
        answer.put("value", Map.of("notification", customer.notifications));
        return answer;
    }

    private Map<String, Object> saveNotificationToken(String device, String token) {
        if (device == null || token == null) {
            return answer(400, "DEVICE and TOKEN are needed");
        }
        tokens.put(device, token);
        return answer(200, "Token saved");
    }

    private Map<String, Object> updateSms(String device, String msg, String flag) {
        Customer customer = verified.get(device);
        try {
            Notification notification = find(Long.parseLong(msg));
            if (customer == null || !customer.notifications.contains(notification)) {
                return answer(400, "Unknown MSG");
            }
            notification.status = Integer.parseInt(flag);
        } catch (NumberFormatException e) {
            return answer(400, "MSG and FLAG are numbers");
        }
        return answer(200, "Status updated");
    }

    private Notification find(long msgId) {
        for (Customer customer : data.customers) {
            for (Notification notification : customer.notifications) {
                if (notification.msgId == msgId) {
                    return notification;
                }
            }
        }
        return null;
    }

    private Customer customer(Map<String, String> body) {
        for (Customer customer : data.customers) {
            if (customer.username.equals(body.get("username")) && customer.mobile.equals(body.get("mobile"))) {
                return customer;
            }
        }
        return null;
    }

    private Map<String, String> body(HttpExchange exchange) {
        Map<String, String> body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        return body != null ? body : new HashMap<>();
    }

    private Map<String, Object> answer(int statusCode, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", statusCode);
        answer.put("msg", msg);
        return answer;
    }

    private Map<String, Object> session(String msg) {
        Map<String, Object> answer = answer(200, msg);
        answer.put("sid", UUID.randomUUID().toString());
        return answer;
    }
}
