/*
 * Stand-in for the warehouse web server that the app talks to (the real server can't be had here).
 * Written from what the app sends (its Msg_*.Request classes) and reads (its Msg_*.Response classes).
 * It does the server's work over its own data: seed.json beside this file, loaded at start; orders,
 * stock and stocktake progress then change in memory while it runs. Plain JDK HTTP server and Gson.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=warehouse.WarehouseServer
 */
package warehouse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WarehouseServer {
    static final int ERROR_TOKEN = 1001;
    static final int ERROR_REQUEST = 1002;
    static final int ERROR_LOGIN = 1003;

    // InventoryStatus ordinals, as the app has them
    static final int NOT_STARTED = 0, GOING = 1, SUBMITTED = 2, BALANCE = 4, LOSS = 5;
    // InOutType ordinals
    static final int OUTGOING = 0, INCOMING = 1;

    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private HttpServer http;

    public WarehouseServer() throws IOException {
        try (InputStream in = WarehouseServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        new WarehouseServer().start(port);
        System.out.println("warehouse server stand-in on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/App/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath(), request);
            }
        } catch (RuntimeException e) {
            answer = fail(ERROR_REQUEST);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for a path that is not served. */
    JsonObject answer(String path, JsonObject request) {
        if (path.equals("/App/AppLogin/UserLogin")) {
            return login(request);
        }
        Integer employeeID = tokens.get(text(request, "appAccessToken"));
        if (employeeID == null) {
            return fail(ERROR_TOKEN);
        }
        switch (path) {
            case "/App/AppHome/LoadMenu":
                return ok("menus", menus());
            case "/App/AppInOutCategory/GetInOutCategorySelect":
                return ok("inOutCategories", categories(request.get("inOutType").getAsInt()));
            case "/App/AppWareHouse/GetWareHouseSelect":
                return ok("wareHouses", data.get("wareHouses").deepCopy());
            case "/App/AppShelves/GetShelvesSelect":
                return ok("shelves", where("shelves", "wareHouseID", request.get("wareHouseId").getAsInt()));
            case "/App/AppEmployee/GetEmployeeSelect":
                return ok("employees", employees());
            case "/App/AppInOrder/GetInOrderGoodsList":
                return ok("inOutOrderDetails", inOrderGoods(request));
            case "/App/AppInOrder/AddInOrder":
                return addInOrder(request, employeeID);
            case "/App/AppOutOrder/GetOutOrderGoodsList":
                return ok("inOutOrderDetails", outOrderGoods(request));
            case "/App/AppOutOrder/AddOutOrder":
                return addOutOrder(request, employeeID);
            case "/App/AppInOrder/GetSingleInOrderGoods":
                return singleInOrderGoods(request);
            case "/App/AppInventOrder/GetInventoryOrderList":
                return inventoryOrders(request);
            case "/App/AppInventOrder/GetSingleInventoryDetails":
                return inventoryDetails(request, employeeID);
            case "/App/AppInventOrder/CloseInventoryOrder":
                return closeInventoryOrder(request);
            case "/App/AppInventOrder/GetInventoryResultList":
                return inventoryResults(request);
            case "/App/AppInventOrder/GetSingleInventoryResultDetails":
                return inventoryResultDetails(request);
            default:
                return null;
        }
    }

    // ---- login and lists

    private JsonObject login(JsonObject request) {
        for (JsonElement e : data.getAsJsonArray("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.get("accountName").getAsString().equals(text(request, "accountName"))
                    && employee.get("password").getAsString().equals(text(request, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, employee.get("employeeID").getAsInt());
                JsonObject answer = ok(null, null);
                answer.addProperty("appAccessToken", token);
                return answer;
            }
        }
        return fail(ERROR_LOGIN);
    }

    private JsonArray menus() {
        JsonArray menus = where("menus", "enableStatus", 1);
        sort(menus, Comparator.comparingInt(m -> Integer.parseInt(m.get("authoritySort").getAsString())));
        return menus;
    }

    private JsonArray categories(int inOutType) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : where("inOutCategories", "inOutType", inOutType)) {
            if (e.getAsJsonObject().get("enableStatus").getAsInt() == 1) {
                categories.add(e);
            }
        }
        sort(categories, Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        return categories;
    }

    private JsonArray employees() {
        JsonArray employees = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("employees")) {
            employees.add(employee(e.getAsJsonObject().get("employeeID").getAsInt()));
        }
        return employees;
    }

    // ---- stock in and out

    /** One detail for each sent code that is an issued tag not yet in stock. */
    private JsonArray inOrderGoods(JsonObject request) {
        JsonArray details = new JsonArray();
        for (String code : texts(request, "rfidCodeList")) {
            JsonObject tag = find("tags", "rfidCode", code);
            if (tag != null && find("stock", "rfidCode", code) == null) {
                details.add(detail(tag, null));
            }
        }
        return details;
    }

    private JsonObject addInOrder(JsonObject request, int employeeID) {
        int wareHouseID = request.get("wareHouseID").getAsInt();
        JsonObject shelves = find("shelves", "shelvesID", request.get("shelvesID").getAsInt());
        JsonArray codes = detailCodes(request, "inOrderDetails");
        if (!category(request, INCOMING) || shelves == null || shelves.get("wareHouseID").getAsInt() != wareHouseID
                || codes.size() == 0) {
            return fail(ERROR_REQUEST);
        }
        for (JsonElement code : codes) {
            if (find("tags", "rfidCode", code.getAsString()) == null || find("stock", "rfidCode", code.getAsString()) != null) {
                return fail(ERROR_REQUEST);
            }
        }
        String now = now();
        for (JsonElement code : codes) {
            JsonObject stock = new JsonObject();
            stock.add("rfidCode", code);
            stock.addProperty("wareHouseID", wareHouseID);
            stock.addProperty("shelvesID", shelves.get("shelvesID").getAsInt());
            stock.addProperty("godownTime", now);
            stock.add("inOutCategoryID", request.get("inOutCategoryID"));
            data.getAsJsonArray("stock").add(stock);
        }
        recordOrder(request, INCOMING, employeeID, employeeID, codes, now);
        return ok(null, null);
    }

    /** One detail, with where it is stored, for each sent code that is in stock. */
    private JsonArray outOrderGoods(JsonObject request) {
        JsonArray details = new JsonArray();
        for (String code : texts(request, "rfidCodeList")) {
            JsonObject stock = find("stock", "rfidCode", code);
            if (stock != null) {
                details.add(detail(find("tags", "rfidCode", code), stock));
            }
        }
        return details;
    }

    private JsonObject addOutOrder(JsonObject request, int employeeID) {
        JsonArray codes = detailCodes(request, "outOrderDetails");
        if (!category(request, OUTGOING) || find("employees", "employeeID", request.get("employeeID").getAsInt()) == null
                || codes.size() == 0) {
            return fail(ERROR_REQUEST);
        }
        for (JsonElement code : codes) {
            if (find("stock", "rfidCode", code.getAsString()) == null) {
                return fail(ERROR_REQUEST);
            }
        }
        for (JsonElement code : codes) {
            data.getAsJsonArray("stock").remove(find("stock", "rfidCode", code.getAsString()));
        }
        recordOrder(request, OUTGOING, request.get("employeeID").getAsInt(), employeeID, codes, now());
        return ok(null, null);
    }

    /** The sent category is an enabled one of the sent type, and that type is the one expected. */
    private boolean category(JsonObject request, int inOutType) {
        JsonObject category = find("inOutCategories", "inOutCategoryID", request.get("inOutCategoryID").getAsInt());
        return request.get("inOutType").getAsInt() == inOutType && category != null
                && category.get("inOutType").getAsInt() == inOutType && category.get("enableStatus").getAsInt() == 1;
    }

    private void recordOrder(JsonObject request, int inOutType, int handlerID, int creatorID, JsonArray codes, String now) {
        JsonArray orders = data.getAsJsonArray("inOutOrders");
        JsonObject order = new JsonObject();
        order.addProperty("inOutOrderCode", (inOutType == INCOMING ? "RK" : "CK") + (orders.size() + 1));
        order.addProperty("inOutType", inOutType);
        order.add("inOutCategoryID", request.get("inOutCategoryID"));
        order.addProperty("employeeID", handlerID);
        order.addProperty("creatorID", creatorID);
        order.addProperty("createTime", now);
        order.add("rfidCodes", codes);
        orders.add(order);
    }

    /** The tag's goods and where it is stored: only a tag booked into stock has an in-order, else none is listed. */
    private JsonObject singleInOrderGoods(JsonObject request) {
        String code = text(request, "rFIDCode");
        JsonObject stock = find("stock", "rfidCode", code);
        JsonArray details = new JsonArray();
        if (stock != null) {
            details.add(detail(find("tags", "rfidCode", code), stock));
        }
        return ok("inOutOrderDetails", details);
    }

    private JsonObject detail(JsonObject tag, JsonObject stock) {
        JsonObject detail = new JsonObject();
        detail.add("rfidCode", tag.get("rfidCode"));
        detail.add("goodsID", tag.get("goodsID"));
        detail.add("goods", find("goods", "goodsID", tag.get("goodsID").getAsInt()).deepCopy());
        detail.addProperty("quantity", 1);
        if (stock != null) {
            detail.add("wareHouseID", stock.get("wareHouseID"));
            detail.add("wareHouse", find("wareHouses", "wareHouseID", stock.get("wareHouseID").getAsInt()).deepCopy());
            detail.add("shelvesID", stock.get("shelvesID"));
            detail.add("shelves", shelves(stock.get("shelvesID").getAsInt()));
            detail.add("godownTime", stock.get("godownTime"));
        }
        return detail;
    }

    // ---- stocktakes

    private JsonObject inventoryOrders(JsonObject request) {
        String code = text(request, "inventoryOrderCode");
        JsonArray orders = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("inventoryOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (code == null || code.isEmpty() || code.equals(order.get("inventoryOrderCode").getAsString())) {
                orders.add(order(order));
            }
        }
        return ok("inventoryOrders", orders);
    }

    /** Marks the sent codes of the order as found, then answers the items still to find and the progress. */
    private JsonObject inventoryDetails(JsonObject request, int employeeID) {
        JsonObject order = find("inventoryOrders", "inventoryOrderCode", text(request, "inventoryOrderCode"));
        if (order == null) {
            return fail(ERROR_REQUEST);
        }
        String now = now();
        for (String code : texts(request, "deleteID")) {
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("rfidCode").getAsString().equals(code) && item.get("inventoryStatus").getAsInt() == NOT_STARTED) {
                    item.addProperty("inventoryStatus", BALANCE);
                    item.addProperty("inventoryTime", now);
                    item.addProperty("employeeID", employeeID);
                    if (order.get("inventoryStatus").getAsInt() == NOT_STARTED) {
                        order.addProperty("inventoryStatus", GOING);
                    }
                }
            }
        }
        JsonArray open = new JsonArray();
        int found = 0;
        JsonArray items = order.getAsJsonArray("items");
        for (JsonElement e : items) {
            int status = e.getAsJsonObject().get("inventoryStatus").getAsInt();
            if (status == NOT_STARTED) {
                open.add(item(order, e.getAsJsonObject()));
            } else if (status != LOSS) {
                found++;
            }
        }
        JsonObject answer = ok("inventoryDetails", open);
        answer.addProperty("progress", found + "/" + items.size());
        return answer;
    }

    /** The order is submitted now; the items never found are losses. */
    private JsonObject closeInventoryOrder(JsonObject request) {
        JsonObject order = find("inventoryOrders", "inventoryOrderCode", text(request, "inventoryOrderCode"));
        if (order == null || order.get("inventoryStatus").getAsInt() == SUBMITTED) {
            return fail(ERROR_REQUEST);
        }
        order.addProperty("inventoryStatus", SUBMITTED);
        order.addProperty("completeTime", now());
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("inventoryStatus").getAsInt() == NOT_STARTED) {
                e.getAsJsonObject().addProperty("inventoryStatus", LOSS);
            }
        }
        return ok(null, null);
    }

    /** Submitted orders created from the begin date to the end date, both "yyyy-MM-dd"; an empty one is open. */
    private JsonObject inventoryResults(JsonObject request) {
        String begin = text(request, "inventoryDateBegin"), end = text(request, "inventoryDateEnd");
        JsonArray orders = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("inventoryOrders")) {
            JsonObject order = e.getAsJsonObject();
            String created = order.get("createTime").getAsString().substring(0, 10);
            if (order.get("inventoryStatus").getAsInt() == SUBMITTED
                    && (begin == null || begin.isEmpty() || created.compareTo(begin) >= 0)
                    && (end == null || end.isEmpty() || created.compareTo(end) <= 0)) {
                orders.add(order(order));
            }
        }
        return ok("inventoryOrders", orders);
    }

    private JsonObject inventoryResultDetails(JsonObject request) {
        JsonObject order = find("inventoryOrders", "inventoryOrderCode", text(request, "inventoryOrderCode"));
        if (order == null) {
            return fail(ERROR_REQUEST);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            items.add(item(order, e.getAsJsonObject()));
        }
        return ok("inventoryDetails", items);
    }

    private JsonObject order(JsonObject order) {
        JsonObject answer = order.deepCopy();
        answer.remove("items");
        answer.add("employee", employee(order.get("employeeID").getAsInt()));
        return answer;
    }

    /** An item as the app shows it; one not yet found names the order's employee and has no time. */
    private JsonObject item(JsonObject order, JsonObject item) {
        JsonObject answer = new JsonObject();
        String code = item.get("rfidCode").getAsString();
        answer.addProperty("rfidCode", code);
        answer.add("goods", find("goods", "goodsID", find("tags", "rfidCode", code).get("goodsID").getAsInt()).deepCopy());
        answer.add("wareHouse", find("wareHouses", "wareHouseID", item.get("wareHouseID").getAsInt()).deepCopy());
        answer.add("shelves", shelves(item.get("shelvesID").getAsInt()));
        answer.add("inventoryStatus", item.get("inventoryStatus"));
        answer.add("inventoryTime", item.get("inventoryTime"));
        JsonElement employeeID = item.has("employeeID") ? item.get("employeeID") : order.get("employeeID");
        answer.add("employee", employee(employeeID.getAsInt()));
        return answer;
    }

    // ---- helpers

    private JsonObject employee(int employeeID) {
        JsonObject employee = find("employees", "employeeID", employeeID).deepCopy();
        employee.remove("password");
        return employee;
    }

    private JsonObject shelves(int shelvesID) {
        JsonObject shelves = find("shelves", "shelvesID", shelvesID).deepCopy();
        shelves.remove("wareHouseID");
        return shelves;
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && String.valueOf(value).equals(field.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray where(String table, String key, int value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                rows.add(e.deepCopy());
            }
        }
        return rows;
    }

    private static void sort(JsonArray rows, Comparator<JsonObject> order) {
        JsonArray sorted = new JsonArray();
        rows.asList().stream().map(JsonElement::getAsJsonObject).sorted(order).forEach(sorted::add);
        for (int i = 0; i < sorted.size(); i++) {
            rows.set(i, sorted.get(i));
        }
    }

    private static JsonArray detailCodes(JsonObject request, String list) {
        JsonArray codes = new JsonArray();
        JsonElement details = request.get(list);
        if (details != null && details.isJsonArray()) {
            for (JsonElement detail : details.getAsJsonArray()) {
                codes.add(detail.getAsJsonObject().get("rfidCode"));
            }
        }
        return codes;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<String> texts(JsonObject request, String key) {
        List<String> texts = new ArrayList<>();
        JsonElement value = request.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                texts.add(e.getAsString());
            }
        }
        return texts;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(String list, JsonElement rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("errorCode", 0);
        if (list != null) {
            answer.add(list, rows);
        }
        return answer;
    }

    private static JsonObject fail(int errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("errorCode", errorCode);
        return answer;
    }
}
