package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ad network's server, which cannot be had: a small HTTP server on 127.0.0.1
 * that answers the SDK's requests from a JSON data file and records and prints the reports sent
 * to it. The data file holds "setting", "walls" (configs by wall id), "categories" (campaigns by
 * category id), "header" (campaigns by ad source) and "page_size". A campaign's "store_url" is where
 * its click URL redirects; its "icon" and "image" are the colours of its placeholder images.
 */
public final class AdServer {
  public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
  private final JSONObject data;
  private final HttpServer server;

  public AdServer(JSONObject data, int port) throws IOException {
    this.data = data;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        try {
          answer(exchange);
        } catch (Exception e) {
          send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
      }
    });
    server.start();
  }

  public static void main(String[] args) throws Exception {
    JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
    AdServer server = new AdServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    System.out.println("ad server stand-in at " + server.url());
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws Exception {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    if (path.equals("/report")) {
      JSONObject report = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
      reports.add(report);
      System.out.println("report " + report);
      json(exchange, new JSONObject());
    } else if (path.equals("/setting")) {
      json(exchange, data.getJSONObject("setting"));
    } else if (path.equals("/wall") && data.getJSONObject("walls").has(query.get("wall_id"))) {
      json(exchange, data.getJSONObject("walls").getJSONObject(query.get("wall_id")));
    } else if (path.equals("/campaigns")) {
      JSONArray all = data.getJSONObject("categories").optJSONArray(query.get("category_id"));
      List<String> excluded = Arrays.asList(query.get("exclude_ids").replaceAll("[\\[\\]\"]", "").split(","));
      JSONArray page = new JSONArray();
      for (int i = 0; all != null && i < all.length() && page.length() < data.getInt("page_size"); i++) {
        if (!excluded.contains(all.getJSONObject(i).getString("id"))) {
          page.put(all.getJSONObject(i));
        }
      }
      campaigns(exchange, page);
    } else if (path.equals("/header")) {
      JSONArray header = data.getJSONObject("header").optJSONArray(query.get("ad_source"));
      campaigns(exchange, header == null ? new JSONArray() : header);
    } else if (path.equals("/click") && find(query.get("id")) != null) {
      System.out.println("click " + query.get("id"));
      exchange.getResponseHeaders().set("Location", find(query.get("id")).getString("store_url"));
      send(exchange, 302, new byte[0], "text/plain");
    } else if (path.equals("/image")) {
      BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
      Color color = new Color(Integer.parseInt(query.get("color"), 16));
      for (int x = 0; x < 64; x++) {
        for (int y = 0; y < 64; y++) {
          image.setRGB(x, y, color.getRGB());
        }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      send(exchange, 200, png.toByteArray(), "image/png");
    } else {
      send(exchange, 404, new byte[0], "text/plain");
    }
  }

  /** The campaigns as the SDK takes them: with this request's id and URLs on this server. */
  private void campaigns(HttpExchange exchange, JSONArray campaigns) throws Exception {
    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
    String requestId = UUID.randomUUID().toString();
    JSONArray answer = new JSONArray();
    for (int i = 0; i < campaigns.length(); i++) {
      JSONObject campaign = new JSONObject(campaigns.getJSONObject(i).toString());
      campaign.put("request_id", requestId);
      campaign.put("click_url", base + "/click?id=" + campaign.getString("id"));
      campaign.put("icon_url", base + "/image?color=" + campaign.optString("icon", "888888"));
      campaign.put("image_url", base + "/image?color=" + campaign.optString("image", "888888"));
      answer.put(campaign);
    }
    json(exchange, new JSONObject().put("campaigns", answer));
  }

  private JSONObject find(String id) throws Exception {
    List<JSONArray> lists = new ArrayList<JSONArray>();
    for (String key : keys(data.getJSONObject("categories"))) {
      lists.add(data.getJSONObject("categories").getJSONArray(key));
    }
    for (String key : keys(data.getJSONObject("header"))) {
      lists.add(data.getJSONObject("header").getJSONArray(key));
    }
    for (JSONArray list : lists) {
      for (int i = 0; i < list.length(); i++) {
        if (list.getJSONObject(i).getString("id").equals(id)) {
          return list.getJSONObject(i);
        }
      }
    }
    return null;
  }

  private static List<String> keys(JSONObject object) {
    List<String> keys = new ArrayList<String>();
    for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
      keys.add(it.next());
    }
    return keys;
  }

  private static Map<String, String> query(String raw) throws Exception {
    Map<String, String> query = new HashMap<String, String>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return query;
  }

  private static void json(HttpExchange exchange, JSONObject body) throws IOException {
    send(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
  }

  private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
