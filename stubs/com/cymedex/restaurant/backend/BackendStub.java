/*
 * Decodes each POST body into a map of form fields, picks the reply by its action field in answer,
 * and writes that map back as JSON; a RuntimeException while answering, such as a date that fails
 * to parse, becomes a refusal rather than an error status. Drivers and orders live in two
 * insertion-ordered maps that all requests share, and handle is synchronized, so requests change
 * them one at a time. Status changes and driver assignments made by one request show up in the
 * order lists, free-driver lists and history that later requests read.
 */
package com.cymedex.restaurant.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the restaurant's backend, which can't be had here: a small in-memory HTTP server
 * (the JDK's own) that takes the app's form-encoded POSTs at Contents.Server_url and answers JSON
 * with the keys the app's models read. It is seeded at start with one store (sign-in demo /
 * demo123), its drivers, and orders in every state, delivered ones dated today and days back.
 * Every reply carries "success" 1, or 0 with a "message".
 */
public class BackendStub
{
    static class Driver
    {
        String id, store, name, distance;
    }

    static class Item
    {
        int quantity;
        String name;
        double price;

        double lineTotal()
        {
            return quantity * price;
        }
    }

    static class Order
    {
        String id, number, store, customer, phone, type, payment, assoonas, time, status, driverId = "", cancelReason = "";
        LocalDate date;
        List<Item> items = new ArrayList<>();

        Order item(int quantity, String name, double price)
        {
            Item item = new Item();
            item.quantity = quantity;
            item.name = name;
            item.price = price;
            items.add(item);
            return this;
        }

