// Stand-in for the app's backend (https://service.example/app/...): a plain JDK HTTP server on this machine that keeps its own state and answers from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Answers POST /app/tribeservice/... in the envelope the app's models parse: "code" ("0000" done),
 * "message", "token" and "response". Its content starts from a seed file (stubs/backend/seed.json)
 * and changes with what the app sends. A token older than its lifetime is answered with code 0012
 * and a fresh token, as the real server asks the app to refresh it.
 * <p>
 * One member is logged in at a time ("session" in the state): a verified mobile OTP logs its member
 * in (a new number makes a new member), logout ends it, and member requests without one are
 * answered S001. The codes it "sends" by SMS and mail are kept in the state ("otps", "emailOtps")
 * and read with otpFor / emailOtpFor. The sign-up chat's messages come from the seed's "chat" part,
 * one list per step, and name the endpoint of the next step.
 */
public class BackendServer {

    private final HttpServer server;
    private final JsonObject state;
    private final long tokenLifetimeMs;
    private String token;
    private long tokenIssuedAt;
    /** Whether the request being answered came with the current token. */
    private boolean withToken;
    private final Random random = new Random();
    private static final int PAGE_SIZE = 10;
    /** Date forms the app parses: list rows and banners "dd/MM/yyyy HH:mm:ss", the detail screens "yyyyMMdd". */
    private static final String LIST_DATE = "dd/MM/yyyy HH:mm:ss", DETAIL_DATE = "yyyyMMdd";

