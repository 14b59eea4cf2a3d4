/*
 * Checks the server's order rules by calling the same actions the app calls, through the helpers
 * of OrderJobsTest, and by reading the store's records directly under the store's lock. One test
 * checks how a confirm-order page prices goods, coupons and freight per shop. Another checks that
 * making an order takes stock, coupons and cart lines, and that cancelling gives them back. A
 * third checks which status each order action is allowed from and which status it leads to,
 * including the changes that come from time passing. The last checks how the refund list is paged.
 */
package com.alsavo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;

import shopserver.Store;

import static com.alsavo.OrderJobsTest.call;
import static com.alsavo.OrderJobsTest.order;
import static com.alsavo.OrderJobsTest.params;
import static com.alsavo.OrderJobsTest.store;
import static com.alsavo.OrderJobsTest.stored;
import static com.alsavo.OrderJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the order jobs rest on, asked of the server as the app asks. */
public class OrderRulesTest extends ShopTest {

    /**
     * Reads a row's "money" as a double; the row must carry that field.
     */
    private static double money(JsonObject row) {
        return row.get("money").getAsDouble();
    }

    /**
     * Holds the store's lock so the read does not interleave with the server's handling of a call,
     * then finds the SKU by its "id" compared as a string and returns its "stock".
     */
    private static int stock(int commodity, int sku) {
        synchronized (store()) {
            return Store.num(Store.find(Store.arr(store().commodity(commodity), "skus"), "id", "" + sku), "stock");
        }
    }

    @Test
    public void totalsApplyActivityPriceCouponsAndFreightPerShop() throws Exception {
        // coupons: shop 2 99-15, shop 3 10% off from 150, platform 5, shop 4 expired
        JsonObject u = user(3, 4, 5, 6);
        // The numbers given to params are read in threes; the third of each three is the count
        // bought, as the stock drop of 2 in the next test shows.
        JsonObject d = call("getConfirmOrderInfo", u, "type", "1", "params", params(2, 1011, 2, 3, 1041, 1, 4, 1081, 1, 1, 1071, 1)).getAsJsonObject("data");
        // One row per shop, in the order the shops appear in params, so index i lines up with
        // postage[i] and expected[i].
        JsonArray rows = d.getAsJsonArray("orderInfoList");
        // fixed freight 8; free shop; free from 199; 10 below 99
        double[] postage = {8, 0, 0, 10}, expected = {109.95, 149.65, 196.96, 44.64};
        // The four expected amounts sum to 501.2, which matches orderTotalPrice below, so the
        // platform's 5 is already spread over the rows' money.
        for (int i = 0; i < 4; i++) {
            assertEquals(postage[i], rows.get(i).getAsJsonObject().get("postageMoney").getAsDouble(), 0.001);
            assertEquals(expected[i], money(rows.get(i).getAsJsonObject()), 0.001);
        }
        // Shop 3's row lists the 10% coupon first.
        assertEquals("满150打9折", rows.get(1).getAsJsonObject().getAsJsonArray("orderDiscountsList").get(0).getAsJsonObject().get("couponName").getAsString());
        // Shop 4's only coupon has expired, so its row lists no discount.
        assertEquals(0, rows.get(2).getAsJsonObject().getAsJsonArray("orderDiscountsList").size());
        // The platform coupon is reported once for the whole page, not per row.
        assertEquals(5, d.getAsJsonObject("platformDiscount").get("discountsMoney").getAsDouble(), 0.001);
        // Worked: 520 goods minus 15 (shop 2) minus 16.8 (10% at shop 3) minus 5 (platform) plus
        // 18 freight (8 + 0 + 0 + 10) gives 501.2.
        assertEquals(520 - 15 - 16.8 - 5 + 18, d.get("orderTotalPrice").getAsDouble(), 0.001);

        // buy now in the running limit-time session: 39 instead of 59, below the coupon's 99
        JsonObject now = call("getConfirmOrderInfo", u, "type", "0", "commodityId", "101", "activityId", "32",
                "activityType", "backActivityType2", "params", params(2, 1011, 1)).getAsJsonObject("data");
        // With the activity price of 39 the shop's 99-15 coupon no longer applies; the only
        // discount left on the row is the price cut itself.
        JsonObject row = now.getAsJsonArray("orderInfoList").get(0).getAsJsonObject();
        // 20 is 59 minus the activity price 39.
        assertEquals(20, row.getAsJsonArray("orderDiscountsList").get(0).getAsJsonObject().get("discountsMoney").getAsDouble(), 0.001);
        // 42: the activity price 39, less the platform's 5, plus the shop's fixed freight of 8.
        assertEquals(39 - 5 + 8, now.get("orderTotalPrice").getAsDouble(), 0.001);

        // refused before an order is made: sold out, over the limit, off the shelf
        assertEquals(2, call("getConfirmOrderInfo", u, "type", "0", "params", params(2, 1012, 1)).get("status").getAsInt());
        assertEquals(2, call("getConfirmOrderInfo", u, "type", "0", "params", params(1, 1111, 2)).get("status").getAsInt());
        assertEquals(2, call("getConfirmOrderInfo", u, "type", "0", "params", params(2, 1141, 1)).get("status").getAsInt());
    }

