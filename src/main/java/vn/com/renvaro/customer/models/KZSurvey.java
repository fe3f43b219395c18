/*
 * Builds a survey from JSON and serialises the user's answers back to JSON. The constructor reads
 * the header. setSections fills sections with one template per section, and setQuestions fills
 * questions with a single untitled template. Both paths share the two-argument setQuestions to
 * parse questions and their answers. getSurveyResult walks sections first, then the flat
 * questions, and produces the submission array.
 */
package vn.com.renvaro.customer.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.utils.KZDateUtils;

public class KZSurvey extends KZBaseModel {
    public String title;
    public String description;
    public long start;
    public long end;
    public String code;

    /**
     * Sectioned and flat questions are kept apart but both are read by getSurveyResult, sections
     * first.
     */
    public List<SurveyTemplate> sections = new ArrayList<>();//sections
    public List<SurveyTemplate> questions = new ArrayList<>();//question

    public class SurveyTemplate extends KZBaseModel {
        public String title;
        public String description;
        public List<KZQuestion> questions = new ArrayList<>();
    }

    /**
     * starts_at and ends_at are scaled by 1000 before storing. A missing key leaves that field and
     * every later one at its default.
     */
    public KZSurvey(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("id");
            this.title = jsonObject.getString("title");
            this.description = jsonObject.getString("description");
            this.start = jsonObject.getLong("starts_at") * 1000;
            this.end = jsonObject.getLong("ends_at") * 1000;
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    public KZSurvey() {
    }

    /**
     * Wraps all given questions in one new template appended to questions. The overload catches
     * its own errors, so the template is added even when only some questions parsed.
     */
    public void setQuestions(JSONArray jsonArray) {
        try {
            SurveyTemplate template = new SurveyTemplate();
            setQuestions(jsonArray, template);
            questions.add(template);
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    /**
     * Stops at the first malformed question. Questions parsed before it stay in the template.
     * has_other counts as true only when it equals 1.
     */
    public void setQuestions(JSONArray jsonArray, SurveyTemplate surveyTemplate) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                KZQuestion question = new KZQuestion();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                question.id = jsonObject.getInt("id");
                question.name = jsonObject.getString("name");
                question.setTypeString(jsonObject.getString("display_type"));
                question.hasOther = jsonObject.getInt("has_other") == 1;
                question.otherLabel = jsonObject.getString("has_other_label");
                question.imageUrl = jsonObject.getString("image_url");

                // answers is optional; a question without it keeps an empty answer list.
                if (jsonObject.has("answers")) {
                    JSONArray array = jsonObject.getJSONArray("answers");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.getJSONObject(j);
                        KZAnswer answer = new KZAnswer();
                        answer.id = item.getInt("id");
                        answer.name = item.getString("name");
                        answer.point = item.getInt("point");
                        answer.label = item.getString("label");
                        question.answers.add(answer);
                    }
                }
                surveyTemplate.questions.add(question);
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    /**
     * A section without "questions" is still added, with an empty list. A malformed section stops
     * the loop, and earlier sections are kept.
     */
    public void setSections(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                KZSurvey.SurveyTemplate template = new SurveyTemplate();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                template.id = jsonObject.getInt("id");
                template.title = jsonObject.getString("title");
                template.description = jsonObject.getString("description");

                if (jsonObject.has("questions")) {
                    JSONArray array = jsonObject.getJSONArray("questions");
                    setQuestions(array, template);
                }
                sections.add(template);
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }

    /**
     * The start date is formatted without the year and the end date with it, joined by " - ".
     */
    public String getDateTimeStartEnd() {
        LogUtils.error("start:" + this.start);
        return KZDateUtils.getDateStringRecruitNoYear(start) + " - " + KZDateUtils.getDateStringRecruit(end);
    }

    /**
     * Serialises the sectioned and the flat questions. Returns "" as soon as any question has no
     * user answer, so a partial result is never returned.
     */
    public String getSurveyResult() {
        String result = "";
        try {
            JSONArray array = new JSONArray();
            // Copying sections into a new list keeps addAll from changing the sections field
            // itself.
            List<SurveyTemplate> templates = new ArrayList<>(sections);
            templates.addAll(questions);
            for (SurveyTemplate section : templates) {
                for (KZQuestion question : section.questions) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", question.id);
                    jsonObject.put("display_type", question.typeString);
                    jsonObject.put("answers", question.getUserAnswerJSon());
                    if (!question.hasUserAnswer) {
                        return "";
                    }
                    array.put(jsonObject);
                }
            }
            LogUtils.error("json survey:" + array.toString());
            // A survey with no questions at all passes every check and yields "[]".
            result = array.toString();
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
        return result;
    }

}
