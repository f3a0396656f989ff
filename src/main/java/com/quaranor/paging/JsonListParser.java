/*
 * Static converters that read the data array of a server JSON response and append one model object
 * per element to a caller-supplied list, returning a status code. The code is 4 when the array was
 * processed, 2 when the data array is absent in five of the seven methods, and 0 or 3 when an
 * exception stopped parsing. Question records go into Schedule with their topics as Session
 * children, answers go into JobInfo, and messages go into EmailBean or ApplicationRecord. Rows
 * appended before an exception stay in the list, so callers can get a partial page together with a
 * failure code. Methods reading with optString tolerate missing keys, while those using getString
 * abort on the first missing one.
 */
package com.quaranor.paging;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaranor.cache.NumberParser;
import com.quaranor.data.ApplicationRecord;
import com.quaranor.data.EmailBean;
import com.quaranor.data.JobInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.Session;

public class JsonListParser {

    /**
     * Maps each question and its answer into a Schedule, reusing its setters as shown: question_id
     * to title; reply, follow, comment and view counts to enrolled, seat, rank and wait counts;
     * uid to room; uname to subject; answer_idate to classId; answer_content to location;
     * question_title to teacher; rel to code. The caller's type goes to displayName and memo is
     * fixed to answer. Missing keys become empty strings and unreadable counts become 0. A missing
     * data array still returns 4 with nothing added.
     */
    public static int parseQuestionsWithType(JSONObject jsonobject, ArrayList items, String type) {
        int result;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    String question_id = object.optString("question_id");
                    String uid = object.optString("uid");

                    String answer_content = object.optString("answer_content");
                    String answer_idate = object.optString("answer_idate");
                    String question_title = object.optString("question_title");
                    String question_content = object.optString("question_content");
                    String question_replys_count = object.optString("question_replys_count");
                    String question_view_count = object.optString("question_view_count");
                    String question_follow_count = object.optString("question_follow_count");
                    String comment_count = object.optString("comment_count");
                    String uname = object.optString("uname");
                    String rel = object.optString("rel");

                    Schedule lesson = new Schedule();
                    lesson.setTitle(question_id);
                    lesson.setEnrolledCount(NumberParser.parseIntOrDefault(question_replys_count, 0));
                    lesson.setSeatCount(NumberParser.parseIntOrDefault(question_follow_count, 0));
                    lesson.setRank(NumberParser.parseIntOrDefault(comment_count, 0));
                    lesson.setWaitCount(NumberParser.parseIntOrDefault(question_view_count, 0));
                    lesson.setRoom(uid);
                    lesson.setSubject(uname);
                    lesson.setDisplayName(type);
                    lesson.setClassId(answer_idate);
                    lesson.setLocation(answer_content);
                    lesson.setMemo("answer");
                    lesson.setCode(NumberParser.parseIntOrDefault(rel, 0));
                    lesson.setTeacher(question_title);

                    items.add(lesson);
                }
            }
            result = 4;
        } catch (Exception e) {
            e.printStackTrace();
            result = 3;
        }
        return result;
    }

    /**
     * Builds feed entries with the same id and count mapping as parseQuestionsWithType. Here pic
     * goes to displayName, addtime to classId, objstr to teacher, type to memo and type_desc to
     * color. A missing data array also returns 4.
     */
    public static int parseFeedQuestions(JSONObject jsonobject, ArrayList items) {
        int result;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    String question_id = object.optString("question_id");
                    String uid = object.optString("uid");

                    String pic = object.optString("pic");
                    String type = object.optString("type");
                    String question_replys_count = object.optString("question_replys_count");
                    String question_view_count = object.optString("question_view_count");
                    String question_follow_count = object.optString("question_follow_count");
                    String type_desc = object.optString("type_desc");
                    String objstr = object.optString("objstr");
                    String comment_count = object.optString("comment_count");
                    String uname = object.optString("uname");
                    String addtime = object.optString("addtime");
                    String rel = object.optString("rel");

                    Schedule lesson = new Schedule();
                    lesson.setTitle(question_id);
                    lesson.setEnrolledCount(NumberParser.parseIntOrDefault(question_replys_count, 0));
                    lesson.setSeatCount(NumberParser.parseIntOrDefault(question_follow_count, 0));
                    lesson.setRank(NumberParser.parseIntOrDefault(comment_count, 0));
                    lesson.setWaitCount(NumberParser.parseIntOrDefault(question_view_count, 0));
                    lesson.setRoom(uid);
                    lesson.setSubject(uname);
                    lesson.setDisplayName(pic);
                    lesson.setClassId(addtime);
                    lesson.setTeacher(objstr);
                    lesson.setMemo(type);
                    lesson.setColor(type_desc);
                    // optString gives an empty string for a missing type, so this comparison never
                    // sees null; location is filled only for answer entries.
                    if (type.equals("answer")) {
                        lesson.setLocation(object.optString("answer_content"));
                    }
                    lesson.setCode(NumberParser.parseIntOrDefault(rel, 0));

                    items.add(lesson);
                }
            }
            result = 4;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Turns each chat summary into an EmailBean by passing thirteen fields in constructor order,
     * with missing fields as empty strings. It returns 4 after the loop, 2 without a data array,
     * and 0 when an element is not a JSON object.
     */
    public static int parseChatList(JSONObject jsonobject, ArrayList items) {
        int result;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    String msg_user_id = object.optString("msg_user_id");
                    String uid = object.optString("uid");
                    String contact_uid = object.optString("contact_uid");
                    String new_cnt = object.optString("new_cnt");
                    String last_datetime = object.optString("last_datetime");
                    String last_pmsg_id = object.optString("last_pmsg_id");
                    String is_read = object.optString("is_read");
                    String pmsg_id = object.optString("pmsg_id");
                    String send_uid = object.optString("send_uid");
                    String show_uname = object.optString("show_uname");
                    String send_pic = object.optString("send_pic");
                    String idate = object.optString("idate");
                    String content = object.optString("content");

                    EmailBean emailBean = new EmailBean(msg_user_id, uid, contact_uid, new_cnt, last_datetime,
                            last_pmsg_id, is_read, pmsg_id, send_uid, show_uname, send_pic, idate, content);

                    items.add(emailBean);
                }
                return 4;
            }
            result = 2;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Reads every field with getString, so any missing key throws and the method returns 0 without
     * printing a trace; title and content are trimmed. Each topic entry becomes a Session added
     * through addLesson. A question without a topic array is skipped by the continue and never
     * reaches items, while one with an empty array is added with no sessions.
     */
    public static int parseQuestionDetails(JSONObject jsonobject, ArrayList items) {
        int result = 0;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    Schedule lesson = new Schedule();
                    lesson.setTitle(object.getString("question_id"));
                    lesson.setTeacher(object.getString("question_title").trim());
                    lesson.setRoom(object.getString("uid"));
                    lesson.setSubject(object.getString("uname"));
                    lesson.setLocation(object.getString("question_content").trim());
                    lesson.setCode(NumberParser.parseIntOrDefault(object.getString("rel"), 0));
                    lesson.setClassId(object.getString("question_idate"));
                    lesson.setEnrolledCount(NumberParser.parseIntOrDefault(object.getString("question_replys_count"), 0));
                    lesson.setSeatCount(NumberParser.parseIntOrDefault(object.getString("question_follow_count"), 0));
                    lesson.setRank(NumberParser.parseIntOrDefault(object.getString("comment_count"), 0));
                    lesson.setWaitCount(NumberParser.parseIntOrDefault(object.getString("question_view_count"), 0));

                    JSONArray topicArray;
                    try {
                        topicArray = object.getJSONArray("topic");
                    } catch (JSONException e) {
                        continue;
                    }
                    for (int j = 0; j < topicArray.length(); j++) {
                        JSONObject tmp = topicArray.getJSONObject(j);

                        Session session = new Session();
                        session.setName(tmp.getString("topic_id"));
                        session.setType(tmp.getString("topic_name"));
                        String thumb = tmp.getString("thumb");
                        // When thumb equals this one fixed address, the icon URL is stored as
                        // empty; any other value is kept as given.
                        if ("http://img3.careers.example/images/topic.jpg".equals(thumb))
                            session.setIconUrl("");
                        else
                            session.setIconUrl(thumb);
                        // answer_count maps to minCount, follow_count to maxCount and
                        // question_count to sortOrder, each 0 when unreadable; every topic gets
                        // state -1.
                        session.setMinCount(NumberParser.parseIntOrDefault(tmp.getString("answer_count"), 0));
                        session.setMaxCount(NumberParser.parseIntOrDefault(tmp.getString("follow_count"), 0));
                        session.setDescription(tmp.getString("desc"));
                        session.setSortOrder(NumberParser.parseIntOrDefault(tmp.getString("question_count"), 0));
                        session.setState(-1);

                        lesson.addLesson(session);
                    }
                    items.add(lesson);
                }
                return 4;
            } else {
                result = 2;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Each element combines three parts into one JobInfo. answerInfo holds a JSON object encoded
     * as a string and is parsed a second time. personInfo supplies the author. questionInfo
     * becomes a Schedule with topic Sessions, attached through setCategory. The JobInfo is
     * appended only when personInfo has uname and questionInfo has a topic array; otherwise the
     * loop moves on.
     */
    public static int parseAnswerInfos(JSONObject jsonobject, ArrayList items) {
        int result = 0;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0, length = dataArray.length(); i < length; i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    String answerStr = object.getString("answerInfo");

                    JobInfo jiao = new JobInfo();
                    // When answerInfo is the text null or is empty, the answer fields stay unset,
                    // and the record can still be added with only author and question data.
                    if (!(answerStr == null || answerStr.equals("null") || answerStr.equals(""))) {
                        JSONObject answerObj = new JSONObject(answerStr);

                        jiao.setJobId(answerObj.getString("question_id"));
                        jiao.setContactName(answerObj.getString("uid"));
                        jiao.setAddress(answerObj.getString("answer_id"));
                        // These three counts use getInt, so a non-numeric value throws and ends
                        // the whole parse with 0, unlike the question counts read through
                        // parseIntOrDefault.
                        jiao.setFavoriteCount(answerObj.getInt("answer_support_count"));
                        jiao.setRequirement(answerObj.getString("answer_content"));
                        jiao.setViewCount(answerObj.getInt("answer_collect_count"));
                        jiao.setApplyCount(answerObj.getInt("answer_comment_count"));
                        jiao.setRemark(answerObj.getString("answer_idate"));
                    }
                    JSONObject personObj = object.getJSONObject("personInfo");
                    if (personObj.has("uname")) {
                        jiao.setCompanyName(personObj.getString("uname"));
                    } else
                        continue;
                    // Both ages are -1 on every record built here and in parseAnswerList.
                    jiao.setMinAge(-1);
                    jiao.setMaxAge(-1);

                    JSONObject questionInfo = object.getJSONObject("questionInfo");
                    Schedule lesson = new Schedule();

                    lesson.setTitle(questionInfo.getString("question_id"));
                    lesson.setRoom(questionInfo.getString("uid"));
                    lesson.setSubject(questionInfo.getString("uname"));
                    lesson.setEnrolledCount(NumberParser.parseIntOrDefault(questionInfo.getString("question_replys_count"), 0));
                    lesson.setSeatCount(NumberParser.parseIntOrDefault(questionInfo.getString("question_follow_count"), 0));
                    lesson.setRank(NumberParser.parseIntOrDefault(questionInfo.getString("comment_count"), 0));
                    lesson.setWaitCount(NumberParser.parseIntOrDefault(questionInfo.getString("question_view_count"), 0));
                    lesson.setClassId(questionInfo.getString("question_idate"));
                    lesson.setLocation(questionInfo.getString("question_content"));
                    lesson.setTeacher(questionInfo.getString("question_title"));

                    jiao.setCategory(lesson);

                    JSONArray topicArray;
                    try {
                        topicArray = questionInfo.getJSONArray("topic");
                    } catch (JSONException e) {
                        continue;
                    }
                    for (int j = 0; j < topicArray.length(); j++) {
                        JSONObject tmp = topicArray.getJSONObject(j);

                        Session session = new Session();
                        session.setName(tmp.getString("topic_id"));
                        session.setType(tmp.getString("topic_name"));
                        String thumb = tmp.getString("thumb");
                        if ("http://img3.careers.example/images/topic.jpg".equals(thumb))
                            session.setIconUrl("");
                        else
                            session.setIconUrl(thumb);
                        session.setMinCount(NumberParser.parseIntOrDefault(tmp.getString("answer_count"), 0));
                        session.setMaxCount(NumberParser.parseIntOrDefault(tmp.getString("follow_count"), 0));
                        session.setDescription(tmp.getString("desc"));
                        session.setSortOrder(NumberParser.parseIntOrDefault(tmp.getString("question_count"), 0));
                        session.setState(-1);

                        lesson.addLesson(session);
                    }

                    items.add(jiao);
                }

                return 4;
            } else {
                result = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * Converts each private message into an ApplicationRecord from thirteen fields read with
     * getString. One missing key aborts with 0 and leaves earlier messages in items. Without a
     * data array the result is 2.
     */
    public static int parseMessages(JSONObject jsonobject, ArrayList items) {
        int result;
        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    String pmsg_id = object.getString("pmsg_id");
                    String send_uid = object.getString("send_uid");
                    String receive_uid = object.getString("receive_uid");
                    String idate = object.getString("idate");
                    String is_read = object.getString("is_read");
                    String content = object.getString("content");
                    String send_uname = object.getString("send_uname");
                    String receive_uname = object.getString("receive_uname");
                    String send_pic = object.getString("send_pic");
                    String receive_pic = object.getString("receive_pic");
                    String can_reply = object.getString("can_reply");
                    String show_uname = object.getString("show_uname");
                    String show_pic = object.getString("show_pic");
                    ApplicationRecord applicationRecord = new ApplicationRecord(pmsg_id, send_uid, receive_uid, idate,
                            is_read, content, send_uname, receive_uname, send_pic, receive_pic, can_reply, show_uname,
                            show_pic);

                    items.add(applicationRecord);
                }
                return 4;
            }
            result = 2;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Maps flat answer rows into JobInfo with the same fields as the answerInfo part of
     * parseAnswerInfos, plus uname as company name and an optional pic. Every other key is
     * required, and a failure returns 0 without a trace.
     */
    public static int parseAnswerList(JSONObject jsonobject, ArrayList items) {
        int result = 0;

        try {
            JSONArray dataArray = jsonobject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);

                    JobInfo jobInfo = new JobInfo();
                    jobInfo.setJobId(object.getString("question_id"));
                    jobInfo.setContactName(object.getString("uid"));
                    jobInfo.setCompanyName(object.getString("uname"));
                    jobInfo.setAddress(object.getString("answer_id"));
                    jobInfo.setFavoriteCount(object.getInt("answer_support_count"));
                    jobInfo.setRequirement(object.getString("answer_content"));
                    jobInfo.setViewCount(object.getInt("answer_collect_count"));
                    jobInfo.setApplyCount(object.getInt("answer_comment_count"));
                    jobInfo.setRequirement(object.getString("answer_content"));
                    jobInfo.setRemark(object.getString("answer_idate"));
                    jobInfo.setPic(object.optString("pic"));
                    jobInfo.setMinAge(-1);
                    jobInfo.setMaxAge(-1);
                    items.add(jobInfo);
                }

                return 4;
            } else {
                result = 2;
            }
        } catch (Exception e) {

        }
        return result;
    }
}
