package com.zaldaza.android.exam.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * One answer inside a student's answer to several sub-questions.
 */
public class UserAnswer {
    /**
     * Id of the question answered.
     */
    private String id;
    private String type;
    /**
     * The answer as text: a letter, a comma list, or a JSON array as text.
     */
    private String answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The answer as a comma list, the form the answer charts count: a JSON array such as
     * ["A","C"] becomes "A,C"; any other text is returned as it is.
     */
    public String getStringAnswer() {
        if (answer != null && answer.startsWith("[")) {
            return TextUtils.join(",", new Gson().fromJson(answer, String[].class));
        }
        return answer;
    }
}
