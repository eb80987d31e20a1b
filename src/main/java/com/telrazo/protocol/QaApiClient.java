package com.telrazo.protocol;

import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the Q&A (问股) HTTP service. One instance holds the login, the lists and their paging.
 * Every call sets ackStatus/errorCode when its reply is in, from {"status":1,"errcode":0,"data":{...}}; network and
 * parse errors set them to -1. A call under way leaves them as the last one set them, for the screen that reads them.
 */
public final class QaApiClient {
	/** Base address of the Q&A service (reached through the JVM's HTTP proxy setting). */
	public static final String BASE_URL = "http://wengu.telrazo.example/api/";

	private static QaApiClient instance;

	/** 1 = OK. */
	public int ackStatus = -1;
	public int errorCode = -1;

	public int userId;
	public String username = "";
	public String authToken = "";

	/** The user's own questions. */
	public List<QuestionItem> myQuestions;
	public int myQuestionPage = 1;
	public int myQuestionTotalPages = 1;
	public List<QuestionItem> hotQuestions;
	public int hotPage = 1;
	public int hotTotalPages = 1;
	public List<ExpertInfo> touguUsers;
	public int touguPage = 1;
	public int touguTotalPages = 1;

	/** Index of the row opened last. */
	public int lastOpenedIndex = -1;

	/** The question shown by the detail screen, its supplements (rows) and its answers. */
	public QuestionItem currentQuestion;
	public ScreenLayout questionDetail;
	public List<QuestionItem2> answers;
	public int answerPage = 1;
	public int answerTotalPages = 1;

	public List<QuestionItem> searchResults;
	public int searchPage = 1;
	public int searchTotalPages = 1;

	public List<QuestionItem> similarQuestions;
	public int similarPage = 1;
	public int similarTotalPages = 1;

	/** Adviser answers about one stock or index (quote screens). */
	public List<QuestionItem2> questions;
	public int questionPage = 1;
	public int questionTotalPages = 1;

	/** Questions about one stock (quote screen ticker): loaded page and total pages. */
	public List<QuestionItem> questionItems;
	public int stockQuestionPage = 1;
	public int stockQuestionTotalPages = 1;

	/** Question status code of an answered question. */
	public int answeredState = 2;

	/** Published versions, newest first. */
	public List<Block> appVersions;

	public static synchronized QaApiClient getInstance() {
		if (instance == null) {
			instance = new QaApiClient();
		}
		return instance;
	}

	public static String getErrorMessage(int code) {
		switch (code) {
		case 1001: return "用户名或密码错误";
		case 1002: return "该手机号已注册";
		case 1003: return "验证码错误或已过期";
		case 1004: return "请先登录";
		case 1005: return "问题不存在";
		case 1006: return "请输入11位手机号码";
		case 1007: return "原密码错误";
		case 1008: return "内容不能为空";
		case 1009: return "只能操作自己的问题";
		case 1010: return "该问题已采纳最佳答案";
		case 1011: return "回答不存在";
		case 1012: return "您已经评价过该回答";
		case 1013: return "该手机号尚未注册";
		default: return "网络或服务器错误，请稍后重试";
		}
	}

	public void setCurrentQuestion(QuestionItem question) {
		currentQuestion = question;
	}

	public void login(String user, String password) {
		JSONObject data = call("login", null, "username", user, "password", password);
		if (data != null) {
			userId = data.optInt("uid");
			username = data.optString("username");
			authToken = data.optString("auth");
		}
	}

	public void register(String user, String code, String password) {
		call("register", null, "username", user, "code", code, "password", password);
	}

	public void changePassword(String user, String code, String oldPassword, String newPassword) {
		call("changepwd", null, "username", user, "code", code, "oldpassword", oldPassword, "newpassword", newPassword);
	}

	/** Asks the server to send an SMS code of the given type ("reg" or "pwd") to the mobile number. */
	public void checkMobileCode(String mobile, String type) {
		call("mobilecode", null, "mobile", mobile, "type", type);
	}