    @Test
    public void makingOrdersTakesStockCouponsAndCartLinesAndCancellingGivesThemBack() throws Exception {
        // A user holding only the coupons needed for this order, so both can be checked after
        // cancelling.
        JsonObject u = user(3, 5);
        synchronized (store()) {
            // Two cart lines, and only the first matches the SKU ordered below, so exactly one
            // line should survive the order.
            Store.arr(u, "cart").add(com.google.gson.JsonParser.parseString("{\"id\": 1, \"commodity\": 101, \"sku\": 1013, \"count\": 2}"));
            Store.arr(u, "cart").add(com.google.gson.JsonParser.parseString("{\"id\": 2, \"commodity\": 107, \"sku\": 1072, \"count\": 1}"));
        }
        // The stock is taken before ordering so that both the drop and the return can be checked
        // against the same number.
        int before = stock(101, 1013);
        String number = call("getConfirmOrderInfo", u, "type", "1", "params", params(2, 1013, 2)).getAsJsonObject("data").get("confirmOrderNumber").getAsString();
        // Without an addressId the pay call answers -1 and no order is made; the same call with
        // address 2 succeeds.
        assertEquals(-1, call("getSingOfPay", u, "type", "0", "confirmOrderNumber", number).get("status").getAsInt());
        assertEquals(0, call("getSingOfPay", u, "type", "0", "confirmOrderNumber", number, "addressId", "2").get("status").getAsInt());
        // The new order is the first one listed with status 0, the unpaid state.
        JsonObject made = call("getOrderInfo", u, "status", "0").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(before - 2, stock(101, 1013));
        assertEquals(1, Store.arr(u, "cart").size());
        // The first coupon is marked used as soon as the order exists, before any payment.
        assertTrue(Store.bool(Store.arr(u, "coupons").get(0).getAsJsonObject(), "used"));
        // The order keeps its own copy of the chosen address, so its name is read from the stored
        // order.
        assertEquals("李四", Store.str(stored(made.get("orderInfoId").getAsInt()).getAsJsonObject("address"), "name"));
        // 124 - 15 - 5 + 8
        assertEquals(112, made.get("money").getAsDouble(), 0.001);

        // type 1 cancels the order; in the rules table below the same action with type 0 deletes
        // it.
        assertEquals(0, call("canceOrDeletelOrder", u, "orderInfoId", made.get("orderInfoId").getAsString(), "type", "1").get("status").getAsInt());
        assertEquals(before, stock(101, 1013));
        for (int i = 0; i < 2; i++) assertFalse(Store.bool(Store.arr(u, "coupons").get(i).getAsJsonObject(), "used"));
        // 5 is the cancelled status, matching the first rule of the next test.
        assertEquals(5, Store.num(stored(made.get("orderInfoId").getAsInt()), "status"));
    }

