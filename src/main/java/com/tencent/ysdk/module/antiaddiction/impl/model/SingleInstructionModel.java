/*
 * Copies one instruction entry from a JSON object into fields that the getters expose. Each key is
 * read only when present, so missing keys leave their defaults: type -1, modal 0, and null
 * strings. Keys are read in a fixed order, and the first JSONException stops parsing. Fields read
 * before the failure keep their values, later ones keep defaults, and the error is logged rather
 * than thrown.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleInstructionModel {
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_MSG = "msg";
    private static final String PARAM_URL = "url";
    private static final String PARAM_MODAL = "modal";
    private static final String PARAM_RULE_NAME = "ruleName";
    private static final String PARAM_RULE_FAMILY = "ruleFamily";

    
    /**
     * Stays -1 when the input is null, has no "type" key, or the type value fails to parse.
     */
    private int mType = -1;
    
    private String mTitle;
    
    private String mMsg;
    
    private String mUrl;
    
    private int mModal = 0;
    
    private String mRuleName;
    
    private String mRuleFamily;

    /**
     * A null argument yields an all-default object without logging.
     */
    public SingleInstructionModel(JSONObject instructionObject) {
        if (instructionObject != null) {
            try {
                if (instructionObject.has(PARAM_TYPE)) {
                    // A non-numeric value such as "abc" throws here, so none of the other keys are
                    // read.
                    mType = instructionObject.getInt(PARAM_TYPE);
                }

                if (instructionObject.has(PARAM_TITLE)) {
                    mTitle = instructionObject.getString(PARAM_TITLE);
                }

                if (instructionObject.has(PARAM_MSG)) {
                    mMsg = instructionObject.getString(PARAM_MSG);
                }

                if (instructionObject.has(PARAM_URL)) {
                    mUrl = instructionObject.getString(PARAM_URL);
                }

                if (instructionObject.has(PARAM_MODAL)) {
                    mModal = instructionObject.getInt(PARAM_MODAL);
                }

                if (instructionObject.has(PARAM_RULE_NAME)) {
                    mRuleName = instructionObject.getString(PARAM_RULE_NAME);
                }

                if (instructionObject.has(PARAM_RULE_FAMILY)) {
                    mRuleFamily = instructionObject.getString(PARAM_RULE_FAMILY);
                }
            } catch (JSONException e) {
                // The exception is swallowed, so callers still get a possibly half-filled object.
                Logger.e("SingleInstructionModel parse json error");
            }
        }
    }

    public int getModal() {
        return mModal;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRuleFamily() {
        return mRuleFamily;
    }

    public String getRuleName() {
        return mRuleName;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        // Missing string fields print as "null".
        return "type=" + mType + " title=" + mTitle + " msg=" + mMsg + " url=" + mUrl + " modal=" + mModal + " ruleName=" + mRuleName + " ruleFamily=" + mRuleFamily;
    }
}