        double total()
        {
            double total = 0;
            for (Item item : items)
            {
                total += item.lineTotal();
            }
            return total;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();

    /** Starts on a free port of this machine, seeded. */
    public BackendStub() throws IOException
    {
        seed(LocalDate.now());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    private void seed(LocalDate today)
    {
        driver("1", "Ravi", "1.2 km");
        driver("2", "Maria", "2.5 km");
        driver("3", "Omar", "3.1 km");
        driver("4", "Lena", "4.0 km");
        order("101", "New", "Delivery", "COD", "Now", today, "").item(2, "Margherita Pizza", 8.50).item(1, "Cola", 1.50);
        order("102", "New", "Pickup", "Wallet", "18:30", today, "").item(1, "Veg Burger", 6.00);
        order("103", "Accepted", "Delivery", "Card", "Now", today, "").item(3, "Chicken Wrap", 5.25);
        order("104", "Accepted", "Pickup", "COD", "19:00", today, "").item(1, "Caesar Salad", 7.00);
        order("105", "Accepted", "Delivery", "Wallet", "20:15", today, "").item(2, "Pasta Alfredo", 9.00);
        order("106", "Waiting", "Delivery", "COD", "Now", today, "1").item(1, "Fish and Chips", 11.00);
        order("107", "Driver Accepted", "Delivery", "Card", "Now", today, "2").item(4, "Samosa", 1.25);
        order("108", "Delivered", "Delivery", "COD", "Now", today, "1").item(2, "Paneer Tikka", 7.50);
        order("109", "Delivered", "Pickup", "Card", "12:00", today, "").item(1, "Club Sandwich", 6.25);
        order("110", "Delivered", "Delivery", "Wallet", "Now", today.minusDays(3), "2").item(2, "Noodles", 6.75);
        order("111", "Delivered", "Pickup", "COD", "13:30", today.minusDays(10), "").item(1, "Lamb Biryani", 12.00);
    }

    private void driver(String id, String name, String distance)
    {
        Driver driver = new Driver();
        driver.id = id;
        driver.store = "1";
        driver.name = name;
        driver.distance = distance;
        drivers.put(id, driver);
    }

    private Order order(String id, String status, String type, String payment, String time, LocalDate date, String driverId)
    {
        Order order = new Order();
        order.id = id;
        order.number = "ORD" + id;
        order.store = "1";
        order.customer = "Customer " + id;
        order.phone = "555010" + id;
        order.type = type;
        order.payment = payment;
        order.assoonas = time.equals("Now") ? "Now" : "Later";
        order.time = time.equals("Now") ? "" : time;
        order.status = status;
        order.date = date;
        order.driverId = driverId;
        orders.put(id, order);
        return order;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> reply;
        try
        {
            reply = answer(params);
        }
        catch (RuntimeException e)
        {
            reply = refuse("Bad request");
        }
        byte[] json = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(json);
        }
    }

    private Map<String, Object> answer(Map<String, String> params)
    {
        String action = params.getOrDefault("action", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", 1);
        switch (action)
        {
            case "login":
                if (!"demo".equals(params.get("username")) || !"demo123".equals(params.get("password")))
                {
                    return refuse("Invalid username or password");
                }
                reply.put("user_id", "1");
                reply.put("res_name", "Demo Kitchen");
                return reply;
            case "orderList":
                List<Object> newOrder = new ArrayList<>(), processingOrder = new ArrayList<>(), deliveryOrder = new ArrayList<>();
                for (Order order : storeOrders(params.get("user_id")))
                {
                    if (order.status.equals("New"))
                    {
                        newOrder.add(newOrderRow(order));
                    }
                    else if (order.status.equals("Delivered"))
                    {
                        deliveryOrder.add(orderRow(order, false));
                    }
                    else if (!order.status.equals("Rejected"))
                    {
                        processingOrder.add(orderRow(order, true));
                    }
                }
                if (newOrder.isEmpty() && processingOrder.isEmpty() && deliveryOrder.isEmpty())
                {
                    return refuse("No orders");
                }
                reply.put("newOrder", newOrder);
                reply.put("processingOrder", processingOrder);
                reply.put("deliveryOrder", deliveryOrder);
                return reply;
            case "orderStatusChange":
                Order changed = orders.get(params.get("order_id"));
                if (changed == null)
                {
                    return refuse("Unknown order");
                }
                if ("Accept".equals(params.get("status")))
                {
                    changed.status = "Accepted";
                }
                else
                {
                    changed.status = "Rejected";
                    changed.cancelReason = params.getOrDefault("cancel_reason", "");
                }
                reply.put("message", "Order " + changed.status);
                return reply;
            case "availableDriver":
                Order toAssign = byNumber(params.get("order_id"));
                if (toAssign == null)
                {
                    return refuse("Unknown order");
                }
                List<Object> driverDetail = new ArrayList<>();
                for (Driver driver : drivers.values())
                {
                    if (driver.store.equals(params.get("store_id")) && !busy(driver.id))
                    {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("driverID", driver.id);
                        row.put("driverName", driver.name);
                        row.put("driverDistance", driver.distance);
                        driverDetail.add(row);
                    }
                }
                if (driverDetail.isEmpty())
                {
                    return refuse("No drivers available");
                }
                reply.put("driverDetail", driverDetail);
                return reply;
            case "assignOrder":
                Order assigned = orders.get(params.get("order_id"));
                Driver driver = drivers.get(params.get("driver_id"));
                if (assigned == null || driver == null)
                {
                    return refuse(assigned == null ? "Unknown order" : "Unknown driver");
                }
                assigned.driverId = driver.id;
                assigned.status = params.get("status");
                reply.put("message", "Order assigned to " + driver.name);
                return reply;
            case "completedOrderFillter":
                LocalDate from, to;
                if ("Today".equals(params.get("sortby")))
                {
                    from = to = LocalDate.now();
                }
                else
                {
                    from = LocalDate.parse(params.get("from"));
                    to = LocalDate.parse(params.get("to"));
                }
                List<Object> orderDetail = new ArrayList<>();
                for (Order order : storeOrders(params.get("user_id")))
                {
                    if (order.status.equals("Delivered") && !order.date.isBefore(from) && !order.date.isAfter(to))
                    {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("orderID", order.id);
                        row.put("orderNo", order.number);
                        row.put("grandTotal", money(order.total()));
                        row.put("orderType", order.type);
                        row.put("paymentType", order.payment);
                        orderDetail.add(row);
                    }
                }
                if (orderDetail.isEmpty())
                {
                    return refuse("No orders");
                }
                reply.put("orderDetail", orderDetail);
                return reply;
            case "orderDetails":
                Order detailed = orders.get(params.get("order_id"));
                if (detailed == null)
                {
                    return refuse("Unknown order");
                }
                List<Object> itemDetail = new ArrayList<>();
                for (Item item : detailed.items)
                {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("quantity", String.valueOf(item.quantity));
                    row.put("name", item.name);
                    row.put("price", money(item.lineTotal()));
                    itemDetail.add(row);
                }
                reply.put("itemDetail", itemDetail);
                reply.put("total", money(detailed.total()));
                return reply;
            default:
                return refuse("Unknown action");
        }
    }

    private static Map<String, Object> refuse(String message)
    {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", 0);
        reply.put("message", message);
        return reply;
    }

    private static String money(double amount)
    {
        return String.format(Locale.US, "%.2f", amount);
    }

    private List<Order> storeOrders(String store)
    {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values())
        {
            if (order.store.equals(store))
            {
                list.add(order);
            }
        }
        return list;
    }

    private Order byNumber(String number)
    {
        for (Order order : orders.values())
        {
            if (order.number.equals(number))
            {
                return order;
            }
        }
        return null;
    }

    /** A driver is busy while an order waits for him or is on its way with him. */
    private boolean busy(String driverId)
    {
        for (Order order : orders.values())
        {
            if (order.driverId.equals(driverId) && (order.status.equals("Waiting") || order.status.equals("Driver Accepted")))
            {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> newOrderRow(Order order)
    {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("orderID", order.id);
        row.put("orderNumber", order.number);
        row.put("cusName", order.customer);
        row.put("cusMoblie", order.phone);
        row.put("orderType", order.type);
        row.put("totalAmount", money(order.total()));
        row.put("paymentType", order.payment);
        row.put("assoonas", order.assoonas);
        row.put("timeSolt", order.time);
        return row;
    }

    private Map<String, String> orderRow(Order order, boolean withStatus)
    {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("orderId", order.id);
        row.put("orderNumber", order.number);
        row.put("username", order.customer);
        row.put("phone", order.phone);
        row.put("orderType", order.type);
        row.put("totalAmount", money(order.total()));
        row.put("paymentType", order.payment);
        row.put("assoonas", order.assoonas);
        row.put("deliverytime", order.time);
        row.put("deriverName", drivers.containsKey(order.driverId) ? drivers.get(order.driverId).name : "");
        if (withStatus)
        {
            row.put("status", order.status);
        }
        return row;
    }
}