    @Test
    public void eachActionOnlyFromItsState() throws Exception {
        // A user with no extras; every order here comes from order(), so each one starts in a
        // known status.
        JsonObject u = user();
        // action -> states it is allowed from and the state it leads to (-1: the order is gone)
        Object[][] rules = {
                {"canceOrDeletelOrder", new String[]{"type", "1"}, new int[]{0}, 5},
                {"canceOrDeletelOrder", new String[]{"type", "0"}, new int[]{0, 3, 4, 5}, -1},
                {"remindShipments", new String[0], new int[]{1}, 1},
                {"confirmTakeDelivery", new String[0], new int[]{2}, 3},
                {"getConfirmRefundInfo", new String[0], new int[]{1, 2}, -2},
        };
        // Each rule is tried from each status 0 to 5 on a fresh order, so an earlier try never
        // changes the order being tested.
        for (Object[] rule : rules) {
            for (int state = 0; state <= 5; state++) {
                JsonObject o = order(u, state, 1, new int[]{106, 1061, 1, 89});
                String[] extra = (String[]) rule[1];
                // Rules with no extra form fields send only orderInfoId; the others add their
                // single name and value pair.
                String[] form = extra.length == 0 ? new String[]{"orderInfoId", Store.str(o, "id")} : new String[]{"orderInfoId", Store.str(o, "id"), extra[0], extra[1]};
                JsonObject answer = call((String) rule[0], u, form);
                boolean allowed = false;
                // allowed is true only if the current status is in the rule's list.
                for (int s : (int[]) rule[2]) allowed |= s == state;
                // what labels each assertion, for example "confirmTakeDelivery  from 2", so a
                // failure names its rule and status.
                String what = rule[0] + " " + String.join(",", extra) + " from " + state;
                assertEquals(what, allowed, answer.get("status").getAsInt() == 0);
                // -1 stands for the order no longer being stored, which is what a delete leads to.
                int after = stored(Store.num(o, "id")) == null ? -1 : Store.num(stored(Store.num(o, "id")), "status");
                int to = (int) rule[3];
                // Worked: confirmTakeDelivery from 2 must end in 3; from 1 it must be refused and
                // stay at 1. The rule value -2 marks an action that succeeds without changing the
                // status, so the order keeps its state.
                assertEquals(what, allowed && to != -2 ? to : state, after);
            }
        }
        // evaluating: only a received order, once
        JsonObject received = order(u, 3, 1, new int[]{106, 1061, 1, 89}), toShip = order(u, 1, 1, new int[]{106, 1061, 1, 89});
        // The evaluation is sent as a JSON array of per-SKU scores and texts, as a form field.
        String info = "[{\"commodityId\":106,\"skuId\":1061,\"describeScore\":4,\"evaluateContent\":\"味道不错很新鲜\"}]";
        // The order still to be shipped is tried first and must be refused; the received order is
        // tried twice, and only the first try may count.
        for (JsonObject o : new JsonObject[]{toShip, received, received}) {
            call("addEvaluateInfo", u, "storeId", "1", "orderNumber", Store.str(o, "number"), "serveScore", "5", "deliveryScore", "5", "isAnonymity", "false", "evaluateInfo", info);
        }
        assertEquals(1, Store.num(stored(Store.num(toShip, "id")), "status"));
        assertEquals(4, Store.num(stored(Store.num(received, "id")), "status"));
        // Exactly one evaluation is listed, so the second try on the received order added nothing.
        assertEquals(1, call("myEvaluateList", u, "index", "1", "num", "10").getAsJsonArray("data").size());

        // paying: an order that is no longer unpaid is refused; a paid crowdfunding order is "众筹中"
        assertEquals(-1, call("getSingOfPay", u, "type", "0", "confirmOrderNumber", Store.str(toShip, "number")).get("status").getAsInt());
        JsonObject crowd = order(u, 0, 1, new int[]{301, 3011, 1, 99});
        synchronized (store()) {
            // Setting "source" on the stored order turns it into a crowdfunding order for the
            // payment path.
            stored(Store.num(crowd, "id")).addProperty("source", "众筹订单");
        }
        String temp = call("getSingOfPay", u, "type", "0", "confirmOrderNumber", Store.str(crowd, "number")).getAsJsonObject("data").get("orderNumberTemp").getAsString();
        // Asking for a payment signature leaves the order unpaid; only the pay result moves it.
        assertEquals(0, Store.num(stored(Store.num(crowd, "id")), "status"));
        call("getPayResult", u, "type", "0", "orderNumberTemp", temp);
        // A paid crowdfunding order goes to status 9 instead of the usual paid status.
        assertEquals(9, Store.num(stored(Store.num(crowd, "id")), "status"));

        // time: an unpaid order closes after a day, a shipped one counts as received after ten days
        JsonObject old = order(u, 0, 1, new int[]{106, 1061, 1, 89}), late = order(u, 2, 1, new int[]{106, 1061, 1, 89});
        synchronized (store()) {
            // Created 25 hours ago, which is past the one-day limit for an unpaid order.
            stored(Store.num(old, "id")).addProperty("created", Store.fmt(new Date(System.currentTimeMillis() - 25 * 3600000L)));
            // Shipped 11 days ago, which is past the ten-day limit.
            stored(Store.num(late, "id")).addProperty("shipped", Store.fmt(new Date(System.currentTimeMillis() - 11 * 86400000L)));
        }
        // Listing orders is enough for both timed changes to be applied; no other call is made
        // before the checks.
        call("getOrderInfo", u);
        // 6 is the status of an unpaid order that has been closed.
        assertEquals(6, Store.num(stored(Store.num(old, "id")), "status"));
        // The shipped order now counts as received, status 3, the state evaluations require.
        assertEquals(3, Store.num(stored(Store.num(late, "id")), "status"));
    }

