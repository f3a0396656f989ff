/*
 * Static factory methods that build org.json request bodies for the app's network calls. Each
 * takes ids, text, paging numbers or a caller's map, puts the values under literal keys, and
 * returns a new JSONObject. Fields are often nested under a wrapper key such as param,
 * conditionArr, array or insertArr. The methods share no state, so they can be called in any
 * order, and each call returns a fresh object. Most catch JSONException or Exception around the
 * puts, print the trace and return whatever was filled so far; buildFeedbackInsert returns null
 * instead. Fixed values such as the page size 25 are written here, and key spellings differ
 * between methods, so they must be copied exactly when adding fields.
 */
package com.quaranor.net;

import android.text.TextUtils;

import com.quaranor.cache.StringUtil;
import com.quaranor.cache.DateUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求相关封装类
 */
@SuppressWarnings("unchecked")
public class ApiRequests {

	/**
	 * 创建基本的个人id json数据
	 * 
	 * @param person_id
	 * @return
	 */
	public static JSONObject buildPersonId(String person_id) {
		// With a literal key and a String value, put can only drop the key: org.json removes the
		// mapping when the value is null. So buildPersonId(null) yields an empty object {} rather
		// than throwing, and the catch below does not fire on that path.
		JSONObject obj = new JSONObject();
		try {
			obj.put("person_id", person_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 创建基本的id json数据
	 * 
	 * @param id
	 * @return
	 */
	public static JSONObject buildId(String id) {
		// Same one-field shape as buildPersonId but under the key id; for id "7" the result
		// serializes as {"id":"7"}, and a null id gives {}.
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 创建包含个人id，分页数据的json数据
	 * 
	 * @param uid
	 * @param pagesize
	 * @param pageindex
	 * @return
	 */
	public static JSONObject buildUidPage(String uid, int pagesize, int pageindex) {
		// Both paging numbers come from the caller and are stored unchanged, so the caller decides
		// whether page counting starts at 0 or 1; pageindex is written under the key page, not
		// pageindex.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("pagesize", pagesize);
			obj.put("page", pageindex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 创建含个人id和qikanid的json数据
	 * 
	 * @param uid
	 * @param question_id
	 * @return
	 */
	public static JSONObject buildUidQikan(String uid, String question_id) {
		// The question_id argument is stored under the key qikanid, so the JSON key does not match
		// the parameter name.
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", uid);
			obj.put("qikanid", question_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 创建分页数据的json数据
	 * 
	 * @param page
	 * @return
	 */
	public static JSONObject buildPageSize(int page) {
		JSONObject obj = new JSONObject();
		try {
			// Unlike most builders here, which send 25 per page, this one fixes page_size at 20
			// and uses the underscore spelling; buildPageSize(3) gives {"page":3,"page_size":20}.
			obj.put("page", page);
			obj.put("page_size", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 创建一个json数据包含：个人id、问题、分类
	 * 
	 * @param uid
	 * @param expert_id
	 * @param cid
	 * @param question_targ
	 * @param question_title
	 * @param question_content
	 * @return
	 */
	public final static JSONObject buildQuestion(String uid, String expert_id, String cid, String question_targ, String question_title,
			String question_content) {
		// Builds a two-level body. uid, topic_id and expert_id sit at the top, while the category
		// and the three question text fields go into a nested object under the key querstionArr,
		// spelled as written here; renaming that key changes the wire format.
		JSONObject sendJSON_o = new JSONObject();
		try {
			sendJSON_o.put("uid", uid);

			JSONObject subJSON_o = new JSONObject();
			subJSON_o.put("category_id", cid);
			// type is always the string "0", not a number, whatever the arguments are.
			subJSON_o.put("type", "0");
			subJSON_o.put("question_targ", question_targ);
			subJSON_o.put("question_title", question_title);
			subJSON_o.put("question_content", question_content);
			// ---------------------
			sendJSON_o.put("querstionArr", subJSON_o);

			// topic_id is always sent as an empty string rather than omitted, so the key is
			// present on every call.
			sendJSON_o.put("topic_id", "");
			sendJSON_o.put("expert_id", expert_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sendJSON_o;
	}

	/**
	 * 创建含地区Id、地区类型、个人id的json数据
	 * 
	 * @param regionId
	 * @param regionType
	 * @param userId
	 * @return
	 */
	public static JSONObject buildRegion(String regionId, String regionType, String userId) {
		// Three flat String fields; a null argument drops its key, because org.json removes the
		// mapping on a null put.
		JSONObject obj = new JSONObject();
		try {
			obj.put("regionId", regionId);
			obj.put("regionType", regionType);
			obj.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 构造含uid和分页条件的json数据
	 * 
	 * @param options
	 *            含uid
	 * @param init_size
	 * @return
	 */
	public final static JSONObject buildUidCondition(HashMap options, int init_size) {
		// options.get("uid") returns null when the map has no uid entry, and put then leaves uid
		// out. A null options map throws NullPointerException, which catch (Exception) absorbs, so
		// the method returns an empty object.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("uid", options.get("uid"));
			JSONObject subJson = new JSONObject();
			// pageSize is fixed at 25 and tradeid at 0; only initSize follows the caller. For
			// example, init_size 50 gives conditionArr {"pageSize":25,"initSize":50,"tradeid":0}.
			subJson.put("pageSize", 25);
			subJson.put("initSize", init_size);
			subJson.put("tradeid", 0);
			// -----------------
			optionsJson.put("conditionArr", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建分类类型json数据
	 * 
	 * @return
	 */
	public final static JSONObject buildCategoryType() {
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("category_type", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建分类条件json数据
	 * 
	 * @param uid
	 * @param category_id
	 * @param page_index
	 * @param keywords
	 *            关键词
	 * @return
	 */
	public final static JSONObject buildCategoryCondition(String uid, String category_id, int page_index, String keywords) {
		// Every value, uid included, goes inside conditionArr, so the top level holds only that
		// one key.
		JSONObject optionsJson = new JSONObject();
		try {
			JSONObject subJson = new JSONObject();
			subJson.put("category_id", category_id);
			subJson.put("pageindex", page_index);
			subJson.put("pagesize", 25);
			subJson.put("uid", uid);
			// A null keywords value removes keys from subJson, so a search without keywords omits
			// the key entirely instead of sending an empty string.
			subJson.put("keys", keywords);
			// ------------
			optionsJson.put("conditionArr", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 构造含个人ID和关键字的条件
	 * 
	 * @param person_id
	 *            个人ID
	 * @param page_index
	 * @param options
	 *            含key
	 * @return
	 */
	public final static JSONObject buildPersonCondition(String person_id, int page_index, HashMap options) {
		// page_index is written to initSize, not to a page field. The filters tradeid 0,
		// category_id 0 and solved 2 are fixed numbers on every call.
		JSONObject optionsJson = new JSONObject();
		try {
			JSONObject subJson = new JSONObject();
			subJson.put("initSize", page_index);
			subJson.put("pagesize", 25);
			subJson.put("tradeid", 0);
			subJson.put("category_id", 0);
			subJson.put("person_id", person_id);
			subJson.put("solved", 2);
			// options.get("key") supplies the keywords, and a map without key leaves keys out. A
			// null map throws NullPointerException here, before conditionArr is attached, so the
			// caught result is an empty outer object.
			subJson.put("keys", options.get("key"));
			// ----
			optionsJson.put("conditionArr", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建传送写的答案的json数据
	 * 
	 * @param question_id
	 *            问题id
	 * @param content
	 *            答案内容
	 * @param user_id
	 *            个人id
	 * @return
	 */
	public final static JSONObject buildAnswerContent(String question_id, String content, String user_id) {
		// The answer fields sit at the top level, while conditionArr carries only fixed values:
		// user_type mobile, and tradeid and totalid both 0.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("uid", user_id);// 个人ID
			optionsJson.put("question_id", question_id);// 问题ID
			optionsJson.put("content", content);// 回复答案内容
			// -----conditionArray-----
			JSONObject subJson = new JSONObject();
			subJson.put("user_type", "mobile");
			subJson.put("tradeid", 0);
			subJson.put("totalid", 0);
			// ------------
			optionsJson.put("conditionArr", subJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 构造收藏答案的json数据
	 * 
	 * @param user_id
	 * @param answer_id
	 * @param question_id
	 * @return
	 */
	public static JSONObject buildCollectAnswer(String user_id, String answer_id, String question_id) {
		// answer_id and question_id are nested under collectArr while uid stays at the top level,
		// so the user and the target ids sit in separate objects.
		JSONObject o = new JSONObject();
		try {
			o.put("uid", user_id);
			// collectArr
			JSONObject subO = new JSONObject();
			subO.put("answer_id", answer_id);
			subO.put("question_id", question_id);
			// -------------
			o.put("collectArr", subO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造收藏答案的json数据
	 * 
	 * @param user_id
	 * @param collect_answer_id
	 * @return
	 */
	public static JSONObject buildCollectAnswerId(String user_id, String collect_answer_id) {
		// type is always the literal string answer_id, whatever the arguments are, and the three
		// keys are flat with no wrapper.
		JSONObject o = new JSONObject();
		try {
			o.put("uid", user_id);
			o.put("collect_answer_id", collect_answer_id);
			o.put("type", "answer_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造收藏问题json数据
	 * 
	 * @param user_id
	 * @param question_id
	 * @return
	 */
	public static JSONObject buildCollectQuestion(String user_id, String question_id) {
		// Flat two-key body; unlike buildCollectAnswer there is no nested object, and a null
		// argument drops its key.
		JSONObject o = new JSONObject();
		try {
			o.put("uid", user_id);
			o.put("question_id", question_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 创建获取问题答案的json数据
	 * 
	 * @param params
	 *            含问题ID
	 * @param page_index
	 *            请求页数
	 * @return
	 */
	public final static JSONObject buildQuestionAnswers(HashMap params, int page_index) {
		// Only question_id comes from the params map; a map lacking it still yields conditionArr
		// but no question_id. Only JSONException is caught, so a null params map throws
		// NullPointerException to the caller.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("question_id", params.get("question_id"));// 问题ID
			// -----conditionArray-----
			JSONObject subJson = new JSONObject();
			subJson.put("pageSize", 25);
			subJson.put("pageindex", page_index);// 请求页数
			subJson.put("user_type", "mobile");
			// fields is one comma-separated string, not a JSON array; adding a column means
			// appending its name with the same comma-only separator.
			subJson.put("fields", "uid,answer_support_count,answer_comment_count,answer_collect_count,answer_content,answer_idate,answer_id,question_id");
			// ------------
			optionsJson.put("conditionArr", subJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建基本的留言信息的json数据
	 * 
	 * @param send_uid
	 * @param receive_uid
	 * @param content
	 * @return
	 */
	public final static JSONObject buildMessage(String send_uid, String receive_uid, String content) {
		// The sender and receiver ids sit at the top level and the text goes in contentArr. An
		// empty message still produces contentArr {"content":""}, while a null content gives
		// contentArr {}.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("send_uid", send_uid);
			optionsJson.put("receive_uid", receive_uid);
			JSONObject infoJson = new JSONObject();
			infoJson.put("content", content);
			// -------
			optionsJson.put("contentArr", infoJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建基本的留言列表json数据
	 * 
	 * @param options
	 *            含uid
	 * @param page_index
	 * @return
	 */
	public final static JSONObject buildPageList(HashMap options, int page_index) {
		// The page number is the only caller value inside conditionArr; pagesize 25 and type
		// pageList are fixed. A missing uid in options drops the uid key, and a null options map
		// is caught and yields {}.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("uid", options.get("uid"));
			// -----conditionArray-----
			JSONObject subJson = new JSONObject();
			subJson.put("pageindex", page_index);
			subJson.put("pagesize", 25);
			subJson.put("type", "pageList");
			// ------------
			optionsJson.put("conditionArr", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建基本的搜索问题列表的json数据
	 * 
	 * @param options
	 * @param page_index
	 * @param uid
	 *            个人id
	 * @return
	 */
	public final static JSONObject buildSearchQuestions(HashMap options, int page_index, String uid) {
		// The result has the shape conditionArr = {search:{uid, my_question:1},
		// basic:{fields:{fields:...}, pagesize, pageindex, type}}. basic.fields is itself an
		// object whose single key is also fields.
		JSONObject optionsJson = new JSONObject();
		try {
			// ==============search==============
			JSONObject searchObj = new JSONObject();
			// ---------------------
			JSONObject searchParamObj = new JSONObject();
			searchParamObj.put("uid", uid);
			searchParamObj.put("my_question", 1);
			// ---------------------
			searchObj.put("search", searchParamObj);
			// ==============basic=================
			JSONObject fieldsParamObj = new JSONObject();
			fieldsParamObj.put("fields", "question_title,question_id,question_follow_count,question_view_count,question_replys_count,comment_count,uid,question_idate,question_content");

			// --------------------
			JSONObject baseObj = new JSONObject();
			baseObj.put("fields", fieldsParamObj);
			baseObj.put("pagesize", 25);
			baseObj.put("pageindex", page_index);
			baseObj.put("type", "pageList");

			// ---------------------
			searchObj.put("basic", baseObj);
			// ------------
			optionsJson.put("conditionArr", searchObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建基本的搜索答案列表的json数据
	 * 
	 * @param options
	 * @param page_index
	 * @param uid
	 *            个人id
	 * @return
	 */
	public final static JSONObject buildSearchAnswers(HashMap options, int page_index, String uid) {
		JSONObject optionsJson = new JSONObject();
		try {
			// Unlike buildSearchQuestions, uid sits at the top level and there is no search
			// object; the column lists and the paging values share one object placed under
			// conditionArr.basic.
			optionsJson.put("uid", uid);
			// ----------------
			JSONObject fieldsParamObj = new JSONObject();
			// answer_person_fields, answer_fields and question_fields are separate comma-separated
			// column lists, one for each record kind named in its key.
			fieldsParamObj.put("answer_person_fields", "uname");
			fieldsParamObj.put("answer_fields",
					"uid,answer_id,question_id,answer_content,answer_support_count,answer_unsupport_count,answer_comment_count,answer_collect_count,answer_idate,answer_lastupdate");
			fieldsParamObj.put("question_fields",
					"question_title,question_id,uid,question_replys_count,question_follow_count,comment_count,question_view_count,question_idate,question_content");
			fieldsParamObj.put("pagesize", 25);
			fieldsParamObj.put("pageindex", page_index);
			fieldsParamObj.put("type", "pageList");
			JSONObject baseObj = new JSONObject();
			baseObj.put("basic", fieldsParamObj);
			// ------------
			optionsJson.put("conditionArr", baseObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建获取个人所有问题列表
	 * 
	 * @param uid
	 *            个人id
	 * @param page_index
	 * @return
	 */
	public final static JSONObject buildQuestionPage(String uid, int page_index) {
		// Same nested basic layout as buildSearchQuestions, without the search part. uid is put
		// after conditionArr, which makes no difference because JSON object keys are unordered.
		JSONObject optionsJson = new JSONObject();
		try {
			// -----conditionArray-----
			JSONObject conditionObj = new JSONObject();
			JSONObject subJson = new JSONObject();
			JSONObject subSubObj = new JSONObject();
			subSubObj.put("fields",
					"question_title,question_id,question_follow_count,question_view_count,question_replys_count,comment_count,uid,question_idate,question_content");
			subJson.put("fields", subSubObj);
			subJson.put("pagesize", 25);
			subJson.put("pageindex", page_index);
			subJson.put("type", "pageList");
			conditionObj.put("basic", subJson);
			// ------------
			optionsJson.put("conditionArr", conditionObj);
			optionsJson.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 创建获取私信列表json数据
	 * 
	 * @param options
	 * @param page_index
	 * @return
	 */
	public final static JSONObject buildMessagePage(HashMap options, int page_index) {
		// Both user ids are read from the map under the keys send_uid and receive_uid. Either may
		// be absent, and a missing one is left out of the body.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("send_uid", options.get("send_uid"));// 发送方UID
			optionsJson.put("receive_uid", options.get("receive_uid"));// 接收方UID

			// -----conditionArray-----
			JSONObject subJson = new JSONObject();
			subJson.put("type", "pageList");
			subJson.put("pagesize", 25);
			subJson.put("pageindex", page_index);
			// --------------------
			optionsJson.put("conditionArr", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 应用程序用户相关的信息的json
	 * 
	 * @param app_version
	 * @param device_tokens
	 * @return
	 */
	public static JSONObject buildAppModel(String app_version, String device_tokens) {
		// The app_version argument is stored under appName and device_tokens under modelKey, so
		// the JSON keys do not match the parameter names.
		JSONObject o = new JSONObject();
		try {
			o.put("appName", app_version);
			o.put("modelKey", device_tokens);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 优势劣势
	 * 
	 * @param company_id
	 *            公司编号
	 * @param title
	 * @param person_id
	 *            个人编号
	 * @param advantage_desc
	 *            优势内容
	 * @param defect_desc
	 *            劣势内容
	 * @param point
	 * @return
	 */
	public static JSONObject buildJobAdvantage(String company_id, String title, String person_id, String advantage_desc, String defect_desc, String point) {
		// All fields go inside a nested param object, and source is a fixed client label added on
		// every call. point stays a String, so a numeric score is sent as text.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("companyId", company_id);
			tp.put("personId", person_id);
			tp.put("title", title);
			tp.put("advantageDesc", advantage_desc);
			tp.put("defectDesc", defect_desc);
			tp.put("point", point);
			tp.put("source", "Android职升机");
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 评论内容
	 * 
	 * @param comment_id
	 * @param comment_desc
	 * @param person_id
	 * @return
	 */
	public static JSONObject buildCommentDesc(String comment_id, String comment_desc, String person_id) {
		// Same param wrapper and fixed source label as buildJobAdvantage; comment_desc is stored
		// under the shorter key desc.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("commentId", comment_id);
			tp.put("personId", person_id);
			tp.put("desc", comment_desc);
			tp.put("source", "Android职升机");
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 评论分页列表
	 * 
	 * @param company_id
	 * @param page
	 * @return
	 */
	public static JSONObject buildCommentPage(String company_id, int page) {
		// The company_id argument is written under commentId, and paging uses the camel-case keys
		// pageSize and pageIndex with 25 per page. buildCommentPage("9", 2) gives
		// {"param":{"commentId":"9","pageSize":25,"pageIndex":2}}.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("commentId", company_id);
			tp.put("pageSize", 25);
			tp.put("pageIndex", page);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 公司分页列表
	 * 
	 * @param company_id
	 * @param page
	 * @return
	 */
	public static JSONObject buildCompanyPage(String company_id, int page) {
		// Identical to buildCommentPage, except that the id goes under companyId.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("companyId", company_id);
			tp.put("pageSize", 25);
			tp.put("pageIndex", page);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装xjhId和zphId
	 * 
	 * @param xjh_id
	 * @param zph_id
	 * @return
	 */
	public static JSONObject buildXjhZph(String xjh_id, String zph_id) {
		// A null id is dropped by put, so passing only xjh_id yields param {"xjhId":...} without
		// zphId.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("xjhId", xjh_id);
			tp.put("zphId", zph_id);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装设备id和xjhId、zphId
	 * 
	 * @param xjh_id
	 * @param zph_id
	 * @param deviceId
	 * @return
	 */
	public static JSONObject buildClientDevice(String xjh_id, String zph_id, String deviceId) {
		// Extends buildXjhZph's param with deviceId and a fixed clientName label.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("deviceId", deviceId);
			tp.put("xjhId", xjh_id);
			tp.put("zphId", zph_id);
			tp.put("clientName", "Android职升机");
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构建赞操作
	 * 
	 * @param bbsId
	 * @param project_flag
	 *            模块ID
	 * @return
	 */
	public static JSONObject buildZanParam(String bbsId, String project_flag) {
		// whatStr is always zan; the same three flat keys are sent on every call.
		JSONObject json = new JSONObject();
		try {
			json.put("bbs_id", bbsId);
			json.put("project_flag", project_flag);
			json.put("whatStr", "zan");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 构建存储bbs回复json对象
	 * 
	 * @param project_flag
	 * @param bbs_object_id
	 * @param bbs_object_name
	 * @param bbs_hf_id
	 * @param content
	 * @param own_id
	 * @param own_name
	 * @return
	 */
	public static JSONObject buildBbsReply(String project_flag, String bbs_object_id, String bbs_object_name, String bbs_hf_id, String content, String own_id, String own_name) {
		// bbs_hf_id is sent as hf_id, while the other arguments keep their names inside param.
		// source carries the same fixed label as the other param builders.
		JSONObject o = new JSONObject();
		try {
			JSONObject postObj = new JSONObject();
			postObj.put("project_flag", project_flag);
			postObj.put("bbs_object_id", bbs_object_id);
			postObj.put("bbs_object_name", bbs_object_name);
			postObj.put("own_id", own_id);
			postObj.put("own_name", own_name);
			postObj.put("hf_id", bbs_hf_id);
			postObj.put("content", content);
			postObj.put("source", "Android职升机");
			o.put("param", postObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构建获取bbs回复list json对象
	 * 
	 * @param project_flag
	 * @param bbs_object_id
	 * @param bbs_object_name
	 * @param bbs_hf_id
	 * @param page_index
	 * @return
	 */
	public static JSONObject buildBbsArticlePage(String project_flag, String bbs_object_id, String bbs_object_name, String bbs_hf_id, int page_index) {
		// Builds two sibling objects. articleArr holds the object ids, keeps bbs_hf_id under its
		// own name and fixes bMobile at 1. pageArr carries the paging with underscore keys and
		// action pageList.
		JSONObject o = new JSONObject();
		try {
			JSONObject articleObj = new JSONObject();
			articleObj.put("project_flag", project_flag);// 模块ID
			articleObj.put("bbs_object_id", bbs_object_id);
			articleObj.put("bbs_object_name", bbs_object_name);
			articleObj.put("bbs_hf_id", bbs_hf_id);
			articleObj.put("bMobile", 1);
			o.put("articleArr", articleObj);
			JSONObject pageObj = new JSONObject();
			pageObj.put("action", "pageList");
			pageObj.put("page_size", 25);
			pageObj.put("page_index", page_index);
			o.put("pageArr", pageObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 保存标签
	 * 
	 * @param personId
	 * @param where
	 * @param slaveInfo
	 * @return
	 */
	public static JSONObject buildSlaveInfo(String personId, String where, String slaveInfo) {
		// Only personId is nested under param; where and slaveInfo are plain strings at the top
		// level, passed through unchanged.
		JSONObject o = new JSONObject();
		try {
			// param
			JSONObject arrObj = new JSONObject();
			arrObj.put("personId", personId);
			o.put("param", arrObj);
			// where
			o.put("where", where);
			// slaveInfo
			o.put("slaveInfo", slaveInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装订阅id
	 * 
	 * @param subscribeId
	 * @return
	 */
	public static JSONObject buildSubscribe(String subscribeId) {
		// Single flat key; a null subscribeId yields {}.
		JSONObject o = new JSONObject();
		try {
			o.put("subscribeId", subscribeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 创建个人分页
	 * 
	 * @param person_id
	 * @param page_index
	 * @return
	 */
	public static JSONObject buildPersonPage(String person_id, int page_index) {
		// Flat paging body with camel-case keys; pageSize is fixed at 25 and pageIndex is taken as
		// given.
		JSONObject o = new JSONObject();
		try {
			o.put("personId", person_id);
			o.put("pageIndex", page_index);
			o.put("pageSize", 25);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 保存订阅/jobCategoryId 行业 jobCategoryCNname 行业 jobTypeId 职位 jobTypeCNname 职位
	 * regionId 地区 regionName 地区 subscribeType 订阅频率 orderType
	 */
	public static JSONObject buildSubscribeParams(String person_id, String jobCategoryId, String jobCategoryCNname, String jobTypeId, String jobTypeCNname, String regionId,
			String regionName, int subscribeType, int orderType) {
		// Argument names and JSON keys differ here. jobCategoryId and jobCategoryCNname go to sId
		// and sname, jobTypeId and jobTypeCNname go to cId and cname, and regionName goes to
		// regionStr. subscribeType and orderType stay ints.
		JSONObject o = new JSONObject();
		try {
			o.put("personId", person_id);
			o.put("sId", jobCategoryId);
			o.put("sname", jobCategoryCNname);
			o.put("cId", jobTypeId);
			o.put("cname", jobTypeCNname);
			o.put("regionId", regionId);
			o.put("regionStr", regionName);
			o.put("subscribeType", subscribeType);
			o.put("orderType", orderType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 设置推送接受消息时间段
	 * 
	 * @param clientVersion
	 * @param deviceId
	 * @param bOn
	 * @param startHour
	 * @param endHour
	 * @param betweenHour
	 * @param deviceToken
	 * @param userId
	 * @return
	 */
	public static JSONObject buildDeviceSettings(String clientVersion, String deviceId, String bOn, int startHour, int endHour, int betweenHour, String deviceToken, String userId) {
		// The three hour values are copied as given, with no range check here, and bOn is a String
		// rather than a boolean. clientName, userIdType 10 and processType 20 are constants on
		// every call.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("clientName", "android_campus_client");
			tp.put("clientVersion", clientVersion);
			tp.put("deviceId", deviceId);
			tp.put("bOn", bOn);
			tp.put("startHour", startHour);
			tp.put("endHour", endHour);
			tp.put("betweenHour", betweenHour);
			tp.put("deviceToken", deviceToken);
			tp.put("userId", userId);
			tp.put("userIdType", 10);
			tp.put("processType", 20);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 创建基本的分页数据json数据
	 * 
	 * @param page_index
	 * @return
	 */
	public static JSONObject buildPageIndex(int page_index) {
		// Flat version of buildParamPage, without the param wrapper.
		JSONObject o = new JSONObject();
		try {
			o.put("pageIndex", page_index);
			o.put("pageSize", 25);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构建客户信息验证json
	 * 
	 * @param client_name
	 * @param uid
	 * @param secretkey
	 * @param ukey
	 * @return
	 */
	public static JSONObject buildClientAuth(String client_name, String uid, String secretkey, String ukey) {
		// The inner object is stored under the key clientName, so clientName appears twice: once
		// as the outer key and once as a field inside its value.
		JSONObject o = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("clientName", client_name);
			json.put("uid", uid);
			json.put("secretkey", secretkey);
			json.put("ukey", ukey);

			o.put("clientName", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 职位搜索信息json数据
	 * 
	 * @param uid
	 * @param searchType
	 * @param keywords
	 * @param key_type
	 * @param majorId
	 * @param totalId
	 * @param tradeId
	 * @param pageIndex
	 * @return
	 */
	public static JSONObject buildSearchParams(String uid, int searchType, String keywords, String key_type, String majorId, String totalId, String tradeId, int pageIndex) {
		// Every search filter is copied as given, and pageSize is fixed at 25. searchType and
		// pageIndex are ints, while the ids stay strings.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("searchType", searchType);
			json.put("keywords", keywords);
			json.put("keyType", key_type);
			json.put("majorId", majorId);
			json.put("totalId", totalId);
			json.put("tradeId", tradeId);
			json.put("pageIndex", pageIndex);
			json.put("pageSize", 25);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 构建用于报告错误的json数据
	 * 
	 * @param exception
	 * @param equip_msg
	 * @param stackTrace
	 * @param version_name
	 * @param version_code
	 * @return
	 */
	public static JSONObject buildExceptionReport(String exception, String equip_msg, String stackTrace, String version_name, String version_code) {
		// The exception text goes under the key exeption, spelled as written. Any code that reads
		// this body must use that spelling.
		JSONObject o = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("exeption", exception);
			json.put("stack_trace", stackTrace);
			json.put("equip_msg", equip_msg);
			json.put("version_name", version_name);
			json.put("version_code", version_code);
			o.put("param", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造加密后的密码
	 * 
	 * @param pwd
	 * @param key
	 * @return
	 */
	public final static JSONObject buildLoginPwd(String pwd, String key) {
		// Decrypts pwd using the hex-decoded key. Only when the decrypted text is non-empty are
		// user, pwd and time filled in; otherwise the returned object is empty.
		JSONObject xmlObj = new JSONObject();
		try {
			// 解密
			String result = DesUtil.decryptDes(pwd.getBytes(), DesUtil.hexToBytes(key));
			if (!TextUtils.isEmpty(result)) {
				// The timestamp is read once, before hashing, and sent as a decimal string of
				// epoch milliseconds, not as a number.
				long l = System.currentTimeMillis();
				xmlObj.put("user", "iphone");
				// The decrypted text is passed to StringUtil.md5 and only that result is sent,
				// under pwd; user is a fixed literal.
				String pwdd = StringUtil.md5(result);
				xmlObj.put("pwd", pwdd);
				xmlObj.put("time", String.valueOf(l));
			}
		} catch (JSONException e) {
			// JSONException is caught before Exception because it is a subclass, and reversing the
			// order would not compile. Both branches only print the trace.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlObj;
	}

	/**
	 * 封装地区类型和地区ID
	 * 
	 * @param regionId
	 * @param regionType
	 * @return
	 */
	public static JSONObject buildRegionType(String regionId, String regionType) {
		// Same regionId and regionType pair as buildRegion, but without userId.
		JSONObject o = new JSONObject();
		try {
			o.put("regionId", regionId);
			o.put("regionType", regionType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * @param deviceId
	 * @param keywords
	 * @param regionId
	 * @param regionType
	 * @param myDate
	 * @param page_index
	 * @param pagesize
	 * @return
	 */
	public static JSONObject buildDeviceSearch(String deviceId, String keywords, String regionId, int regionType, String myDate, int page_index, int pagesize) {
		// Unlike the other paging builders, pagesize comes from the caller. regionType is an int
		// here, while buildRegionType takes it as a String. The catch body is empty, so a
		// JSONException leaves a partly filled object and prints nothing.
		JSONObject o = new JSONObject();
		try {
			o.put("deviceId", deviceId);
			o.put("keywords", keywords);
			o.put("regionId", regionId);
			o.put("regionType", regionType);
			o.put("myDate", myDate);
			o.put("pageIndex", page_index);
			o.put("pageSize", pagesize);
		} catch (JSONException e) {
		}
		return o;
	}

	/**
	 * 保存用户的意见信息
	 * 
	 * @param signature
	 * @param client_msg
	 * @param user_id
	 * @param uname
	 * @return
	 */
	public static JSONObject buildFeedbackInsert(String signature, String client_msg, String user_id, String uname) {
		// o stays null until every field of json has been put. Any exception, including one from
		// DateUtil.formatMillis, therefore makes the method return null rather than an empty
		// object, so callers must check for null.
		JSONObject o = null;
		try {
			JSONObject json = new JSONObject();
			json.put("typeId", "100110011002");
			json.put("typeName", "Android Graduate Feed Back");
			// addtime is the current time, rendered by DateUtil.formatMillis at the moment of the
			// call.
			json.put("addtime", DateUtil.formatMillis(System.currentTimeMillis()));
			json.put("content", signature);
			json.put("title", client_msg);
			// TextUtils.isEmpty treats null and "" alike, so either one makes the body use the
			// fixed placeholder userid and uname below; the uname argument is then ignored.
			if (!TextUtils.isEmpty(user_id)) {
				json.put("userid", user_id);
				json.put("uname", uname);
			} else {
				json.put("userid", "654321");
				json.put("uname", "None Login  Graduate Android User");
			}
			o = new JSONObject();
			o.put("insertArr", json);
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * 封装id数组对象
	 * 
	 * @param ids
	 * @return
	 */
	public static JSONObject buildArrId(String ids) {
		// ids is stored as a single string under arr.id. It is not split, so a comma-separated
		// list travels as one value.
		JSONObject o = new JSONObject();
		try {
			JSONObject idobj = new JSONObject();
			idobj.put("id", ids);
			o.put("arr", idobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装页码
	 * 
	 * @param type
	 * @param page
	 * @return
	 */
	public static JSONObject buildTypePage(int type, int page) {
		// type and the page number are flat ints, and pageSize is fixed at 25.
		JSONObject o = new JSONObject();
		try {
			o.put("type", type);
			o.put("pageSize", 25);
			o.put("pageIndex", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * One-key body {"keyId":...}; a null keyId yields {}.
	 */
	public static JSONObject buildKeyId(String keyId) {
		JSONObject o = new JSONObject();
		try {
			o.put("keyId", keyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装个人模板参数json数组
	 * 
	 * @param person_id
	 * @return
	 */
	public static JSONObject buildPersonTemplate(String person_id) {
		// Only person_id varies. person_contact_type, tradeid and templateName are the same
		// constants on every call.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
			o.put("person_contact_type", "100");
			o.put("tradeid", 1000);
			o.put("templateName", "ipad");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装个人id、用户名和图片编码构建json字符串
	 * 
	 * @param person_id
	 * @param person_uname
	 * @param img_code
	 * @return
	 */
	public static JSONObject buildPersonImgCode(String person_id, String person_uname, String img_code) {
		// imgcode carries the caller's encoded image as a single string, and imgType is always jpg
		// whatever data img_code holds.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
			o.put("person_uname", person_uname);
			o.put("imgcode", img_code);
			o.put("imgType", "jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装个人id和用户名参数对像
	 * 
	 * @param person_id
	 * @param person_uname
	 * @return
	 */
	public static JSONObject buildPersonUname(String person_id, String person_uname) {
		// Two flat snake-case keys; a null argument drops its key.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
			o.put("person_uname", person_uname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Copies every map entry into param. The raw map is read with String keys: a non-String key
	 * throws ClassCastException, which is not caught. A null key makes put throw JSONException,
	 * which is caught; since o.put("param") comes after the loop, the result is then {}. Entries
	 * with null values are dropped.
	 */
	public static JSONObject buildParamMap(HashMap map) {
		JSONObject o = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			Set<Map.Entry<String, Object>> set = map.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				param.put(entry.getKey(), entry.getValue());
			}
			o.put("param", param);
		} catch (JSONException e) {
		}
		return o;
	}

	public static JSONObject buildUpdateWhere(HashMap map, String where) {
		JSONObject o = new JSONObject();
		try {

			// Turns each map entry into a {columnName, columnValue} pair in HashMap iteration
			// order, which is unspecified. For example, {a=1} gives updateArr
			// [{"columnName":"a","columnValue":1}]. An entry with a null value produces a pair
			// without columnValue.
			Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (iterator.hasNext()) {
				Map.Entry<Object, Object> entry = iterator.next();
				// 添加entry里面的东西
				JSONObject tp = new JSONObject();
				tp.put("columnName", entry.getKey());
				tp.put("columnValue", entry.getValue());
				array.put(tp);
			}
			o.put("updateArr", array);
			o.put("where", where);
			// where is passed through as given, and conditionArray is always the literal
			// two-character string '' rather than a JSON null or an empty object.
			o.put("conditionArray", "''");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装个人ID
	 * 
	 * @param person_id
	 * @return
	 */
	public static JSONObject buildPersonIdOnly(String person_id) {
		// Same single person_id body as buildPersonId; only JSONException is caught.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Builds the same columnName and columnValue array as buildUpdateWhere, but nests it under
	 * param.update, together with personId and a where clause derived from person_id.
	 */
	public static JSONObject buildPersonUpdate(HashMap map, String person_id) {
		JSONObject o = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
			JSONArray array = new JSONArray();
			while (iterator.hasNext()) {
				Map.Entry<Object, Object> entry = iterator.next();
				// 添加entry里面的东西
				JSONObject tp = new JSONObject();
				tp.put("columnName", entry.getKey());
				tp.put("columnValue", entry.getValue());
				array.put(tp);
			}
			param.put("personId", person_id);
			param.put("update", array);
			// The where clause is plain concatenation. person_id "42" gives "id=42", and a null
			// person_id gives the string "id=null" while the personId key itself is dropped.
			param.put("where", "id=" + person_id);

			o.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装请求json数据对象
	 * 
	 * @param person_id
	 * @return
	 */
	public static JSONObject buildPersonParam(String person_id) {
		// Single-field param wrapper, in the same shape as buildParamPage but carrying personId.
		JSONObject o = new JSONObject();
		try {
			JSONObject param = new JSONObject();
			param.put("personId", person_id);
			o.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装工作经历id和个人id构成json数据
	 * 
	 * @param workId
	 * @param uid
	 * @return
	 */
	public static JSONObject buildWorkArray(String workId, String uid) {
		// The uid argument goes to personId and workId keeps its name, both inside array. Note
		// that the argument order is workId first and uid second.
		JSONObject o = new JSONObject();
		try {
			JSONObject arr = new JSONObject();
			arr.put("personId", uid);
			arr.put("workId", workId);

			o.put("array", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装个人id和教育经历id构成json对象
	 * 
	 * @param edusId
	 * @param uid
	 * @return
	 */
	public static JSONObject buildEdusArray(String edusId, String uid) {
		// Same shape as buildWorkArray, with edusId in place of workId.
		JSONObject o = new JSONObject();
		try {
			JSONObject arr = new JSONObject();
			arr.put("personId", uid);
			arr.put("edusId", edusId);

			o.put("array", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装sql对象
	 * 
	 * @param sql
	 * @return
	 */
	public static JSONObject buildSqlPage(String sql) {
		// sql is passed through as given, and page_size and page_1 are always sent as empty
		// strings.
		JSONObject o = new JSONObject();
		try {
			o.put("sql", sql);
			o.put("page_size", "");
			o.put("page_1", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造where语句
	 * 
	 * @param where
	 * @return
	 */
	public static JSONObject buildWhere(String where) {
		// One-key body; the where text is passed through unchanged.
		JSONObject o = new JSONObject();
		try {
			o.put("where", where);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Same copy loop as buildParamMap, but the entries land under insertArr. On a null key, the
	 * JSONException stops the loop before insertArr is attached, so the result is {}.
	 */
	public static JSONObject buildInsertMap(HashMap map) {
		JSONObject o = new JSONObject();
		JSONObject insertArr = new JSONObject();
		try {
			Set<Map.Entry<String, Object>> sets = map.entrySet();
			for (Map.Entry<String, Object> entry : sets) {
				insertArr.put(entry.getKey(), entry.getValue());
			}
			o.put("insertArr", insertArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装学生干部id和个人id构成json对象
	 * 
	 * @param studengLeaderId
	 * @param uid
	 * @return
	 */
	public static JSONObject buildLeaderArray(String studengLeaderId, String uid) {
		// Same array wrapper as buildWorkArray. The id key is person_studengLeaderId, spelled as
		// written, which is the key buildLeaderInfo checks in its input map.
		JSONObject o = new JSONObject();
		try {
			JSONObject arr = new JSONObject();
			arr.put("personId", uid);
			arr.put("person_studengLeaderId", studengLeaderId);

			o.put("array", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 根据学生干部信息构造json数据
	 * 
	 * @param params
	 * @return
	 */
	public static JSONObject buildLeaderInfo(HashMap params) {
		// Translates the caller's form keys into body keys. person_studengLeaderId becomes
		// leaderId, but only when that key is present. Each of the six text fields is looked up
		// and defaulted to "".
		HashMap map = new HashMap();
		// containsKey tests only for the key. A key mapped to null still puts leaderId with a null
		// value, which the later JSONObject.put turns into a missing key.
		if (params.containsKey("person_studengLeaderId")) {
			map.put("leaderId", (String) params.get("person_studengLeaderId"));
		}

		// Each value is cast to CharSequence for TextUtils.isEmpty, which treats null and ""
		// alike, so a missing or empty entry becomes "". These casts sit outside any try, so a
		// non-String value such as an Integer throws ClassCastException to the caller.
		String personId = TextUtils.isEmpty((CharSequence) params.get("personId")) ? "" : (String) params.get("personId");
		String startDate = TextUtils.isEmpty((CharSequence) params.get("person_studentLeaderstartdate")) ? "" : (String) params.get("person_studentLeaderstartdate");
		String endDate = TextUtils.isEmpty((CharSequence) params.get("person_studentLeaderstopdate")) ? "" : (String) params.get("person_studentLeaderstopdate");
		String bToNow = TextUtils.isEmpty((CharSequence) params.get("person_studentLeaderistonow")) ? "" : (String) params.get("person_studentLeaderistonow");
		String leaderName = TextUtils.isEmpty((CharSequence) params.get("person_studentLeaderjob")) ? "" : (String) params.get("person_studentLeaderjob");
		String des = TextUtils.isEmpty((CharSequence) params.get("person_studentLeaderjobdesc")) ? "" : (String) params.get("person_studentLeaderjobdesc");

		map.put("personId", personId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("bToNow", bToNow);
		map.put("leaderName", leaderName);
		map.put("des", des);

		// Keys follow HashMap iteration order. Each put has its own try, so one failing entry does
		// not stop the others. For example, {personId:"5", person_studentLeaderjob:"chair"} gives
		// personId "5", leaderName "chair" and "" for startDate, endDate, bToNow and des.
		JSONObject o = new JSONObject();
		Set<Map.Entry<String, Object>> sets = map.entrySet();
		for (Map.Entry<String, Object> entry : sets) {
			try {
				o.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	/**
	 * 构造个人id，项目id的json数据
	 * 
	 * @param projectId
	 * @param personId
	 * @return
	 */
	public static JSONObject buildProjectIdArray(String projectId, String personId) {
		// Same array wrapper; projectId goes under person_projectId, which is the key
		// buildProjectInfo checks.
		JSONObject o = new JSONObject();
		try {
			JSONObject arr = new JSONObject();
			arr.put("personId", personId);
			arr.put("person_projectId", projectId);

			o.put("array", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Same defaulting pattern as buildLeaderInfo. Where the name goes depends on whether
	 * person_projectId is a key: with it, the name is stored under prjectName next to projectId;
	 * without it, the name is stored under projectName.
	 */
	public static JSONObject buildProjectInfo(HashMap params) {
		HashMap map = new HashMap();
		if (params.containsKey("person_projectId")) {
			map.put("projectId", (String) params.get("person_projectId"));
			String projectName = TextUtils.isEmpty((CharSequence) params.get("person_projectName")) ? "" : (String) params.get("person_projectName");
			map.put("prjectName", projectName);
		} else {
			String projectName = TextUtils.isEmpty((CharSequence) params.get("person_projectName")) ? "" : (String) params.get("person_projectName");
			map.put("projectName", projectName);
		}

		// Missing or empty values become "". The casts to CharSequence and String run outside any
		// try, so a non-String value throws ClassCastException to the caller.
		String personId = TextUtils.isEmpty((CharSequence) params.get("personId")) ? "" : (String) params.get("personId");
		String startDate = TextUtils.isEmpty((CharSequence) params.get("person_projectstartdate")) ? "" : (String) params.get("person_projectstartdate");
		String endDate = TextUtils.isEmpty((CharSequence) params.get("person_projectstopdate")) ? "" : (String) params.get("person_projectstopdate");
		String bToNow = TextUtils.isEmpty((CharSequence) params.get("person_projectistonow")) ? "" : (String) params.get("person_projectistonow");
		String des = TextUtils.isEmpty((CharSequence) params.get("person_projectDesc")) ? "" : (String) params.get("person_projectDesc");
		String gainDes = TextUtils.isEmpty((CharSequence) params.get("person_projectGain")) ? "" : (String) params.get("person_projectGain");

		map.put("personId", personId);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("bToNow", bToNow);
		map.put("des", des);
		map.put("gainDes", gainDes);

		// One put per map entry, each in its own try. For params {personId:"3"} without
		// person_projectId, the body holds projectName "", personId "3", and "" for startDate,
		// endDate, bToNow, des and gainDes.
		JSONObject o = new JSONObject();
		Set<Map.Entry<String, Object>> sets = map.entrySet();
		for (Map.Entry<String, Object> entry : sets) {
			try {
				o.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	public static JSONObject buildPersonIdParam(String personId) {
		JSONObject o = new JSONObject();
		try {
			o.put("personId", personId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造用户身份信息json数据
	 * 
	 * @param personId
	 * @param status
	 * @return
	 */
	public static JSONObject buildStatus(String personId, int status) {
		// status is an int, so it is sent as a JSON number rather than text.
		JSONObject o = new JSONObject();
		try {
			o.put("personId", personId);
			o.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Unlike buildWorkArray and the other array builders, this one puts personId and awardId at
	 * the top level, with no array wrapper.
	 */
	public static JSONObject buildAwardIdArray(String awardId, String personId) {
		JSONObject o = new JSONObject();
		try {
			o.put("personId", personId);
			o.put("awardId", awardId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造获奖信息的json对象
	 * 
	 * @param params
	 * @return
	 */
	public static JSONObject buildAwardInfo(HashMap params) {
		// awardId is added only when person_awardId is a key of params. person_awardesc goes to
		// awardDesc and person_awardate to awardDate.
		HashMap map = new HashMap();
		if (params.containsKey("person_awardId")) {
			map.put("awardId", (String) params.get("person_awardId"));
		}
		// As in buildLeaderInfo, null or empty entries become "", and a non-String value throws
		// ClassCastException outside the try.
		String personId = TextUtils.isEmpty((CharSequence) params.get("personId")) ? "" : (String) params.get("personId");
		String awardName = TextUtils.isEmpty((CharSequence) params.get("person_awardesc")) ? "" : (String) params.get("person_awardesc");
		String awardDate = TextUtils.isEmpty((CharSequence) params.get("person_awardate")) ? "" : (String) params.get("person_awardate");

		map.put("personId", personId);
		map.put("awardDesc", awardName);
		map.put("awardDate", awardDate);

		JSONObject o = new JSONObject();
		Set<Map.Entry<String, Object>> sets = map.entrySet();
		for (Map.Entry<String, Object> entry : sets) {
			try {
				o.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	/**
	 * 封装更改密码json参数对像
	 * 
	 * @param person_id
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 */
	public static JSONObject buildPasswordChange(String person_id, String oldpwd, String newpwd) {
		// Three flat fields, with the passwords under the keys oldpassword and newpassword.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
			o.put("oldpassword", oldpwd);
			o.put("newpassword", newpwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造用户注册json数据
	 * 
	 * @param phone
	 * @param password
	 * @return
	 */
	public static JSONObject buildRegisterUser(String phone, String password) {
		// Always builds a mobile registration. phone fills both uname and mobile, iname is empty,
		// person_status is always "3" and RegSource is a fixed literal, all nested under param.
		JSONObject optionsJson = new JSONObject();
		try {
			JSONObject subJson = new JSONObject();
			subJson.put("regtype", "mobile");

			JSONObject subSubJson = new JSONObject();
			subSubJson.put("uname", phone);
			subSubJson.put("password", password);
			subSubJson.put("mobile", phone);
			subSubJson.put("iname", "");
			subSubJson.put("person_status", "3");
			subJson.put("userInfo", subSubJson);

			JSONObject contions = new JSONObject();
			contions.put("RegSource", "android_yjs");
			subJson.put("conditionArr", contions);

			optionsJson.put("param", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 封装注册json数据对象
	 * 
	 * @param number
	 * @param pwd
	 * @param regType
	 *            1为手机注册，其他为邮箱注册
	 * @param person_status
	 * @return
	 */
	public static JSONObject buildRegisterByType(String number, String pwd, int regType, String person_status) {
		JSONObject optionsJson = new JSONObject();
		try {
			JSONObject subJson = new JSONObject();
			JSONObject subSubJson = new JSONObject();
			// regType 1 selects mobile registration, with number stored in mobile. Any other
			// value, such as 0 or 2, selects email, with number stored in email. Both branches
			// send uname, iname and the unused contact field as "", so userInfo always has the
			// same key set.
			if (regType == 1) {
				subJson.put("regtype", "mobile");
				subSubJson.put("uname", "");
				subSubJson.put("password", pwd);
				subSubJson.put("email", "");
				subSubJson.put("mobile", number);
				subSubJson.put("iname", "");
			} else {
				subJson.put("regtype", "email");
				subSubJson.put("uname", "");
				subSubJson.put("password", pwd);
				subSubJson.put("email", number);
				subSubJson.put("mobile", "");
				subSubJson.put("iname", "");
			}
			// person_status comes from the caller here, unlike in buildRegisterUser, where it is
			// fixed.
			subSubJson.put("person_status", person_status);
			// userinfo
			subJson.put("userInfo", subSubJson);
			// ------------------------------
			JSONObject contions = new JSONObject();
			contions.put("RegSource", "android_yjs");
			// conditionArr
			subJson.put("conditionArr", contions);

			optionsJson.put("param", subJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * 封装id构成邮件分页记录json对象
	 * 
	 * @param current_page
	 * @param id
	 * @param inter_id
	 * @return
	 */
	public static JSONObject buildMailPage(int current_page, String id, String inter_id) {
		// id is written to person_id and inter_id to person_uname. page_size is the string "25"
		// rather than a number, and searchArr always carries newmail "0".
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", id);
			o.put("person_uname", inter_id);
			JSONObject tp = new JSONObject();
			tp.put("page_size", "25");
			tp.put("page_index", current_page);
			o.put("pageArr", tp);
			JSONObject p = new JSONObject();
			p.put("newmail", "0");
			o.put("searchArr", p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装ID id构成删除邮件json数据
	 * 
	 * @param mailid
	 * @param user_id
	 * @param inter_id
	 * @return
	 */
	public static JSONObject buildMailDelete(String mailid, String user_id, String inter_id) {
		// Here inter_id goes under person_iname, while buildMailPage sends the argument of the
		// same name under person_uname.
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", user_id);
			o.put("person_iname", inter_id);
			o.put("mail_id", mailid);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return o;
	}

	/**
	 * One-key body {"cid":...}; a null cid yields {}.
	 */
	public static JSONObject buildCid(String cid) {
		JSONObject o = new JSONObject();
		try {
			o.put("cid", cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构建查询地图覆盖物json
	 * 
	 * @param region
	 * @return
	 */
	public static JSONObject buildQueryRegion(String region) {
		// query is a fixed literal and only region varies; both sit inside param.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("query", "人才市场");
			tp.put("region", region);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构建地图：搜索json数据
	 * 
	 * @param searchType
	 * @param keywords
	 * @param key_type
	 * @param majorId
	 * @param totalId
	 * @param tradeId
	 * @param lng
	 * @param lat
	 * @param rang
	 * @param pageIndex
	 * @return
	 */
	public static JSONObject buildGeoSearch(int searchType, String keywords, String key_type, String majorId, String totalId, String tradeId, double lng, double lat, int rang,
			int pageIndex) {
		// lng and lat are doubles, and org.json rejects NaN or infinite doubles with
		// JSONException. That exception is caught, leaving only the keys put before lng:
		// searchType through tradeId.
		JSONObject json = new JSONObject();
		try {
			json.put("searchType", searchType);
			json.put("keywords", keywords);
			json.put("keyType", key_type);
			json.put("majorId", majorId);
			json.put("totalId", totalId);
			json.put("tradeId", tradeId);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("rang", rang);
			json.put("pageIndex", pageIndex);
			json.put("pageSize", 25);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 构建金额和地区id json数据
	 * 
	 * @param card_money
	 * @param region_id
	 * @return
	 */
	public static JSONObject buildMoney(String card_money, String region_id) {
		// The catch body is empty, so a failure leaves o without param and prints nothing.
		// region_id goes under the lowercase key regionid.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("regionid", region_id);
			tp.put("money", card_money);
			o.put("param", tp);
		} catch (JSONException e) {
		}
		return o;
	}

	/**
	 * 构造帖子tid json数据
	 * 
	 * @param uid
	 * @param tid
	 * @param reset
	 * @return
	 */
	public static JSONObject buildTidPid(String uid, String tid, String reset) {
		// reset is added only when it is non-empty, since TextUtils.isEmpty covers both null and
		// "". pid receives the same tid value, because the method has no separate pid parameter.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("uid", uid);
			tp.put("tid", tid);
			tp.put("pid", tid);
			if (!TextUtils.isEmpty(reset)) {
				tp.put("reset", reset);
			}
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 构造评论回复json数据
	 * 
	 * @param tid
	 * @param pid
	 * @param qid
	 * @param detail
	 * @param uid
	 * @return
	 */
	public static JSONObject buildTopicReply(String tid, String pid, String qid, String detail, String uid) {
		// All five values go into param. The catch body is empty, so any failure returns an object
		// without param.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("uid", uid);
			tp.put("tid", tid);
			tp.put("pid", pid);
			tp.put("qid", qid);
			tp.put("detail", detail);
			o.put("param", tp);
		} catch (Exception e) {
		}
		return o;

	}

	/**
	 * 构造uid和tid json数据
	 * 
	 * @param uid
	 * @param tid
	 * @return
	 */
	public static JSONObject buildUidTid(String uid, String tid) {
		// Two ids inside param; a null one is dropped by put.
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("uid", uid);
			tp.put("tid", tid);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;

	}

	/**
	 * 创建基本的登录json数据
	 * 
	 * @param user
	 * @param pwd
	 * @return
	 */
	public static JSONObject buildLogin(String user, String pwd) {
		// uname is sent as given and password is always empty; the caller's password is sent only
		// as its StringUtil.md5 value under pwd. If md5 throws, catch (Exception) returns the
		// object with just uname and password. loginflag is fixed, and conditionArr is an empty
		// string.
		JSONObject optionsJson = new JSONObject();
		try {
			optionsJson.put("uname", user);
			optionsJson.put("password", "");

			optionsJson.put("pwd", StringUtil.md5(pwd));
			optionsJson.put("loginflag", "person_self");

			optionsJson.put("conditionArr", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return optionsJson;
	}

	/**
	 * Same paging pair as buildPageIndex, wrapped in param.
	 */
	public static JSONObject buildParamPage(int pageIndex) {
		JSONObject o = new JSONObject();
		try {
			JSONObject tp = new JSONObject();
			tp.put("pageIndex", pageIndex);
			tp.put("pageSize", 25);
			o.put("param", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * personId and id side by side, flat, with no wrapper.
	 */
	public static JSONObject buildPersonIdId(String person_id, String id) {
		JSONObject o = new JSONObject();
		try {
			o.put("personId", person_id);
			o.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Same body as buildPersonId and buildPersonIdOnly: a single person_id key.
	 */
	public static JSONObject buildPersonIdBody(String person_id) {
		JSONObject o = new JSONObject();
		try {
			o.put("person_id", person_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * 封装邮箱
	 * 
	 * @param email
	 * @return
	 */
	public static JSONObject buildEmail(String email) {
		// One-key body; a null email yields {}.
		JSONObject o = new JSONObject();
		try {
			o.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * lat and lng are top-level doubles and userId is nested under conArr. A NaN lat throws
	 * JSONException before anything is put, so the result is {}.
	 */
	public static JSONObject buildGeoUser(double lat, double lng, String userId) {
		JSONObject o = new JSONObject();
		try {
			o.put("lat", lat);
			o.put("lng", lng);
			JSONObject tp = new JSONObject();
			tp.put("userId", userId);
			o.put("conArr", tp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
