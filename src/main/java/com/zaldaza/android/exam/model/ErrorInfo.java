/*
 * Serializable holder for three lists, of StuAnswer, ErrorQuiz and ExamUrl entries, read and
 * replaced through plain getters and setters with no logic of its own; the stuNums field holds the
 * ErrorQuiz entries.
 */
package com.zaldaza.android.exam.model;

import com.zaldaza.android.model.BaseVO;

import java.io.Serializable;
import java.util.List;

public class ErrorInfo extends BaseVO implements Serializable {

    private List<StuAnswer> students;

    private List<ErrorQuiz> stuNums;

    private List<ExamUrl> exams;

    public List<ExamUrl> getExams() {
        return exams;
    }

    public void setExams(List<ExamUrl> exams) {
        this.exams = exams;
    }

    public List<StuAnswer> getStudents() {
        return students;
    }

    public void setStudents(List<StuAnswer> students) {
        this.students = students;
    }

    public List<ErrorQuiz> getStuNums() {
        return stuNums;
    }

    public void setStuNums(List<ErrorQuiz> stuNums) {
        this.stuNums = stuNums;
    }
}
