package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.Store.arr;
import static shopserver.Store.dbl;
import static shopserver.Store.num;
import static shopserver.Store.objects;
import static shopserver.Store.str;

/**
 * Refunds of paid orders not yet received (status 1 or 2), of the whole order or of some lines:
 * getConfirmRefundInfo prices a draft (the lines' share of the paid goods, plus the freight while
 * nothing was shipped), confirmRefund files it with a reason and the uploaded images. Refund
 * status: 1 under review, 2 refunding, 3 refunded, 4 rejected.
 */
public class RefundApi {
    static final String[] STATUS = {"", "审核中", "退款中", "退款成功", "退款申请驳回"};

    public static void register(ShopServer s) {
        Store st = s.store;
        s.on("getConfirmRefundInfo", r -> {
            JsonObject user = r.login(), o = OrderApi.mine(st, user, r.need("orderInfoId"));
            int status = num(o, "status");
            if (status != 1 && status != 2 || o.has("refund")) return fail(1, "订单当前状态不能申请退款");
            String ids = r.str("orderDetailIds", "");
            JsonArray lines = new JsonArray(), chosen = new JsonArray();
            double goods = 0;
            for (JsonObject l : objects(arr(o, "lines"))) {
                if (!ids.isEmpty() && !Arrays.asList(ids.split(",")).contains(str(l, "id"))) continue;
                lines.add(OrderApi.lineView(st, o, l));
                if (!ids.isEmpty()) chosen.add(num(l, "id"));
                goods += dbl(l, "price") * num(l, "count");
            }
            if (lines.size() == 0) return fail(1, "请选择退款商品");
            double all = OrderApi.goods(o), money = OrderApi.money(st, o), post = money - all + dbl(o, "discount");
            double paidGoods = money - post, back = OrderApi.round(paidGoods * goods / all + (status == 1 ? post : 0));
            JsonObject draft = new JsonObject();
            draft.addProperty("number", "TK" + new Date().getTime() + num(o, "id"));
            draft.add("lines", chosen);
            draft.addProperty("money", back);
            o.add("refundDraft", draft);
            JsonObject d = new JsonObject();
            d.addProperty("refundNum", str(draft, "number"));
            d.addProperty("refundMoney", back);
            d.addProperty("highestRefundPrice", back);
            d.addProperty("postMoney", status == 1 ? OrderApi.round(post) : 0);
            d.add("commodityList", lines);
            d.add("refundReasonList", st.arr("refundReasons"));
            return ok(d);
        });
        s.on("confirmRefund", r -> {
            JsonObject user = r.login(), o = null;
            String number = r.need("refundNum");
            for (JsonObject x : OrderApi.orders(st, user)) if (x.has("refundDraft") && number.equals(str(x.getAsJsonObject("refundDraft"), "number"))) o = x;
            if (o == null) return fail(-1, "退款单不存在");
            if (num(o, "status") != 1 && num(o, "status") != 2 || o.has("refund")) return fail(1, "订单当前状态不能申请退款");
            JsonObject reason = Store.find(st.arr("refundReasons"), "code", r.need("refundReasonCode"));
            if (reason == null) return fail(1, "请选择退款原因");
            JsonObject refund = o.getAsJsonObject("refundDraft");
            int id = 0;
            for (JsonObject x : st.list("orders")) if (x.has("refund")) id = Math.max(id, num(x.getAsJsonObject("refund"), "id"));
            refund.addProperty("id", id + 1);
            refund.addProperty("reason", str(reason, "name"));
            refund.addProperty("status", 1);
            refund.addProperty("created", Store.fmt(new Date()));
            JsonArray images = new JsonArray();
            for (String img : r.str("refundImagUrl", "").split(",")) if (!img.isEmpty()) images.add(img);
            refund.add("images", images);
            o.remove("refundDraft");
            o.add("refund", refund);
            JsonObject d = new JsonObject();
            d.addProperty("orderRefundId", id + 1);
            JsonObject answer = ok(d);
            answer.addProperty("msg", "退款申请已提交");
            return answer;
        });
        s.on("getRefundDetails", r -> {
            JsonObject user = r.login(), o = null;
            for (JsonObject x : OrderApi.orders(st, user)) if (x.has("refund") && r.need("orderRefundId").equals(str(x.getAsJsonObject("refund"), "id"))) o = x;
            if (o == null) return fail(-1, "退款单不存在");
            JsonObject refund = o.getAsJsonObject("refund"), d = new JsonObject();
            d.addProperty("statusStr", STATUS[num(refund, "status")]);
            d.addProperty("createTimeStr", str(refund, "created"));
            d.addProperty("updateTimeStr", refund.has("updated") ? str(refund, "updated") : str(refund, "created"));
            d.addProperty("refundMoney", refund.has("money") ? dbl(refund, "money") : OrderApi.money(st, o));
            d.addProperty("refundReasonDetails", str(refund, "reason"));
            d.addProperty("refundOrderNumber", refund.has("number") ? str(refund, "number") : "TK" + str(o, "number"));
            JsonArray lines = new JsonArray();
            for (JsonObject l : objects(arr(o, "lines"))) if (OrderApi.refunds(o, num(l, "id"))) lines.add(OrderApi.lineView(st, o, l));
            d.add("orderDetailList", lines);
            return ok(d);
        });
    }
}
