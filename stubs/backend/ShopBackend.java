/*
 * Stand-in for the shop's backend (DefaultDataManager.BASE_URL) and its photo upload
 * (ImageUploader.SERVER_URL), which can't be had here. A small HTTP server on 127.0.0.1 that does
 * the work from the requests: the catalogue comes from stubs/catalogue.json, users, uploads,
 * orders, balances and payments live in memory. Answers use the envelope {"code","message","data"}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class ShopBackend {

    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_PAID = 2;
    private static final int ORDER_PENDING = 1;
    private static final int PAYMENT_CREDITS = 2;
    private static final int PAYMENT_MIXED = 3;

    private static ShopBackend shared;

    private final Gson gson = new Gson();
    private final JsonObject catalogue;
    private final String iconBase;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private long lastStamp;
    private int lastUploadId;

    public static final class User {
        public final int id;
        public final String email;
        final String password;
        public int balance;

        User(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    public static final class Upload {
        public final int id;
        public final int productId;
        public final int count;
        public final byte[] image;

        Upload(int id, int productId, int count, byte[] image) {
            this.id = id;
            this.productId = productId;
            this.count = count;
            this.image = image;
        }
    }

    public static final class Order {
        public int id;
        public transient int userId;
        public String secret;
        public int status;
        public String created_at;
        public String price;
        public int payment_status;
        public String currency;
        public transient List<Integer> items;
        public transient int paymentType;
        public transient int deliveryId;
        public transient Map<String, String> address;
    }

    public static final class Payment {
        public int id;
        public transient int userId;
        public String secret;
        public int status;
        public String created_at;
        public String summ;
        public String currency;
    }

    /** The one server of this JVM on the given port, started on first use. */
    public static synchronized ShopBackend shared(int port) throws IOException {
        if (shared == null) {
            shared = new ShopBackend(port);
        }
        return shared;
    }

    private ShopBackend(int port) throws IOException {
        catalogue = gson.fromJson(new String(Files.readAllBytes(Paths.get(
                System.getProperty("rightcom.catalogue", "stubs/catalogue.json"))), StandardCharsets.UTF_8), JsonObject.class);
        iconBase = "http://127.0.0.1:" + port + "/icons/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Forgets users, uploads, orders and payments; the catalogue stays. */
    public synchronized void reset() {
        users.clear();
        uploads.clear();
        orders.clear();
        payments.clear();
    }

    // Calls for tests only: nothing the app sends can reach them.
    public synchronized void setBalance(String email, int balance) {
        users.get(email).balance = balance;
    }

    public synchronized void markPaymentPaid(int paymentId) {
        for (Payment payment : payments) {
            if (payment.id == paymentId) {
                payment.status = STATUS_PAID;
            }
        }
    }

    public synchronized User user(String email) {
        return users.get(email);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    public synchronized Map<Integer, Upload> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/icons/")) {
                send(exchange, 200, "image/png", icon(path.substring("/icons/".length())));
                return;
            }
            if (!path.startsWith("/api/")) {
                throw new Failure(404, "Unknown request");
            }
            Object data;
            synchronized (this) {
                data = answer(exchange.getRequestMethod(), path.substring("/api/".length()), body,
                        exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            reply(exchange, 200, "ok", data);
        } catch (Failure failure) {
            reply(exchange, failure.status, failure.getMessage(), null);
        } catch (RuntimeException e) {
            reply(exchange, 400, "Bad request: " + e.getMessage(), null);
        }
    }

    private Object answer(String method, String path, byte[] body, String contentType) throws Failure {
        String name = path.substring(0, path.indexOf('/'));
        boolean post = method.equals("POST");
        switch (name) {
            case "getCountryList":
                return countries();
            case "getCityList": {
                Map<String, String> p = params(path, "getCityList", "countryId");
                return locations("cities", "country", p.get("countryId"));
            }
            case "getAreaList": {
                Map<String, String> p = params(path, "getAreaList", "cityId");
                return locations("areas", "city", p.get("cityId"));
            }
            case "getDeliveryList": {
                Map<String, String> p = params(path, "getDeliveryList", "countryId", "cityId", "areaId");
                return pickUpPoints(num(p, "countryId"), num(p, "cityId"), num(p, "areaId"));
            }
            case "getDeliveryCost": {
                Map<String, String> p = params(path, "getDeliveryCost", "areaId");
                return area(num(p, "areaId")).get("deliveryCost").getAsInt();
            }
            case "getCategoryList": {
                Map<String, String> p = params(path, "getCategoryList", "countryId");
                return categories(num(p, "countryId"));
            }
            case "getItemList": {
                Map<String, String> p = params(path, "getItemList", "countryId", "categoryId");
                return products(num(p, "countryId"), num(p, "categoryId"));
            }
            case "getCreditPackageList": {
                Map<String, String> p = params(path, "getCreditPackageList", "countryId");
                return creditPackages(num(p, "countryId"));
            }
            case "register": {
                Map<String, String> p = params(path, "register", "email", "password");
                return register(p.get("email"), p.get("password"));
            }
            case "login": {
                Map<String, String> p = params(path, "login", "email", "hash", "password");
                User user = users.get(p.get("email"));
                if (user == null || !passwordMatches(user, p.get("hash"), p.get("password"))) {
                    throw new Failure(401, "Wrong email or password");
                }
                return userId(user.id);
            }
            case "confirmPassword": {
                requirePost(post);
                Map<String, String> p = params(path, "confirmPassword", "userAppId", "hash", "password");
                User user = userById(num(p, "userAppId"));
                if (user == null || !passwordMatches(user, p.get("hash"), p.get("password"))) {
                    throw new Failure(401, "Wrong password");
                }
                return result(true);
            }
            case "getBalance":
                return checkedUser(params(path, "getBalance", "userAppId", "hash")).balance;
            case "getOrders": {
                User user = checkedUser(params(path, "getOrders", "userAppId", "hash"));
                return orders.stream().filter(order -> order.userId == user.id).collect(Collectors.toList());
            }
            case "getPaymentList": {
                User user = checkedUser(params(path, "getPaymentList", "userAppId", "hash"));
                return payments.stream().filter(payment -> payment.userId == user.id).collect(Collectors.toList());
            }
            case "orderItem": {
                requirePost(post);
                Map<String, String> p = params(path, "orderItem", "itemId", "count");
                Upload upload = new Upload(++lastUploadId, num(p, "itemId"), num(p, "count"), multipartFile(body, contentType));
                product(upload.productId);
                uploads.put(upload.id, upload);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderItemId", upload.id);
                return data;
            }
            case "order":
                requirePost(post);
                return order(path);
            case "createPayment": {
                requirePost(post);
                Map<String, String> p = params(path, "createPayment", "userAppId", "hash", "summ", "countryId");
                User user = checkedUser(p);
                Payment payment = new Payment();
                payment.id = payments.size() + 1;
                payment.userId = user.id;
                payment.secret = secret();
                payment.status = STATUS_UNPAID;
                payment.created_at = stamp();
                payment.summ = String.valueOf(num(p, "summ"));
                payment.currency = country(num(p, "countryId")).get("currency").getAsString();
                payments.add(payment);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("secret", payment.secret);
                return data;
            }
            case "sendCredit": {
                requirePost(post);
                Map<String, String> p = params(path, "sendCredit", "userAppId", "hash", "toAppEmail", "summ", "name", "message");
                User sender = checkedUser(p);
                User recipient = users.get(p.get("toAppEmail"));
                int amount = num(p, "summ");
                if (recipient == null || amount <= 0 || sender.balance < amount) {
                    return result(false);
                }
                sender.balance -= amount;
                recipient.balance += amount;
                return result(true);
            }
            default:
                throw new Failure(404, "Unknown request");
        }
    }

    private Order order(String path) throws Failure {
        boolean pickUp = path.contains("/deliveryId/");
        Map<String, String> p = pickUp
                ? params(path, "order", "items", "userAppId", "hash", "paymentType", "countryId", "deliveryId")
                : params(path, "order", "items", "userAppId", "hash", "paymentType", "countryId", "address", "name",
                        "message", "phone", "cityId", "areaId");
        User user = checkedUser(p);
        JsonArray ids = gson.fromJson(decode(p.get("items")), JsonArray.class);
        if (ids.size() == 0) {
            throw new Failure(400, "The order has no photos");
        }
        Order order = new Order();
        order.items = new ArrayList<>();
        int price = 0;
        for (JsonElement id : ids) {
            Upload upload = uploads.get(id.getAsInt());
            if (upload == null) {
                throw new Failure(400, "Photo " + id.getAsString() + " was not uploaded");
            }
            order.items.add(upload.id);
            price += product(upload.productId).get("price").getAsInt() * upload.count;
        }
        if (pickUp) {
            order.deliveryId = num(p, "deliveryId");
            pickUpPoint(order.deliveryId);
        } else {
            JsonObject area = area(num(p, "areaId"));
            if (area.get("city").getAsInt() != num(p, "cityId")) {
                throw new Failure(400, "The area is not in that city");
            }
            price += area.get("deliveryCost").getAsInt();
            order.address = new LinkedHashMap<>();
            for (String key : new String[] {"address", "name", "message"}) {
                order.address.put(key, decode(p.get(key)));
            }
            order.address.put("phone", p.get("phone"));
        }
        order.paymentType = num(p, "paymentType");
        order.payment_status = STATUS_UNPAID;
        if (order.paymentType == PAYMENT_CREDITS) {
            if (user.balance < price) {
                throw new Failure(402, "Not enough credits");
            }
            user.balance -= price;
            order.payment_status = STATUS_PAID;
        } else if (order.paymentType == PAYMENT_MIXED) {
            user.balance = 0;
        }
        order.id = orders.size() + 1;
        order.userId = user.id;
        order.secret = secret();
        order.status = ORDER_PENDING;
        order.created_at = stamp();
        order.price = String.valueOf(price);
        order.currency = country(num(p, "countryId")).get("currency").getAsString();
        orders.add(order);
        return order;
    }

    private Map<String, Object> register(String email, String password) {
        int id = 0;
        if (!users.containsKey(email)) {
            id = users.size() + 1;
            users.put(email, new User(id, email, password));
        }
        return userId(id);
    }

    private static Map<String, Object> userId(int id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", id);
        return data;
    }

    private static Map<String, Object> result(boolean result) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", result);
        return data;
    }

    /** The client sends hash(hash(password) + oneTimeHash); the same is worked out here. */
    private static boolean passwordMatches(User user, String oneTimeHash, String sent) {
        return hex("SHA-256", hex("SHA-256", user.password) + oneTimeHash).equals(sent);
    }

    private User userById(int id) {
        for (User user : users.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private User checkedUser(Map<String, String> p) throws Failure {
        int id = num(p, "userAppId");
        User user = userById(id);
        if (user == null || !hex("SHA-1", String.valueOf(id)).equals(p.get("hash"))) {
            throw new Failure(403, "Please sign in again");
        }
        return user;
    }

    private JsonArray countries() {
        return catalogue.getAsJsonArray("countries");
    }

    private List<Map<String, Object>> locations(String kind, String parentKey, String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(parentKey).getAsString().equals(parentId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", o.get("id").getAsInt());
                item.put("name", o.get("name").getAsString());
                list.add(item);
            }
        }
        return list;
    }

    private List<Map<String, Object>> pickUpPoints(int countryId, int cityId, int areaId) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("pickUpPoints")) {
            JsonObject point = e.getAsJsonObject();
            if (point.get("area").getAsInt() != areaId) {
                continue;
            }
            JsonObject area = area(areaId);
            JsonObject city = find("cities", area.get("city").getAsInt());
            if (city.get("id").getAsInt() != cityId || city.get("country").getAsInt() != countryId) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", point.get("id").getAsInt());
            item.put("address", point.get("address").getAsString());
            item.put("areaName", area.get("name").getAsString());
            item.put("cityName", city.get("name").getAsString());
            item.put("name", point.get("name").getAsString());
            item.put("note", point.get("note").getAsString());
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> categories(int countryId) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("country").getAsInt() == countryId) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", o.get("id").getAsInt());
                item.put("name", o.get("name").getAsString());
                item.put("icon", iconBase + "category-" + o.get("id").getAsInt() + ".png");
                list.add(item);
            }
        }
        return list;
    }

    private List<Map<String, Object>> products(int countryId, int categoryId) throws Failure {
        JsonObject category = find("categories", categoryId);
        List<Map<String, Object>> list = new ArrayList<>();
        if (category.get("country").getAsInt() != countryId) {
            return list;
        }
        for (JsonElement e : category.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", o.get("id").getAsInt());
            item.put("name", o.get("name").getAsString());
            item.put("price", o.get("price").getAsInt());
            item.put("sizeMin", o.get("sizeMin").getAsString());
            item.put("icon", iconBase + "product-" + o.get("id").getAsInt() + ".png");
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> creditPackages(int countryId) throws Failure {
        String currency = country(countryId).get("currency").getAsString();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("creditPackages")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("country").getAsInt() == countryId) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", o.get("id").getAsInt());
                item.put("summ", o.get("summ").getAsInt());
                item.put("currency", currency);
                item.put("bonus", o.get("bonus").getAsInt());
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject country(int id) throws Failure {
        return find("countries", id);
    }

    private JsonObject area(int id) throws Failure {
        return find("areas", id);
    }

    private JsonObject pickUpPoint(int id) throws Failure {
        return find("pickUpPoints", id);
    }

    private JsonObject product(int id) throws Failure {
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("id").getAsInt() == id) {
                    return product.getAsJsonObject();
                }
            }
        }
        throw new Failure(404, "Unknown product " + id);
    }

    private JsonObject find(String kind, int id) throws Failure {
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(404, "Unknown " + kind + " " + id);
    }

    /**
     * Reads the values of a path of the form name/key1/value1/key2/value2... Each value runs up to
     * the next key, so a Base64 value may hold a slash.
     */
    private static Map<String, String> params(String path, String name, String... keys) throws Failure {
        Map<String, String> values = new LinkedHashMap<>();
        int at = name.length() + 1;
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i] + "/";
            if (!path.startsWith(key, at)) {
                throw new Failure(400, "Missing " + keys[i]);
            }
            int start = at + key.length();
            int end = i + 1 < keys.length ? path.indexOf("/" + keys[i + 1] + "/", start) : path.length();
            if (end < 0) {
                throw new Failure(400, "Missing " + keys[i + 1]);
            }
            values.put(keys[i], path.substring(start, end));
            at = end + 1;
        }
        return values;
    }

    private static int num(Map<String, String> p, String key) throws Failure {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a number: " + key);
        }
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static void requirePost(boolean post) throws Failure {
        if (!post) {
            throw new Failure(405, "Use POST");
        }
    }

    private String secret() {
        return String.format("%08d", random.nextInt(100_000_000));
    }

    /** Creation time as text; each one later than the one before, so newest-first is well defined. */
    private String stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(lastStamp));
    }

    /** The file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String contentType) throws Failure {
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new Failure(400, "No image");
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"image\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start);
        if (end < 0) {
            throw new Failure(400, "No image");
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A placeholder icon: one solid square, its colour taken from the name. */
    private static byte[] icon(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void reply(HttpExchange exchange, int status, String message, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", status);
        envelope.put("message", message);
        envelope.put("data", data);
        send(exchange, status, "application/json", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
