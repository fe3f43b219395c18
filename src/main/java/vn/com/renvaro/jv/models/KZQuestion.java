/*
 * Holds one question with its answer options and the user's responses, and turns them into a
 * display string or a JSON array. setTypeString maps the type text to a TYPE_ constant, and that
 * type decides which answer data getUserAnswer, hasCompletedQuestion and getUserAnswerJSon read.
 * The selection state lives in each KZAnswer's userAnswerSelected, typed text lives in
 * intputAnswer and the rating lives in ratingAnswer.
 */
package vn.com.renvaro.jv.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KZQuestion extends KZBaseModel {
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_MULTI = 1;
	public static final int TYPE_INPUT = 2;
	public static final int TYPE_RATING = 3;
	public static final int TYPE_MULTI_INPUT = 4;
	public static final int TYPE_SINGLE_INPUT = 5;
	/**
	 * Stays TYPE_SINGLE until setTypeString runs.
	 */
	public int type = 0;
	public String typeString;
	public boolean hasOther = false;
	public String otherLabel;
	public boolean hasUserAnswer = false;
	
	public void setTypeString(String typeString)
	{
		this.typeString = typeString;
		// Compares ignoring case against rating, input, checkbox, checkbox_input and radio_input;
		// any other text, such as radio, maps to TYPE_SINGLE. A null argument throws
		// NullPointerException.
		if(this.typeString.equalsIgnoreCase("rating"))
		{
			this.type = TYPE_RATING;
		}
		else if (this.typeString.equalsIgnoreCase("input"))
		{
			this.type = TYPE_INPUT;
		} else if (this.typeString.equalsIgnoreCase("checkbox"))
		{
			this.type = TYPE_MULTI;
		}else if (this.typeString.equalsIgnoreCase("checkbox_input"))
		{
			this.type = TYPE_MULTI_INPUT;
		}else if (this.typeString.equalsIgnoreCase("radio_input"))
		{
			this.type = TYPE_SINGLE_INPUT;
		}else {
			this.type = TYPE_SINGLE;
		}
	}

	public boolean hasAnswerOther = false;
	public List<KZAnswer> answers = new ArrayList<KZAnswer>();
	public int nummber;
	public String intputAnswer;
	public String ratingAnswer;
	public String imageUrl;
	
	public String getUserAnswer()
	{
		String  answer = "";
		// TYPE_SINGLE_INPUT uses the multi-input join, so it can return several selected names
		// plus the typed text. TYPE_INPUT and TYPE_RATING return their raw strings, which may be
		// null.
		switch (this.type) {
		case TYPE_SINGLE:
			answer = getUserAnswerSingle();
			break;
			
		case TYPE_MULTI:
			answer = getUserAnswerMulti();
			break;	
		case TYPE_INPUT:
			
			answer = intputAnswer;
			
			break;	
		case TYPE_RATING:
			answer = ratingAnswer;
			break;		
		case TYPE_SINGLE_INPUT:
			answer = getUserAnswerMultiInput();
			break;			
		case TYPE_MULTI_INPUT:
			answer = getUserAnswerMultiInput();
			break;	
		default:
			break;
		}
		
		return answer;
	} 
	
	public boolean hasCompletedQuestion()
	{
		// The flag is recomputed from false on each call. For TYPE_MULTI_INPUT, each selected
		// answer sets it to true and then back to false if its val is empty, so the last selected
		// answer decides: [a with val x, b with empty val] gives false, and the reverse order
		// gives true.
		hasUserAnswer = false;
		try {
			JSONArray userAnswerJson = new JSONArray();
			
			
			for(KZAnswer answer : answers) {
				if(answer.userAnswerSelected)
				{
					hasUserAnswer = true;
					if(this.type == TYPE_MULTI_INPUT)
					{
						if(TextUtils.isEmpty(answer.val))
						{
							hasUserAnswer = false;
						}
					}
				}	
			}
			
			
			
			// Non-empty other text, input text or a rating each count as an answer, whatever the
			// selections gave.
			if(hasOther)
			{
				if(!TextUtils.isEmpty(intputAnswer))
				{
					hasUserAnswer = true;
				}
				
			}
			if(type == TYPE_INPUT)
			{
				if(!TextUtils.isEmpty(intputAnswer))
				{
					hasUserAnswer = true;
				}
				
			}
			if(type == TYPE_RATING)
			{
				if(!TextUtils.isEmpty(ratingAnswer))
				{
					hasUserAnswer = true;
				}
				
			}
			
		} catch (Exception e) {
		}		
		return hasUserAnswer;
	}
	
	public JSONArray getUserAnswerJSon()
	{
		JSONArray userAnswerJson = null;
		try {
			userAnswerJson = new JSONArray();
			
			
			// Each selected answer adds an object with id, val and point, while the other text,
			// the input text and the rating each add an object holding only val. In this method
			// hasUserAnswer is only ever set to true, never cleared.
			for(KZAnswer answer : answers) {
				if(answer.userAnswerSelected)
				{
					hasUserAnswer = true;
					JSONObject obj =new JSONObject();
					obj.put("id", answer.id);
					
					// Answers with a text field send the typed val; all others send the answer's name.
					if(this.type == TYPE_MULTI_INPUT || this.type == TYPE_SINGLE_INPUT)
					{
						obj.put("val", answer.val);
					}
					else
					{
						obj.put("val", answer.name);	
					}	
					obj.put("point", answer.point);
					userAnswerJson.put(obj);
				}	
			}
			
			if(hasOther)
			{
				if(!TextUtils.isEmpty(intputAnswer))
				{
					JSONObject obj =new JSONObject();
					obj.put("val", intputAnswer);
					userAnswerJson.put(obj);
					hasUserAnswer = true;
				}
				
			}
			if(type == TYPE_INPUT)
			{
				if(!TextUtils.isEmpty(intputAnswer))
				{
					JSONObject obj =new JSONObject();
					obj.put("val", intputAnswer);
					userAnswerJson.put(obj);
					hasUserAnswer = true;
				}
				
			}
			if(type == TYPE_RATING)
			{
				if(!TextUtils.isEmpty(ratingAnswer))
				{
					JSONObject obj =new JSONObject();
					obj.put("val", ratingAnswer);
					userAnswerJson.put(obj);
					hasUserAnswer = true;
				}
				
			}
			
		} catch (Exception e) {
		}
		
		
		return userAnswerJson;
	}
	
	/**
	 * Joins the names of selected answers with commas and no spaces: with A and C selected it
	 * gives "A,C", and with none selected it gives "".
	 */
	private String getUserAnswerMulti()
	{
		String answer = "";
		String sepa = "";
		
		
		for(KZAnswer a : answers) {
			if(a.userAnswerSelected)
			{
				answer = answer +sepa+ a.name ;
				sepa = ",";
			}
		}
		
		return answer;
	}
	
	/**
	 * Appends intputAnswer after the selected names, for example "A,C,other"; when nothing is
	 * selected, the text stands alone with no leading comma.
	 */
	private String getUserAnswerMultiInput()
	{
		String answer = "";
		String sepa = "";
		for(KZAnswer a : answers) {
			if(a.userAnswerSelected)
			{
				answer = answer +sepa+ a.name ;
				sepa = ",";
			}
		}
		
		if(!TextUtils.isEmpty(this.intputAnswer))
		{
			answer = answer + sepa + this.intputAnswer;
			sepa = ",";
		}
		
		return answer;
	}
	
	/**
	 * When several answers are selected, the last one in list order wins; with none selected it
	 * returns "".
	 */
	private String getUserAnswerSingle()
	{
		String answer = "";
		for(KZAnswer a : answers) {
			if(a.userAnswerSelected)
			{
				answer = a.name ;
			}
		}
		
		return answer;
	}

}
