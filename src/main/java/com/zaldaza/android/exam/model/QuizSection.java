package com.zaldaza.android.exam.model;

/**
 * One cell of the answer sheet: either a header row with the name of a quiz type, or a quiz with
 * its position in the exam (0 for the first quiz).
 */
public class QuizSection {
    public boolean isHeader;
    public String header;
    public Quiz t;
    private int position;

    public QuizSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public QuizSection(Quiz t, int position) {
        this.isHeader = false;
        this.t = t;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
