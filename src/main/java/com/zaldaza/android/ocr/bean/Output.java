/*
 * Maps the OCR reply with Gson and pulls an IdCard out of it. The nested Item and Value classes
 * only carry the JSON text of the first output, which getOutputIdCard parses a second time.
 */
package com.zaldaza.android.ocr.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Reply of the ID card OCR service: {"outputs":[{"outputValue":{"dataValue":"<IdCard as JSON
 * text>"}}]}.
 */
public class Output {
    private List<Item> outputs;

    public List<Item> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<Item> outputs) {
        this.outputs = outputs;
    }

    /**
     * The card read from the first output. A reply without one gives a card whose success is
     * false.
     */
    public IdCard getOutputIdCard() {
        if (outputs == null || outputs.isEmpty() || outputs.get(0).outputValue == null
                || outputs.get(0).outputValue.dataValue == null) {
            return new IdCard();
        }
        // dataValue holds JSON as a string, so a new Gson parses it into IdCard; a null result
        // falls back to an empty card.
        IdCard idCard = new Gson().fromJson(outputs.get(0).outputValue.dataValue, IdCard.class);
        return idCard != null ? idCard : new IdCard();
    }

    public static class Item {
        private Value outputValue;
    }

    public static class Value {
        private String dataValue;
    }
}