	public void loadMyQuestions(String auth, int page, String order) {
		JSONObject data = call("myquestions", null, "auth", auth, "page", page, "order", order);
		if (data != null) {
			myQuestions = merge(myQuestions, page, data, QuestionItem.class);
			myQuestionPage = page;
			myQuestionTotalPages = data.optInt("totalpages", 1);
		}
	}

	public void loadHotQuestions(int page) {
		JSONObject data = call("hotquestions", null, "page", page);
		if (data != null) {
			hotQuestions = merge(hotQuestions, page, data, QuestionItem.class);
			hotPage = page;
			hotTotalPages = data.optInt("totalpages", 1);
		}
	}

	public void loadTougu(int page) {
		JSONObject data = call("tougu", null, "page", page);
		if (data != null) {
			touguUsers = merge(touguUsers, page, data, ExpertInfo.class);
			touguPage = page;
			touguTotalPages = data.optInt("totalpages", 1);
		}
	}

	public void loadQuestionDetail(int qid) {
		JSONObject data = call("question", null, "qid", qid);
		if (data != null) {
			QuestionItem question = new QuestionItem();
			fill(question, data.optJSONObject("question"));
			ScreenLayout detail = new ScreenLayout();
			List<QuestionItem> rows = merge(null, 1, data.optJSONArray("supplements"), QuestionItem.class);
			detail.rows = rows.toArray(new QuestionItem[rows.size()]);
			currentQuestion = question;
			questionDetail = detail;
		}
	}

	public void loadAnswers(int qid, int page) {
		JSONObject data = call("answers", null, "qid", qid, "page", page);
		if (data != null) {
			answers = merge(answers, page, data, QuestionItem2.class);
			answerPage = page;
			answerTotalPages = data.optInt("totalpages", 1);
		}
	}

	/** Accepts an answer as the best one: startIndex=status, endIndex=errcode, code=answer id, name=accept flag. */
	public OrderInfo setBestAnswer(String auth, int qid, int aid) {
		JSONObject data = call("bestanswer", null, "auth", auth, "qid", qid, "aid", aid);
		OrderInfo result = new OrderInfo();
		result.startIndex = ackStatus;
		result.endIndex = errorCode;
		if (data != null) {
			result.code = data.optString("aid");
			result.name = data.optString("accepted");
		}
		return result;
	}

	/** Votes an answer up (1) or down (2): startIndex=status, endIndex=errcode, code=answer id, name/market=up/down counts. */
	public StockInfo agreeAnswer(int type, int aid) {
		JSONObject data = call("vote", null, "auth", authToken, "aid", aid, "type", type);
		StockInfo result = new StockInfo();
		result.startIndex = ackStatus;
		result.endIndex = errorCode;
		if (data != null) {
			result.code = data.optString("aid");
			result.name = data.optString("upCount");
			result.market = data.optString("downCount");
		}
		return result;
	}

	public void loadSimilarQuestions(int qid, int page) {
		JSONObject data = call("similar", null, "qid", qid, "page", page);
		if (data != null) {
			similarQuestions = merge(similarQuestions, page, data, QuestionItem.class);
			similarPage = page;
			similarTotalPages = data.optInt("totalpages", 1);
		}
	}

	public void loadSearchResults(int page, String type, String keyword) {
		JSONObject data = call("search", null, "page", page, "type", type, "keyword", keyword);
		if (data != null) {
			searchResults = merge(searchResults, page, data, QuestionItem.class);
			searchPage = page;
			searchTotalPages = data.optInt("totalpages", 1);
		}
	}

	/** Posts a question; a non-empty attachPath is uploaded with it. */
	public void askQuestion(String auth, String content, String attachPath, String invitedUids, int type,
			int anonymous, int marketType, String stockCode, String stockName) {
		call("ask", attachPath, "auth", auth, "content", content, "invited_uids", invitedUids, "type", type,
				"anonymous", anonymous, "markettype", marketType, "stockcode", stockCode, "stockname", stockName);
	}

