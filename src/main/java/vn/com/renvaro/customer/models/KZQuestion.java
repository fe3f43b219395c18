/*
 * A survey question with a type code, set from the server's type text through setTypeString, and a
 * list of answer choices. The user's choices live on each KZAnswer's selected flag and in
 * intputAnswer and ratingAnswer. Three readers use that state: getUserAnswer builds display text,
 * hasCompletedQuestion checks completeness, and getUserAnswerJSon builds the submission array. The
 * last two share the hasUserAnswer flag.
 */
package vn.com.renvaro.customer.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KZQuestion extends KZBaseModel {
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI  = 1;
    public static final int TYPE_INPUT  = 2;
    public static final int TYPE_RATING = 3;
    public static final int TYPE_MULTI_INPUT = 4;
    public static final int TYPE_SINGLE_INPUT = 5;

    public String imageUrl;
    public int nummber;
    public int type = TYPE_SINGLE;
    public String typeString;
    public boolean hasOther = false;
    public boolean hasAnswerOther = false;
    public String   otherLabel;
    public String   ratingAnswer;
    public String   intputAnswer;

    public List<KZAnswer> answers = new ArrayList<>();


    /**
     * Matching ignores case, and any unrecognised text falls back to TYPE_SINGLE; e.g. "Checkbox"
     * gives TYPE_MULTI and "radio" gives TYPE_SINGLE. typeString must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public void setTypeString(String typeString) {
        this.typeString = typeString;
        if(this.typeString.equalsIgnoreCase("rating")){
            this.type = TYPE_RATING;
        }else if(this.typeString.equalsIgnoreCase("input")){
            this.type = TYPE_INPUT;
        }else if(this.typeString.equalsIgnoreCase("checkbox")){
            this.type = TYPE_MULTI;
        }else if(this.typeString.equalsIgnoreCase("checkbox_input")){
            this.type = TYPE_MULTI_INPUT;
        }else if(this.typeString.equalsIgnoreCase("radio_input")){
            this.type = TYPE_SINGLE_INPUT;
        }else{
            this.type = TYPE_SINGLE;
        }
    }


    /**
     * Builds display text for the chosen type. TYPE_SINGLE_INPUT is built the same way as
     * TYPE_MULTI_INPUT.
     */
    public String getUserAnswer(){
        String answer = "";
        // A type outside the six constants leaves the empty string. TYPE_INPUT and TYPE_RATING
        // return the stored text as-is, which is null if it was never set.
        switch (type){
            case TYPE_SINGLE:
                answer = getUserAnswerSingle();
                break;
            case TYPE_MULTI:
                answer = getUserAnswerMulti();
                break;
            case TYPE_INPUT:
                answer = this.intputAnswer;
                break;
            case TYPE_RATING:
                answer = this.ratingAnswer;
                break;
            case TYPE_SINGLE_INPUT:
            case TYPE_MULTI_INPUT:
                answer = getUserAnswerMultiInput();
                break;
        }
        return answer;
    }


    /**
     * Written by both hasCompletedQuestion and getUserAnswerJSon. Only hasCompletedQuestion resets
     * it, so its value reflects whichever of the two ran last.
     */
    public boolean hasUserAnswer = false;
    /**
     * Recomputes hasUserAnswer from scratch on each call and returns it.
     */
    public boolean hasCompletedQuestion(){
        hasUserAnswer = false;
        try{
            JSONArray array = new JSONArray();
            for (KZAnswer item :this.answers){
                 // For TYPE_MULTI_INPUT, each selected answer sets the flag again, so the last
                 // selected answer decides. For example, answer A with val "x" followed by answer
                 // B with empty val gives false, while the reverse order gives true.
                 if(item.userAnswerSelected){
                       hasUserAnswer = true;
                       if(this.type == TYPE_MULTI_INPUT && TextUtils.isEmpty(item.val)) hasUserAnswer = false;
                 }
            }
            // Non-empty other text counts as an answer for any question type. It also overrides a
            // false left by the loop above.
            if(this.hasOther && !TextUtils.isEmpty(this.intputAnswer)){
                hasUserAnswer = true;
            }
            if(this.type == TYPE_INPUT && !TextUtils.isEmpty(this.intputAnswer)){
                hasUserAnswer = true;
            }

            if(this.type == TYPE_RATING && !TextUtils.isEmpty(this.ratingAnswer)){
                hasUserAnswer = true;
            }

        }catch (Exception e){

        }
        return this.hasUserAnswer;
    }


    /**
     * Adds one object per selected answer with id, point and val. val is the answer's val for
     * checkbox_input and radio_input and its name otherwise. Other text, input text and rating
     * each add an object holding only val. This sets hasUserAnswer but never clears it.
     */
    public JSONArray getUserAnswerJSon(){
        // A JSON error mid-way is swallowed, and the array built so far is returned.
        JSONArray array = null;
        try{
            array = new JSONArray();
            for (KZAnswer item :this.answers){
                if(item.userAnswerSelected){
                    JSONObject object = new JSONObject();
                    object.put("id",item.id);
                    if(this.type == TYPE_MULTI_INPUT || this.type == TYPE_SINGLE_INPUT){
                        object.put("val",item.val);
                    }else{
                        object.put("val",item.name);
                    }

                    object.put("point",item.point);
                    array.put(object);
                    hasUserAnswer = true;
                }
            }
            if(this.hasOther && !TextUtils.isEmpty(this.intputAnswer)){
                JSONObject object = new JSONObject();
                object.put("val",this.intputAnswer);
                array.put(object);
                hasUserAnswer = true;
            }

            if(this.type == TYPE_INPUT && !TextUtils.isEmpty(this.intputAnswer)){
                JSONObject object = new JSONObject();
                object.put("val",this.intputAnswer);
                array.put(object);
                hasUserAnswer = true;
            }

            if(this.type == TYPE_RATING && !TextUtils.isEmpty(this.ratingAnswer)){
                JSONObject object = new JSONObject();
                object.put("val",this.ratingAnswer);
                array.put(object);
                hasUserAnswer = true;
            }

        }catch (Exception e){

        }
        return array;
    }


    /**
     * Joins the names of selected answers with commas and no spaces; e.g. "Red" and "Blue" give
     * "Red,Blue". No selection gives "".
     */
    private String  getUserAnswerMulti(){
        String answer = "";
        String append = "";
        for (KZAnswer item : this.answers){
             if(item.userAnswerSelected){
                 answer += append + item.name;
                 append = ",";
             }
        }
        return answer;
    }

    /**
     * Like getUserAnswerMulti, then adds the input text last. The comma appears only when
     * something came before; e.g. "A" plus "note" gives "A,note", while no selection plus "note"
     * gives "note".
     */
    private String getUserAnswerMultiInput(){
        String answer = "";
        String append = "";
        for (KZAnswer item : this.answers){
            if(item.userAnswerSelected){
                answer += append + item.name;
                append = ",";
            }
        }
        if(!TextUtils.isEmpty(this.intputAnswer)){
            answer += append + this.intputAnswer;
        }
        return answer;
    }

    /**
     * When several answers are selected, the last one in list order wins. No selection gives "".
     */
    private String getUserAnswerSingle(){
        String answer = "";
        for (KZAnswer item : this.answers){
            if(item.userAnswerSelected){
                answer = item.name;
            }
        }
        return answer;
    }

}