    public BackendServer(String seedPath, long tokenLifetimeMs) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        this.tokenLifetimeMs = tokenLifetimeMs;
        issueToken();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handle);
        server.createContext("/analytics/", this::keepEvent);
        server.createContext("/fcm/gateway/", this::refuseGateway);
    }

    /** Starts on a free port of this machine and returns the base URL the app's setting takes. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    /** The URL the app's analytics setting (plus.analytics.url) takes: the events posted there are kept in "analytics". */
    public String analyticsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics/event";
    }

    /** The server URL the gateway client's setting (plus.gateway.url) takes: its requests are kept in "gateway". */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The seed's content, as the server now holds it. */
    public synchronized JsonObject state() {
        return state;
    }

    /** The last code sent by SMS to this mobile number (null when none is pending), as a test reads it. */
    public synchronized String otpFor(String mobileNumber) {
        JsonElement otp = state.getAsJsonObject("otps").get(mobileNumber);
        return otp == null ? null : otp.getAsString();
    }

    /** The last code mailed to this address (null when none is pending). */
    public synchronized String emailOtpFor(String email) {
        JsonElement otp = state.getAsJsonObject("emailOtps").get(email.toLowerCase(Locale.ROOT));
        return otp == null ? null : otp.getAsString();
    }

    private void issueToken() {
        token = UUID.randomUUID().toString();
        tokenIssuedAt = System.currentTimeMillis();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject request = contentType != null && contentType.startsWith("multipart/form-data") ? multipart(contentType, raw)
                : body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject reply;
        if (auth != null && !auth.isEmpty() && (!auth.equals(token) || System.currentTimeMillis() - tokenIssuedAt > tokenLifetimeMs)) {
            issueToken();
            reply = envelope("0012", "Token expired");
        } else {
            withToken = auth != null && !auth.isEmpty();
            JsonObject requestBody = request.has("body") && request.get("body").isJsonObject() ? request.getAsJsonObject("body") : new JsonObject();
            try {
                reply = answer(path.replaceFirst("^tribeservice/v\\d+/", ""), query, requestBody);
            } catch (NoSession e) {
                reply = envelope("S001", "Please log in again");
            }
        }
        send(exchange, reply);
    }

    /** Answers the exchange with the JSON reply (HTTP 200). */
    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An analytics event ({"event", "data"}), kept as the app sent it. */
    private synchronized void keepEvent(HttpExchange exchange) throws IOException {
        state.getAsJsonArray("analytics").add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    /**
     * The payment gateway's initialize: it checks the licence ID, so this stand-in accepts none. Each
     * request is kept as sent and refused with the licence it named.
     */
    private synchronized void refuseGateway(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        state.getAsJsonArray("gateway").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("resCd", "E401");
        reply.addProperty("resMsg", "License " + str(request, "page") + " is not accepted for " + str(request, "application"));
        send(exchange, reply);
    }

    /**
     * A multipart/form-data body (the contact form): the JSON of its "contactJsonRequest" field, with
     * the "file" part, when sent, noted in the body as {"name", "type", "bytes"}.
     */
    private static JsonObject multipart(String contentType, byte[] raw) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject request = new JsonObject();
        JsonObject file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (name.equals("contactJsonRequest")) {
                request = JsonParser.parseString(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (name.equals("file")) {
                file = new JsonObject();
                file.addProperty("name", headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
                file.addProperty("type", headers.contains("Content-Type:") ? headers.replaceFirst("(?s).*Content-Type: *([^\r\n]*).*", "$1") : "");
                file.addProperty("bytes", content.length());
            }
        }
        if (file != null && request.has("body") && request.get("body").isJsonObject()) request.getAsJsonObject("body").add("file", file);
        return request;
    }

    /** Thrown by me() when a request needs a logged-in member and there is none. */
    private static class NoSession extends RuntimeException {
    }

    private JsonObject envelope(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("token", token);
        return reply;
    }

    private JsonObject ok(JsonElement response) {
        return ok("Success", response);
    }

    private JsonObject ok(String message, JsonElement response) {
        JsonObject reply = envelope("0000", message);
        reply.add("response", response);
        return reply;
    }

    private JsonObject answer(String endpoint, Map<String, String> query, JsonObject body) {
        switch (endpoint) {
            case "getConfigData":
                return ok(state.get("config"));
            // Sign-up chat and OTPs
            case "getOTPWithMobile":
                return getOtpWithMobile(body);
            case "verifyOtpWithMobile":
                return verifyOtpWithMobile(body);
            case "verifyEmail":
                return verifyEmail(body);
            case "generateEmailOtp":
                return generateEmailOtp(body);
            case "verifyEmailOtp":
                return verifyEmailOtp(body);
            case "postalCode":
                return postalCode(body);
            case "getAddress":
                return getAddress(query.get("postalCode"));
            case "registerMember":
                return registerMember(body);
            case "verifyOrUpdateDOB":
                return verifyOrUpdateDob(body);
            case "cardAction":
                return cardAction(body);
            case "verifyCardNumber":
                return verifyCardNumber(body);
            case "verifySecurityAnswer":
                return verifySecurityAnswer(body);
            // Discover, points
            case "discover":
                return discover(body);
            case "getBalance":
                return ok(balance(me()));
            case "transactionHistory":
                return transactionHistory(query.get("pageNumber"));
            // Partners
            case "plusPartner":
                return plusPartner(body);
            case "seeAllPartner":
                return seeAllPartner(body);
            case "getPartnerDescription":
                return partnerDescription(body);
            case "outlets":
                return outlets(body);
            // Deals
            case "seeAllDeals":
                return seeAllDeals(body);
            case "getDealDescription":
                return dealDescription(body);
            case "addDealsToReward":
                return addDealToRewards(body);
            case "collectDeal":
                return collectDeal(body);
            case "deleteDeal":
                return deleteDeal(body);
            case "myRewardsDeals":
                return myRewardsDeals();
            // Stamp cards
            case "seeAllStamps":
                return seeAllStamps(body);
            case "getStampDescription":
                return stampDescription(body);
            case "addRewardsStamps":
                return addStampCardToRewards(body);
            case "collectStamp":
                return collectStamp(body);
            case "claimStampCard":
                return claimStampCard(body);
            case "deleteStamp":
                return deleteStamp(body);
            case "myRewardsStamps":
                return myRewardsStamps();
            case "logTransaction":
                return logTransaction(body);
            // Points purchase at a partner
            case "getEBData":
                return ebData(body);
            case "paymentConfirmation":
                return paymentConfirmation(body);
            case "payment":
                return payment(body);
            // Promotions and categories
            case "rms":
                return rms(body);
            case "categoryDetail":
                return categoryDetail(body);
            case "search":
                return search(body);
            // Account
            case "getUserProfile":
                return getUserProfile();
            case "updateMemberProfile":
                return updateMemberProfile(body);
            case "getLinkProfile":
                return linkProfile();
            case "fetchUserDataForAid":
                return userData();
            case "getCommSetting":
                return ok(me().get("commSettings"));
            case "updateCommSetting":
                return updateCommSetting(body);
            case "iamWrapper":
                return iamWrapper(body);
            // Membership cards
            case "getPhysicalCards":
                return ok(cards(me()).deepCopy());
            case "registerCard":
                return registerCard(body);
            case "cardReplacement":
                return cardRequest("replacement", body);
            case "applyNewCard":
                return cardRequest("new", body);
            // Contact us (multipart: the form's JSON and an optional file)
            case "sendReport":
                return sendReport(body);
            // Events
            case "events":
                return exclusiveEvent(body);
            case "artBoxEvent":
                return artBoxEvent(body);
            case "logout":
                state.add("session", new JsonObject());
                issueToken();
                return ok(new JsonObject());
            default:
                return envelope("S002", "Unknown endpoint " + endpoint);
        }
    }

    // ---- sign-up chat ----

    private JsonObject chat(String step) {
        JsonObject chat = new JsonObject();
        chat.addProperty("chatMsgCode", "0000");
        chat.addProperty("chatErrorMsg", "");
        chat.add("chatServerMsg", state.getAsJsonObject("chat").get(step).deepCopy());
        JsonObject response = new JsonObject();
        response.add("chatBootresponse", chat);
        return response;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private JsonObject getOtpWithMobile(JsonObject body) {
        String mobile = str(body, "mobileNumber");
        if (!mobile.matches("[89]\\d{7}")) return envelope("1001", "Please enter a valid mobile number");
        state.getAsJsonObject("otps").addProperty(mobile, newCode());
        JsonObject response = chat("getOTPWithMobile");
        response.addProperty("isOtpVerified", "0");
        return ok("A code was sent to " + mobile, response);
    }

    private JsonObject verifyOtpWithMobile(JsonObject body) {
        String mobile = str(body, "mobileNumber");
        String expected = otpFor(mobile);
        if (expected == null) return envelope("1002", "Please request a new code");
        if (!expected.equals(str(body, "otp"))) return envelope("1003", "The code is incorrect");
        state.getAsJsonObject("otps").remove(mobile);
        JsonObject user = find("users", "mobileNumber", mobile);
        // From a signed-in member's session (Profile's mobile change) the code changes that member's number
        if (withToken && state.getAsJsonObject("session").has("userId")) {
            if (user != null && user != me()) return envelope("1008", "This number is used by another member");
            me().addProperty("mobileNumber", mobile);
            me().getAsJsonObject("profile").addProperty("contactNumber", mobile);
            return ok("Mobile number changed", new JsonObject());
        }
        boolean existing = user != null && has(user, "registered");
        if (user == null) {
            String id = String.valueOf(nextId());
            user = JsonParser.parseString("{\"profile\":{\"emailVerified\":\"0\"},\"commSettings\":{\"optInDirectMail\":0,\"optInVoice\":0,"
                    + "\"optInSms\":0,\"optInEmail\":0,\"optInPush\":0},\"balance\":{\"balance\":\"0\",\"lpToDollar\":\"0.00\","
                    + "\"isLinkPointsMember\":\"1\",\"pools\":[]},\"transactions\":[],\"rewards\":{\"deals\":{},\"stamps\":{},\"promotions\":[]}}").getAsJsonObject();
            user.addProperty("userId", id);
            user.addProperty("accessId", "A" + id);
            user.addProperty("mobileNumber", mobile);
            user.getAsJsonObject("profile").addProperty("contactNumber", mobile);
            state.getAsJsonArray("users").add(user);
        }
        state.getAsJsonObject("session").addProperty("userId", user.get("userId").getAsString());
        issueToken();
        JsonObject response = chat(existing ? "verifyOtpWithMobileExisting" : "verifyOtpWithMobile");
        JsonObject profile = user.getAsJsonObject("profile");
        response.addProperty("userId", user.get("userId").getAsString());
        response.addProperty("accessId", user.get("accessId").getAsString());
        response.addProperty("accesstoken", token);
        response.addProperty("fname", str(profile, "firstName"));
        response.addProperty("lname", str(profile, "lastName"));
        response.addProperty("isOtpVerified", "1");
        response.addProperty("emailVerified", str(profile, "emailVerified"));
        return ok(existing ? "User Successfully Re-Login" : "Mobile number verified", response);
    }

    private void sendEmailCode(String email) {
        state.getAsJsonObject("emailOtps").addProperty(email, newCode());
    }

    private JsonObject verifyEmail(JsonObject body) {
        String email = str(body, "email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return envelope("1004", "Please enter a valid email");
        JsonObject other = findUserByEmail(email);
        if (other != null && other != me()) return envelope("1007", "This email is used by another member");
        me().getAsJsonObject("profile").addProperty("email", email);
        me().getAsJsonObject("profile").addProperty("emailVerified", "0");
        sendEmailCode(email);
        return ok("A code was sent to " + email, chat("verifyEmail"));
    }

    private JsonObject generateEmailOtp(JsonObject body) {
        String email = has(body, "email") ? str(body, "email") : str(me().getAsJsonObject("profile"), "email");
        if (email.isEmpty()) return envelope("1004", "Please enter a valid email");
        sendEmailCode(email.toLowerCase(Locale.ROOT));
        return ok("A code was sent to " + email, new JsonObject());
    }

    private JsonObject verifyEmailOtp(JsonObject body) {
        JsonObject profile = me().getAsJsonObject("profile");
        String email = (has(body, "email") ? str(body, "email") : str(profile, "email")).toLowerCase(Locale.ROOT);
        String expected = emailOtpFor(email);
        if (expected == null) return envelope("1002", "Please request a new code");
        if (!expected.equals(str(body, "otp"))) return envelope("1003", "The code is incorrect");
        state.getAsJsonObject("emailOtps").remove(email);
        profile.addProperty("email", email);
        profile.addProperty("emailVerified", "1");
        JsonObject response = chat("verifyEmailOtp");
        response.addProperty("emailVerified", "1");
        return ok("Email verified", response);
    }

    private JsonObject postalCode(JsonObject body) {
        JsonObject address = find("addresses", "postalCode", str(body, "postalCode"));
        if (address == null) return envelope("1006", "We could not find this postal code");
        JsonObject profile = me().getAsJsonObject("profile");
        profile.addProperty("postalCode", str(address, "postalCode"));
        profile.addProperty("street", str(address, "streetName"));
        profile.addProperty("buildingNo", str(address, "buildingNo"));
        JsonObject response = chat("postalCode");
        response.add("postalCodeData", address.deepCopy());
        return ok(response);
    }

    private JsonObject getAddress(String postalCode) {
        JsonObject address = find("addresses", "postalCode", postalCode == null ? "" : postalCode);
        if (address == null) return envelope("1006", "We could not find this postal code");
        return ok(address.deepCopy());
    }

    private JsonObject registerMember(JsonObject body) {
        JsonObject user = me();
        JsonObject profile = user.getAsJsonObject("profile");
        copy(body, "fname", profile, "firstName");
        copy(body, "lname", profile, "lastName");
        copy(body, "dob", profile, "dob");
        JsonObject address = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : new JsonObject();
        copy(address, "postal_code", profile, "postalCode");
        copy(address, "street_name", profile, "street");
        copy(address, "building_no", profile, "buildingNo");
        copy(address, "building_floor", profile, "buildingFloor");
        copy(address, "building_unit", profile, "buildingUnit");
        return ok("Member registered", signedUp(user, "registerMember"));
    }

    /** Marks the member registered and answers the chat step that ends the sign-up, with the member's session. */
    private JsonObject signedUp(JsonObject user, String step) {
        user.addProperty("registered", true);
        JsonObject profile = user.getAsJsonObject("profile");
        JsonObject response = chat(step);
        response.addProperty("userId", user.get("userId").getAsString());
        response.addProperty("accessId", user.get("accessId").getAsString());
        response.addProperty("accesstoken", token);
        response.addProperty("fname", str(profile, "firstName"));
        response.addProperty("lname", str(profile, "lastName"));
        return response;
    }

    private JsonObject verifyOrUpdateDob(JsonObject body) {
        JsonObject profile = me().getAsJsonObject("profile");
        String dob = str(body, "dob");
        if (dob.isEmpty()) return envelope("1005", "Please enter your date of birth");
        if (str(profile, "dob").isEmpty()) {
            profile.addProperty("dob", dob);
            return ok("Date of birth saved", new JsonObject());
        }
        if (!dob.equals(str(profile, "dob"))) return envelope("1005", "The date of birth does not match our records");
        // A matching date of birth unlocks the member's locked deals
        for (Map.Entry<String, JsonElement> held : me().getAsJsonObject("rewards").getAsJsonObject("deals").entrySet())
            if ("locked".equals(held.getValue().getAsString())) held.setValue(new JsonPrimitive("active"));
        return ok("Date of birth verified", new JsonObject());
    }

    /** The card question's buttons: the script goes on with the step "cardAction" + the button's tag. */
    private JsonObject cardAction(JsonObject body) {
        me();
        String step = "cardAction" + str(body, "cardAction");
        if (!state.getAsJsonObject("chat").has(step)) return envelope("1015", "Please choose one of the options");
        return ok(chat(step));
    }

    /** Null when the number is a pre-issued card of the seed that no member holds yet, else the refusal. */
    private JsonObject cardRefusal(String number) {
        if (find("preIssuedCards", "cardNumber", number) == null) return envelope("1008", "We could not find a card with this number");
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("cards"))
                for (JsonElement c : user.getAsJsonArray("cards"))
                    if (number.equals(str(c.getAsJsonObject(), "CardNumber"))) return envelope("1011", "This card is already registered.");
        }
        return null;
    }

    private JsonObject verifyCardNumber(JsonObject body) {
        me();
        JsonObject refused = cardRefusal(str(body, "cardNo"));
        return refused != null ? refused : ok("Card found", chat("verifyCardNumber"));
    }

    /**
     * The answer to the security question the script asks last in "verifyCardNumber" (the holder's date of
     * birth, email or mobile), checked against the card's holder; when right, the card is registered to the
     * member, who takes the holder's date of birth and address, and the chat ends signed in.
     */
    private JsonObject verifySecurityAnswer(JsonObject body) {
        JsonObject user = me();
        String number = str(body, "cardNo");
        JsonObject refused = cardRefusal(number);
        if (refused != null) return refused;
        JsonObject holder = find("preIssuedCards", "cardNumber", number);
        JsonArray script = state.getAsJsonObject("chat").getAsJsonArray("verifyCardNumber");
        String asked = str(script.get(script.size() - 1).getAsJsonObject().getAsJsonArray("nextMessage").get(0).getAsJsonObject(), "endpointType");
        String answer = str(body, "securityAnswer").trim();
        boolean right = asked.equals("SECURITY_DOB") ? answer.replace("/", "").equals(str(holder, "dob"))
                : asked.equals("SECURITY_EMAIL") ? answer.equalsIgnoreCase(str(holder, "email")) : answer.equals(str(holder, "mobileNumber"));
        if (!right) return envelope("1009", "The answer does not match our records for this card");
        JsonObject profile = user.getAsJsonObject("profile");
        copy(body, "fname", profile, "firstName");
        copy(body, "lname", profile, "lastName");
        profile.addProperty("dob", str(holder, "dob"));
        JsonObject address = find("addresses", "postalCode", str(holder, "postalCode"));
        copy(address, "postalCode", profile, "postalCode");
        copy(address, "streetName", profile, "street");
        copy(address, "buildingNo", profile, "buildingNo");
        JsonObject cardNumber = new JsonObject();
        cardNumber.addProperty("cardNumber", number);
        registerCard(cardNumber);
        JsonObject response = signedUp(user, "verifySecurityAnswer");
        response.add("postalCodeData", address == null ? new JsonObject() : address.deepCopy());
        return ok("Card registered", response);
    }

    // ---- discover, points ----

    private JsonObject discover(JsonObject body) {
        double[] here = location(body);
        JsonObject response = new JsonObject();
        JsonArray headers = new JsonArray();
        JsonArray promotions = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("promotions")) {
            JsonObject promo = e.getAsJsonObject();
            JsonObject header = new JsonObject();
            header.addProperty("id", str(promo, "id"));
            header.addProperty("redirectionType", "promotion");
            header.addProperty("status", Integer.parseInt(promotionStatus(promo)));
            header.addProperty("smallImgUrl", str(promo, "image"));
            header.addProperty("bigImgUrl", str(promo, "image"));
            header.addProperty("title", str(promo, "title"));
            header.addProperty("subTitle", str(partnerOf(promo), "name"));
            header.addProperty("promotionExternalUrl", str(promo, "url"));
            header.addProperty("expiresAt", date(promo, "endDate", LIST_DATE));
            header.addProperty("stampCardStatus", 0);
            header.addProperty("promoCode", "");
            headers.add(header);
            promotions.add(promotionCard(promo, here));
        }
        JsonArray deals = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("deals")) deals.add(dealCard(e.getAsJsonObject(), here));
        JsonArray stamps = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("stampCards")) stamps.add(stampCard(e.getAsJsonObject(), here));
        JsonArray partners = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(partner, "id"));
            item.addProperty("merchantId", str(partner, "id"));
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("merchantBigLogoURL", str(partner, "logo"));
            partners.add(item);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(category, "id"));
            item.addProperty("categoryName", str(category, "name"));
            item.addProperty("categorySmallImgURl", str(category, "image"));
            categories.add(item);
        }
        response.add("headers", headers);
        response.add("featuredDeals", deals);
        response.add("featuredPromotions", promotions);
        response.add("categories", categories);
        response.add("featuredPartners", partners);
        response.add("featuredStamps", stamps);
        response.addProperty("unlockDeals", false);
        JsonArray events = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(event, "id"));
            item.addProperty("type", "1");
            item.addProperty("title", str(event, "title"));
            item.addProperty("imgUrl", str(event, "banner"));
            item.addProperty("logoUrl", str(event, "logo"));
            item.addProperty("startDate", date(event, "startDate", LIST_DATE));
            item.addProperty("endDate", date(event, "endDate", LIST_DATE));
            events.add(item);
        }
        response.add("featuredEvents", events);
        return ok(response);
    }

    private JsonObject balance(JsonObject user) {
        return user.getAsJsonObject("balance").deepCopy();
    }

    private JsonObject transactionHistory(String pageNumber) {
        JsonObject user = me();
        int page = Math.max(1, toInt(pageNumber, 1));
        JsonArray all = user.getAsJsonArray("transactions");
        JsonObject response = new JsonObject();
        response.addProperty("months", 12);
        response.add("userBalance", balance(user));
        response.addProperty("pageNumber", page);
        response.addProperty("totalRecords", all.size());
        response.addProperty("totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        response.addProperty("recordsPerPage", PAGE_SIZE);
        response.add("transactions", page(all, page));
        return ok(response);
    }

    // ---- partners ----

    private JsonObject plusPartner(JsonObject body) {
        double[] here = location(body);
        Set<String> filter = ids(body.get("filterId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (!inCategories(partner, filter)) continue;
            JsonObject nearest = nearestOutlet(str(partner, "id"), here);
            JsonObject item = new JsonObject();
            item.addProperty("id", str(partner, "id"));
            item.addProperty("linkPointFreeText", str(partner, "freeText"));
            item.addProperty("merchantBigLogoURL", str(partner, "logo"));
            item.addProperty("isQrCode", str(partner, "qr"));
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("nearestOutletDistance", distance(nearest, here));
            item.addProperty("nearestOutletName", str(nearest, "name"));
            item.addProperty("primaryCategoryIconUrl", str(categoryOf(partner), "image"));
            item.addProperty("storeCount", outletsOf(str(partner, "id")).length);
            item.addProperty("storeType", 1);
            item.addProperty("totalActiveDeal", countOf("deals", partner));
            item.addProperty("totalActiveStampcard", countOf("stampCards", partner));
            item.add("issuanceRate", issuanceRate(partner));
            item.addProperty("websiteUrl", str(partner, "website"));
            list.add(item);
        }
        // "sortBy": 1 newest, 2 A to Z, 3 Z to A, 4 nearest (the order the list already has otherwise)
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        java.util.Comparator<JsonElement> byName = java.util.Comparator.comparing(e -> str(e.getAsJsonObject(), "merchantName").toLowerCase(Locale.ROOT));
        switch (str(body, "sortBy")) {
            case "1": sorted.sort(java.util.Comparator.comparingInt((JsonElement e) -> toInt(str(e.getAsJsonObject(), "id"), 0)).reversed()); break;
            case "2": sorted.sort(byName); break;
            case "3": sorted.sort(byName.reversed()); break;
            case "4": sorted.sort(java.util.Comparator.comparingDouble((JsonElement e) -> toDouble(str(e.getAsJsonObject(), "nearestOutletDistance").replace(" km", "")))); break;
            default: break;
        }
        list = new JsonArray();
        for (JsonElement e : sorted) list.add(e);
        JsonObject response = new JsonObject();
        response.addProperty("title", "Our partners");
        response.addProperty("subtitle", "Earn points at " + list.size() + " partners");
        response.addProperty("bigImgURL", "https://service.example/img/partners-header.png");
        response.add("partnerList", page(list, toInt(str(body, "page"), 1)));
        response.add("filter", filters(filter));
        return ok(response);
    }

    private JsonObject seeAllPartner(JsonObject body) {
        Set<String> filter = ids(body.get("filterId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (!inCategories(partner, filter)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", partner.get("id").getAsInt());
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("merchantBigLogoURL", str(partner, "logo"));
            item.addProperty("websiteUrl", str(partner, "website"));
            item.addProperty("storeType", 1);
            item.addProperty("storeCount", outletsOf(str(partner, "id")).length);
            list.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("title", "Featured partners");
        response.addProperty("subtitle", list.size() + " partners");
        response.addProperty("bigImgURL", "https://service.example/img/partners-header.png");
        response.add("partnerList", list);
        response.add("filter", filters(filter));
        return ok(response);
    }

    private JsonObject partnerDescription(JsonObject body) {
        JsonObject partner = find("partners", "id", str(body, "merchantId"));
        if (partner == null) partner = find("partners", "id", str(body, "id"));
        if (partner == null) partner = purchasePartner(body);
        if (partner == null) return envelope("2001", "Partner not found");
        double[] here = location(body);
        String id = str(partner, "id");
        JsonObject response = new JsonObject();
        response.addProperty("id", id);
        response.addProperty("merchantID", id);
        response.addProperty("title", str(partner, "name"));
        response.addProperty("categoryName", str(categoryOf(partner), "name"));
        response.addProperty("merchantLogoURL", str(partner, "logo"));
        response.addProperty("headerURL", str(partner, "header"));
        response.addProperty("ourstory", str(partner, "story"));
        response.addProperty("websiteUrl", str(partner, "website"));
        response.addProperty("description", str(partner, "description"));
        response.add("issuanceRate", issuanceRate(partner));
        response.addProperty("linkPointFreeText", str(partner, "freeText"));
        response.addProperty("tnc", str(partner, "tnc"));
        response.addProperty("minSpend", str(partner, "minSpend"));
        response.add("echossData", echossData());
        response.addProperty("isClsMerchant", "1");
        response.addProperty("transactionId", "T" + nextId());
        response.addProperty("status", "1");
        JsonArray promotions = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("promotions")) {
            JsonObject promo = e.getAsJsonObject();
            if (!id.equals(str(promo, "partnerId"))) continue;
            JsonObject item = promotionCard(promo, here);
            item.addProperty("promotionStartDate", str(promo, "startDate"));
            promotions.add(item);
        }
        JsonArray rewards = new JsonArray();
        for (JsonObject item : rewardsOf(id, here)) rewards.add(item);
        response.add("promotions", promotions);
        response.add("rewardsList", rewards);
        response.add("outlets", outletList(id, here));
        return ok(response);
    }

    private JsonObject outlets(JsonObject body) {
        double[] here = location(body);
        Set<String> filter = ids(body.get("filterId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("outlets")) {
            JsonObject outlet = e.getAsJsonObject();
            JsonObject partner = partnerOf(outlet);
            if (!inCategories(partner, filter) || !inBounds(outlet, body)) continue;
            JsonObject merchant = new JsonObject();
            merchant.addProperty("id", partner.get("id").getAsInt());
            merchant.addProperty("merchantName", str(partner, "name"));
            merchant.addProperty("merchantSmallLogoUrl", str(partner, "logo"));
            merchant.addProperty("storeType", 1);
            merchant.addProperty("storeCount", outletsOf(str(partner, "id")).length);
            merchant.addProperty("nearestOutletDistance", distance(outlet, here));
            merchant.addProperty("nearestOutletName", str(outlet, "name"));
            merchant.addProperty("primaryCategoryIconUrl", str(categoryOf(partner), "image"));
            merchant.addProperty("categorySmallImgUrl", str(categoryOf(partner), "image"));
            merchant.addProperty("categoryName", str(categoryOf(partner), "name"));
            merchant.addProperty("totalActiveDeal", countOf("deals", partner));
            merchant.addProperty("totalActiveStampcard", countOf("stampCards", partner));
            merchant.addProperty("websiteUrl", str(partner, "website"));
            merchant.addProperty("linkPointFreeText", str(partner, "freeText"));
            JsonObject rate = new JsonObject();
            rate.addProperty("dollarValue", str(partner, "dollarValue"));
            rate.addProperty("linkpoints", toInt(str(partner, "linkpoints"), 0));
            merchant.add("issuanceRate", rate);
            JsonObject item = new JsonObject();
            item.add("merchant", merchant);
            item.add("outlet", outletJson(outlet, here));
            list.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("outlets", list);
        response.add("filter", filters(filter));
        return ok(response);
    }

    // ---- deals ----

    private JsonObject seeAllDeals(JsonObject body) {
        double[] here = location(body);
        Set<String> filter = ids(body.get("filterId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (!inCategories(partnerOf(deal), filter)) continue;
            boolean map = toInt(str(body, "map"), 0) == 1;
            for (JsonObject outlet : map ? outletsOf(str(deal, "partnerId")) : new JsonObject[]{nearestOutlet(str(deal, "partnerId"), here)}) {
                if (map && !inBounds(outlet, body)) continue;
                JsonObject item = dealCard(deal, here);
                item.addProperty("code", str(deal, "promoCode"));
                item.addProperty("isSelected", false);
                item.addProperty("isBlocked", 0);
                item.addProperty("primaryCategoryIconUrl", str(categoryOf(partnerOf(deal)), "image"));
                item.addProperty("mapSelectedIcon", str(categoryOf(partnerOf(deal)), "image"));
                item.addProperty("mapUnselectedIcon", str(categoryOf(partnerOf(deal)), "image"));
                placeAt(item, outlet, here);
                list.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("deals", list);
        response.add("filter", filters(filter));
        return ok(response);
    }

    private JsonObject dealDescription(JsonObject body) {
        JsonObject deal = find("deals", "id", str(body, "id"));
        if (deal == null) return envelope("3001", "Deal not found");
        JsonObject partner = partnerOf(deal);
        JsonObject response = new JsonObject();
        response.addProperty("id", str(deal, "id"));
        response.addProperty("title", str(deal, "title"));
        response.addProperty("merchantName", str(partner, "name"));
        response.addProperty("merchantLogoURL", str(partner, "logo"));
        response.addProperty("cardHeaderURL", str(deal, "image"));
        response.addProperty("expiryAt", date(deal, "expiryAt", DETAIL_DATE));
        response.addProperty("status", dealStatus(deal));
        response.addProperty("details", str(deal, "description"));
        response.addProperty("merchantID", str(partner, "id"));
        response.addProperty("dealType", "0");
        response.addProperty("promoCode", str(deal, "promoCode"));
        response.addProperty("merchantUrl", str(partner, "website"));
        response.addProperty("description", str(deal, "description"));
        response.addProperty("tnc", str(deal, "tnc"));
        response.addProperty("merchantDescription", str(partner, "description"));
        response.addProperty("remainingInventory", str(deal, "inventory"));
        response.addProperty("stampDealUnlock", "0");
        response.addProperty("userStamps", "0");
        response.add("outlets", outletList(str(partner, "id"), location(body)));
        response.add("echossData", echossData());
        return ok(response);
    }

    private JsonObject addDealToRewards(JsonObject body) {
        JsonObject deal = find("deals", "id", str(body, "id"));
        if (deal == null) return envelope("3001", "Deal not found");
        JsonObject rewards = me().getAsJsonObject("rewards").getAsJsonObject("deals");
        if (rewards.has(str(deal, "id"))) return envelope("3002", "This deal is already in your rewards");
        if (expired(deal)) return envelope("3003", "This deal has expired");
        if (deal.get("inventory").getAsInt() <= 0) return envelope("3004", "This deal is fully redeemed");
        rewards.addProperty(str(deal, "id"), "active");
        deal.addProperty("inventory", deal.get("inventory").getAsInt() - 1);
        return ok("Deal added to your rewards", rewardStatus(deal, "Deal added to your rewards", dealStatus(deal), ""));
    }

    private JsonObject collectDeal(JsonObject body) {
        JsonObject deal = find("deals", "id", str(body, "id"));
        if (deal == null) return envelope("3001", "Deal not found");
        JsonObject rewards = me().getAsJsonObject("rewards").getAsJsonObject("deals");
        if (!"active".equals(str(rewards, str(deal, "id")))) return envelope("3005", "This deal is not in your rewards");
        if ("0".equals(str(body, "useEchoss")) && !str(partnerOf(deal), "pin").equals(str(body, "merchantPin")))
            return envelope("4001", "The merchant PIN is incorrect");
        rewards.addProperty(str(deal, "id"), "used");
        return dealDescriptionAsStamp(deal, location(body));
    }

    /** The collect-deal reply is read as a StampDetail: the deal's fields under the stamp card's keys. */
    private JsonObject dealDescriptionAsStamp(JsonObject deal, double[] here) {
        JsonObject partner = partnerOf(deal);
        JsonObject response = new JsonObject();
        response.addProperty("id", str(deal, "id"));
        response.addProperty("stampTitle", str(deal, "title"));
        response.addProperty("merchantName", str(partner, "name"));
        response.addProperty("merchantLogoURL", str(partner, "logo"));
        response.addProperty("merchantID", str(partner, "id"));
        response.addProperty("expiryAt", date(deal, "expiryAt", DETAIL_DATE));
        response.addProperty("stampCardStatus", dealStatus(deal));
        response.addProperty("description", str(deal, "description"));
        response.addProperty("tnc", str(deal, "tnc"));
        response.addProperty("remainingInventory", str(deal, "inventory"));
        response.addProperty("type", "deal");
        response.add("outlets", outletList(str(partner, "id"), here));
        return ok("Deal redeemed", response);
    }

    private JsonObject deleteDeal(JsonObject body) {
        JsonObject rewards = me().getAsJsonObject("rewards").getAsJsonObject("deals");
        if (rewards.remove(str(body, "id")) == null) return envelope("3005", "This deal is not in your rewards");
        return ok("Deal removed", new JsonObject());
    }

    private JsonObject myRewardsDeals() {
        JsonObject groups = groups();
        for (Map.Entry<String, JsonElement> entry : me().getAsJsonObject("rewards").getAsJsonObject("deals").entrySet()) {
            JsonObject deal = find("deals", "id", entry.getKey());
            if (deal == null) continue;
            JsonObject partner = partnerOf(deal);
            String held = entry.getValue().getAsString();
            String group = "used".equals(held) ? "used" : expired(deal) ? "expired" : held.startsWith("locked") ? "locked" : "active";
            JsonObject item = new JsonObject();
            item.addProperty("id", deal.get("id").getAsInt());
            item.addProperty("title", str(deal, "title"));
            item.addProperty("promoCode", str(deal, "promoCode"));
            item.addProperty("merchantBigLogoURL", str(partner, "logo"));
            // A "locked" deal is unlocked with the date of birth (DobVerificationPresenter), a "locked_email" one
            // through the member's email (RewardsPresenter.loadUserData)
            item.addProperty("eventName", group.equals("locked") ? ("locked".equals(held) ? "DEAL_DOB" : "DEAL_EMAIL") : "");
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("description", str(deal, "description"));
            item.addProperty("remainingInventory", str(deal, "inventory"));
            item.addProperty("merchantUrl", str(partner, "website"));
            item.addProperty("expiryDate", date(deal, "expiryAt", LIST_DATE));
            item.addProperty("status", group.equals("active") ? 2 : group.equals("used") ? 3 : group.equals("locked") ? 0 : 4);
            item.addProperty("dealType", 0);
            groups.getAsJsonArray(group).add(item);
        }
        return ok(groups);
    }

    // ---- stamp cards ----

    private JsonObject seeAllStamps(JsonObject body) {
        double[] here = location(body);
        Set<String> filter = ids(body.get("filterId"));
        boolean map = toInt(str(body, "map"), 0) == 1;
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("stampCards")) {
            JsonObject card = e.getAsJsonObject();
            if (!inCategories(partnerOf(card), filter)) continue;
            for (JsonObject outlet : map ? outletsOf(str(card, "partnerId")) : new JsonObject[]{nearestOutlet(str(card, "partnerId"), here)}) {
                if (map && !inBounds(outlet, body)) continue;
                JsonObject item = stampCard(card, here);
                placeAt(item, outlet, here);
                list.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("stamps", list);
        response.add("filter", filters(filter));
        return ok(response);
    }

    private JsonObject stampDescription(JsonObject body) {
        JsonObject card = find("stampCards", "id", str(body, "id"));
        if (card == null) return envelope("4001", "Stamp card not found");
        return ok(stampDetail(card, location(body)));
    }

    private JsonObject stampDetail(JsonObject card, double[] here) {
        JsonObject partner = partnerOf(card);
        int total = card.get("totalStamps").getAsInt();
        int have = userStamps(card);
        JsonObject response = new JsonObject();
        response.addProperty("id", str(card, "id"));
        response.addProperty("stampTitle", str(card, "title"));
        response.addProperty("merchantName", str(partner, "name"));
        response.addProperty("stampDealUnlock", "0");
        response.addProperty("merchantLogoURL", str(partner, "logo"));
        response.addProperty("expiryAt", date(card, "expiryAt", DETAIL_DATE));
        response.addProperty("stampText", str(card, "stampText"));
        response.addProperty("stampCardStatus", stampStatus(card));
        response.addProperty("merchantID", str(partner, "id"));
        response.add("outlets", outletList(str(partner, "id"), here));
        response.addProperty("description", str(card, "description"));
        response.addProperty("tnc", str(card, "tnc"));
        response.addProperty("totalStamps", String.valueOf(total));
        response.addProperty("userStamps", String.valueOf(have));
        response.addProperty("stampCardStampOverlayURL", "https://service.example/img/stamp-overlay.png");
        response.addProperty("stampCardUnStampedLogoURL", "https://service.example/img/stamp-empty.png");
        response.addProperty("stampCardGoalURL", "https://service.example/img/stamp-goal.png");
        response.addProperty("stampCardHeaderURL", str(card, "image"));
        response.addProperty("merchantDescription", str(partner, "description"));
        response.add("echossData", echossData());
        response.addProperty("isBlocked", "0");
        response.addProperty("type", "stamp");
        response.addProperty("milestoneLocation", "");
        response.addProperty("remainingInventory", "");
        JsonArray chops = new JsonArray();
        for (int i = 1; i <= total; i++) {
            JsonObject chop = new JsonObject();
            chop.addProperty("chopCount", String.valueOf(i));
            chop.addProperty("chopIndex", String.valueOf(i - 1));
            chop.addProperty("title", i == total ? "Reward" : "Stamp " + i);
            chop.addProperty("type", i == total ? "2" : "1");
            chop.addProperty("isActive", i <= have);
            chop.addProperty("status", i <= have ? "1" : "0");
            chops.add(chop);
        }
        response.add("chops", chops);
        return response;
    }

    private JsonObject addStampCardToRewards(JsonObject body) {
        JsonObject card = find("stampCards", "id", str(body, "id"));
        if (card == null) return envelope("4001", "Stamp card not found");
        JsonObject rewards = me().getAsJsonObject("rewards").getAsJsonObject("stamps");
        if (rewards.has(str(card, "id"))) return envelope("4002", "This stamp card is already in your rewards");
        if (expired(card)) return envelope("4003", "This stamp card has expired");
        JsonObject entry = new JsonObject();
        entry.addProperty("stamps", 0);
        entry.addProperty("status", "active");
        rewards.add(str(card, "id"), entry);
        return ok("Stamp card added to your rewards", rewardStatus(card, "Stamp card added to your rewards", stampStatus(card), "0"));
    }

    private JsonObject collectStamp(JsonObject body) {
        JsonObject card = find("stampCards", "id", str(body, "id"));
        if (card == null) return envelope("4001", "Stamp card not found");
        JsonObject entry = stampEntry(card);
        if (entry == null || !"active".equals(str(entry, "status"))) return envelope("4004", "This stamp card is not in your rewards");
        if ("0".equals(str(body, "useEchoss")) && !str(partnerOf(card), "pin").equals(str(body, "merchantPin")))
            return envelope("4001", "The merchant PIN is incorrect");
        int total = card.get("totalStamps").getAsInt();
        if (entry.get("stamps").getAsInt() >= total) return envelope("4006", "This stamp card is full; claim your reward");
        entry.addProperty("stamps", entry.get("stamps").getAsInt() + 1);
        return ok("Stamp collected", stampDetail(card, location(body)));
    }

    private JsonObject claimStampCard(JsonObject body) {
        JsonObject card = find("stampCards", "id", str(body, "id"));
        if (card == null) return envelope("4001", "Stamp card not found");
        JsonObject entry = stampEntry(card);
        if (entry == null || !"active".equals(str(entry, "status"))) return envelope("4004", "This stamp card is not in your rewards");
        if (entry.get("stamps").getAsInt() < card.get("totalStamps").getAsInt()) return envelope("4007", "Collect all stamps before claiming");
        if ("0".equals(str(body, "useEchoss")) && !str(partnerOf(card), "pin").equals(str(body, "merchantPin")))
            return envelope("4001", "The merchant PIN is incorrect");
        entry.addProperty("status", "used");
        JsonObject response = new JsonObject();
        response.addProperty("resultCode", "0000");
        response.addProperty("id", str(card, "id"));
        response.addProperty("message", "Reward claimed");
        response.addProperty("stampCardStatus", stampStatus(card));
        return ok("Reward claimed", response);
    }

    private JsonObject deleteStamp(JsonObject body) {
        JsonObject rewards = me().getAsJsonObject("rewards").getAsJsonObject("stamps");
        String id = str(body, "id");
        if (rewards.remove(id) == null) return envelope("4004", "This stamp card is not in your rewards");
        JsonObject card = find("stampCards", "id", id);
        return ok("Stamp card removed", rewardStatus(card, "Stamp card removed", "0", "0"));
    }

    /** A stamp-device failure the app reports (type, resultCd, echossMessage, itemId, ...), kept in "failures" with its member. */
    private JsonObject logTransaction(JsonObject body) {
        JsonObject failure = body.deepCopy();
        failure.addProperty("userId", me().get("userId").getAsString());
        failure.addProperty("at", now());
        state.getAsJsonArray("failures").add(failure);
        return ok("Failure logged", new JsonObject());
    }

    private JsonObject myRewardsStamps() {
        JsonObject groups = groups();
        for (Map.Entry<String, JsonElement> entry : me().getAsJsonObject("rewards").getAsJsonObject("stamps").entrySet()) {
            JsonObject card = find("stampCards", "id", entry.getKey());
            if (card == null) continue;
            JsonObject partner = partnerOf(card);
            JsonObject held = entry.getValue().getAsJsonObject();
            String group = "used".equals(str(held, "status")) ? "used" : expired(card) ? "expired" : "active";
            JsonObject stamping = new JsonObject();
            stamping.addProperty("totalStamps", card.get("totalStamps").getAsInt());
            stamping.addProperty("userStamps", held.get("stamps").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("id", card.get("id").getAsInt());
            item.addProperty("title", str(card, "title"));
            item.addProperty("expiryDate", date(card, "expiryAt", LIST_DATE));
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("merchantBigLogoURL", str(partner, "logo"));
            item.add("stampingData", stamping);
            item.addProperty("claimData", held.get("stamps").getAsInt() >= card.get("totalStamps").getAsInt() ? 1 : 0);
            item.addProperty("stampCardStatus", Integer.parseInt(stampStatus(card)));
            item.addProperty("status", group.equals("active") ? "1" : group.equals("used") ? "3" : "4");
            item.addProperty("stampDescription", str(card, "stampText"));
            item.addProperty("description", str(card, "description"));
            groups.getAsJsonArray(group).add(item);
        }
        return ok(groups);
    }

    // ---- promotions (rms) and categories ----

    private JsonObject rms(JsonObject body) {
        String endPoint = str(body, "endPoint");
        JsonObject params = body.has("queryParams") && body.get("queryParams").isJsonObject() ? body.getAsJsonObject("queryParams") : new JsonObject();
        double[] here = location(params);
        String[] parts = endPoint.split("/");
        switch (parts.length > 1 ? parts[1] : "") {
            case "categoryRewards": {
                JsonObject rewards = me().getAsJsonObject("rewards");
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("categories")) {
                    JsonObject category = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("categoryId", category.get("id").getAsInt());
                    item.addProperty("categoryName", str(category, "name"));
                    item.addProperty("dealCount", countHeld("deals", rewards.getAsJsonObject("deals").keySet(), category));
                    item.addProperty("stampCount", countHeld("stampCards", rewards.getAsJsonObject("stamps").keySet(), category));
                    Set<String> saved = new HashSet<>();
                    for (JsonElement id : rewards.getAsJsonArray("promotions")) saved.add(id.getAsString());
                    item.addProperty("promotionCount", countHeld("promotions", saved, category));
                    list.add(item);
                }
                return ok(list);
            }
            case "myRewardPromotions": {
                JsonObject groups = groups();
                for (JsonElement id : me().getAsJsonObject("rewards").getAsJsonArray("promotions")) {
                    JsonObject promo = find("promotions", "id", id.getAsString());
                    if (promo == null) continue;
                    JsonObject partner = partnerOf(promo);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", promo.get("id").getAsInt());
                    item.addProperty("title", str(promo, "title"));
                    item.addProperty("merchantName", str(partner, "name"));
                    item.addProperty("merchantLogoUrl", str(partner, "logo"));
                    item.addProperty("bigImgUrl", str(promo, "image"));
                    item.addProperty("smallImgUrl", str(promo, "image"));
                    item.addProperty("description", str(promo, "description"));
                    item.addProperty("promotionUrl", str(promo, "url"));
                    item.addProperty("expiryDate", date(promo, "endDate", LIST_DATE));
                    item.addProperty("startDate", str(promo, "startDate"));
                    item.addProperty("status", expired(promo) ? "4" : "2");
                    item.addProperty("nearestDistance", distance(nearestOutlet(str(promo, "partnerId"), here), here));
                    item.addProperty("type", str(promo, "type"));
                    item.addProperty("isEndingSoon", endingSoon(promo));
                    groups.getAsJsonArray(expired(promo) ? "expired" : "active").add(item);
                }
                return ok(groups);
            }
            case "v2": { // "/v2/promotions": the see-all list
                Set<String> filter = ids(params.get("filterId"));
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("promotions")) {
                    JsonObject promo = e.getAsJsonObject();
                    if (inCategories(partnerOf(promo), filter)) list.add(promotionCard(promo, here));
                }
                JsonObject response = new JsonObject();
                response.add("filters", filters(filter));
                response.add("promotions", list);
                return ok(response);
            }
            case "promotionDescription": {
                JsonObject promo = find("promotions", "id", str(params, "promotion-id"));
                if (promo == null) return envelope("5001", "Promotion not found");
                JsonObject partner = partnerOf(promo);
                JsonObject response = new JsonObject();
                response.addProperty("id", str(promo, "id"));
                response.addProperty("title", str(promo, "title"));
                response.addProperty("tnc", str(promo, "tnc"));
                response.addProperty("description", str(promo, "description"));
                response.addProperty("status", promotionStatus(promo));
                response.addProperty("merchantID", str(partner, "id"));
                response.addProperty("headerURL", str(promo, "image"));
                response.addProperty("merchantName", str(partner, "name"));
                response.addProperty("merchantLogoUrl", str(partner, "logo"));
                response.addProperty("merchantDescription", str(partner, "description"));
                response.addProperty("isEndingSoon", endingSoon(promo));
                response.addProperty("promotionUrl", str(promo, "url"));
                response.addProperty("promoStartDate", str(promo, "startDate"));
                response.addProperty("expiryAt", date(promo, "endDate", DETAIL_DATE));
                response.addProperty("type", str(promo, "type"));
                response.add("outlets", outletList(str(partner, "id"), here));
                return ok(response);
            }
            case "geoPromotions": {
                Set<String> filter = ids(params.get("filterId"));
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("promotions")) {
                    JsonObject promo = e.getAsJsonObject();
                    JsonObject partner = partnerOf(promo);
                    if (!inCategories(partner, filter)) continue;
                    for (JsonObject outlet : outletsOf(str(partner, "id"))) {
                        if (!inBounds(outlet, params)) continue;
                        JsonObject item = new JsonObject();
                        item.addProperty("id", str(promo, "id"));
                        item.addProperty("title", str(promo, "title"));
                        item.addProperty("geoX", str(outlet, "lat"));
                        item.addProperty("geoY", str(outlet, "lng"));
                        item.addProperty("addressLine1", str(outlet, "address1"));
                        item.addProperty("addressLine2", str(outlet, "address2"));
                        item.addProperty("outletName", str(outlet, "name"));
                        item.addProperty("smallImgUrl", str(promo, "image"));
                        item.addProperty("merchantLogoUrl", str(partner, "logo"));
                        item.addProperty("merchantName", str(partner, "name"));
                        list.add(item);
                    }
                }
                JsonObject response = new JsonObject();
                response.add("filter", filters(filter));
                response.add("promotions", list);
                return ok(response);
            }
            case "savePromotion":
            case "removePromotion": {
                String id = parts.length > 2 ? parts[2] : "";
                JsonObject promo = find("promotions", "id", id);
                if (promo == null) return envelope("5001", "Promotion not found");
                JsonArray saved = me().getAsJsonObject("rewards").getAsJsonArray("promotions");
                JsonPrimitive key = new JsonPrimitive(promo.get("id").getAsInt());
                if (parts[1].equals("savePromotion")) {
                    if (saved.contains(key)) return envelope("5002", "This promotion is already saved");
                    saved.add(key);
                    return ok("Promotion saved", new JsonObject());
                }
                if (!saved.remove(key)) return envelope("5003", "This promotion is not saved");
                return ok("Promotion removed", new JsonObject());
            }
            default:
                return envelope("S002", "Unknown rms endPoint " + endPoint);
        }
    }

    private JsonObject categoryDetail(JsonObject body) {
        String wanted = str(body, "id");
        JsonObject category = null;
        for (JsonElement e : state.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(wanted) || str(c, "name").equalsIgnoreCase(wanted)) category = c;
        }
        if (category == null) return envelope("6001", "Category not found");
        double[] here = location(body);
        String type = str(body, "filterId");
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (!str(partner, "categoryId").equals(str(category, "id"))) continue;
            for (JsonObject reward : rewardsOf(str(partner, "id"), here)) {
                if (!type.isEmpty() && !type.equals(str(reward, "rewardType"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", reward.get("id").getAsInt());
                item.addProperty("smallImgUrl", str(reward, "smallImgUrl"));
                item.addProperty("title", str(reward, "title"));
                item.addProperty("merchantName", str(partner, "name"));
                item.addProperty("isBlocked", "0");
                item.addProperty("status", Integer.parseInt(str(reward, "status")));
                item.addProperty("isCollected", reward.get("isCollected").getAsBoolean());
                item.addProperty("nearestDistance", distance(nearestOutlet(str(partner, "id"), here), here));
                item.addProperty("merchantLogoUrl", str(partner, "logo"));
                item.addProperty("isEndingSoon", "0");
                item.addProperty("rewardType", str(reward, "rewardType"));
                item.addProperty("endDate", str(reward, "endDate"));
                list.add(item);
            }
        }
        // "sortBy" as the category list's sort ids: 1 nearest, 2 newest, 3 A to Z (the order the list already has otherwise)
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        switch (str(body, "sortBy")) {
            case "1": sorted.sort(java.util.Comparator.comparingDouble((JsonElement e) -> toDouble(str(e.getAsJsonObject(), "nearestDistance").replace(" km", "")))); break;
            case "2": sorted.sort(java.util.Comparator.comparingInt((JsonElement e) -> e.getAsJsonObject().get("id").getAsInt()).reversed()); break;
            case "3": sorted.sort(java.util.Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT))); break;
            default: break;
        }
        list = new JsonArray();
        for (JsonElement e : sorted) list.add(e);
        // The filter offers the reward types; its id is the rows' "rewardType"
        JsonArray types = new JsonArray();
        for (String[] t : new String[][]{{"deal", "Deals"}, {"stamp", "Stamp cards"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("id", t[0]);
            item.addProperty("name", t[1]);
            item.addProperty("checked", t[0].equals(type) ? "1" : "0");
            types.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("bigImgURL", str(category, "image"));
        response.addProperty("title", str(category, "name"));
        response.addProperty("subtitle", list.size() + " rewards");
        response.add("filter", types);
        response.add("rewardsList", list);
        response.addProperty("impressionId", UUID.randomUUID().toString());
        return ok(response);
    }

    private JsonObject search(JsonObject body) {
        String text = str(body, "query").trim().toLowerCase(Locale.ROOT);
        double[] here = location(body);
        JsonArray merchants = new JsonArray(), deals = new JsonArray(), stamps = new JsonArray(), promotions = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (matches(text, partner, partner)) merchants.add(searchHit(partner, str(partner, "name"), str(partner, "logo"), "merchant", here));
        }
        for (JsonElement e : state.getAsJsonArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (matches(text, deal, partnerOf(deal))) deals.add(searchHit(deal, str(deal, "title"), str(deal, "image"), "deal", here));
        }
        for (JsonElement e : state.getAsJsonArray("stampCards")) {
            JsonObject card = e.getAsJsonObject();
            if (matches(text, card, partnerOf(card))) stamps.add(searchHit(card, str(card, "title"), str(card, "image"), "stamp", here));
        }
        for (JsonElement e : state.getAsJsonArray("promotions")) {
            JsonObject promo = e.getAsJsonObject();
            if (matches(text, promo, partnerOf(promo))) promotions.add(searchHit(promo, str(promo, "title"), str(promo, "image"), "promotion", here));
        }
        int page = toInt(str(body, "page"), 1);
        // A "view all" search names one type (1 partners, 2 deals, 3 stamps, 4 promotions): only that list comes back
        int type = toInt(str(body, "type"), 0);
        if (type != 0 && type != 1) merchants = new JsonArray();
        if (type != 0 && type != 2) deals = new JsonArray();
        if (type != 0 && type != 3) stamps = new JsonArray();
        if (type != 0 && type != 4) promotions = new JsonArray();
        JsonObject response = new JsonObject();
        response.addProperty("totalMerchant", merchants.size());
        response.addProperty("totalDeal", deals.size());
        response.addProperty("totalStamp", stamps.size());
        response.addProperty("totalPromotion", promotions.size());
        response.addProperty("totalEvent", 0);
        response.add("merchants", page(merchants, page));
        response.add("deals", page(deals, page));
        response.add("stamps", page(stamps, page));
        response.add("promotions", page(promotions, page));
        return ok(response);
    }

    private boolean matches(String text, JsonObject item, JsonObject partner) {
        String haystack = (str(item, "title") + " " + str(item, "description") + " " + str(partner, "name") + " "
                + str(categoryOf(partner), "name")).toLowerCase(Locale.ROOT);
        return !text.isEmpty() && haystack.contains(text);
    }

    private JsonObject searchHit(JsonObject item, String title, String image, String type, double[] here) {
        JsonObject outlet = nearestOutlet(item.has("partnerId") ? str(item, "partnerId") : str(item, "id"), here);
        JsonObject hit = new JsonObject();
        hit.addProperty("id", str(item, "id"));
        hit.addProperty("title", title);
        hit.addProperty("smallImgUrl", image);
        hit.addProperty("type", type);
        hit.addProperty("isOnline", "0");
        hit.addProperty("outletName", str(outlet, "name"));
        hit.addProperty("nearestAddress", str(outlet, "address1"));
        hit.addProperty("nearestDistance", distance(outlet, here));
        hit.addProperty("distance", distance(outlet, here));
        return hit;
    }

    // ---- points purchase at a partner (earn and burn) ----

    /** LinkPoints per dollar when points are used, as the app converts them. */
    private static final java.math.BigDecimal POINTS_PER_DOLLAR = java.math.BigDecimal.valueOf(150);

    private static java.math.BigDecimal amount(String s) {
        double d = toDouble(s);
        return Double.isNaN(d) || Double.isInfinite(d) ? java.math.BigDecimal.ZERO : java.math.BigDecimal.valueOf(d);
    }

    private static String money(java.math.BigDecimal d) {
        return d.setScale(2, java.math.RoundingMode.DOWN).toPlainString();
    }

    private static String points(java.math.BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static java.math.BigDecimal dollars(java.math.BigDecimal points) {
        return points.divide(POINTS_PER_DOLLAR, 2, java.math.RoundingMode.DOWN);
    }

    /** The partner of a purchase: by its id, or by the code on its QR stand when scanned ("qrCode"). */
    private JsonObject purchasePartner(JsonObject body) {
        JsonObject partner = find("partners", "id", str(body, "merchantId"));
        return partner != null || str(body, "qrCode").isEmpty() ? partner : find("partners", "qrCode", str(body, "qrCode"));
    }

    /** The member's active deals at this partner: the vouchers a purchase there can apply. */
    private JsonArray vouchers(JsonObject user, JsonObject partner) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> held : user.getAsJsonObject("rewards").getAsJsonObject("deals").entrySet()) {
            JsonObject deal = find("deals", "id", held.getKey());
            if (deal == null || !"active".equals(held.getValue().getAsString()) || expired(deal) || !str(deal, "partnerId").equals(str(partner, "id"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", str(deal, "id"));
            item.addProperty("title", str(deal, "title"));
            item.addProperty("status", dealStatus(deal));
            // A deal without discount figures (the seed's) is "dealType" 0: the partner applies it at the till
            item.addProperty("dealType", has(deal, "dealType") ? str(deal, "dealType") : "0");
            for (String key : new String[]{"percentageDisc", "dollarDisc", "minBasketValue", "maxDiscountAmount"})
                item.addProperty(key, has(deal, key) ? str(deal, key) : "0");
            item.addProperty("merchantId", str(partner, "id"));
            item.addProperty("smallImgUrl", str(deal, "image"));
            item.addProperty("merchantName", str(partner, "name"));
            item.addProperty("merchantLogoUrl", str(partner, "logo"));
            item.addProperty("isBlocked", "0");
            list.add(item);
        }
        return list;
    }

    /** The purchase amount entered: what the member's points cover (dollars, 150 points each) and the vouchers to apply. */
    private JsonObject ebData(JsonObject body) {
        JsonObject user = me();
        JsonObject partner = purchasePartner(body);
        if (partner == null) return envelope("EB01", "This transaction is no longer valid");
        java.math.BigDecimal purchase = amount(str(body, "purchaseAmount"));
        if (purchase.signum() <= 0) return envelope("EB11", "Please enter the purchase amount");
        if (purchase.compareTo(amount(str(partner, "minSpend"))) < 0) return envelope("EB11", "The minimum spend is $" + str(partner, "minSpend"));
        java.math.BigDecimal held = amount(str(user.getAsJsonObject("balance"), "balance"));
        java.math.BigDecimal wallet = dollars(held), usable = wallet.min(purchase);
        JsonObject txn = new JsonObject();
        txn.addProperty("purchaseAmt", money(purchase));
        txn.addProperty("totalLp", money(wallet));
        txn.addProperty("totalpAmt", money(wallet));
        txn.addProperty("payableAmtWithLp", money(usable));
        txn.addProperty("redeemableLp", points(usable.multiply(POINTS_PER_DOLLAR)));
        txn.addProperty("redeemableLpAmt", money(usable));
        txn.addProperty("remainingLpAmt", money(wallet));
        txn.addProperty("remainingLp", points(held));
        JsonArray vouchers = vouchers(user, partner);
        JsonObject response = new JsonObject();
        response.add("txnData", txn);
        response.addProperty("eligibleForLp", wallet.signum() > 0 ? "1" : "0");
        response.addProperty("eligibleForDeal", vouchers.size() > 0 ? "1" : "0");
        response.add("vouchers", vouchers);
        return ok(response);
    }

    private JsonObject paymentConfirmation(JsonObject body) {
        me();
        if (purchasePartner(body) == null) return envelope("EB01", "This transaction is no longer valid");
        return ok("Please ask the partner for the PIN", new JsonObject());
    }

    /**
     * The purchase paid with the partner's PIN: points used (txnData "redeemableLp") leave the balance, points earned on
     * the net amount join it, both go into the history and the voucher used becomes used. A burn above the balance is
     * refused with EB14: the purchase is still recorded and earns, with no points used.
     */
    private JsonObject payment(JsonObject body) {
        JsonObject user = me();
        JsonObject partner = purchasePartner(body);
        if (partner == null) return envelope("EB01", "This transaction is no longer valid");
        if ("0".equals(str(body, "useEchoss")) && !str(partner, "pin").equals(str(body, "merchantPin")))
            return envelope("4001", "The merchant PIN is incorrect");
        JsonObject txn = body.has("txnData") && body.get("txnData").isJsonObject() ? body.getAsJsonObject("txnData") : new JsonObject();
        JsonObject dealData = body.has("dealData") && body.get("dealData").isJsonObject() ? body.getAsJsonObject("dealData") : new JsonObject();
        boolean useDeal = "1".equals(str(body, "redeemDeal")), burn = "1".equals(str(body, "redeemLp"));
        java.math.BigDecimal zero = java.math.BigDecimal.ZERO, purchase = amount(str(body, "purchaseAmt"));
        if (purchase.compareTo(amount(str(partner, "minSpend"))) < 0) return envelope("EB11", "The minimum spend is $" + str(partner, "minSpend"));
        java.math.BigDecimal discount = useDeal ? amount(str(body, "dealDiscount")) : zero;
        java.math.BigDecimal burnt = burn ? amount(str(txn, "redeemableLp")) : zero, burntAmount = burn ? amount(str(txn, "redeemableLpAmt")) : zero;
        JsonObject balance = user.getAsJsonObject("balance");
        java.math.BigDecimal held = amount(str(balance, "balance"));
        boolean refused = burnt.compareTo(held) > 0;
        if (refused) burnt = burntAmount = zero;
        java.math.BigDecimal net = purchase.subtract(discount).subtract(burntAmount).max(zero);
        java.math.BigDecimal per = amount(str(partner, "dollarValue"));
        java.math.BigDecimal earned = per.signum() > 0 ? net.divide(per, 0, java.math.RoundingMode.DOWN).multiply(amount(str(partner, "linkpoints"))) : zero;
        held = held.subtract(burnt).add(earned);
        balance.addProperty("balance", points(held));
        balance.addProperty("lpToDollar", money(dollars(held)));
        JsonObject outlet = nearestOutlet(str(partner, "id"), location(body));
        String place = str(outlet, "name").isEmpty() ? str(partner, "name") : str(outlet, "name");
        JsonArray history = new JsonArray();
        if (earned.signum() > 0) history.add(transaction(place, points(earned), "earn"));
        if (burnt.signum() > 0) history.add(transaction("Points used at " + place, "-" + points(burnt), "redeem"));
        history.addAll(user.getAsJsonArray("transactions"));
        user.add("transactions", history);
        JsonObject deals = user.getAsJsonObject("rewards").getAsJsonObject("deals");
        if (useDeal && "active".equals(str(deals, str(dealData, "id")))) deals.addProperty(str(dealData, "id"), "used");
        JsonObject response = new JsonObject();
        response.addProperty("totalLp", points(held));
        response.addProperty("earnedLp", points(earned));
        response.addProperty("redeemableLpAmount", money(burntAmount));
        response.addProperty("netAmount", money(net));
        response.addProperty("dealDiscount", money(discount));
        response.addProperty("purchaseAmount", money(purchase));
        response.addProperty("transactionId", has(body, "transactionId") ? str(body, "transactionId") : "T" + nextId());
        if (!refused) return ok("Payment done", response);
        JsonObject reply = envelope("EB14", "You do not have enough LinkPoints; the purchase was recorded without using points");
        reply.add("response", response);
        return reply;
    }

    private static JsonObject transaction(String description, String amount, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern(LIST_DATE)));
        item.addProperty("description", description);
        item.addProperty("amount", amount);
        item.addProperty("poolId", "");
        item.addProperty("autoSettlementDate", "");
        item.addProperty("transactionType", type);
        return item;
    }

    // ---- account ----

    private JsonObject getUserProfile() {
        JsonObject user = me();
        JsonObject response = user.getAsJsonObject("profile").deepCopy();
        for (String key : new String[]{"monthlyIncome", "residencyType", "residencyStatus", "occupationCode", "nric"})
            if (!response.has(key)) response.addProperty(key, "");
        response.addProperty("name", (str(response, "firstName") + " " + str(response, "lastName")).trim());
        response.addProperty("nationality", str(state.getAsJsonObject("countries"), str(response, "nationality")));
        JsonObject comm = user.getAsJsonObject("commSettings");
        response.addProperty("optInSMS", str(comm, "optInSms"));
        response.addProperty("optInEmail", str(comm, "optInEmail"));
        response.addProperty("optInDirectMail", str(comm, "optInDirectMail"));
        response.addProperty("optInVoice", str(comm, "optInVoice"));
        response.add("cardDetails", new JsonArray());
        return ok(response);
    }

    /** The member's basic data (RewardsPresenter.loadUserData reads the email). */
    private JsonObject userData() {
        JsonObject user = me(), profile = user.getAsJsonObject("profile");
        JsonObject response = new JsonObject();
        response.addProperty("userId", str(user, "userId"));
        response.addProperty("accessId", str(user, "accessId"));
        response.addProperty("fname", str(profile, "firstName"));
        response.addProperty("lname", str(profile, "lastName"));
        response.addProperty("email", str(profile, "email"));
        response.addProperty("dob", str(profile, "dob"));
        return ok(response);
    }

    private static final String[] PROFILE_KEYS = {"firstName", "lastName", "email", "dob", "salutation", "gender", "nationality", "pr",
            "race", "maritalStatus", "educationLevel", "contactNumber", "postalCode", "street", "buildingNo", "buildingFloor", "buildingUnit"};

    private JsonObject updateMemberProfile(JsonObject body) {
        JsonObject profile = me().getAsJsonObject("profile");
        if (has(body, "email") && !str(body, "email").equalsIgnoreCase(str(profile, "email"))) profile.addProperty("emailVerified", "0");
        for (String key : PROFILE_KEYS) copy(body, key, profile, key);
        return ok("Profile updated", new JsonObject());
    }

    private JsonObject linkProfile() {
        JsonObject user = me();
        JsonObject profile = user.getAsJsonObject("profile");
        int deals = 0, stamps = 0;
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("rewards").getAsJsonObject("deals").entrySet())
            if ("used".equals(e.getValue().getAsString())) deals++;
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("rewards").getAsJsonObject("stamps").entrySet())
            if ("used".equals(str(e.getValue().getAsJsonObject(), "status"))) stamps++;
        JsonObject totals = new JsonObject();
        totals.addProperty("totalDealRedeemed", String.valueOf(deals));
        totals.addProperty("totalStampRedeemed", String.valueOf(stamps));
        totals.addProperty("id", str(user, "userId"));
        JsonObject userBalance = new JsonObject();
        userBalance.addProperty("balance", str(user.getAsJsonObject("balance"), "balance"));
        JsonObject response = new JsonObject();
        response.addProperty("contactNumber", str(profile, "contactNumber"));
        response.add("totalDealStamp", totals);
        response.addProperty("dealDiscount", "0");
        response.addProperty("lpToDollar", str(user.getAsJsonObject("balance"), "lpToDollar"));
        response.addProperty("isLinkPointsMember", str(user.getAsJsonObject("balance"), "isLinkPointsMember"));
        response.addProperty("email", str(profile, "email"));
        response.addProperty("firstName", str(profile, "firstName"));
        response.addProperty("lastName", str(profile, "lastName"));
        response.add("userBalance", userBalance);
        response.addProperty("mobileVC", "0");
        return ok(response);
    }

    private JsonObject updateCommSetting(JsonObject body) {
        JsonObject comm = me().getAsJsonObject("commSettings");
        for (String key : new String[]{"optInDirectMail", "optInVoice", "optInSms", "optInEmail", "optInPush"})
            if (has(body, key)) comm.addProperty(key, toInt(str(body, key), 0));
        return ok("Settings updated", new JsonObject());
    }

    /** The sign-up chat's marketing consent ("/subscription" through the IAM wrapper): its flags set the channels. */
    private JsonObject iamWrapper(JsonObject body) {
        JsonObject iam = body.has("iamBody") && body.get("iamBody").isJsonObject() ? body.getAsJsonObject("iamBody") : new JsonObject();
        JsonObject comm = me().getAsJsonObject("commSettings");
        String[][] keys = {{"emailSub", "optInEmail"}, {"phoneSub", "optInSms"}, {"mailSub", "optInDirectMail"}};
        for (String[] key : keys) if (has(iam, key[0])) comm.addProperty(key[1], toInt(str(iam, key[0]), 0));
        return ok("Consent updated", new JsonObject());
    }

    // ---- membership cards, contact us, events ----

    /** Registers a pre-issued card: 16 digits, not yet registered, added to the member's cards. */
    private JsonObject registerCard(JsonObject body) {
        String number = str(body, "cardNumber");
        if (!number.matches("\\d{16}")) return envelope("1010", "Please enter a valid card number.");
        for (JsonElement e : state.getAsJsonArray("users"))
            for (JsonElement c : cards(e.getAsJsonObject()))
                if (number.equals(str(c.getAsJsonObject(), "CardNumber"))) return envelope("1011", "This card is already registered.");
        JsonObject profile = me().getAsJsonObject("profile");
        JsonObject card = new JsonObject();
        card.addProperty("CardNumber", number);
        card.addProperty("NameOnCard", (str(profile, "firstName") + " " + str(profile, "lastName")).trim().toUpperCase(Locale.ROOT));
        card.addProperty("CardStatus", "Active");
        card.addProperty("cardName", "Plus! card");
        card.addProperty("cardNameSubMsg", "Card ending " + number.substring(12));
        card.addProperty("cardReplacementMessage", "Lost your card? Ask for a new one.");
        card.addProperty("cardType", "PLUS");
        card.addProperty("replacementActionType", "REPLACE_CARD");
        cards(me()).add(card);
        JsonObject response = new JsonObject();
        response.addProperty("preIssuedRegistrationAwardMessage", "");
        return ok("Card registered", response);
    }

    /** A replacement of one of the member's cards, or a new card, recorded with its mailing address. */
    private JsonObject cardRequest(String kind, JsonObject body) {
        JsonObject user = me();
        boolean own = false;
        for (JsonElement c : cards(user)) own |= str(c.getAsJsonObject(), "CardNumber").equals(str(body, "cardNumber"));
        if (kind.equals("replacement") && !own) return envelope("1012", "This card is not registered to you.");
        JsonObject request = body.deepCopy();
        request.addProperty("kind", kind);
        request.addProperty("userId", user.get("userId").getAsString());
        request.addProperty("at", now());
        state.getAsJsonArray("cardRequests").add(request);
        return ok("Request received", new JsonObject());
    }

    private JsonObject sendReport(JsonObject body) {
        if (str(body, "email").isEmpty() || str(body, "message").isEmpty()) return envelope("1013", "Please fill in your email and message");
        JsonObject report = body.deepCopy();
        report.addProperty("at", now());
        state.getAsJsonArray("reports").add(report);
        return ok("Thanks for your message", new JsonObject());
    }

    /** The member's cards (a member made by sign-up starts with none). */
    private static JsonArray cards(JsonObject user) {
        if (!user.has("cards")) user.add("cards", new JsonArray());
        return user.getAsJsonArray("cards");
    }

    private JsonObject event(JsonObject body) {
        return find("events", "id", str(body, "eventId"));
    }

    /** The event detail in the exclusive-event form (v1/events). */
    private JsonObject exclusiveEvent(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) return envelope("1014", "This event is no longer available");
        JsonObject response = new JsonObject();
        response.addProperty("id", str(event, "id"));
        response.addProperty("type", "2");
        response.addProperty("title", str(event, "title"));
        response.addProperty("venue", str(event, "venue"));
        response.addProperty("description", str(event, "description"));
        response.addProperty("logoUrl", str(event, "logo"));
        response.addProperty("bannerImg", str(event, "banner"));
        response.add("calendar", event.get("calendar").deepCopy());
        // Sections by type: 1 text, 3 rows (the stalls, with the event map)
        JsonArray sections = new JsonArray(), stalls = new JsonArray();
        for (JsonElement e : event.getAsJsonArray("stalls")) {
            JsonObject stall = new JsonObject();
            stall.addProperty("heading", str(e.getAsJsonObject(), "name"));
            stall.addProperty("data", str(e.getAsJsonObject(), "address1") + ", " + str(e.getAsJsonObject(), "address2"));
            stalls.add(stall);
        }
        for (String[] part : new String[][]{{"1", "About", "description"}, {"3", "Stalls", ""}, {"1", "Terms and conditions", "tnc"}}) {
            JsonObject section = new JsonObject();
            section.addProperty("type", part[0]);
            section.addProperty("heading", part[1]);
            section.addProperty("content", str(event, part[2]));
            if (part[0].equals("3")) {
                section.add("data", stalls);
                section.addProperty("imgUrl", str(event, "map"));
            }
            sections.add(section);
        }
        response.add("sections", sections);
        response.add("rewardsList", perks(event, location(body)));
        return ok(response);
    }

    /** The event's perks (its deal and stamp card ids) as reward rows, in the state the member holds them. */
    private JsonArray perks(JsonObject event, double[] here) {
        JsonArray list = new JsonArray();
        for (JsonElement e : event.getAsJsonArray("perks")) {
            JsonObject perk = e.getAsJsonObject();
            JsonObject reward = find(str(perk, "rewardType").equals("deal") ? "deals" : "stampCards", "id", str(perk, "id"));
            for (JsonObject row : rewardsOf(str(reward, "partnerId"), here))
                if (str(row, "id").equals(str(perk, "id")) && str(row, "rewardType").equals(str(perk, "rewardType"))) list.add(row);
        }
        return list;
    }

    /** The same event in the art-box form (v3/artBoxEvent). */
    private JsonObject artBoxEvent(JsonObject body) {
        JsonObject event = event(body);
        if (event == null) return envelope("1014", "This event is no longer available");
        JsonObject description = new JsonObject();
        description.addProperty("descriptionTitle", str(event, "title"));
        description.addProperty("description", str(event, "description"));
        description.addProperty("tnc", str(event, "tnc"));
        description.addProperty("merchantName", str(event, "merchantName"));
        description.addProperty("merchantLogoUrl", str(event, "logo"));
        description.addProperty("bannerImageUrl", str(event, "banner"));
        description.addProperty("eventMap", str(event, "map"));
        double[] here = location(body);
        JsonArray stalls = new JsonArray(), calendar = new JsonArray(), timings = new JsonArray();
        for (JsonElement e : event.getAsJsonArray("stalls")) stalls.add(outletJson(e.getAsJsonObject(), here));
        description.add("outlets", stalls);
        JsonObject span = new JsonObject();
        span.addProperty("fromDate", date(event, "startDate", DETAIL_DATE));
        span.addProperty("toDate", date(event, "endDate", DETAIL_DATE));
        calendar.add(span);
        description.add("eventCalendar", calendar);
        for (JsonElement e : event.getAsJsonArray("calendar")) {
            JsonObject timing = new JsonObject();
            timing.addProperty("heading", str(e.getAsJsonObject(), "date") + " " + str(e.getAsJsonObject(), "month"));
            timing.addProperty("timings", str(e.getAsJsonObject(), "timing"));
            timings.add(timing);
        }
        JsonObject highlights = new JsonObject();
        highlights.addProperty("title", "Opening hours");
        highlights.add("timingDetails", timings);
        description.add("highlights", highlights);
        JsonObject meta = new JsonObject(), directions = new JsonObject();
        meta.addProperty("venue", str(event, "venue"));
        directions.addProperty("mapImageUrl", str(event, "map"));
        directions.add("modes", event.get("directions").deepCopy());
        meta.add("diretionInfo", directions);
        description.add("eventMeta", meta);
        JsonObject perks = new JsonObject();
        perks.add("perkList", perks(event, here));
        JsonObject response = new JsonObject();
        response.add("featuredEventDescription", description);
        response.add("featuredEventPerks", perks);
        return ok(response);
    }

    // ---- shared pieces ----

    /** The member of the current session; requests that need one are answered S001 without it. */
    private JsonObject me() {
        JsonObject session = state.getAsJsonObject("session");
        JsonObject user = session.has("userId") ? find("users", "userId", session.get("userId").getAsString()) : null;
        if (user == null) throw new NoSession();
        return user;
    }

    private JsonObject findUserByEmail(String email) {
        for (JsonElement e : state.getAsJsonArray("users"))
            if (email.equalsIgnoreCase(str(e.getAsJsonObject().getAsJsonObject("profile"), "email"))) return e.getAsJsonObject();
        return null;
    }

    private int nextId() {
        int id = state.get("nextId").getAsInt();
        state.addProperty("nextId", id + 1);
        return id;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if (has(from, fromKey)) to.addProperty(toKey, str(from, fromKey));
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < all.size() && out.size() < PAGE_SIZE; i++) out.add(all.get(i));
        return out;
    }

    /** Category ids from a JSON array ([1,2]) or the "1# 2" text the promotion queries send. */
    private static Set<String> ids(JsonElement filter) {
        Set<String> ids = new HashSet<>();
        if (filter == null || filter.isJsonNull()) return ids;
        if (filter.isJsonArray()) {
            for (JsonElement e : filter.getAsJsonArray()) ids.add(e.getAsString().trim());
        } else {
            for (String s : filter.getAsString().split("#")) if (!s.trim().isEmpty()) ids.add(s.trim());
        }
        return ids;
    }

    private JsonArray filters(Set<String> selected) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", str(category, "id"));
            item.addProperty("name", str(category, "name"));
            item.addProperty("iconUrl", str(category, "image"));
            item.addProperty("selectedIconUrl", str(category, "image"));
            item.addProperty("unselectedIconUrl", str(category, "image"));
            item.addProperty("checked", selected.contains(str(category, "id")) ? "1" : "0");
            list.add(item);
        }
        return list;
    }

    private static boolean inCategories(JsonObject partner, Set<String> filter) {
        return filter.isEmpty() || filter.contains(str(partner, "categoryId"));
    }

    /** Inside the map's visible corners when the request sends them (either key style), else true. */
    private static boolean inBounds(JsonObject outlet, JsonObject body) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (String corner : new String[]{"topLeft", "topRight", "bottomLeft", "bottomRight"}) {
            String snake = corner.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
            double lat = toDouble(has(body, corner + "Lat") ? str(body, corner + "Lat") : str(body, snake + "_lat"));
            double lng = toDouble(has(body, corner + "Lng") ? str(body, corner + "Lng") : str(body, snake + "_lng"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) return true;
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLng = Math.min(minLng, lng);
            maxLng = Math.max(maxLng, lng);
        }
        double lat = outlet.get("lat").getAsDouble(), lng = outlet.get("lng").getAsDouble();
        return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
    }

    /** The caller's position from lat/lng (or geoX/geoY), or null when it sent none. */
    private static double[] location(JsonObject body) {
        double lat = toDouble(has(body, "lat") ? str(body, "lat") : str(body, "geoX"));
        double lng = toDouble(has(body, "lng") ? str(body, "lng") : str(body, "geoY"));
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[]{lat, lng};
    }

    private static String distance(JsonObject outlet, double[] here) {
        if (here == null || outlet == null || !outlet.has("lat")) return "";
        return String.format(Locale.ROOT, "%.1f km", km(outlet, here));
    }

    private static double km(JsonObject outlet, double[] here) {
        double dLat = Math.toRadians(outlet.get("lat").getAsDouble() - here[0]);
        double dLng = Math.toRadians(outlet.get("lng").getAsDouble() - here[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(here[0]))
                * Math.cos(Math.toRadians(outlet.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject[] outletsOf(String partnerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("outlets"))
            if (str(e.getAsJsonObject(), "partnerId").equals(partnerId)) list.add(e.getAsJsonObject());
        return list.toArray(new JsonObject[0]);
    }

    private JsonObject nearestOutlet(String partnerId, double[] here) {
        JsonObject best = null;
        for (JsonObject outlet : outletsOf(partnerId)) {
            if (best == null || (here != null && km(outlet, here) < km(best, here))) best = outlet;
        }
        return best == null ? new JsonObject() : best;
    }

    private JsonObject outletJson(JsonObject outlet, double[] here) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(outlet, "id"));
        item.addProperty("outletName", str(outlet, "name"));
        item.addProperty("addressLine1", str(outlet, "address1"));
        item.addProperty("addressLine2", str(outlet, "address2"));
        item.addProperty("geoX", str(outlet, "lat"));
        item.addProperty("geoY", str(outlet, "lng"));
        item.addProperty("phoneNumber", str(outlet, "phone"));
        item.addProperty("openingHour", str(outlet, "hours"));
        item.addProperty("distance", distance(outlet, here));
        item.addProperty("nearestDistance", distance(outlet, here));
        item.addProperty("isSelected", false);
        return item;
    }

    private JsonArray outletList(String partnerId, double[] here) {
        JsonArray list = new JsonArray();
        for (JsonObject outlet : outletsOf(partnerId)) list.add(outletJson(outlet, here));
        return list;
    }

    private static void placeAt(JsonObject item, JsonObject outlet, double[] here) {
        item.addProperty("geoX", str(outlet, "lat"));
        item.addProperty("geoY", str(outlet, "lng"));
        item.addProperty("nearestAddressLine1", str(outlet, "address1"));
        item.addProperty("nearestAddressLine2", str(outlet, "address2"));
        item.addProperty("outletName", str(outlet, "name"));
        item.addProperty("nearestDistance", distance(outlet, here));
        item.addProperty("distance", distance(outlet, here));
    }

    private JsonObject partnerOf(JsonObject item) {
        JsonObject partner = find("partners", "id", str(item, "partnerId"));
        return partner == null ? new JsonObject() : partner;
    }

    private JsonObject categoryOf(JsonObject partner) {
        JsonObject category = find("categories", "id", str(partner, "categoryId"));
        return category == null ? new JsonObject() : category;
    }

    private int countOf(String list, JsonObject partner) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), "partnerId").equals(str(partner, "id")) && !expired(e.getAsJsonObject())) n++;
        return n;
    }

    private int countHeld(String list, Set<String> held, JsonObject category) {
        int n = 0;
        for (String id : held) {
            JsonObject item = find(list, "id", id);
            if (item != null && str(partnerOf(item), "categoryId").equals(str(category, "id"))) n++;
        }
        return n;
    }

    private static JsonObject issuanceRate(JsonObject partner) {
        JsonObject rate = new JsonObject();
        rate.addProperty("dollarValue", str(partner, "dollarValue"));
        rate.addProperty("linkpoints", str(partner, "linkpoints"));
        return rate;
    }

    private static JsonObject echossData() {
        JsonObject echoss = new JsonObject();
        echoss.addProperty("echossMerchantId", "");
        return echoss;
    }

    private static JsonObject groups() {
        JsonObject groups = new JsonObject();
        for (String g : new String[]{"active", "used", "locked", "expired"}) groups.add(g, new JsonArray());
        return groups;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A date the state holds as "yyyy-MM-dd HH:mm:ss", in the form the app parses for the field it is sent in. */
    private static String date(JsonObject item, String key, String pattern) {
        String value = str(item, key);
        return value.isEmpty() ? "" : LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).format(DateTimeFormatter.ofPattern(pattern));
    }

    private static boolean expired(JsonObject item) {
        String end = has(item, "expiryAt") ? str(item, "expiryAt") : str(item, "endDate");
        return !end.isEmpty() && end.compareTo(now()) < 0;
    }

    private static String endingSoon(JsonObject promo) {
        String soon = LocalDateTime.now().plusDays(7).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return !expired(promo) && str(promo, "endDate").compareTo(soon) < 0 ? "1" : "0";
    }

    private JsonObject heldRewards() {
        try {
            return me().getAsJsonObject("rewards");
        } catch (NoSession e) {
            return null;
        }
    }

    /** Status of a deal as the app reads it: "1" can be collected, "2" in rewards, "3" used, "4" expired. */
    private String dealStatus(JsonObject deal) {
        JsonObject rewards = heldRewards();
        String held = rewards == null ? "" : str(rewards.getAsJsonObject("deals"), str(deal, "id"));
        return held.equals("used") ? "3" : held.equals("active") ? "2" : expired(deal) ? "4" : "1";
    }

    private JsonObject stampEntry(JsonObject card) {
        JsonObject rewards = heldRewards();
        return rewards == null || !rewards.getAsJsonObject("stamps").has(str(card, "id")) ? null
                : rewards.getAsJsonObject("stamps").getAsJsonObject(str(card, "id"));
    }

    private int userStamps(JsonObject card) {
        JsonObject entry = stampEntry(card);
        return entry == null ? 0 : entry.get("stamps").getAsInt();
    }

    /** Stamp card status as the app reads it: "0" can be saved, "1" in rewards, "3" every stamp collected, "4" claimed, "5" expired. */
    private String stampStatus(JsonObject card) {
        JsonObject entry = stampEntry(card);
        if (entry == null) return expired(card) ? "5" : "0";
        if ("used".equals(str(entry, "status"))) return "4";
        return entry.get("stamps").getAsInt() >= card.get("totalStamps").getAsInt() ? "3" : "1";
    }

    /** "2" saved by the member, "1" not saved. */
    private String promotionStatus(JsonObject promo) {
        JsonObject rewards = heldRewards();
        return rewards != null && rewards.getAsJsonArray("promotions").contains(promo.get("id")) ? "2" : "1";
    }

    private JsonObject rewardStatus(JsonObject item, String message, String status, String count) {
        JsonObject response = new JsonObject();
        response.addProperty("message", message);
        response.addProperty("resultCode", 0);
        response.addProperty("stampCardStatus", status);
        response.addProperty("id", item == null ? "" : str(item, "id"));
        response.addProperty("count", count);
        return response;
    }

    private JsonObject dealCard(JsonObject deal, double[] here) {
        JsonObject partner = partnerOf(deal);
        JsonObject item = new JsonObject();
        item.addProperty("id", str(deal, "id"));
        item.addProperty("status", dealStatus(deal));
        item.addProperty("title", str(deal, "title"));
        item.addProperty("merchantName", str(partner, "name"));
        item.addProperty("smallImgUrl", str(deal, "image"));
        item.addProperty("merchantLogoUrl", str(partner, "logo"));
        item.addProperty("isCollected", dealStatus(deal).equals("2") || dealStatus(deal).equals("3"));
        item.addProperty("primaryCategory", str(categoryOf(partner), "name"));
        item.addProperty("distance", distance(nearestOutlet(str(partner, "id"), here), here));
        item.addProperty("nearestDistance", distance(nearestOutlet(str(partner, "id"), here), here));
        return item;
    }

    private JsonObject stampCard(JsonObject card, double[] here) {
        JsonObject partner = partnerOf(card);
        JsonObject item = new JsonObject();
        item.addProperty("id", str(card, "id"));
        item.addProperty("stampCardStatus", stampStatus(card));
        item.addProperty("merchantName", str(partner, "name"));
        item.addProperty("stampSmallImgUrl", str(card, "image"));
        item.addProperty("merchantLogoUrl", str(partner, "logo"));
        item.addProperty("stampTitle", str(card, "title"));
        item.addProperty("isCollectd", stampEntry(card) != null);
        item.addProperty("isSelected", false);
        item.addProperty("totalChop", str(card, "totalStamps"));
        item.addProperty("completedChop", String.valueOf(userStamps(card)));
        item.addProperty("primaryCategory", str(categoryOf(partner), "name"));
        item.addProperty("primaryCategoryIconUrl", str(categoryOf(partner), "image"));
        item.addProperty("mapSelectedIcon", str(categoryOf(partner), "image"));
        item.addProperty("mapUnselectedIcon", str(categoryOf(partner), "image"));
        placeAt(item, nearestOutlet(str(partner, "id"), here), here);
        return item;
    }

    private JsonObject promotionCard(JsonObject promo, double[] here) {
        JsonObject partner = partnerOf(promo);
        JsonObject item = new JsonObject();
        item.addProperty("id", str(promo, "id"));
        item.addProperty("promotionEndDate", date(promo, "endDate", LIST_DATE));
        item.addProperty("promotionType", str(promo, "type"));
        item.addProperty("promotionURL", str(promo, "url"));
        item.addProperty("promotionImgUrl", str(promo, "image"));
        item.addProperty("promotionTitle", str(promo, "title"));
        item.addProperty("status", promotionStatus(promo));
        item.addProperty("isEndingSoon", endingSoon(promo));
        item.addProperty("merchantLogoUrl", str(partner, "logo"));
        item.addProperty("merchantName", str(partner, "name"));
        item.addProperty("permalink", str(promo, "url"));
        item.addProperty("primaryCategory", str(categoryOf(partner), "name"));
        item.addProperty("nearestDistance", distance(nearestOutlet(str(partner, "id"), here), here));
        item.addProperty("tnc", str(promo, "tnc"));
        return item;
    }

    /** A partner's deals and stamp cards as reward list rows (id, rewardType, status, ...). */
    private List<JsonObject> rewardsOf(String partnerId, double[] here) {
        List<JsonObject> list = new ArrayList<>();
        for (String kind : new String[]{"deals", "stampCards"}) {
            for (JsonElement e : state.getAsJsonArray(kind)) {
                JsonObject reward = e.getAsJsonObject();
                if (!str(reward, "partnerId").equals(partnerId)) continue;
                String status = kind.equals("deals") ? dealStatus(reward) : stampStatus(reward);
                JsonObject partner = partnerOf(reward);
                JsonObject item = new JsonObject();
                item.addProperty("id", str(reward, "id"));
                item.addProperty("status", status);
                item.addProperty("rewardType", kind.equals("deals") ? "deal" : "stamp");
                item.addProperty("merchantName", str(partner, "name"));
                item.addProperty("smallImgUrl", str(reward, "image"));
                item.addProperty("merchantLogoUrl", str(partner, "logo"));
                item.addProperty("title", str(reward, "title"));
                item.addProperty("isCollected", kind.equals("deals") ? status.equals("2") || status.equals("3") : !status.equals("0") && !status.equals("5"));
                item.addProperty("endDate", date(reward, "expiryAt", LIST_DATE));
                list.add(item);
            }
        }
        return list;
    }
}