	/** Adds a supplement to the question qid. */
	public void addQuestion(String auth, int qid, String content) {
		call("supplement", null, "auth", auth, "qid", qid, "content", content);
	}

	/** Adviser answers about a stock (key "stockcode") or the market (key "tagid", value "1"). */
	public void loadQuestions(int page, String key, String value) {
		JSONObject data = call("stockanswers", null, "page", page, key, value);
		if (data != null) {
			questions = merge(questions, page, data, QuestionItem2.class);
			questionPage = page;
			questionTotalPages = data.optInt("totalpages", 1);
		}
	}

	/** Questions about a stock (key "stockcode") or the market (key "tagid", value "1"). */
	public void loadPage(int page, String key, String value) {
		JSONObject data = call("stockquestions", null, "page", page, key, value);
		if (data != null) {
			questionItems = merge(questionItems, page, data, QuestionItem.class);
			stockQuestionPage = page;
			stockQuestionTotalPages = data.optInt("totalpages", 1);
		}
	}

	public void loadAppVersions() {
		JSONObject data = call("versions", null);
		if (data != null) {
			appVersions = merge(null, 1, data, Block.class);
		}
	}

	/** Page 1 replaces the list, a later page appends to it; never returns null. */
	private static <T> List<T> merge(List<T> old, int page, Object data, Class<T> type) {
		JSONArray rows = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : (JSONArray) data;
		List<T> list = new ArrayList<T>();
		if (page > 1 && old != null) {
			list.addAll(old);
		}
		try {
			for (int i = 0; rows != null && i < rows.length(); i++) {
				T item = type.newInstance();
				fill(item, rows.getJSONObject(i));
				list.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/** Sets each public String field of the record from the JSON member of the same name. */
	private static void fill(Object item, JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			for (Field field : item.getClass().getFields()) {
				if (field.getType() == String.class && json.has(field.getName())) {
					field.set(item, json.getString(field.getName()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends one signed request (name/value pairs; multipart when attachPath names a file) and returns
	 * the reply's data object when status is 1, else null.
	 */
	private JSONObject call(String action, String attachPath, Object... pairs) {
		HttpURLConnection conn = null;
		DataOutputStream out = null;
		InputStream in = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (pairs[i + 1] != null) {
					params.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
				}
			}
			params.put("app_key", "APP_KEY_PLACEHOLDER");
			params.put("v", "1.0");
			params.put("rtime", String.valueOf(System.currentTimeMillis() / 1000));
			params.put("phonetype", "android");
			params.put("uid", MyApp.getInstance().getDeviceId2());
			List<Entry<String, String>> sorted = new ArrayList<Entry<String, String>>(params.entrySet());
			Collections.sort(sorted, new EntryKeyComparator(this));
			StringBuilder signText = new StringBuilder("SIGN_SECRET_PLACEHOLDER");
			for (Entry<String, String> entry : sorted) {
				signText.append(entry.getKey()).append(entry.getValue());
			}
			params.put("sign", Md5Util.md5(signText.toString()));

			conn = (HttpURLConnection) new URL(BASE_URL + action).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			boolean multipart = attachPath != null && attachPath.length() > 0;
			String boundary = "----qa" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			out = new DataOutputStream(conn.getOutputStream());
			if (multipart) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attach\"; filename=\"attach.png\""
						+ "\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				InputStream file = new FileInputStream(attachPath);
				try {
					copy(file, out);
				} finally {
					file.close();
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			} else {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				out.write(form.toString().getBytes("UTF-8"));
			}
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in = conn.getInputStream();
			copy(in, body);
			in.close();
			conn.disconnect();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			JSONObject data = reply.optJSONObject("data");
			int status = reply.getInt("status");
			int code = reply.optInt("errcode", status == 1 ? 0 : -1);
			ackStatus = status;
			errorCode = code;
			if (status != 1) {
				return null;
			}
			return data != null ? data : new JSONObject();
		} catch (Exception e) {
			ackStatus = -1;
			errorCode = -1;
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (java.io.IOException e) {
				// ignored
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
