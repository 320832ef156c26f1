package com.soltetro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the points servers: the mall (goods from data/account/mall.json, each exchange
 * taking the price from the user's bonus and stock), the exchange history per account, the rule
 * and feedback pages, the public exchange ticker, the profit detail per date range, the message
 * config and list, and the start-screen ad's settings and page (an ad service is not rebuilt).
 * Mall pages are plain HTML whose links carry the mall's rules: /mall/nologin, /mall/timeout,
 * /mall/zero, /mall/low, or /mall/exchange for goods the user can have.
 */
final class PointsRoutes {

	static final class Goods {
		int id, price, stock;
		String name;
	}

	static final class Exchange {
		int id;
		String accid, goods, time;
	}

	static final class Mall {
		List<Goods> goods = new ArrayList<>();
		List<Exchange> history = new ArrayList<>();
	}

	static Mall mall;
	private static final Gson gson = new Gson();

	private PointsRoutes() {
	}

	static void register() {
		try {
			mall = gson.fromJson(StubServer.readData("account/mall.json"), Mall.class);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		StubServer.register("mall.example", "/mall", r -> {
			if (!r.path.equals("/mall")) return page("", "<p>" + r.path + "</p>");
			JsonObject k = decodeK(r.param("k", ""));
			AccountRoutes.User u = k == null ? null : AccountRoutes.byAccid(str(k, "accid"));
			boolean login = k != null && "1".equals(str(k, "login")) && u != null && u.password.equals(str(k, "password"));
			StringBuilder b = new StringBuilder("<p>金币 " + (u == null ? 0 : u.bonus / 100f) + "</p><ul>");
			for (Goods g : mall.goods) {
				String link = !login ? "/mall/nologin" : !KeyRoutes.isValid(str(k, "key")) ? "/mall/timeout" : g.stock <= 0 ? "/mall/zero"
						: u.bonus < g.price ? "/mall/low" : "/mall/exchange?id=" + g.id + "&accid=" + u.accid;
				b.append("<li><a href=\"http://mall.example").append(link).append("\">").append(g.name).append(" ")
						.append(g.price / 100f).append("金币</a></li>");
			}
			return page("积分商城", b.append("</ul>").toString());
		});
		StubServer.register("mall.example", "/mall/exchange", r -> {
			Goods g = goods(r.param("id", ""));
			if (g == null) return page("", "<p>没有这件商品</p>");
			return page("兑换", "<p>" + g.name + "</p><a href=\"http://mall.example/mall/confirm?id=" + g.id + "&accid="
					+ r.param("accid", "") + "\">确认兑换</a>");
		});
		StubServer.register("mall.example", "/mall/confirm", r -> {
			Goods g = goods(r.param("id", ""));
			AccountRoutes.User u = AccountRoutes.byAccid(r.param("accid", ""));
			String to = "http://mall.example/mall/failure";
			synchronized (mall) {
				if (g != null && u != null && g.stock > 0 && u.bonus >= g.price) {
					g.stock--;
					u.bonus -= g.price;
					Exchange e = new Exchange();
					e.id = mall.history.size() + 1;
					e.accid = u.accid;
					e.goods = g.name;
					e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
					mall.history.add(e);
					to = "http://mall.example/mall/success?order=" + e.id;
				}
			}
			// The page moves on at once to the result the exchange screen watches for.
			return page("兑换", "<script>location.href='" + to + "';</script><a href=\"" + to + "\">继续</a>");
		});
		StubServer.register("mall.example", "/history", r -> history(r.param("accid", "")));
		// the points screen's 兑换记录 names the account in the path
		StubServer.register("exchange.example", "/history2/index/accid/",
				r -> history(r.path.substring("/history2/index/accid/".length())));
		StubServer.register("mall.example", "/history/detail/id/", r -> {
			String id = r.path.substring("/history/detail/id/".length());
			for (Exchange e : mall.history) {
				if (String.valueOf(e.id).equals(id)) {
					return page("兑换详情", "<p>" + e.goods + "</p><p>" + e.time + "</p><a href=\"http://mall.example/feedback\">问题反馈</a>");
				}
			}
			return page("兑换详情", "<p>没有这条记录</p>");
		});
		StubServer.register("points.example", "/integralrule", r -> StubServer.Reply.html(StubServer.readData("account/integralrule.html")));
		StubServer.register("points.example", "/feedback", r -> page("意见反馈", "<p>来源 " + r.param("from", "") + "</p>"));
		StubServer.register("portal.example", "/point", r -> {
			AccountRoutes.User u = AccountRoutes.users.get(r.param("accountname", ""));
			return page("我的金币", "<p>金币 " + (u == null ? 0 : u.bonus / 100f) + "</p>");
		});
		StubServer.register("api.example", "/public/api", r -> {
			JsonArray list = new JsonArray();
			int max = Integer.parseInt(r.param("hnum", "50"));
			for (int i = mall.history.size() - 1; i >= 0 && list.size() < max; i--) {
				Exchange e = mall.history.get(i);
				AccountRoutes.User u = AccountRoutes.byAccid(e.accid);
				JsonObject o = new JsonObject();
				o.addProperty("account", u == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7));
				o.addProperty("time", e.time);
				o.addProperty("name", e.goods);
				list.add(o);
			}
			return StubServer.Reply.json(list.toString());
		});
		StubServer.register("api.example", "/gift", r -> page("礼品店", "<p>礼品店</p>"));
		StubServer.register("api.example", "/coupon", r -> page("优惠券", "<p>优惠券</p>"));
		StubServer.register("user.news-app.example", "/ucenter/rank/urlbonus", r -> {
			JsonArray data = new JsonArray();
			String from = r.param("starttime", ""), to = r.param("endtime", "");
			for (JsonObject o : gson.fromJson(StubServer.readData("account/profit.json"), JsonObject[].class)) {
				String dt = o.get("dt").getAsString();
				if (o.get("accid").getAsString().equals(r.param("accid", "")) && dt.compareTo(from) >= 0 && dt.compareTo(to) <= 0) {
					o.remove("accid");
					data.add(o);
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("stat", 0);
			reply.add("data", data);
			return StubServer.Reply.json(reply.toString());
		});
		StubServer.register("staging.example", "/sendmsg/", r -> {
			if (!AccountRoutes.keyOk(r)) return StubServer.Reply.json("{\"status\":false,\"error_code\":101}");
			JsonObject messages = gson.fromJson(StubServer.readData("account/messages.json"), JsonObject.class);
			JsonObject reply = new JsonObject();
			reply.addProperty("status", true);
			if (r.path.equals("/sendmsg/config")) {
				reply.add("config", messages.get("config"));
			} else {
				reply.add("msg_list", messages.get("msg_list"));
			}
			return StubServer.Reply.json(reply.toString());
		});
		StubServer.register("test.adservice.example", "/startadv/android", r -> StubServer.Reply.json(
				AccountRoutes.keyOk(r) ? StubServer.readData("account/ad.json") : "{\"status\":false}"));
		StubServer.register("test.adservice.example", "/startadv/page", r -> StubServer.Reply.html(StubServer.readData("account/ad.html")));
	}

	/** The account's exchanges, each linking to its detail. */
	private static StubServer.Reply history(String accid) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Exchange e : mall.history) {
			if (e.accid.equals(accid)) {
				b.append("<li><a href=\"http://mall.example/history/detail/id/").append(e.id).append("\">")
						.append(e.time).append(" ").append(e.goods).append("</a></li>");
			}
		}
		return page("兑换记录", b.append("</ul>").toString());
	}

	private static Goods goods(String id) {
		for (Goods g : mall.goods) {
			if (String.valueOf(g.id).equals(id)) return g;
		}
		return null;
	}

	/** The mall's k parameter: Base64 of the account's JSON (RequestParams2.buildEncodedParams). */
	private static JsonObject decodeK(String k) {
		try {
			return gson.fromJson(new String(Base64.getDecoder().decode(k), StandardCharsets.UTF_8), JsonObject.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String str(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	private static StubServer.Reply page(String title, String body) {
		return StubServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
	}
}
