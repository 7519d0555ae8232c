/*
 * A page of question-and-answer entries, each with question, answer, analyst and time strings.
 */
package com.minelin.finance.a1007.model;

import java.util.ArrayList;

/**
 * One page of analyst questions and answers.
 */
public class QaListResponse {

    /**
     * Has no setter. It is filled from the JSON list field by Retrofit's converter and stays null
     * when the answer has none.
     */
    private ArrayList<Qa> list;

    public ArrayList<Qa> getList() {
        return list;
    }

    public static class Qa {
        private String question;
        private String answer;
        private String analyst;
        private String time;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnalyst() {
            return analyst;
        }

        public String getTime() {
            return time;
        }
    }
}