    @Test
    public void refundsAreListedTenAPageNewestFirst() throws Exception {
        // A user of its own, so that only the twelve refunds made here are listed.
        JsonObject u = user();
        // Twelve shipped orders, each with a refund whose creation time rises with i, so the last
        // one made is the newest.
        for (int i = 1; i <= 12; i++) {
            JsonObject o = order(u, 2, 1, new int[]{106, 1061, 1, 89});
            synchronized (store()) {
                // The refund's id is 5000 plus the order's id, so it never matches an order id.
                stored(Store.num(o, "id")).add("refund", com.google.gson.JsonParser.parseString(
                        "{\"id\": " + (5000 + Store.num(o, "id")) + ", \"reason\": \"不想要了\", \"status\": 1, \"created\": \"2026-01-" + (10 + i) + " 10:00:00\"}"));
            }
        }
        JsonArray first = call("getOrderRefundList", u, "index", "1").getAsJsonArray("data");
        // The first page holds ten of the twelve.
        assertEquals(10, first.size());
        // The first row is the refund made at i = 12, the latest creation time.
        assertEquals("2026-01-22 10:00:00", call("getRefundDetails", u, "orderRefundId", first.get(0).getAsJsonObject().get("orderRefundId").getAsString())
                .getAsJsonObject("data").get("createTimeStr").getAsString());
        // The second page holds the remaining 2.
        assertEquals(2, call("getOrderRefundList", u, "index", "2").getAsJsonArray("data").size());
        // Although all twelve orders are in status 2, none shows in the status 2 list, because
        // each carries a refund.
        assertEquals(0, call("getOrderInfo", u, "status", "2").getAsJsonArray("data").size());
    }
}
