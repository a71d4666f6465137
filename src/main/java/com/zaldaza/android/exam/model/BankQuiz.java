/*
 * Models a question whose answer is a list of BankOption entries, built from server JSON and
 * graded when an answer is set. The constructor groups the key options into answerMap by jd plus
 * subType. setAnswer groups the submitted options the same way and marks the quiz right only when
 * both sides have the same number of groups, and each key group's option values sum to the same
 * amount as the submitted group under that key. getStringAnswer serializes the submitted list with
 * Gson.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.cloudclass.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankQuiz extends Quiz<List<BankOption>> {

    private List<BankOption> answerOption;
    /**
     * Key options grouped by getBankOptionMap, built once in the constructor; setAnswer compares
     * every submission against it.
     */
    private Map<String, List<BankOption>> answerMap;

    public static BankQuiz create(JSONObject json, String examId) {
        return create(json, examId, false);
    }

    public static BankQuiz create(JSONObject json, String examId, boolean sub) {
        String id = json.getString("id");
        String content = json.getString("content");
        String analysis = json.getString("analysis");
        String score = json.getString("score");
        // A missing answerOption array makes getJSONArray return null, and this line then throws
        // NullPointerException.
        List<BankOption> answerOption = JSON.parseArray(json.getJSONArray("answerOption").toString(), BankOption.class);
        BankQuiz result = new BankQuiz(examId, id, content, analysis, answerOption);
        if (json.containsKey("imageUrls")) {
            result.setImageUrls(JSON.parseArray(json.getJSONArray("imageUrls").toJSONString(), QuizImage.class));
        }
        result.setJson(json);
        result.setSub(sub);
        result.setQueScore(score);
        return result;
    }

    public BankQuiz(String examId, String questionId, String title, String answer, List<BankOption> answerOption) {
        super(examId, questionId, title, answer);
        this.answerOption = answerOption;
        this.answerMap = getBankOptionMap(answerOption);
    }

    /**
     * Groups the options by the combination of their jd and sub type.
     */
    public Map<String, List<BankOption>> getBankOptionMap(List<BankOption> answerOption) {
        Map<String, List<BankOption>> target = new HashMap<>();
        for (BankOption op : answerOption) {
            // Keys are plain string concatenation, so jd "A" with subType "1" lands under "A1";
            // options sharing both values share one list.
            String key = op.getJd() + op.getSubType();
            List<BankOption> chList = target.get(key);
            if (chList == null) {
                chList = new ArrayList<>();
                target.put(key, chList);
            }
            chList.add(op);
        }
        return target;
    }

    @Override
    public QuizType getType() {
        return QuizType.BANK;
    }

    @Override
    public String getStringAnswer() {
        Gson gson = new Gson();
        return gson.toJson(getAnswer());
    }

    @Override
    public void setAnswer(List<BankOption> answer) {
        super.setAnswer(answer);
        // A null answer is stored, but the solved and right flags are left as they were.
        if (answer == null) return;
        setSolved(true);
        Map<String, List<BankOption>> answerMap = getBankOptionMap(answer);
        // A submission with more or fewer groups than the key is wrong before any sums are
        // compared.
        boolean check = this.answerMap.size() == answerMap.keySet().size();
        if (!check) {
            setRight(false);
            return;
        }
        setRight(true);
        // each group is right when the sums of its option values match
        for (String key : this.answerMap.keySet()) {
            List<BankOption> answerList = answerMap.get(key);
            List<BankOption> rightList = this.answerMap.get(key);
            if (answerList == null || answerList.size() == 0) {
                setRight(false);
                return;
            }
            // BigDecimal.valueOf avoids double rounding and compareTo ignores scale: key options
            // "0.1" and "0.2" sum to 0.3, which equals a single submitted "0.3", whereas adding
            // doubles would give 0.30000000000000004.
            BigDecimal rightSum = BigDecimal.ZERO;
            for (BankOption bo : rightList) {
                rightSum = rightSum.add(BigDecimal.valueOf(CommonUtils.parseDouble(bo.getOption(), 0)));
            }
            BigDecimal answerSum = BigDecimal.ZERO;
            for (BankOption bo : answerList) {
                answerSum = answerSum.add(BigDecimal.valueOf(CommonUtils.parseDouble(bo.getOption(), 0)));
            }
            if (rightSum.compareTo(answerSum) != 0) {
                setRight(false);
                return;
            }
        }
    }

    public List<BankOption> getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(List<BankOption> answerOption) {
        this.answerOption = answerOption;
    }
}
